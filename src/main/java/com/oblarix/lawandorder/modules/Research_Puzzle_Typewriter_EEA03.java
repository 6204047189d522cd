/*
 * Opens the typewriter puzzle with the EEA03 identifier and ignores the user data passed in.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Research_Puzzle_Typewriter_EEA03 extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		LGameState.openPuzzle_Typewriter("EEA03");
	}
}
