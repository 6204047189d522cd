/*
 * Pairs with Logic_EMA06_EH. If EVT_EMA06_EH_V is recorded, it plays the "b" audio and records
 * EVT_EMA06b_eh_x and EVT_EMA06a_eh_a; otherwise it plays the "a" audio.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EME04_EH extends LExpertLogicModule{
	
	public String[] execute() {
		
		String[] returnString = new String[3];
		
		// Unlike the other modules, the image entry has two pipe-separated fields after the file
		// name.
		returnString[0] = "EME04_eh.tga|0|0";
		

		if( LEventManager.get().exists("EVT_EMA06_EH_V") )
		{
			returnString[1] = "EME04b_312EH.ogg";
			returnString[2] = "EVT_EME04b_eh_a";
			
			
			LEventManager.get().addEvent("EVT_EMA06b_eh_x");
			
			
			LEventManager.get().addEvent("EVT_EMA06a_eh_a");
			
			
			
		}
		
		else{
			returnString[1] = "EME04a_312EH.ogg";
			returnString[2] = "EVT_EME04a_eh_a";
		}
		
		return returnString;
	}
	

}
