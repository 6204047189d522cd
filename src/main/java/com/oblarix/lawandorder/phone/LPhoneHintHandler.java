/*
 * Schedules and delivers phone hints. Each event passed to eventAction is either one of four
 * hint-trigger names or any other name. A trigger name queues a phone message with a fixed image
 * and sound. Any other name causes a check of each hint: when all of its prerequisite events exist
 * and its pending flag is absent, the flag is added and a trigger is put on the game clock. The
 * pending flag keeps each hint from being scheduled more than once, and one shared instance is
 * created at class load.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.hinttriggers.KayaTrigger;
import com.oblarix.lawandorder.phone.hinttriggers.OlsenTrigger;
import com.oblarix.lawandorder.phone.hinttriggers.OmarDealTrigger;
import com.oblarix.lawandorder.phone.hinttriggers.OmarTrigger;

public class LPhoneHintHandler implements LEventListener {
  
  private static transient LPhoneHintHandler sHintHandler = new LPhoneHintHandler();

  /**
   * Prerequisite events for each hint. Every event in a list must exist, as checked with
   * existsAnd, before that hint's timer starts.
   */
  private transient String[] prereqKaya = {    "EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V", "EVT_EMO05_TJ_V", "EVT_406_09PL", "EVT_CMG_GH_V", "EVT_CIK_TJ_V"    };
  private transient String[] prereqOmar = {    "EVT_459_puzzlesolved"    };
  private transient String[] prereqOlsen = {    "EVT_432_11PL", "EVT_437_12PL"    };
  private transient String[] prereqOmarDeal = {    "EVT_458_20PL", "EVT_459_13PL", "EVT_464_07PL"    };

  public void eventAction(String eventName) {
    // A triggered hint queues its phone message; any other event may start
    // the timer for a hint whose prerequisites are all met.
    
    if (eventName.equalsIgnoreCase("Hinttriggered_Kaya")) {
      // Each message carries only an image file and a sound file before LPhoneMessageHandler
      // queues it.
      LPhoneMessage phoneMessage = new LPhoneMessage();
      phoneMessage.imagePath = "Image_Claire.bmp";
      phoneMessage.soundPath = "508_09CT.ogg";
      LPhoneMessageHandler.get().addMessage(phoneMessage);
    } else if (eventName.equalsIgnoreCase("Hinttriggered_Omar")) {
      LPhoneMessage phoneMessage = new LPhoneMessage();
      phoneMessage.imagePath = "Image_Claire.bmp";
      phoneMessage.soundPath = "508_10CT.ogg";
      LPhoneMessageHandler.get().addMessage(phoneMessage);
    } else if (eventName.equalsIgnoreCase("Hinttriggered_Olsen")) {
      LPhoneMessage phoneMessage = new LPhoneMessage();
      phoneMessage.imagePath = "Image_Briscoe.bmp";
      phoneMessage.soundPath = "622_21LB.ogg";
      LPhoneMessageHandler.get().addMessage(phoneMessage);
    } else if (eventName.equalsIgnoreCase("Hinttriggered_OmarDeal")) {
      LPhoneMessage phoneMessage = new LPhoneMessage();
      phoneMessage.imagePath = "Image_Briscoe.bmp";
      phoneMessage.soundPath = "622_22LB.ogg";
      LPhoneMessageHandler.get().addMessage(phoneMessage);
    } else {
      // See if we should start any timers...
      
      if ( (!LEventManager.get().exists("Hintpending_Kaya")) && (LEventManager.get().existsAnd(prereqKaya)) ) {
        // The pending flag is added first, so later events skip this hint even before its trigger
        // fires.
        LEventManager.get().addEvent("Hintpending_Kaya");
        // Schedule the Kaya hint trigger on the game clock...
        KayaTrigger kt = new KayaTrigger();
        // Trigger time is the current game time plus 120; for example, at 1000 the trigger is set
        // for 1120.
        long time = LClock.getClock().getGameTime() + 60 * 2;
        kt.setTriggerTime(time);
        LClock.getClock().addEventTrigger(kt);
      }
      
      if ( (!LEventManager.get().exists("Hintpending_Omar")) && (LEventManager.get().existsAnd(prereqOmar)) ) {
        LEventManager.get().addEvent("Hintpending_Omar");
        // Schedule the Omar hint trigger on the game clock...
        OmarTrigger ot = new OmarTrigger();
        long time = LClock.getClock().getGameTime() + 60 * 2;
        ot.setTriggerTime(time);
        LClock.getClock().addEventTrigger(ot);
      }
      
      if ( (!LEventManager.get().exists("Hintpending_Olsen")) && (LEventManager.get().existsAnd(prereqOlsen)) ) {
        LEventManager.get().addEvent("Hintpending_Olsen");
        // Schedule the Olsen hint trigger on the game clock...
        OlsenTrigger ot = new OlsenTrigger();
        long time = LClock.getClock().getGameTime() + 60 * 2;
        ot.setTriggerTime(time);
        LClock.getClock().addEventTrigger(ot);
      }
      
      if ( (!LEventManager.get().exists("Hintpending_OmarDeal")) && (LEventManager.get().existsAnd(prereqOmarDeal)) ) {
        LEventManager.get().addEvent("Hintpending_OmarDeal");
        // Schedule the OmarDeal hint trigger on the game clock...
        OmarDealTrigger odt = new OmarDealTrigger();
        // This hint waits twice as long: the current game time plus 240.
        long time = LClock.getClock().getGameTime() + 60 * 4;
        odt.setTriggerTime(time);
        LClock.getClock().addEventTrigger(odt);
      }
      
    }
    
  }

  /**
   * Returns the same instance on every call, created when the class loads.
   */
  public static LPhoneHintHandler get() {
    return sHintHandler;
  }

}
