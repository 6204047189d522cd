package com.oblarix.lawandorder.interview.expert;

/**
 * When element 0 is "module", element 1 names a class instead of audio.
 */
public abstract class LExpertLogicModule {

	/**
	 * Executes the expert Logic Module  that returns a String Array with 3 elements. The first one is the Reactions for the NPC, the 2nd element 
	 * is the audio for the response, and the 3rd is an Event that is called when the audio reponce is done playing. 
	 */
	public abstract String[] execute();
	
}
