package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_GreenfieldResidence module
 *
 */
public class Map_GreenfieldResidence extends LLogicModule {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

   
        //Mark Greenfield's apt
        String[] cSceneID = {"mark_apartment"};
            // There is no placard and no event check, so every visit opens the mark_apartment
            // search scene.
            LGameState.getGameState().openSearchScene(cSceneID);
    }
}
