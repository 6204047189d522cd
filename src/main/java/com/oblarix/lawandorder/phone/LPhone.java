/*
 * Runs the phone screen, which shows a contact list, a call key, a hang-up key, up and down arrows
 * and an exit button. Button presses arrive in buttonClicked. A normal call first plays a randomly
 * chosen ring, and when the player reports back through soundDone, doCall opens the contact's
 * question panel or plays an answer clip; the voice mail entry skips the ring. The inCall and
 * callPending flags carry state across these paths: inCall blocks new calls and list scrolling,
 * and callPending tells soundDone whether a finished sound was a ring. hangUp tears down whatever
 * a call created, and demo checks can raise a popup or switch to the demo-over screen.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.menu.LDemoOver;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;

public class LPhone extends LDisplayGroup
    implements LNavBarListener, LButtonListener, LSoundListener, LPopupListener
{
  private LSprite bgSprite;

  /**
   * Five arrow sprites at nearly the same spot; render hides all of them each frame and then shows
   * exactly one.
   */
  private LSprite navNeutral;
  private LSprite navDownOver;
  private LSprite navDownPressed;
  private LSprite navUpOver;
  private LSprite navUpPressed;

  /**
   * Portrait of the contact being called, replaced on each call and removed on hang-up or when an
   * answer clip ends.
   */
  private LSprite calledPersonImage;

  protected LNavBar navBar;

  /**
   * Player for the ring or the answer clip. This phone is its listener, so soundDone runs when the
   * sound finishes; the field is nulled there, in hangUp and in destroy.
   */
  private LSoundPlayer soundPlayer;

  private LButton upButton, downButton;
  private LButton callButton, hangUpButton;
  private LButton closeButton;

  /**
   * Makes render look up the phone hint event only once per phone instance; later phones skip the
   * popup while that event exists.
   */
  private boolean hintChecked = false;
  private LPopupDialog hintPopup;

  private LPhoneDisplay displayPanel;
  private LPhoneQuestionPanel questionPanel;
  private LPhoneVoiceMailPanel voiceMailPanel;

  /**
   * True from a call press until hang-up or the end of an answer clip. It blocks a second call
   * here and list navigation here and in LPhoneDisplay.
   */
  protected boolean inCall = false;
  /**
   * Set while the ring plays so that soundDone goes on to the real call instead of ending it.
   */
  private boolean callPending = false;

  /**
   * Three ring clips; buttonClicked picks one with nextInt(3), so the array length must stay in
   * step with that bound.
   */
  private String[] ringPaths = {"data/phone/internal_ring1.ogg", "data/phone/internal_ring2.ogg",
                                 "data/phone/internal_ring3.ogg"};

  public LPhone()
    {
      super("phone", 0);
      LBackgroundAudioManager.get().dumpAll();
      setup();
    }

  /**
   * Branch order matters. The exit-popup check and the demo-end check run before the plain name
   * checks, so once all three demo-done events exist, any button, even call or navUp, switches to
   * the demo-over screen. For exit, when the 12PL event exists and the popup has not yet been
   * shown, the first press shows the popup and records it, and a later press reaches the plain
   * exit branch.
   */
  public void buttonClicked(String buttonName)
    {
      if (buttonName.equalsIgnoreCase( "exit" ) &&
          LEventManager.get().exists("EVT_324_12PL") &&
          !LEventManager.get().exists("EVT_demo_cragen_popup"))
        {
          /** Demo-only popup explaining what the full game would require here */
          LEventManager.get().addEvent("EVT_demo_cragen_popup");
          // Created only for its effect; closing it calls popupClosed with this ID, which records
          // the matching demo-done event.
          LPopupDialog popup = new LPopupDialog("cragenPopup", "In the full game, you would have to present Howard with Elena's will to get him to tell you more.", 2, this);
        }
      /** If the Svetlana, Nicole and Cragen demo events are all done, go to the end of the demo */
      else if (LEventManager.get().exists("EVT_Demo_Svetlana_Done") &&
               LEventManager.get().exists("EVT_Demo_Nicole_Done") &&
               LEventManager.get().exists("EVT_Demo_Cragen_Done"))
        {
          LMainWindow.getMainWindow().setDisplayGroup(new LDemoOver());
        }
      else if (buttonName.equalsIgnoreCase("call") && !inCall)
        {
          // Set before either path, so a second call press during the ring or the voice mail is
          // ignored.
          inCall = true;
          String selected = displayPanel.getSelected();
          // The voice mail entry starts at once, with no ring and without setting callPending.
          if (selected.equalsIgnoreCase("Voice Mail"))
            {
              LPhone.this.doVoiceMail();
            }
          else
            {
              callPending = true;
              // Seeded from the clock, nextInt(3) returns 0, 1 or 2, each a valid index into
              // ringPaths; for example, 1 picks the second ring clip.
              Random random = new Random(System.currentTimeMillis());
              int i = random.nextInt(3);
              String ringPath = ringPaths[i];
              // Because callPending is already set, the soundDone call at the end of this ring
              // goes on to doCall.
              soundPlayer = new LSoundPlayer("ring", ringPath, LPhone.this);
              soundPlayer.play(true);
            }
        }
      else if (buttonName.equalsIgnoreCase("hangUp"))
        {
          // While the mouse proxy reports a drag, the hang-up press is dropped and the call goes
          // on.
          if (LMouseProxy.get().isDragging())
            {
              return;
            }
          LPhone.this.hangUp();
        }
      else if (buttonName.equalsIgnoreCase("navUp") && !inCall)
        {
          displayPanel.scrollUp();
        }
      else if (buttonName.equalsIgnoreCase("navDown") && !inCall)
        {
          displayPanel.scrollDown();
        }
      else if (buttonName.equalsIgnoreCase("exit"))
        {
          // Stops any playing voice mail before the phone is cleared and the game resumes.
          if (voiceMailPanel != null) voiceMailPanel.stop();
          LMainWindow.getMainWindow().clearDisplayGroup();
          LGameState.resume();
        }
    }

  /**
   * Frees a ring or answer clip that is still playing before the group's own teardown.
   */
  public void destroy()
    {
      if (soundPlayer != null)
        {
          soundPlayer.destroy();
          soundPlayer = null;
        }
      super.destroy();
    }

  /**
   * Looks up the selected contact through LPhoneLogic, which returns an array holding the person
   * image file, the scene label and the evidence label. A "noScene" result either opens a question
   * panel keyed by the evidence label alone (DA and LT) or plays an answer clip from data1/phone.
   * Any other label starts that scene. Each path first removes the previous portrait and panel, so
   * only one of each is attached.
   */
  private void doCall()
    {
      String[] interviewInfo = LPhoneLogic.getPhoneInterviewScene(displayPanel.getSelected());
      String personLabel = interviewInfo[0];
      String phoneSceneLabel = interviewInfo[1];
      String evidenceLabel = interviewInfo[2];
      if (phoneSceneLabel.equalsIgnoreCase("noScene"))
        {
          /** DA and LT calls open a question panel. */
          if (evidenceLabel.equalsIgnoreCase("DA"))
            {
              if (calledPersonImage != null) removeDisplayObject(calledPersonImage);
              calledPersonImage = new LSprite("calledPerson", 50, "data/phone/images/" + personLabel);
              calledPersonImage.setPosition(190, 185);
              addDisplayObject(calledPersonImage);
              if (questionPanel != null) removeDisplayObject(questionPanel);
              // For these calls the evidence label serves as both the scene name and the evidence
              // name of the panel.
              questionPanel = new LPhoneQuestionPanel(this, evidenceLabel, evidenceLabel);
              questionPanel.setPosition(500, 0);
              questionPanel.setVisible(false);
              addDisplayObject(questionPanel);
              questionPanel.start();
            }
          else if (evidenceLabel.equalsIgnoreCase("LT"))
            {
              if (calledPersonImage != null) removeDisplayObject(calledPersonImage);
              calledPersonImage = new LSprite("calledPerson", 50, "data/phone/images/" + personLabel);
              calledPersonImage.setPosition(190, 185);
              addDisplayObject(calledPersonImage);
              if (questionPanel != null) removeDisplayObject(questionPanel);
              questionPanel = new LPhoneQuestionPanel(this, evidenceLabel, evidenceLabel);
              questionPanel.setPosition(500, 0);
              questionPanel.setVisible(false);
              addDisplayObject(questionPanel);
              questionPanel.start();
            }
          /** Otherwise, play the answer audio. */
          else
            {
              if (calledPersonImage != null) removeDisplayObject(calledPersonImage);
              calledPersonImage = new LSprite("calledPerson", 50, "data/phone/images/" + personLabel);
              calledPersonImage.setPosition(190, 185);
              addDisplayObject(calledPersonImage);
              // The answer clip reuses soundPlayer while callPending is already false, so when it
              // ends soundDone removes the portrait and clears inCall.
              soundPlayer = new LSoundPlayer("answerAudio", "data1/phone/" + evidenceLabel, LPhone.this);
              soundPlayer.play(true);
            }
        }
      else
        {
          // Drops the first five characters of the scene label to build the start event; for
          // example, "scene324" gives "EVT_324_start". A label shorter than five characters would
          // throw here.
          LEventManager.get().addEvent("EVT_" + phoneSceneLabel.substring(5) + "_start");
          if (calledPersonImage != null) removeDisplayObject(calledPersonImage);
          calledPersonImage = new LSprite("calledPerson", 50, "data/phone/images/" + personLabel);
          calledPersonImage.setPosition(190, 185);
          addDisplayObject(calledPersonImage);
          if (questionPanel != null) removeDisplayObject(questionPanel);
          questionPanel = new LPhoneQuestionPanel(this, phoneSceneLabel, evidenceLabel);
          questionPanel.setPosition(500, 0);
          questionPanel.setVisible(false);
          addDisplayObject(questionPanel);
          questionPanel.start();
        }
    }

  /**
   * Swaps in a new portrait and question panel from an array laid out as in doCall (image, scene,
   * evidence). Unlike doCall, it adds no start event and leaves inCall and the sound player as
   * they are.
   */
  public void doCallNewInterview(String[] interviewInfo)
    {
      String personLabel = interviewInfo[0];
      String phoneSceneLabel = interviewInfo[1];
      String evidenceLabel = interviewInfo[2];
      if (calledPersonImage != null) removeDisplayObject(calledPersonImage);
      calledPersonImage = new LSprite("calledPerson", 50, "data/phone/images/" + personLabel);
      calledPersonImage.setPosition(190, 185);
      addDisplayObject(calledPersonImage);
      if (questionPanel != null) removeDisplayObject(questionPanel);
      questionPanel = new LPhoneQuestionPanel(this, phoneSceneLabel, evidenceLabel);
      questionPanel.setPosition(500, 0);
      questionPanel.setVisible(false);
      addDisplayObject(questionPanel);
      questionPanel.start();
    }

  /**
   * Hides the list because the voice mail panel takes the same spot at 190,185; hangUp shows the
   * list again.
   */
  private void doVoiceMail()
    {
      inCall = true;
      displayPanel.setVisible(false);
      voiceMailPanel = new LPhoneVoiceMailPanel();
      voiceMailPanel.setPosition(190, 185);
      addDisplayObject(voiceMailPanel);
      voiceMailPanel.play();
    }

  /**
   * Undoes whatever a call created, checking each part for null, so with no call active it only
   * shows the list and clears inCall. The demo popup is decided while the question panel still
   * exists, because its scene name is read before the panel is dropped. The popup is created only
   * after the phone is back to its idle state.
   */
  public void hangUp()
    {
      boolean showCragenPopup = false;
      if (soundPlayer != null)
        {
          soundPlayer.destroy();
          soundPlayer = null;
        }
      if (calledPersonImage != null)
        {
          removeDisplayObject(calledPersonImage);
          calledPersonImage = null;
        }
      if (questionPanel != null)
        {
          // The popup is raised only when hanging up from the scene324 panel, after the 12PL event
          // and before the popup was shown. The shared popup event keeps this popup and the
          // exit-button popup to a single showing.
          if (questionPanel.sceneName.equalsIgnoreCase("scene324") &&
              LEventManager.get().exists("EVT_324_12PL") &&
              !LEventManager.get().exists("EVT_demo_cragen_popup"))
            {
              LEventManager.get().addEvent("EVT_demo_cragen_popup");
              showCragenPopup = true;
            }
          removeDisplayObject(questionPanel);
          questionPanel = null;
        }
      if (voiceMailPanel != null)
        {
          voiceMailPanel.stop();
          removeDisplayObject(voiceMailPanel);
          voiceMailPanel = null;
        }
      displayPanel.setVisible(true);
      inCall = false;
      if (showCragenPopup)
        {
          LPopupDialog popup = new LPopupDialog("cragenPopup", "In the full game, you would have to present Howard with Elena's will to get him to tell you more.", 2, this);
        }
    }

  /**
   * Any other button name is ignored.
   */
  public void navbarButtonPressed(String buttonName)
    {
      if (buttonName.equalsIgnoreCase("map"))
        LGameState.openMap();
      else if (buttonName.equalsIgnoreCase("disk"))
        LGameState.openMainMenu();
      else if (buttonName.equalsIgnoreCase("log"))
        LGameState.openCaseLog();
    }

  /**
   * Runs each frame: it picks the arrow sprite, draws the group, and on the first frame only
   * checks the phone hint.
   */
  public void render(LRenderCanvas canvas)
    {
      /**
       * Only one nav sprite is shown, based on the current state of the up and down buttons.
       */
      navNeutral.setVisible(false);
      navDownOver.setVisible(false);
      navDownPressed.setVisible(false);
      navUpOver.setVisible(false);
      navUpPressed.setVisible(false);
      // The down button is tested before the up button, so if both report state 1 or 2 the down
      // sprite wins; any other state on both shows the neutral sprite.
      if (downButton.getState() == 2)
        {
          navDownOver.setVisible(true);
        }
      else if (downButton.getState() == 1)
        {
          navDownPressed.setVisible(true);
        }
      else if (upButton.getState() == 2)
        {
          navUpOver.setVisible(true);
        }
      else if (upButton.getState() == 1)
        {
          navUpPressed.setVisible(true);
        }
      else
        {
          navNeutral.setVisible(true);
        }

      super.render(canvas);
      // hintChecked is set before the event check, so the lookup happens once per phone even when
      // no popup is shown.
      if (!hintChecked)
        {
          hintChecked = true;
          if (!LEventManager.get().exists("EVT_hint_phone"))
            {
              LEventManager.get().addEvent("EVT_hint_phone");
              hintPopup = new LPopupDialog("hint", LTextCache.getString( "hintpopup.phone"), 3, 1, this);
            }
        }
    }

  /**
   * Builds the children in order from the background up to the list. The three keys built with the
   * image name "null" are given explicit sizes, placed over the arrow and hang-up area.
   */
  private void setup()
    {
      bgSprite = new LSprite("bg", 0, "data/phone/phoneBG.bmp");
      addDisplayObject(bgSprite);

      navBar = new LNavBar();
      // The nav bar reports its presses to navbarButtonPressed.
      navBar.setListener(this);
      navBar.setDragEnabled(true);
      navBar.setPhoneCheck(false);
      addDisplayObject(navBar);

      navNeutral = new LSprite("navNeutral", 5, "data/phone/Nav_N.tga", 199, 367);
      addDisplayObject(navNeutral);

      navDownOver = new LSprite("navDownOver", 5, "data/phone/Nav_DownArrow_O.tga", 202, 369);
      navDownOver.setVisible(false);
      addDisplayObject(navDownOver);

      navDownPressed = new LSprite("navDownPressed", 5, "data/phone/Nav_DownArrow_D.tga", 198, 367);
      navDownPressed.setVisible(false);
      addDisplayObject(navDownPressed);

      navUpOver = new LSprite("navUpOver", 5, "data/phone/Nav_UpArrow_O.tga", 204, 369);
      navUpOver.setVisible(false);
      addDisplayObject(navUpOver);

      navUpPressed = new LSprite("navUpPressed", 5, "data/phone/Nav_UpArrow_D.tga", 200, 367);
      navUpPressed.setVisible(false);
      addDisplayObject(navUpPressed);

      upButton = new LButton("navUp", 10, "null", 215, 375, this);
      upButton.setSize(75, 25);
      downButton = new LButton("navDown", 10, "null", 215, 430, this);
      downButton.setSize(75, 25);
      callButton = new LButton("call", 10, "data/phone/btn_send", 155, 366, this);
      hangUpButton = new LButton("hangUp", 10, "null", 295, 375, this);
      hangUpButton.setSize(45, 70);

      addDisplayObject(upButton);
      addDisplayObject(downButton);
      addDisplayObject(callButton);
      addDisplayObject(hangUpButton);

      closeButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
      addDisplayObject(closeButton);
      
      // The list is added last and shares the 190,185 spot with the portrait and the voice mail
      // panel.
      displayPanel = new LPhoneDisplay(this);
      displayPanel.setPosition(190, 185);
      addDisplayObject(displayPanel);
    }

  /**
   * Called when the ring or the answer clip ends, and the finished player is dropped in both
   * cases. After a ring, callPending routes on to doCall; after an answer clip, the portrait is
   * removed and the phone is idle again.
   */
  public void soundDone(String soundPath)
    {
      soundPlayer = null;
      if (callPending)
        {
          callPending = false;
          doCall();
        }
      else
        {
          if (calledPersonImage != null)
            {
              removeDisplayObject(calledPersonImage);
              calledPersonImage = null;
            }
          inCall = false;
        }
    }

  /**
   * Only the demo popup's closing counts, since the hint popup uses another ID. Closing it records
   * the event that, together with the other two demo-done events, makes the next button press end
   * the demo.
   */
  public void popupClosed(String popupID, int selection)
    {
      if (popupID.equalsIgnoreCase("cragenPopup"))
        {
          LEventManager.get().addEvent("EVT_Demo_Cragen_Done");
        }
    }
}
