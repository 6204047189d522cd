package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_GusOlsen module
 *
 *
 */
public class Map_GusOlsen extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if ( LEventManager.get().exists("Placard_GusOlsen")) { //placard already shown
           //Gus Olsen
		    String[] interviews = {"scene432"};
            
			LGameState.getGameState().openInterview(interviews);
        } else {
            // The flag is added before the placard is shown, so the check above sends every later
            // visit to scene432.
            LEventManager.get().addEvent("Placard_GusOlsen");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("GusOlsen", this));
        }
    }
    
    /**
     * Runs when the placard closes and opens the same scene432 interview as a repeat visit, so the
     * two IDs must stay equal.
     */
    public void placardDone() {
           //Gus Olsen
		    String[] interviews = {"scene432"};
            
			LGameState.getGameState().openInterview(interviews);
	}
}
