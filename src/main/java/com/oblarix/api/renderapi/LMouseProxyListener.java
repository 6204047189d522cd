/*
 * Receives positions and button codes dispatched by the mouse proxy's update.
 */
package com.oblarix.api.renderapi;

public interface LMouseProxyListener
{
    public abstract void mouseMoved(int x, int y);

    public abstract void mouseDown(int x, int y, int buttonCode);

    public abstract void mouseUp(int x, int y, int buttonCode);
}
