package com.oblarix.lawandorder.phone.hinttriggers;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * Delayed hint trigger. Once EVT_408_start has been recorded it adds nothing, so the hint is not
 * raised after that point.
 */
public class KayaTrigger extends LDelayedEventTrigger {
	
	
	
	
	/** Sole constructor.
	 */
	public KayaTrigger() {
		
		super();
		
	}
	
	
	
	
	
	/** Adds the Kaya hint event unless EVT_408_start has already happened.
	 */
	public void execute() throws Exception {
		
		if (LEventManager.get().exists("EVT_408_start") == false) {
			LEventManager.get().addEvent("Hinttriggered_Kaya");
		}
		
	}
	
	
	
	
	
	
}
