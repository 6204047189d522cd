/*
 * Until EVT_postcard_puzzlesolved is recorded, returns the "module" marker with the postcard
 * puzzle class name and a Java null at index 2. Once it is recorded, returns TJ's EEA04 image,
 * audio and completion event.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EEA04_TJ extends LExpertLogicModule{

	
	public String[] execute() {
		String[] returnString = new String[3];
		
		if( !LEventManager.get().exists("EVT_postcard_puzzlesolved") )
		{
			returnString[0] = "module";
			returnString[1] = "com.oblarix.lawandorder.modules.Research_Puzzle_Postcard";
			
			
		}
		else
		{
			returnString[0] = "EEA04_TJ.tga";
			returnString[1] = "EEA04c_341TJ.ogg";
			returnString[2] = "EVT_EEA04_TJ_A";
		}
		
		return returnString;
	}

}
