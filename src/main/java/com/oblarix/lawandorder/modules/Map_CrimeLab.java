package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_CrimeLab module
 *
 *
 */
public class Map_CrimeLab extends LLogicModule implements LPlacardListener {

    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
        // The key "Placard_Crimelab" must be spelled the same as the one added below, or the
        // placard would show on every visit.
        if ( LEventManager.get().exists("Placard_Crimelab")) {
            String expert[] = {"crimelab"};
			        
			//Then bring up the expert interview immediately.
			LGameState.openExpertInterview(expert);
        } else {
            // The flag is set before the placard is displayed, so later visits skip straight to
            // the expert interview.
            LEventManager.get().addEvent("Placard_Crimelab");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("crimelab", this));
        }
    }
    
    /**
     * Opens the same crimelab expert interview as a repeat visit once the placard closes.
     */
    public void placardDone() {
        String[] arrExpertViewList = {"crimelab"};
		        
	    	LGameState.openExpertInterview(arrExpertViewList);
	}
}
