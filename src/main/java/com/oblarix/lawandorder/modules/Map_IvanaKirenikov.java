/*
 * Chooses between two interviews for this map spot. While "EVT_EIS01_TJ_V" is absent, the first
 * visit sets "Placard_IvanaKirenikov" and shows the placard, whose callback opens scene406. Later
 * visits open scene406 directly. Once that event exists, scene458 opens every time and the placard
 * is never shown.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_IvanaKirenikov module
 *
 */
public class Map_IvanaKirenikov extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
	public void execute(Object arg) throws Exception {
		// Example: with no events set, the placard shows and then scene406 opens. After
		// EVT_EIS01_TJ_V is added, execute opens scene458 instead.
		if (!LEventManager.get().exists("EVT_EIS01_TJ_V")) {
        	if ( LEventManager.get().exists("Placard_IvanaKirenikov")) {
           //Ivana Kirenikov
			String[] interviews = {"scene406"};
            LGameState.getGameState().openInterview(interviews);
        } else {
            LEventManager.get().addEvent("Placard_IvanaKirenikov");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("IvanaKirenikov", this));
        }
		} else {
			String[] interviews = {"scene458"};
			LGameState.getGameState().openInterview(interviews);
		}
	}
	/**
	 * Only reachable through the placard shown in the inner branch, so it opens that branch's
	 * scene406.
	 */
	public void placardDone() {
           //Ivana Kirenikov
			String[] interviews = {"scene406"};
            LGameState.getGameState().openInterview(interviews);
	}
}
