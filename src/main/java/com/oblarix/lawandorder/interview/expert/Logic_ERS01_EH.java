/*
 * Same shape as Logic_EFM01_EH and keyed on the same EVT_EME03_EH_S event. It records
 * EVT_EFM01b_EH_X when that event exists and EVT_ERS01_EH_before when it does not, and index 2 is
 * "null" in both cases.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_ERS01_EH extends LExpertLogicModule{
	
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "ERS01_eh.tga";
		

		if( LEventManager.get().exists("EVT_EME03_EH_S") )
		{
			returnString[1] = "ERS01a_628EH.ogg";
			returnString[2] = "null";
			
						
			LEventManager.get().addEvent("EVT_EFM01b_EH_X");
			
		}
		
		else{
			LEventManager.get().addEvent("EVT_ERS01_EH_before");
			returnString[1] = "ERS01b_628EH.ogg";
			returnString[2] = "null";
		}
		return returnString;
	}
	

}
