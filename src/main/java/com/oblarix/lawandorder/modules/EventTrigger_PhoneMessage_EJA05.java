package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * EventTrigger_PhoneMessage_EJA05 is created to catch the event "EVT_EJA05_TJ_V".
 *  We use this to schedule the delayed TJ message.
 */
public class EventTrigger_PhoneMessage_EJA05 implements LEventListener{

	/**
	 * The event listener simply checks for the "EVT_EJA05_TJ_V" event,
	 * then sets a timer in LClock. It first checks
	 * for "EVT_delayedTrigger_EJA05_fired" and "EVT_delayedtrigger_EJA05",
	 * so that the delayed event trigger is not set more than once.
	 * The trigger is set to go off 60 game time units later.
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
		 public void eventAction(String eventName)
		 {
		 	// The outer guard is added on the first EVT_EJA05_TJ_V, so later occurrences do
		 	// nothing.
		 	if(eventName.equalsIgnoreCase("EVT_EJA05_TJ_V")
		 	&& !LEventManager.get().exists("EVT_delayedTrigger_EJA05_fired")){
		 		LEventManager.get().addEvent("EVT_delayedTrigger_EJA05_fired");
		 		// This second guard is checked on its own. If that event already exists, nothing
		 		// is scheduled even on the first occurrence.
		 		if(!LEventManager.get().exists("EVT_delayedtrigger_EJA05")){
		 			LEventManager.get().addEvent("EVT_delayedtrigger_EJA05");
		 			DelayedTrigger_EJA05 dt = new DelayedTrigger_EJA05();
		 			// The delay is 60 game-time units. For example, game time 500 gives a trigger
		 			// time of 560.
		 			long triggerTime = LClock.getClock().getGameTime() + 60;
		 			dt.setTriggerTime(triggerTime);
		 			LClock.getClock().addEventTrigger(dt);
		 		}		
		 	}
		 }
}
