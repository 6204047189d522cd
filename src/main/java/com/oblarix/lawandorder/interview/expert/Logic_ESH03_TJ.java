/*
 * Pairs with Logic_EMO06_TJ. If EVT_EMO06_TJ_V is recorded, it prints to standard output, plays
 * the "a" audio, and records EVT_EMO06b_TJ_X and EVT_EMO06a_TJ_A. Otherwise it plays the "b" audio
 * with EVT_ESH03b_TJ_A.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_ESH03_TJ extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "ESH03_tj.tga";
		

		if( LEventManager.get().exists("EVT_EMO06_TJ_V") )
		{
			System.out.println("Exists");
			returnString[1] = "ESH03a_404TJ.ogg";
			returnString[2] = "EVT_ESH03a_TJ_A";
			
			
			LEventManager.get().addEvent("EVT_EMO06b_TJ_X");
			
			
			LEventManager.get().addEvent("EVT_EMO06a_TJ_A");
			
			
			
		}
		
		else{
			returnString[1] = "ESH03b_638TJ.ogg";
			returnString[2] = "EVT_ESH03b_TJ_A";
		}
		
		return returnString;
	}
	

}
