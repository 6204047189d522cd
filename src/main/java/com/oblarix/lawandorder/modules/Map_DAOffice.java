package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_DAOffice module
 *
 *
 */
public class Map_DAOffice extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // Once the placard flag exists, the ADA search scene opens instead of the placard.
        if ( LEventManager.get().exists("Placard_DAOffice")) {
            //A.D.A
			String[] cSceneID = {"ADA"};
			LGameState.getGameState().openSearchScene(cSceneID);
        } else {
            // The flag is set before the placard is displayed, so it is shown only once.
            LEventManager.get().addEvent("Placard_DAOffice");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("DAOffice", this));
        }
    }
    
    /**
     * Closing the placard opens the same search scene as a repeat visit, so change both together.
     */
    public void placardDone() {
            //A.D.A
			String[] cSceneID = {"ADA"};
			LGameState.getGameState().openSearchScene(cSceneID);
	}
}
