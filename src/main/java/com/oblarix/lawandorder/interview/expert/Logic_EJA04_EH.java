/*
 * Mirror of Logic_EEA03_EH, keyed on EVT_EEA03_EH_V. Without that event it plays the "a" audio;
 * with it, it returns the typewriter puzzle module until the puzzle is solved, then the "b" audio
 * with EVT_EJA04_eh_a.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_EJA04_EH extends LExpertLogicModule{
	
	public String[] execute() {
		
		String[] returnString = new String[3];
		
		returnString[0] = "EJA04_eh.tga";
		

		if( LEventManager.get().exists("EVT_EEA03_EH_V") )
		{
			// This is the same solved event that Logic_EEA03_EH checks, so either module's puzzle
			// result unlocks both "b" replies.
			if (!LEventManager.get().exists("EVT_typewriter_puzzlesolved"))
			{
				returnString[0] = "module";
				returnString[1] = "com.oblarix.lawandorder.modules.Research_Puzzle_Typewriter_EJA04";
				
			}
			else
			{
				returnString[1] = "EJA04b_332EH.ogg";
				returnString[2] = "EVT_EJA04_eh_a";
			}
			
		}
		
		else{
			returnString[1] = "EJA04a_332EH.ogg";
			returnString[2] = "null";
			
		}
		
		return returnString;
	}
	

}
