package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

/** This event trigger keeps an eye out for the RS saliva event,
 *  which starts a timer for issuing the RS saliva phone message.
 *  This class prevents the message from being scheduled a second time.
 */
public class EventTrigger_RodrigoSaliva implements LEventListener
{

	/**
	 * The event listener simply checks for the "EVT_RS_Saliva_Phone_Trigger"
	 * event. Upon the occurrence of this event, the method checks for the
	 * "EVT_RS_Saliva_Triggered" event, which prevents the message from being
	 * sent more than once.
	 */
	public void eventAction(String eventName)
	{
		// The guard event is checked and then added before scheduling, so repeated trigger events
		// never queue a second message.
		if (eventName.equalsIgnoreCase("EVT_RS_Saliva_Phone_Trigger")
		&& !LEventManager.get().exists("EVT_RS_Saliva_Triggered"))
		{
			LEventManager.get().addEvent("EVT_RS_Saliva_Triggered");
			DelayedTrigger_SalivaRS dt = new DelayedTrigger_SalivaRS();
			
			// The delay is 120 game-time units. For example, at game time 1000 the message fires
			// at 1120.
			long triggerTime = LClock.getClock().getGameTime() + 120L;
			dt.setTriggerTime(triggerTime);
			LClock.getClock().addEventTrigger(dt);
		}
	}

}
