package com.oblarix.lawandorder.phone.hinttriggers;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;

/** OlsenTrigger.  This LDelayedEventTrigger runs the code necessary to
 *  determine if an hint from Olsen should be given.
 */
public class OlsenTrigger extends LDelayedEventTrigger {
	
	
	
	
	/** Sole constructor.
	 */
	public OlsenTrigger() {
		
		super();
		
	}
	
	
	
	
	
	/** Adds the Olsen hint event unless evt_433_01PL has already happened.
	 */
	public void execute() throws Exception {
		
		// The event name is checked in the lowercase spelling shown. It must match the name that
		// is actually recorded, or the hint is never suppressed.
		if (LEventManager.get().exists("evt_433_01PL") == false) {
			LEventManager.get().addEvent("Hinttriggered_Olsen");
		}
		
	}
	
	
	
	
	
	
}
