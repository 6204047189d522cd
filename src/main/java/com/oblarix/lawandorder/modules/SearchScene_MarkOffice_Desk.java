/*
 * Sends the player to the desk puzzle until EVT_desk_puzzlesolved exists. After that, it opens the
 * mark_office search scene with the desk and EMO08 arguments.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_MarkOffice_Desk extends LLogicModule {
	
	// puzzle must be done
	public void execute(Object userData) throws Exception {
		if (LEventManager.get().exists("EVT_desk_puzzlesolved"))
			LGameState.openSearchScene(new String[] { "mark_office","desk","EMO08"});
		else
			LGameState.openPuzzle_Desk();
	}
}
