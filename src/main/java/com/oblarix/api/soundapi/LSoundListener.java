/*
 * Callback that receives a sound's ID after that sound's player has finished or been skipped.
 */
package com.oblarix.api.soundapi;

public interface LSoundListener {

	public void soundDone(String soundID);

}
