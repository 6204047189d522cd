/*
 * Pairs with Logic_ESH03_TJ. If EVT_ESH03_TJ_V is recorded, it plays the "a" audio and records
 * both EVT_ESH03b_TJ_X and EVT_ESH03a_TJ_A, with no further check; otherwise it plays the "b"
 * audio with EVT_EMO06b_TJ_A.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EMO06_TJ extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "EMO06_TJ.tga";
		

		if( LEventManager.get().exists("EVT_ESH03_TJ_V") )
		{
			returnString[1] = "EMO06a_404TJ.ogg";
			returnString[2] = "EVT_EMO06a_TJ_A";
			
			
			LEventManager.get().addEvent("EVT_ESH03b_TJ_X");
			
			
			LEventManager.get().addEvent("EVT_ESH03a_TJ_A");
			
			
			
		}
		
		else{
			returnString[1] = "EMO06b_404TJ.ogg";
			returnString[2] = "EVT_EMO06b_TJ_A";
		}
		
		return returnString;
	}
	

}
