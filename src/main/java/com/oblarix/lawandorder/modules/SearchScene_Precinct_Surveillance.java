/*
 * Writes a trace line to standard output, then opens the expert interview with the single argument
 * surveillance; the passed object is ignored.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_Precinct_Surveillance extends LLogicModule {

	public void execute(Object o) throws Exception {
		System.out.println("Executing SearchScene_Precinct_Surveillance");

		String[] args = {"surveillance"};
		LGameState.openExpertInterview(args);
	}

}
