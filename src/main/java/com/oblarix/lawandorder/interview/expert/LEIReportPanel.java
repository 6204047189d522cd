package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.StringTokenizer;

/**
  * This class displays a report from the expert, with an optional voice-over.
  * It can display multiple 'items', each accessed from within the report panel.
  */
public class LEIReportPanel extends LDisplayGroup implements LButtonListener,
                                                             LButtonDownListener,
                                                             LSoundListener,
                                                             LPopupListener
{
  private LSprite reportBG;
  private LSprite itemSprite;
  private LButton itemButton;
  private LButton exitButton;
  private String soundPath;
  private String addEvent;
  private boolean canBeAdded = false;
  private boolean isGrabbing = false;
  private boolean returnPending = false;
  private boolean returnClicked = false;
  private long returnTimer;
  LExpertInterview expertInterview;

  private String pendingGraphic;
  private int pendingXCoord = 0;
  private int pendingYCoord = 0;
  private String pendingAudio;
  private String pendingEvent;
  private boolean switchPending = false;
  private boolean fadeOut = false;
  private int blendAlphaIndex;
  private int blendDiff;
  private long blendTimer;
  /**
   * The switch fade indexes these from 0 to 9. The alpha byte falls from 0xFF to 0x05.
   */
  private int[] fadeValues = {0xFF000000, 0xCD000000, 0xB4000000,
                              0x9B000000, 0x82000000, 0x69000000,
                              0x50000000, 0x37000000, 0x1E000000,
                              0x05000000};
  private LPopupDialog hintPopup;
  private boolean hintShowing = false;

  LSoundPlayer soundPlayer;

  /**
    * Create the object.
    * @param itemSpec a string containing the graphic path for the item,
    *        as well as there x and y coordinates, separated by '|'
    *        (i.e. 'data/db/file.bmp|50|40')
    * @param soundPath the full path to the sound file for the voice-over
    * @param addEvent the name of the event to add after exiting
    *                 this panel, or 'null' if this panel cannot be 'added'
    * @param theInterview this LExpertInterview instance containing this object
    */
  public LEIReportPanel(String itemSpec, String soundPath, String addEvent, LExpertInterview theInterview)
  {
    super("reportPanel", 9);
    this.soundPath = soundPath;
    this.addEvent = addEvent;

    expertInterview = theInterview;

    // Only the literal 'null', in any case, marks an item that cannot be added.
    if (addEvent.equalsIgnoreCase("null"))
    {
      canBeAdded = false;
    }
    else
    {
      canBeAdded = true;
    }
    reportBG = new LSprite("reportBG", 0, "data/interviews/experts/" + expertInterview.expertName + "/items/graphics/Desktop.bmp");
    addDisplayObject(reportBG);
    exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
    addDisplayObject(exitButton);

    StringTokenizer temp = new StringTokenizer(itemSpec, "|");
    String filename = temp.nextToken();
    int x = 0;
    int y = 0;
    // Coordinates must come in pairs, since a lone x token makes the second nextToken throw.
    if (temp.hasMoreTokens())
    {
      x = Integer.parseInt(temp.nextToken());
      y = Integer.parseInt(temp.nextToken());
    }

    // the item graphic is optional; without it the button covers the whole panel
    if (LStaticDataFileManager.exists(filename))
    {
      itemSprite = new LSprite("reportItem", 5, filename, x, y);
      addDisplayObject(itemSprite);
      itemButton = new LButton("itemButton", 10, "null", x, y, this);
      itemButton.setSize(itemSprite.getWidth(), itemSprite.getHeight());
      itemButton.registerDownListener(this);
      addDisplayObject(itemButton);
    }
    else
    {
      itemButton = new LButton("itemButton", 10, "null", 0, 0, this);
      itemButton.setSize(500, 500);
      itemButton.registerDownListener(this);
      addDisplayObject(itemButton);
    }
  }

  /**
    * This method is called by the LButton class when the user clicks on the
    * exit button or the report item.
    */
  public void buttonClicked(String buttonID)
  {
    if (buttonID.equalsIgnoreCase("exit"))
    {
      if (!returnPending)
      {
        returnClicked = true;
        if (soundPlayer != null)
        {
          soundPlayer.destroy();
          soundPlayer = null;
        }
        LMouseProxy.get().setCursor(0);
        // Backdating by 1000 ms makes render finish the return after about one second, instead of
        // the two seconds used after an item is added.
        returnTimer = LTimer.getTimeMillis() - 1000;
        returnPending = true;
      }
    }

    // The exit click also reaches this check. returnPending was just set, so it adds nothing, and
    // returnClicked stops later clicks from adding anything after an exit.
    if (canBeAdded && !returnPending && !returnClicked)
    {
      // Clearing isGrabbing makes render fall back to the default cursor.
      isGrabbing = false;
      // once a clue is clicked the hint no longer needs to be shown
      LEventManager.get().addEvent("EVT_hint_expert");

      LEventManager.get().addEvent(addEvent);
      
      // this item also adds a companion event
      if (addEvent.equalsIgnoreCase("EVT_CSKb_JF_A"))
      {
        LEventManager.get().addEvent("EVT_CSKa_JF_X");
      }
      expertInterview.navBar.itemAdded("report");
      LMouseProxy.get().setCursor(0);
      if (itemSprite != null)
        itemSprite.setVisible(false);
      returnTimer = LTimer.getTimeMillis();
      returnPending = true;
    }
  }

  /**
    * This method is called by the LButton object when the user clicks
    * down on the report panel (a move in progress)
    */
  public void buttonDown(String buttonID)
  {
    if (canBeAdded)
    {
      // No grab starts while the exit button is in state 2.
      if (exitButton.getState() != 2)
      {
        isGrabbing = true;
        LMouseProxy.get().setCursor(2);
      }
    }
  }

  /**
    * Destroy all of the items in this object
    */
  public void destroy()
  {
    if (soundPlayer != null)
    {
      soundPlayer.destroy();
      soundPlayer = null;
    }
    expertInterview = null;
    super.destroy();
  }

  /**
    * Update the cursor display, the pending return and the item fade
    */
  public void render(LRenderCanvas canvas)
  {
    // update the cursor
    if (!hintShowing && canBeAdded && itemButton.getState() == 2 && !isGrabbing && !returnPending)
    {
      if (exitButton.getState() != 2)
      {
        LMouseProxy.get().setCursor(1);
      }
    }
    else if (!isGrabbing)
    {
      LMouseProxy.get().setCursor(0);
    }
    else
    {
      // A grab ends once the mouse leaves the 500 by 500 area, which is the size the item button
      // takes when there is no graphic.
      if (LMouseProxy.get().getX() > 500 || LMouseProxy.get().getY() > 500)
      {
        isGrabbing = false;
        LMouseProxy.get().setCursor(0);
      }
      else
      {
        LMouseProxy.get().setCursor(2);
      }
    }

    if (returnPending && LTimer.getTimeMillis() - returnTimer > 2000)
    {
      returnPending = false;
      if (soundPlayer != null)
      {
        soundPlayer.destroy();
        soundPlayer = null;
      }
      // While a switch is running the return is not completed. The switch also clears
      // returnPending on each step.
      if (!switchPending)
      {
        expertInterview.reportDone();
      }
    }

    // Each fade step waits more than 30 ms. The fade-out walks the index from 0 to 9, nine steps
    // taking over 270 ms. At 9 it swaps the graphic, button and add event, then fades back to 0.
    // At 0 the pending voice-over starts and full colour returns.
    if (switchPending && LTimer.getTimeMillis() - blendTimer > 30)
    {
      // cancel a return pending
      returnPending = false;

      blendTimer = LTimer.getTimeMillis();
      blendAlphaIndex = blendAlphaIndex + blendDiff;
      if (fadeOut && blendAlphaIndex == 9)
      {
        blendDiff = -1;
        fadeOut = false;

        // change the graphic
        removeDisplayObject(itemSprite);
        itemSprite = new LSprite("reportItem", 5, pendingGraphic, pendingXCoord, pendingYCoord);
        addDisplayObject(itemSprite);
        itemButton.setPosition(pendingXCoord, pendingYCoord);
        itemButton.setSize(itemSprite.getWidth(), itemSprite.getHeight());

        // change whether this item can be added
        addEvent = pendingEvent;
        if (addEvent.equalsIgnoreCase("null"))
        {
          canBeAdded = false;
        }
        else
        {
          canBeAdded = true;
        }
      }

      if (itemSprite != null)
        itemSprite.setBlend(fadeValues[blendAlphaIndex]);

      if (!fadeOut && blendAlphaIndex == 0)
      {
        soundPlayer = new LSoundPlayer("reportVoiceOver", pendingAudio, this);
        soundPlayer.play();
        itemSprite.setBlend(0xFFFFFFFF);
        switchPending = false;
      }
    }
    super.render(canvas);
  }

  /**
    * Start the voice-over audio
    */
  public void start()
  {
    // A path ending in 'null' means there is no voice-over, and a missing file is skipped as well.
    if (!soundPath.endsWith("null"))
    {
      if (LStaticDataFileManager.exists(soundPath))
      {
        soundPlayer = new LSoundPlayer("reportVoiceOver", soundPath, this);
        soundPlayer.play(true);
      }
    }
  }

  /**
    * This method triggers a switch of the graphic and voice-over
    * of this report, triggered by an event in the interview
    * @param itemSpec the full data path to the graphic, '|', the x,y coords
    * @param pendingAudio the full data path to the sound, or 'null'
    * @param pendingEvent the event to add when this item is used to start an interview
    *                     (or 'null' to disable item)
    */
  public void switchReport(String itemSpec, String pendingAudio, String pendingEvent)
  {
    switchPending = true;
    // A switch cancels any pending return, so the panel stays open.
    returnPending = false;
    isGrabbing = false;

    StringTokenizer temp = new StringTokenizer(itemSpec, "|");
    pendingGraphic = temp.nextToken();
    if (temp.hasMoreTokens())
    {
      pendingXCoord = Integer.parseInt(temp.nextToken());
      pendingYCoord = Integer.parseInt(temp.nextToken());
    }
    else
    {
      pendingXCoord = 0;
      pendingYCoord = 0;
    }

    if (soundPlayer != null)
    {
      soundPlayer.stop();
      soundPlayer.destroy();
      soundPlayer = null;
    }
    this.pendingAudio = pendingAudio;
    this.pendingEvent = pendingEvent;

    blendAlphaIndex = 0;
    blendDiff = 1;
    blendTimer = LTimer.getTimeMillis();
    fadeOut = true;

    // canBeAdded follows the new event at once. The graphic changes only at the fade midpoint,
    // where canBeAdded is computed again.
    if (pendingEvent.equalsIgnoreCase("null"))
    {
      canBeAdded = false;
    }
    else
    {
      canBeAdded = true;
    }
  }

  /**
    * This method is called by the object that plays this report's voice-over
    * audio data when it finishes playing
    */
  public void soundDone(String soundName)
  {
    soundPlayer = null;
    // The hint shows at most once, because this event is added here and also whenever a clue is
    // added.
    if (!LEventManager.get().exists("EVT_hint_expert"))
    {
      // hintShowing stops render from setting the cursor for an addable item until popupClosed
      // clears it.
      hintShowing = true;
      LMouseProxy.get().setCursor(0);
      LEventManager.get().addEvent("EVT_hint_expert");
      hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.expert"), 3, 1, this);
    }
  }

  public void popupClosed(String popupID, int buttonPressed)
  {
    hintShowing = false;
  }
}
