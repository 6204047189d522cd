/*
 * Opens the medical_examiner search scene, with the MEOffice placard shown before it on the first
 * visit. execute checks "Placard_MEOffice". If the flag is missing, it adds it and displays the
 * placard with this object as listener, and placardDone opens the search scene. Otherwise execute
 * opens the search scene directly.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_MedicalExaminer module
 *
 *
 */
public class Map_MedicalExaminer extends LLogicModule implements LPlacardListener {
       /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if ( LEventManager.get().exists("Placard_MEOffice")) {
			String[] cSceneID = {"medical_examiner"};
           	LGameState.getGameState().openSearchScene(cSceneID);
        } else {
            // Adding the flag before display means an unfinished placard is not shown again.
            LEventManager.get().addEvent("Placard_MEOffice");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("MEOffice", this));
        }
    }
    /**
     * Placard callback; it opens the same scene as the flagged branch so both paths converge.
     */
    public void placardDone() {
			String[] cSceneID = {"medical_examiner"};
           	LGameState.getGameState().openSearchScene(cSceneID);
    }
   
   
}
