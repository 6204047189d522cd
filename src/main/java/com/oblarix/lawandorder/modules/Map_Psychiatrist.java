/*
 * Opens the psychiatrist expert interview from the map, showing a placard before it on the first
 * visit only.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_Psychiatrist extends LLogicModule implements LPlacardListener {
	
    public void execute(Object userData) throws Exception {
      if(LEventManager.get().exists("Placard_Psychiatrist"))
            LGameState.openExpertInterview(new String[]{"psychiatrist"});
        else {
            // The event is added before the placard is shown, so later calls go straight to the
            // interview.
            LEventManager.get().addEvent("Placard_Psychiatrist");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("psychiatrist",this));          
        }
    }

    /**
     * Placard callback that finishes the first visit by opening the same interview.
     */
    public void placardDone() {
        LGameState.openExpertInterview(new String[]{"psychiatrist"});
    }
}
