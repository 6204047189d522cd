/*
 * Selects one of three interviews from event flags. Before "EVT_315_12PL" exists, the first visit
 * sets "Placard_JimmyRusso" and shows the placard. Its callback placardDone opens scene315, as
 * later visits do directly. Once that event exists, the placard is bypassed and "EVT_EMG01_EH_V"
 * decides between scene328 and scene357.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_JimmyRusso module
 *
 *
 */
public class Map_JimmyRusso extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if (!LEventManager.get().exists("EVT_315_12PL")) {
            if (LEventManager.get().exists("Placard_JimmyRusso")) {
                // This console message is printed only on the direct path; placardDone opens
                // scene315 without printing.
                System.out.println("Launching interview scene315");
                String[] interviews = {"scene315"};
                LGameState.getGameState().openInterview(interviews);
            } else {
                LEventManager.get().addEvent("Placard_JimmyRusso");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("JimmyRusso", this));
            }
        } else {

            // Example: EVT_315_12PL is set but EVT_EMG01_EH_V is not, so scene328 opens. Once both
            // are set, scene357 opens.
            if (!LEventManager.get().exists("EVT_EMG01_EH_V")) {
                String[] interviews = {"scene328"};
                LGameState.getGameState().openInterview(interviews);
            } else {
                String[] interviews = {"scene357"};
                LGameState.getGameState().openInterview(interviews);
            }
        }

    }
    
    /**
     * Placard callback; it opens scene315 to match the pre-EVT_315_12PL repeat-visit branch.
     */
    public void placardDone() {
                String[] interviews = {"scene315"};
                LGameState.getGameState().openInterview(interviews);
	}
}
