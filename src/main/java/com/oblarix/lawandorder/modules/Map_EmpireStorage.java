/*
 * Opens the ivana_storage search scene, showing a placard first on the first visit. The gating
 * flag is "Placard_ivana_storage" while the placard key is "EmpireStorage", so the two names must
 * be kept in step separately. placardDone opens the same scene once the placard ends.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_EmpireStorage module
 *
 */
public class Map_EmpireStorage extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // A set flag means the placard was already shown, so the search scene opens at once.
        if ( LEventManager.get().exists("Placard_ivana_storage")) {
           String[] cSceneID = {"ivana_storage"};
			LGameState.getGameState().openSearchScene(cSceneID);
        } else {
            // The flag is recorded before display, so the placard is not repeated even if it is
            // left unfinished.
            LEventManager.get().addEvent("Placard_ivana_storage");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("EmpireStorage", this));
        }
    }
    /**
     * Placard callback; it must open the scene used by the flagged branch.
     */
    public void placardDone() {
		  String[] cSceneID = {"ivana_storage"};
		  LGameState.getGameState().openSearchScene(cSceneID);
     }
}
