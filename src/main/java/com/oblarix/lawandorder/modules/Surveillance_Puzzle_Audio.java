/*
 * When executed, asks the game state to open the audio puzzle; the passed argument is ignored.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Surveillance_Puzzle_Audio extends LLogicModule {
	public void execute(Object o)  throws Exception {
		LGameState.openPuzzle_AudioPuzzle();
	}
}
