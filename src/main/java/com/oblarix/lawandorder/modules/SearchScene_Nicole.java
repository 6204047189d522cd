/*
 * Records the crime-scene exit event and then opens the interview for scene302, so the event is
 * already set when the interview starts.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Nicole extends LLogicModule {

	public void execute(Object o)  throws Exception {

		LEventManager.get().addEvent("EVT_crimescene_exit");
		String[] args = {"scene302"};
		LGameState.openInterview(args);

	}
}
