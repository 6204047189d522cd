package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_FrankMorelli module
 *
 */
public class Map_FrankMorelli extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // This check is negated: the first visit takes this branch and shows the placard, and
        // later visits open scene319.
        if (! LEventManager.get().exists("Placard_FrankMorelli")) {
            // The flag is recorded before display, so the placard appears only once.
            LEventManager.get().addEvent("Placard_FrankMorelli");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("FrankMorelli", this));
        } else {
            //Frank Morelli
            String[] interviews = {"scene319"};
            LGameState.getGameState().openInterview(interviews);

        }
    }

    /**
     * Opens the same interview as the else branch after the placard closes, so keep the IDs
     * matching.
     */
    public void placardDone() {
            String[] interviews = {"scene319"};
            LGameState.getGameState().openInterview(interviews);
	}
}
