/*
 * Pairs with Logic_EMA05_EH. Without EVT_EMA05_EH_V it plays the "a" audio. With it, it plays the
 * "b" audio and records EVT_EEA06a_EH_X.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EEA06_EH extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "EEA06_eh.tga";
		

		if( LEventManager.get().exists("EVT_EMA05_EH_V") )
		{
			returnString[1] = "EEA06b_312EH.ogg";
			returnString[2] = "EVT_EEA06b_EH_A";
			
			
			LEventManager.get().addEvent("EVT_EEA06a_EH_X");
			
			
			// If the partner's EVT_EMA05a_EH_A is already recorded, this also records the
			// partner's EVT_EMA05b_EH_A and EVT_EMA05a_EH_X, which mirrors what Logic_EMA05_EH
			// does for this module.
			if( LEventManager.get().exists("EVT_EMA05a_EH_A") )
			{
				LEventManager.get().addEvent("EVT_EMA05b_EH_A");
				LEventManager.get().addEvent("EVT_EMA05a_EH_X");
			}
			
			
		}
		
		else{
			returnString[1] = "EEA06a_312EH.ogg";
			returnString[2] = "EVT_EEA06a_EH_A";
		}
		
		return returnString;
	}
	

}
