package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_HenryHaskins module
 *
 *
 */
public class Map_HenryHaskins extends LLogicModule implements LPlacardListener {

    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if ( LEventManager.get().exists("Placard_HenryHaskins")) { //placard already shown
           //Henry Haskins
		    String[] interviews = {"scene434"};
            
			LGameState.getGameState().openInterview(interviews);
        } else {
            // The flag is added before the placard is shown, so the check above sends every later
            // visit to scene434.
            LEventManager.get().addEvent("Placard_HenryHaskins");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("HenryHaskins", this));
        }
    }
    
    /**
     * Runs when the placard closes and opens the same scene434 interview as a repeat visit, so the
     * two IDs must stay equal.
     */
    public void placardDone() {
           //Henry Haskins
		    String[] interviews = {"scene434"};
            
			LGameState.getGameState().openInterview(interviews);
	}
}
