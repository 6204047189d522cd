package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_EastsideClinic module
 *
 *
 */
public class Map_EastsideClinic extends LLogicModule {



    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
			// This location has no placard, so every visit opens the clinic search scene directly.
			String[] cSceneID = {"clinic"};
			LGameState.getGameState().openSearchScene(cSceneID);
            
    }
    
}
