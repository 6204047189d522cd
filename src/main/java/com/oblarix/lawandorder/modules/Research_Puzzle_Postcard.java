/*
 * Opens the postcard puzzle when run and ignores the user data passed in.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Research_Puzzle_Postcard extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		LGameState.openPuzzle_Postcard();
	}
}
