/*
 * Keeps a list of radio buttons with at most one shown as selected; the first one added is
 * selected automatically, and clicks or setDefault move the selection.
 */
package com.oblarix.api.renderapi;

import java.util.Vector;

public class LRadioButtonGroup extends LDisplayGroup
{
    private int selectedIndex;
    private Vector radioGroup = new Vector();

    public LRadioButtonGroup(String name,int priority)
    {
    	super(name,priority);
    }

    public void addRadioButton(String buttonID, String filename, int centerX, int centerY, int width, int height)
    {
        int size = radioGroup.size();
        // The new button's index is the list size before adding, so indexes match list positions.
        LRadioButton radio = new LRadioButton(size, buttonID, filename, centerX, centerY, width, height, this);

        radioGroup.add(radio);

        if (size == 0)
            markSelectedRadio(size);

        super.addDisplayObject(radio);

    }

    public void destroy()
    {
    	super.destroy();
    }

    public void markSelectedRadio(int index)
    {
        int i;

        // All buttons are unselected before the chosen one is selected; an out-of-range index
        // makes get throw after that, leaving none shown.
        for (i = 0; i < radioGroup.size(); i++)
            ((LRadioButton) radioGroup.get(i)).unselectRadio();

        ((LRadioButton) radioGroup.get(index)).selectRadio();

        selectedIndex = index;
    }

    public LRadioButton getSelectedRadio()
    {
        return (LRadioButton) radioGroup.get(selectedIndex);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Selects the first button whose name matches and returns 1, or returns 0 with the selection
     * unchanged.
     */
    public int setDefault(String name)
    {
        int i;

        for (i = 0; i < radioGroup.size(); i++)
        {
            if (((LRadioButton) radioGroup.get(i)).getName().equals(name))
            {
                markSelectedRadio(i);
                return 1;
            }
        }

        return 0;
    }

}
