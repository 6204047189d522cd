package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_EleanorSullivan module
 *
 *
 */
public class Map_EleanorSullivan extends LLogicModule {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
				//Eleanor Sullivan
		        String[] cSceneID = {"scene346"};
        		// There is no placard or event check, so each visit reopens the scene346
        		// interview.
        		LGameState.getGameState().openInterview(cSceneID);
    }
}
