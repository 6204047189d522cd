/*
 * Always returns the same fixed image, audio file and completion event, without checking or
 * recording any events.
 */
package com.oblarix.lawandorder.interview.expert;

public class Logic_CSKa_JF extends LExpertLogicModule{

	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "CSK_jf.tga";
		returnString[1] = "CSKa_345JF.ogg";
		returnString[2] = "EVT_CSKa_JF_A";
		
		
		
		return returnString;
	}

}
