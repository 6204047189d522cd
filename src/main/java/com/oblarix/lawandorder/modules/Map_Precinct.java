/*
 * Opens the precinct search scene from the map, putting up a placard first on the first visit
 * only.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_Precinct extends LLogicModule implements LPlacardListener {
	
	public void execute(Object userData) throws Exception {
		if(LEventManager.get().exists("Placard_Precinct"))
			LGameState.openSearchScene(new String[] {"precinct"});
		else {
			// The event is recorded before the placard is shown, so every later call skips
			// straight to the search scene.
			LEventManager.get().addEvent("Placard_Precinct");
		    LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("Precinct", this));			
		}
	}

	/**
	 * Runs when the placard closes and opens the same scene as the repeat-visit branch.
	 */
	public void placardDone() {
        LGameState.openSearchScene(new String[] {"precinct"});
	}
}
