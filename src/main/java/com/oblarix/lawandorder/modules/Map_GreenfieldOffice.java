package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_GreenfieldOffice module
 *
 */
public class Map_GreenfieldOffice extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // Once the placard flag is set, visits open the mark_office search scene directly.
        if ( LEventManager.get().exists("Placard_GreenfieldOffice")) {
            //Mark Greenfield's office
            String[] cSceneID = {"mark_office"};
			        
			LGameState.getGameState().openSearchScene(cSceneID);
        } else {
            // The flag is added before display, so the placard is shown only on the first visit.
            LEventManager.get().addEvent("Placard_GreenfieldOffice");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("GreenfieldOffice", this));
        }
    }

    /**
     * Opens the same mark_office scene as a repeat visit, so edit both together.
     */
    public void placardDone() {
            String[] cSceneID = {"mark_office"};
            LGameState.getGameState().openSearchScene(cSceneID);
    }
}
