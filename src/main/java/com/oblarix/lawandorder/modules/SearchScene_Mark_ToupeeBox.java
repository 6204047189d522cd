/*
 * Routes on whether the toupee puzzle is solved: if its event exists, a search scene with fixed
 * arguments opens; otherwise the toupee box puzzle opens.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Mark_ToupeeBox extends LLogicModule {

	public void execute(Object o)  throws Exception {
		
		if (LEventManager.get().exists("EVT_toupee_puzzlesolved")) {

			String[] args = {"mark_apartment", "bathroom", "EMA06"};
			LGameState.openSearchScene(args);
			
		} else {
			LGameState.openPuzzle_ToupeeBox();
		}
	}
}
