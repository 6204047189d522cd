/*
 * Opens interview scene310 whenever run, with no event checks; the user data argument is ignored.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_ME_Rutledge extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		LGameState.openInterview(new String[] { "scene310"});
	}
}
