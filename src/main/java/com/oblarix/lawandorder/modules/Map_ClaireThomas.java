/*
 * Picks the interview for this map spot from event flags. When "EVT_357_09PL" exists, scene358
 * opens. Otherwise the first visit records "Placard_ClaireThomas" and shows the ClaireThomas
 * placard, whose callback placardDone opens scene334. Later visits open scene334 directly.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_ClaireThomas module
 *
 */
public class Map_ClaireThomas extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // This test comes first, so once EVT_357_09PL is set the placard is skipped even if it was
        // never shown.
        if (LEventManager.get().exists("EVT_357_09PL"))
        {
            String[] interviews = {"scene358"};
            LGameState.getGameState().openInterview(interviews);

        } else if (!LEventManager.get().exists("Placard_ClaireThomas")) {
            // Recording the flag before display keeps the placard from reappearing on later
            // visits.
            LEventManager.get().addEvent("Placard_ClaireThomas");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("ClaireThomas", this));
        } else {
            String[] interviews = {"scene334"};
            LGameState.getGameState().openInterview(interviews);

        }
    }

    /**
     * Reached only from the placard branch; it opens scene334 to match the branch taken on repeat
     * visits.
     */
    public void placardDone() {
        String[] interviews = {"scene334"};
        LGameState.getGameState().openInterview(interviews);

    }

}
