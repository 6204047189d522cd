/*
 * Chooses the interview a map click opens: scene309 until the EVT_EMA02_TJ_V event is recorded,
 * then scene370 from that point on.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Map_SophieMarguilies extends LLogicModule {
	
    public void execute(Object userData) throws Exception {
        if (!LEventManager.get().exists("EVT_EMA02_TJ_V")) 
            LGameState.getGameState().openInterview(new String[] { "scene309" });
        else 
            LGameState.getGameState().openInterview(new String[] { "scene370"});
    }
}
