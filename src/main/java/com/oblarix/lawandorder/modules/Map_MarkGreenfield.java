/*
 * Chooses what this map spot opens from several event flags. When "EVT_402_ALL" exists, execute
 * opens nothing. Before "EVT_351_02PL", the first visit shows the MarkGreenfield placard and
 * placardDone opens scene321, which later visits open directly. After EVT_351_02PL, one of four
 * EMA events selects scene365, otherwise scene352.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_MarkGreenfield module
 *
 */
public class Map_MarkGreenfield extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {
        // This return makes the spot inert: no placard, flag or interview is touched. EVT_402_ALL
        // also switches the KayaTalib spot to scene408.
        if (LEventManager.get().exists("EVT_402_ALL")) {
            return; //nothing to open once this event is set
        }
        if (!LEventManager.get().exists("EVT_351_02PL"))
        {
            if (! LEventManager.get().exists("Placard_MarkGreenfield")) {
                // The flag is set before display, so the placard is shown at most on this path
                // once.
                LEventManager.get().addEvent("Placard_MarkGreenfield");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("MarkGreenfield", this));
            } else { //Mark Greenfield
                String[] interviews = {"scene321"};
                LGameState.getGameState().openInterview(interviews);

            }
        } else {
            // Any one of the four events is enough. For example, with only EVT_EMA05_V set,
            // scene365 opens; with none of them set, scene352 opens.
            if (LEventManager.get().exists("EVT_EMA02_V") || LEventManager.get().exists("EVT_EMA03_V") || LEventManager.get().exists("EVT_EMA05_V") || LEventManager.get().exists("EVT_EMA06_V")) {
                String[] interviews = {"scene365"};
                LGameState.getGameState().openInterview(interviews);
            } else {
                String[] interviews = {"scene352"};
                LGameState.getGameState().openInterview(interviews);
            }
        }
    }

    /**
     * Placard callback; it opens scene321, matching the early-stage repeat-visit branch.
     */
    public void placardDone() {
        String[] interviews = {"scene321"};
        LGameState.getGameState().openInterview(interviews);
    }
}
