/*
 * Chooses EH's EEA03 reply by whether EVT_EJA04_EH_V is recorded. Without it, the "a" audio plays
 * with the string "null" as its event. With it, the typewriter puzzle module is returned until the
 * puzzle-solved event exists, and then the "b" audio with EVT_EEA03_eh_a.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EEA03_EH extends LExpertLogicModule{
	
	public String[] execute() {
		
		String[] returnString = new String[3];
		
		returnString[0] = "EEA03_eh.tga";
		

		if( LEventManager.get().exists("EVT_EJA04_EH_V") )
		{			
			// Logic_EJA04_EH checks the same EVT_typewriter_puzzlesolved event, so both modules
			// switch to their "b" reply together.
			if (!LEventManager.get().exists("EVT_typewriter_puzzlesolved"))
			{
				returnString[0] = "module";
				returnString[1] = "com.oblarix.lawandorder.modules.Research_Puzzle_Typewriter_EEA03";
			}
			else
			{
				returnString[1] = "EEA03b_332EH.ogg";
				returnString[2] = "EVT_EEA03_eh_a";
			}
			
		}
		
		else{
			returnString[1] = "EEA03a_332EH.ogg";
			returnString[2] = "null";
			
		}
		
		return returnString;
	}
	

}
