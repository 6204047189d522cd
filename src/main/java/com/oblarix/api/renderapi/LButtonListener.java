package com.oblarix.api.renderapi;

/**
 * Notified by LButton when the button is clicked.
 */
public interface LButtonListener 
{
	/**
	 * Called on a left release inside the button, only when no up listener is registered.
	 */
	public void buttonClicked(String who);
}
