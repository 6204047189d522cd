/*
 * Picks the interview for this map spot. While "EVT_402_ALL" is absent, the first visit records
 * "Placard_KayaTalib" and shows the placard, whose callback placardDone opens scene335, and later
 * visits open scene335 directly. Once EVT_402_ALL exists, scene408 opens and the placard is never
 * shown.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_KayaTalib module
 *
 *
 */
public class Map_KayaTalib extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // The later-stage event is tested before the placard flag, so it takes priority even if
        // the placard was never seen.
        if ( !LEventManager.get().exists("EVT_402_ALL")) {
            if ( LEventManager.get().exists("Placard_KayaTalib")) {
                String[] interviews = {"scene335"};
                LGameState.getGameState().openInterview(interviews);
            } else {
                // The flag is recorded before display, so the placard appears only on that first
                // visit.
                LEventManager.get().addEvent("Placard_KayaTalib");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("KayaTalib", this));
            }
        } else {
            String[] interviews = {"scene408"};
            LGameState.getGameState().openInterview(interviews);

        }
    }

    /**
     * Called when the placard finishes; it opens scene335, the same scene as the flagged branch.
     */
    public void placardDone() {
            
            String[] interviews = {"scene335"};
            LGameState.getGameState().openInterview(interviews);
    
    }
}
