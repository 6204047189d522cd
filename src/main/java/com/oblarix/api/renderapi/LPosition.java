/*
 * Mutable integer x, y pair; copy returns a separate instance, so translating or setting one does
 * not change the other.
 */
package com.oblarix.api.renderapi;

//Holds position information

public class LPosition
{
    private int x, y;

    public LPosition()
    {
        x = 0;
        y = 0;
    }

    public LPosition(int initX, int initY)
    {
        x = initX;
        y = initY;
    }

    public LPosition copy()
    {
        return new LPosition(x, y);
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    /**
     * Adds the deltas in place: (3, 4) translated by (-1, 2) becomes (2, 6).
     */
    public void translate(int deltaX, int deltaY)
    {
        x += deltaX;
        y += deltaY;
    }

    public void setPosition(int newX, int newY)
    {
        x = newX;
        y = newY;
    }
  
}
