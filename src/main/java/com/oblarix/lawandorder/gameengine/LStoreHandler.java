/*
 * Contract for persisting one piece of game data: doSave writes it, doLoad reads it back in the
 * same format, and doNew resets it.
 */
package com.oblarix.lawandorder.gameengine;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class LStoreHandler {

	public abstract void doLoad(InputStream in) throws Exception;
	
	public abstract void doSave(OutputStream out) throws Exception;
	
	public abstract void doNew() throws Exception;
}
