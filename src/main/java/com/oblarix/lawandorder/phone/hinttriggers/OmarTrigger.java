package com.oblarix.lawandorder.phone.hinttriggers;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * Delayed hint trigger. The hint event is added only while EVT_COT_JF_S_#1, spelled exactly with
 * the # character, has not been recorded.
 */
public class OmarTrigger extends LDelayedEventTrigger {
	
	
	
	
	/** Sole constructor.
	 */
	public OmarTrigger() {
		
		super();
		
	}
	
	
	
	
	
	/** Adds the Omar hint event unless EVT_COT_JF_S_#1 has already happened.
	 */
	public void execute() throws Exception {
		
		if (LEventManager.get().exists("EVT_COT_JF_S_#1") == false) {
			LEventManager.get().addEvent("Hinttriggered_Omar");
		}
		
		
	}
	
	
	
	
	
	
}
