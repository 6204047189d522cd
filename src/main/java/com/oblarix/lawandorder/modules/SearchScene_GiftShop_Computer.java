/*
 * Opens the receipt puzzle when run; the user data argument is not used.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;

public class SearchScene_GiftShop_Computer extends LLogicModule {
	
	public void execute(Object userData) throws Exception {
		LGameState.openPuzzle_Receipt();
	}
}
