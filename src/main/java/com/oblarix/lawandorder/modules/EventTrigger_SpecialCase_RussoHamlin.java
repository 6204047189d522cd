package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * EventTrigger_SpecialCase_RussoHamlin replaces the CJR lead with
 * the CPH lead once ELR01b has been viewed.
 */

public class EventTrigger_SpecialCase_RussoHamlin implements LEventListener {

/**
	 * <p>
	 * The class listens for 'EVT_ELR01b_EH_V'.
	 * </p>
	 * <p>
	 * It then unregisters itself, creates 'EVT_CPH_A' with the time stamp
	 * of 'EVT_CJR_A' and adds 'EVT_CJR_X', so this should only happen once.
	 * </p>
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	 
		public void eventAction(String eventName){
			// Precondition: EVT_CJR_A must exist, because getTime is called on it without a check.
			if (eventName.equalsIgnoreCase("EVT_ELR01b_EH_V")) {
				// The listener unregisters first, so this replacement happens once.
				LEventManager.get().unregister(this);
				LEvent cjrA = LEventManager.get().getEvent("EVT_CJR_A");
				LEvent cphA = new LEvent("EVT_CPH_A");
				// The new lead keeps the time stamp of EVT_CJR_A rather than the current time.
				cphA.setTime(cjrA.getTime());
				LEventManager.get().addEvent(cphA);
				LEventManager.get().addEvent("EVT_CJR_X");
	 	 		LEventManager.get().unregister(this);
	 	 	}
	 	 }
	
	
	
}
