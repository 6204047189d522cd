/*
 * Pairs with Logic_EME04_EH. If EVT_EME04_EH_V is recorded, it plays the "a" audio and always
 * records both EVT_EME04a_eh_x and EVT_EME04b_eh_a; otherwise it plays the "b" audio with
 * EVT_EMA06b_eh_a.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EMA06_EH extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "EMA06_eh.tga";
		

		if( LEventManager.get().exists("EVT_EME04_EH_V") )
		{
			returnString[1] = "EMA06a_363EH.ogg";
			returnString[2] = "EVT_EMA06a_eh_a";
			
			
			LEventManager.get().addEvent("EVT_EME04a_eh_x");
			
			
			LEventManager.get().addEvent("EVT_EME04b_eh_a");
			
			
			
		}
		
		else{
			returnString[1] = "EMA06b_363EH.ogg";
			returnString[2] = "EVT_EMA06b_eh_a";
		}
		
		return returnString;
	}
	

}
