/*
 * When executed, asks the game state to open the password puzzle; the passed argument is ignored.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_MarkOffice_Password extends LLogicModule {
	public void execute(Object o)  throws Exception {
		LGameState.openPuzzle_Password();
	}
}
