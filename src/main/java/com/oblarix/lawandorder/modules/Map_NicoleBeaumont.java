package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

/**
 * Loads the Map_NicoleBeaumont module
 *
 *
 */
public class Map_NicoleBeaumont extends LLogicModule {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
	
            //Nicole Beaumont
            String[] interviews = {"scene302"};
            // There is no placard or event check, so every visit opens the scene302 interview.
            LGameState.getGameState().openInterview(interviews);

        }
    }
