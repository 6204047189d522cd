/*
 * Saves, restores and resets two static fields of LGameState: the current live type and the
 * current argument array. doSave writes an object-stream header, then one raw byte for the type,
 * then the serialized String array. doLoad must read them back in exactly that order, and doNew
 * clears everything through LGameState.reset.
 */
package com.oblarix.lawandorder.gameengine;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class LGameStateStoreHandler extends LStoreHandler {

	public void doNew() throws Exception {
		LGameState.reset();
	}

	public void doLoad(InputStream in) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(in);
		LGameState.getGameState();
		LGameState.currentLiveType = in.read();
		LGameState.getGameState();
		LGameState.currentArgs = (String[])ois.readObject();
	}

	public void doSave(OutputStream out) throws Exception {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		LGameState.getGameState();
		// OutputStream.write keeps only the low 8 bits, so a live type survives a save and load
		// unchanged only if it is between 0 and 255.
		out.write(LGameState.currentLiveType);
		LGameState.getGameState();
		oos.writeObject(LGameState.currentArgs);
	}

}
