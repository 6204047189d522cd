/*
 * Opens the fireplace puzzle only while the poker-solved event is absent; once that event exists,
 * executing does nothing.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Mark_Fireplace extends LLogicModule {

	public void execute(Object o)  throws Exception {
		
		if (!LEventManager.get().exists("EVT_poker_puzzlesolved")) {
			
			LGameState.openPuzzle_Fireplace();
			
		}
	}
}
