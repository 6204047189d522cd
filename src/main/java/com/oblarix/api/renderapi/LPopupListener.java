/*
 * Callback receiving a popup's ID and its RESPONSE_ code when it closes.
 */
package com.oblarix.api.renderapi;

public interface LPopupListener
{
	public abstract void popupClosed(String popupID, int response);
}
