package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_KusarovaResidence module
 *
 */
public class Map_KusarovaResidence extends LLogicModule {

    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
		//Svetlana Kusarova's residence
        String[] cSceneID = {"svetlana_kusarova"};
        LGameState.getGameState().openSearchScene(cSceneID);
    }
}
