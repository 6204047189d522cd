/*
 * Opens the jimmy_russo search scene straight from the map, with no placard or event checks.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class Map_RussoResidence extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
        LGameState.openSearchScene(new String[] { "jimmy_russo" });
	}
}
