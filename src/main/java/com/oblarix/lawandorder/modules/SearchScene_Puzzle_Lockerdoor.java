/*
 * Shows the locker door puzzle until the locker-solved event exists. After that, execute opens the
 * ELR22 closeup in the current search scene instead, and it also prints a trace line on each run.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.searchscene.LSearchScene;

public class SearchScene_Puzzle_Lockerdoor extends LLogicModule {

	public void execute(Object o) throws Exception {

		System.out.println("SearchScene_Puzzle_Lockerdoor");
		if (!LEventManager.get().exists("EVT_locker_puzzlesolved")) {
			LGameState.openPuzzle_LockerDoor();
		} else {

			LSearchScene.get().openCloseup("ELR22");

		}
	}
}
