package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.menu.LDemoOver;

/**
 * EventTrigger_Demo shows the demo over screen when the demo is finished.
 */
public class EventTrigger_Demo implements LEventListener {
	/**
	 * The event listener simply checks for the "EVT_Demo_Finished" event.
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	public void eventAction(String eventName) {
		// Every event reaching this listener is printed, not only the one it handles.
		System.out.println("Event caught: " + eventName);
		if (eventName.equalsIgnoreCase("EVT_Demo_Finished")) {
			// A new LDemoOver replaces the display group each time the event arrives. The name
			// match ignores case.
			LMainWindow.getMainWindow().setDisplayGroup(new LDemoOver());
		}
	}

}
