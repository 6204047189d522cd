/*
 * Implemented by objects that are persisted through the LStoreHandler returned by getStoreHandler.
 */
package com.oblarix.lawandorder.gameengine;

public interface LStorable {
	
	public LStoreHandler getStoreHandler();
	
}
