/*
 * Picks the interview for this map spot. While "EVT_461_09PL" is absent, the first visit records
 * "Placard_OmarTalib" and shows the placard, whose callback placardDone opens scene340, and later
 * visits open scene340 directly. Once EVT_461_09PL exists, scene464 opens and the placard is
 * skipped.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_OmarTalib module
 *
 */
public class Map_OmarTalib extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        // This event is tested first, so scene464 wins even if the placard was never seen.
        if ( !LEventManager.get().exists("EVT_461_09PL")) {
			 
			if (! LEventManager.get().exists("Placard_OmarTalib")) {
				// The flag is set before the placard is displayed, so it is not shown twice.
				LEventManager.get().addEvent("Placard_OmarTalib");
				LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("OmarTalib", this));
			} else {
                
				String[] interviews = {"scene340"};
            	LGameState.getGameState().openInterview(interviews);				

			}
		} else {
			String[] interviews = {"scene464"};
            LGameState.getGameState().openInterview(interviews);
		}
    }

    /**
     * Reached only from the placard branch; it opens scene340 to match repeat visits before
     * EVT_461_09PL.
     */
    public void placardDone() {
                
				String[] interviews = {"scene340"};
            	LGameState.getGameState().openInterview(interviews);				

	}
}
