/*
 * Routes a visit to this map spot to the scene371 interview, showing the CarService placard first
 * on the first visit. execute checks the "Placard_CarService" event flag. If the flag is set, it
 * opens the interview directly. Otherwise it records the flag and shows the placard with this
 * object as listener, and placardDone then opens the same interview.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Load the Map_CarService module
 *
 */
public class Map_CarService extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if ( LEventManager.get().exists("Placard_CarService")) {
            String[] interviews = {"scene371"};
            LGameState.getGameState().openInterview(interviews);

        } else {
            // The flag is recorded before the placard is displayed, so a later visit skips the
            // placard even if placardDone never ran.
            LEventManager.get().addEvent("Placard_CarService");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("CarService", this));
        }
    }
    /**
     * Called back by the placard created in execute; it opens scene371 so both first and later
     * visits end in the same interview.
     */
    public void placardDone() {
            String[] interviews = {"scene371"};
            LGameState.getGameState().openInterview(interviews);

    }
}
