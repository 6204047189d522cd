/*
 * When executed, opens the expert interview with the single argument records; the passed object is
 * ignored.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Precinct_Records extends LLogicModule {

	public void execute(Object o)  throws Exception {
		String[] args = {"records"};
		LGameState.openExpertInterview(args);
	}
}
