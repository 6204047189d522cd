package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_PatrickMcEnroe module
 *
 *
 */
public class Map_PatrickMcEnroe extends LLogicModule implements LPlacardListener {


    /**
     *         Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
        // After the first visit the flag is set, so scene304 opens without the placard.
        if ( LEventManager.get().exists("Placard_PatrickMcEnroe")) {
            //Patrick McEnroe
            String[] interviews = {"scene304"};
            				
            LGameState.getGameState().openInterview(interviews);

        } else {
            // The flag is set before the placard is displayed, so it appears only once.
            LEventManager.get().addEvent("Placard_PatrickMcEnroe");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("PatrickMcEnroe", this));
        }
    }
    /**
     * Opens the same scene304 interview as a repeat visit, so keep both IDs in step.
     */
    public void placardDone() {
            //Patrick McEnroe
            String[] interviews = {"scene304"};
						
            LGameState.getGameState().openInterview(interviews);
	}
}
