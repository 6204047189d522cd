/*
 * Pairs with Logic_EEA06_EH. Without EVT_EEA06_EH_V it plays the "a" audio. With it, it plays the
 * "b" audio and records EVT_EMA05a_EH_X.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EMA05_EH extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "EMA05_eh.tga";
		

		if( LEventManager.get().exists("EVT_EEA06_EH_V") )
		{
			returnString[1] = "EMA05b_363EH.ogg";
			returnString[2] = "EVT_EMA05b_EH_A";
			
			
			LEventManager.get().addEvent("EVT_EMA05a_EH_X");
			
			
			// When the partner's "a" event is already recorded, this also records the partner's
			// EVT_EEA06b_EH_A and EVT_EEA06a_EH_X, matching the reverse step in Logic_EEA06_EH.
			if( LEventManager.get().exists("EVT_EEA06a_EH_A") )
			{
				LEventManager.get().addEvent("EVT_EEA06b_EH_A");
				LEventManager.get().addEvent("EVT_EEA06a_EH_X");
			}
			
			
		}
		
		else{
			returnString[1] = "EMA05a_363EH.ogg";
			returnString[2] = "EVT_EMA05a_EH_A";
		}
		
		return returnString;
	}
	

}
