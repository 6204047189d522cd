/*
 * Picks JF's CSK reply from recorded events. The first call records EVT_CSKa_JF_V and plays the
 * first audio. Later calls return the "module" marker and a puzzle class name until
 * EVT_audio_puzzlesolved exists, and after that they play the follow-up audio.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class Logic_CSK_JF extends LExpertLogicModule{

	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "CSK_jf.tga";
		if( !LEventManager.get().exists("EVT_CSKa_JF_V") )
		{
			LEventManager.get().addEvent("EVT_CSKa_JF_V");
			returnString[1] = "CSKa_345JF.ogg";
			returnString[2] = "EVT_CSKa_JF_A";
		}
		else if (!LEventManager.get().exists("EVT_audio_puzzlesolved"))
		{
			// In this branch index 2 is left as a Java null, not the string "null".
			returnString[0] = "module";
			returnString[1] = "com.oblarix.lawandorder.modules.Surveillance_Puzzle_Audio";
		}
		else
		{
			returnString[1] = "CSKb_436JF.ogg";
			returnString[2] = "EVT_CSKb_JF_A";
		}
		
		return returnString;
	}

}
