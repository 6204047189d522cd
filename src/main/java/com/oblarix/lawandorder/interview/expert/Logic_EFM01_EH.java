/*
 * Chooses between two audio files on whether EVT_EME03_EH_S exists. It records EVT_EFM01b_EH_X
 * when that event exists and EVT_EFM01_EH_before when it does not; index 2 is the string "null"
 * either way.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EFM01_EH extends LExpertLogicModule{
	
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "EFM01_eh.tga";
		

		if( LEventManager.get().exists("EVT_EME03_EH_S") )
		{
			returnString[1] = "EFM01a_628EH.ogg";
			returnString[2] = "null";
			
						
			LEventManager.get().addEvent("EVT_EFM01b_EH_X");
			
		}
		
		else{
			LEventManager.get().addEvent("EVT_EFM01_EH_before");
			returnString[1] = "EFM01b_628EH.ogg";
			returnString[2] = "null";
		}
		return returnString;
	}
	

}
