package com.oblarix.lawandorder.gameengine;

/**
* Notified when the application goes to the background
* or comes back to the foreground.
**/
public interface LGameStateListener
{
	/**
	 * Receives no details about why the application changed state.
	 */
	public abstract void toBackground();

	public abstract void toForeground();
	}
