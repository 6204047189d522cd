package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFont;

/**
  * This class represents an item in the LEIItemHolder object.  The text can
  * wrap over multiple lines; items whose text ends in '(pending)' cannot be
  * chosen.  When the user passes over this item, it turns red.
  */
public class LEIItem extends LDisplayGroup implements LButtonListener
{
  private final int TEXT_WIDTH = 200;

  private LTextSprite blackText;
  private LTextSprite redText;
  private LTextSprite grayText;
  private LButton invisibleOver;
  private boolean clicked = false;
  private LEInterviewPanel interviewPanel;
  private int height = 50;
  private String text;
  private String viewedEvent;
  private int index;
  private boolean checkmarkDisplayed = false;

  /**
    * Create an item
    * @param text the name of the item
    * @param parent the LEInterviewPanel instance to notify when chosen
    * @param index the index in the list, for callback purposes
    * @param eventName the name of the event to check to determine whether
    *                  the player has 'viewed' that piece of evidence
    */
  public LEIItem(String text, LEInterviewPanel parent, int index, String eventName)
  {
    super (Integer.toString(index), 0);
    interviewPanel = parent;
    this.text = text;
    this.index = index;
    viewedEvent = eventName;
    setup();
  }


  public void buttonClicked (String buttonID)
  {
    // A click is refused if the text ends in '(pending)' or the mouse y is 500 or more. A refused
    // click only resets the item.
    if (!text.endsWith("(pending)") && LMouseProxy.get().getY() < 500)
    {
      clicked = true;
      interviewPanel.chooseItem(index);
    }
    else
    {
      reset();
    }
  }

  /**
    * Set the appearance to 'unselectable'
    */
  public void dim()
  {
    // Only an item shown in black turns gray, so the red chosen item keeps its colour.
    if (blackText.isVisible())
    {
      blackText.setVisible(false);
      grayText.setVisible(true);
    }
  }

  /**
    * Get the height of this item so the holder knows where
    * to place the next item
    */
  public int getHeight()
  {
    return height;
  }

  /**
    * Determine if this item should be marked as 'viewed' (by
    * checking a specific event)
    * @return true if the event has been seen, false otherwise
    */
  public boolean hasBeenViewed()
  {
    return LEventManager.get().exists(viewedEvent);
  }

  /**
    * Check the rollover state and update the appearance for this
    * item; rollover turns items that are not grayed out red, after
    * resetting all items in the holder
    */
  public void render(LRenderCanvas canvas)
  {
    // Every item is reset before this one turns red, so reset() cannot undo the red. An item shown
    // in gray never takes the rollover.
    if (invisibleOver.getState() == 1 && !grayText.isVisible())
    {
      interviewPanel.itemHolder.resetItems();
      redText.setVisible(true);
      blackText.setVisible(false);
    }
    else if (!clicked && !grayText.isVisible())
    {
      redText.setVisible(false);
      blackText.setVisible(true);
    }

    super.render(canvas);
  }

  /**
    * Reset to the 'not clicked' state
    */
  public void reset()
  {
    blackText.setVisible(true);
    redText.setVisible(false);
    grayText.setVisible(false);
    // The flag stops the checkmark from being added twice. It appears at x -20, left of the text,
    // once the viewed event exists.
    if (!checkmarkDisplayed && hasBeenViewed())
    {
      checkmarkDisplayed = true;
      addDisplayObject(new LSprite("checkmark", 10, "data/interviews/assets/checkmark.tga", -20, 3));
    }
  }

  private void setup()
  {
    // create the text objects, growing the height until the text fits
    boolean textReady = false;
    // The loop grows the box in 25-pixel steps until the wrapped text is strictly shorter than it.
    // Text 60 high tries 50, then 75, and stops there. The final height sizes the red and gray
    // copies and the button, and sets the holder's spacing.
    while (!textReady)
    {
      blackText = new LTextSprite("black", 0, text, TEXT_WIDTH, height, 0xff000000, 0x00ffffff, 0, 0, 0, 0, LFont.getFont("expertitem"), 12, false, true, false);
      if (blackText.getTextHeight() < height)
      {
        textReady = true;
      }
      else
      {
        height = height + 25;
        blackText.destroy();
      }
    }

    redText = new LTextSprite("red", 0, text, TEXT_WIDTH, height, 0xffff0000, 0x00ffffff, 0, 0, 0, 0, LFont.getFont("expertitem"), 12, false, true, false);
    redText.setVisible(false);
    grayText = new LTextSprite("gray", 0, text, TEXT_WIDTH, height, 0xffbbbbbb, 0x00ffffff, 0, 0, 0, 0, LFont.getFont("expertitem"), 12, false, true, false);
    grayText.setVisible(false);

    // create the button over the text
    invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
    invisibleOver.setSize(TEXT_WIDTH, height);

    // add 'em to the display group
    addDisplayObject(blackText);
    addDisplayObject(redText);
    addDisplayObject(grayText);
    addDisplayObject(invisibleOver);
    if (hasBeenViewed())
    {
      checkmarkDisplayed = true;
      addDisplayObject(new LSprite("checkmark", 10, "data/interviews/assets/checkmark.tga", -20, 3));
    }
  }
}
