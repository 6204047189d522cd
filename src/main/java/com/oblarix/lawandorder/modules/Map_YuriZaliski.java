/*
 * Picks which interview a map click here opens, based on recorded events. When EVT_458_20PL
 * exists, it opens scene459. Otherwise the first visit shows a placard whose callback opens
 * scene342, and later visits open scene342 directly.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_YuriZaliski extends LLogicModule implements LPlacardListener {

    public void execute(Object userData) throws Exception {
        if (!LEventManager.get().exists("EVT_458_20PL")) {
            if (LEventManager.get().exists("Placard_YuriZaliski"))
                LGameState.getGameState().openInterview(new String[] { "scene342" });
            else {
                // Adding the placard event before display means the placard appears only once.
                LEventManager.get().addEvent("Placard_YuriZaliski");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("YuriZaliski", this));
            }
        } else
            LGameState.getGameState().openInterview(new String[] { "scene459" });
    }

    public void placardDone() {
        LGameState.getGameState().openInterview(new String[] { "scene342" });
    }
}
