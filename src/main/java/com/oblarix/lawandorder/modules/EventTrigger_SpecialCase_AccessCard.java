package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * EventTrigger_SpecialCase_AccessCard listens for the ELR01 event
 * to create a new event for ELR01b.
 */
public class EventTrigger_SpecialCase_AccessCard  implements LEventListener
{

	/**
	 * The listener simply checks for the "EVT_JR_ELR01" event.  Upon the
	 * occurrence of this event, it unregisters itself, creates the
	 * "EVT_ELR01b_A" event with the time stamp of "EVT_ELR01_A", and
	 * adds "EVT_ELR01_X".
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	 public void eventAction(String eventName)
	 {
	 	 if(eventName.equalsIgnoreCase("EVT_JR_ELR01"))
	 	 {
	 	 	// The listener unregisters first, so this runs once.
	 	 	LEventManager.get().unregister(this);
	 	 	// Precondition: EVT_ELR01_A must exist, because getTime is called on the result
	 	 	// without a check.
	 	 	LEvent ELR01_A = LEventManager.get().getEvent("EVT_ELR01_A");
	 	 	LEvent ELR01b_A = new LEvent("EVT_ELR01b_A");
	 	 	// The new lead keeps the time stamp of EVT_ELR01_A rather than the current time.
	 	 	ELR01b_A.setTime(ELR01_A.getTime());
	 	 	LEventManager.get().addEvent("EVT_ELR01_X");
	 	 	LEventManager.get().addEvent(ELR01b_A);
	 	 	LEventManager.get().unregister(this);
	 	 }
	 }
}
