/*
 * Opens the typewriter puzzle with the EJA04 identifier and ignores the user data passed in.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Research_Puzzle_Typewriter_EJA04 extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		LGameState.openPuzzle_Typewriter("EJA04");
	}
}
