/*
 * Selects among four interview scenes for this map location from recorded events. Before
 * EVT_335_12PL exists, it works like the other placard modules: the first visit shows a placard
 * whose callback opens scene317, and later visits open scene317 directly. After that event, the
 * scene depends on two further events, traced at the branch.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_SvetlanaKusarova extends LLogicModule implements LPlacardListener {

    public void execute(Object userData) throws Exception {
        if (!LEventManager.get().exists("EVT_335_12PL")) {
            if (LEventManager.get().exists("Placard_SvetlanaKusarova"))
                LGameState.getGameState().openInterview(new String[] { "scene317" });
            else {
                LEventManager.get().addEvent("Placard_SvetlanaKusarova");
                LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("SvetlanaKusarova", this));
            }
        } else {
            // Example: with EVT_335_12PL set and no third-interview event, the result is scene337.
            // With the third-interview event and EVT_audio_puzzlesolved, it is scene437. With the
            // third-interview event but no puzzle event, it is scene343.
            if (!LEventManager.get().exists("EVT_Svetlana_Third_Interview"))
                LGameState.getGameState().openInterview(new String[] { "scene337" });
            else
                if(LEventManager.get().exists("EVT_audio_puzzlesolved"))
					LGameState.getGameState().openInterview(new String[] { "scene437" });
				else
					LGameState.getGameState().openInterview(new String[] { "scene343" });            
        }
    }

    public void placardDone() {
        LGameState.getGameState().openInterview(new String[] { "scene317" });
    }
}
