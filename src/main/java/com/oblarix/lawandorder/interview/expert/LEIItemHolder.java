package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Vector;

/**
  * This class houses items that can be talked about with the expert.
  */
public class LEIItemHolder extends LDisplayGroup
{
  private LEInterviewPanel interviewPanel;
  private int textYPosition = 50;
  private Vector items = new Vector();

  /**
    * Create the item holder
    * @param parent the LEInterviewPanel instance containing this object
    */
  public LEIItemHolder(LEInterviewPanel parent)
  {
    super ("itemHolder", 20);
    interviewPanel = parent;
  }

  /**
    * Add the specified item to the list; item names can wrap on multiple lines
    * @param itemName the name of the item
    * @param index the index, for keeping track of which item was picked
    * @param eventName the event to check to see whether the player has 'viewed'
    *                  this item (will mark with a checkmark if so)
    */
  public void addItem(String itemName, int index, String eventName)
  {
    LEIItem temp = new LEIItem(itemName, interviewPanel, index, eventName);
    items.add(temp);
    temp.setPosition(20, textYPosition);
    addDisplayObject(temp);
    // Items stack from y 50 with a 2-pixel gap. Heights 50 and 75 give positions 50 and 102, and
    // the next item goes at 179.
    textYPosition = textYPosition + temp.getHeight() + 2;
  }

  /**
    * Clear the items list; to be called just before creating a new set of items
    */
  public void clearItems()
  {
    items = new Vector();
    removeAll();
    // This must match the starting value so a refilled list begins at the same place.
    textYPosition = 50;
  }

  /**
    * Release references and destroy this group.
    */
  public void destroy()
  {
    // The other methods use items, so none of them may be called after this.
    items = null;
    interviewPanel = null;
    super.destroy();
  }

  /**
    * Set the appearance of all items currently shown in black to unselectable
    */
  public void dimNonSelectedItems()
  {
    for (int i = 0; i < items.size(); i++)
    {
      ((LEIItem)items.get(i)).dim();
    }
  }

  /**
    * Get the height of all items in the holder
    */
  public int getHeight()
  {
    // This is the next free y, so it includes the 50-pixel top offset rather than just the sum of
    // the item heights.
    return textYPosition;
  }

  /**
    * Reset all items to be in normal state - no roll over state
    */
  public void resetItems()
  {
    for (int i = 0; i < items.size(); i++)
    {
      ((LEIItem)items.get(i)).reset();
    }
  }
}
