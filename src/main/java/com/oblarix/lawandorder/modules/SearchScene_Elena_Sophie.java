/*
 * Chooses the interview from two events. It opens scene309 before EVT_EMA02_TJ_V exists. After
 * that event, it opens scene309_370 until EVT_309_start exists, and then scene370. Unlike the map
 * module for the same person, it adds this middle scene.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Elena_Sophie extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		if (!LEventManager.get().exists("EVT_EMA02_TJ_V")) 
			LGameState.openInterview(new String[] { "scene309" });
		else 
			if (!LEventManager.get().exists("EVT_309_start")) 
				LGameState.openInterview(new String[] { "scene309_370"});
			else
				LGameState.openInterview(new String[] { "scene370" });
	}
}
