/*
 * Reads milliseconds from the main window canvas clock, which LTextBox uses for cursor blinking.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;

public class LTimer
{
	public static long getTimeMillis()
	{
		return LMainWindow.getMainWindow().getCanvas().getTimeMillis();
	}
}
