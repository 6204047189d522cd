package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_CrimeScene module
 *
 *
 */
public class Map_CrimeScene extends LLogicModule {

    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
		// There is no placard or event check here, so every visit opens the crime scene search
		// directly.
		String[] cSceneID = {"crime_scene"};
        LGameState.getGameState().openSearchScene(cSceneID);
    }
}
