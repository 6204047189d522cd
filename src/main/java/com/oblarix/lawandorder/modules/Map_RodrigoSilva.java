/*
 * Picks which interview scene a map click on this location opens, based on recorded game events.
 * Once EVT_358_11PL exists, it opens scene359 every time. Before that, the first visit shows a
 * placard whose callback opens scene306, and later visits open scene306 directly.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_RodrigoSilva extends LLogicModule implements LPlacardListener {

    public void execute(Object userData) throws Exception {
        if (!LEventManager.get().exists("EVT_358_11PL")) {
            if (LEventManager.get().exists("Placard_RodrigoSilva"))
                LGameState.getGameState().openInterview(new String[] { "scene306" });
            else {
                // Marking the placard as seen before showing it keeps it from appearing again on
                // repeat visits.
                LEventManager.get().addEvent("Placard_RodrigoSilva");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("RodrigoSilva", this));
            }
        } else
            LGameState.getGameState().openInterview(new String[] { "scene359" });
    }

    public void placardDone() {
        LGameState.getGameState().openInterview(new String[] { "scene306" });
    }
}
