/*
 * One selectable option: an invisible button sized w by h and centered on (x, y) catches clicks
 * and asks the owning group to select this option's index, and the group calls selectRadio or
 * unselectRadio to show or hide the selected sprite.
 */
package com.oblarix.api.renderapi;

public class LRadioButton extends LDisplayGroup implements LButtonListener
{
    private LButton invisibleButton;
    private LSprite selectedSprite;    
    private LSprite unselectedSprite;
    private Boolean selected;
    private LRadioButtonGroup radioButtonGroup;
    private int index;
    private String name;
    
    public LRadioButton(int priority, String groupName, String file, int x, int y, int w, int h, LRadioButtonGroup radioButtonGroup)
    {
    	super("radioButton " + groupName, 5);

    	name = groupName;

    	invisibleButton = new LButton("invisibleButton", 50, "null", x-(w/2), y-(h/2), this);
        invisibleButton.setSize(w, h);

        selectedSprite = new LSprite("selectedButton", 50, file, x, y);
        selectedSprite.setVisible(false);

        // The priority argument is stored as this option's index in its group.
        index = priority;
        this.radioButtonGroup = radioButtonGroup;

        addDisplayObject(invisibleButton);
        addDisplayObject(selectedSprite);
    }

    public void buttonClicked(String buttonID)
    {
        radioButtonGroup.markSelectedRadio(index);
    }

    public void destroy()
    {
    	radioButtonGroup = null;
    	
    	super.destroy();
    }

    /**
     * Returns the ID given to the group's addRadioButton, which setDefault matches against.
     */
    public String getName()
    {
        return name;
    }

    public void selectRadio()
    {
        selectedSprite.setVisible(true);
    }

    public void unselectRadio()
    {
        selectedSprite.setVisible(false);
    }

}
