package com.oblarix.lawandorder.phone.hinttriggers;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * Delayed hint trigger. Once EVT_464_puzzlesolved is recorded it does nothing, so the deal hint is
 * not raised after the puzzle.
 */
public class OmarDealTrigger extends LDelayedEventTrigger {
	
	
	
	
	/** Sole constructor.
	 */
	public OmarDealTrigger() {
		
		super();
		
	}
	
	
	
	
	
	/** Adds the Omar deal hint event unless EVT_464_puzzlesolved has already happened.
	 */
	public void execute() throws Exception {
		
		
		if (LEventManager.get().exists("EVT_464_puzzlesolved") == false) {
			LEventManager.get().addEvent("Hinttriggered_OmarDeal");
		}		
		
	}
	
	
	
	
	
	
}
