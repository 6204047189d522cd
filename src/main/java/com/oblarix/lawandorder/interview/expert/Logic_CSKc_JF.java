/*
 * Returns a fixed image and audio; index 2 holds the literal string "null" rather than an event
 * name.
 */
package com.oblarix.lawandorder.interview.expert;

public class Logic_CSKc_JF extends LExpertLogicModule{
	
	public String[] execute() {
		String[] returnString = new String[3];
		
		returnString[0] = "CSK_jf.tga";
		returnString[1] = "645_01JF.ogg";
		returnString[2] = "null";
		return returnString;
	}

}
