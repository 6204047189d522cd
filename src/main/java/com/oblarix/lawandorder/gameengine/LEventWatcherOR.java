/*
 * Fires an event once any one of its listed prerequisites exists: entries from orevents.txt map a
 * target ID to |-separated IDs, and matching entries are removed and their targets added.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LEventWatcherOR implements LEventListener
{
	Hashtable data;

	public LEventWatcherOR()
	{
		setup();
	}

	public final void eventAction(String evtID)
	{
		Enumeration e = data.keys();
		Vector trigs = new Vector();

		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			String[] evtIDs = (String[])data.get(key);

			// If any of the events exist, mark the data edge for deletion.
			if(LEventManager.get().existsOr(evtIDs))
				trigs.add(key);
		}

		// Keys are collected first and removed afterwards, because the Hashtable is still being
		// enumerated in the loop above.
		for(int i=0; i<trigs.size(); i++)
			data.remove((String)trigs.get(i));

		// Trigger the events connected to those edges.
		for(int i=0; i<trigs.size(); i++)
			LEventManager.get().addEvent((String)trigs.get(i));
	}

	private final void setup()
	{
		data = LProperties.getProperties("data/events/orevents.txt");

		Enumeration e = data.keys();

		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			key = key.toLowerCase();

			StringTokenizer t = new StringTokenizer((String)data.get(key), "|");
			String[] evtIDs = new String[t.countTokens()];

			int i=0;
			while(t.hasMoreElements())
				evtIDs[i++] = ((String)t.nextElement()).toLowerCase();

			data.remove(key);
			data.put(key, evtIDs);
		}
	}
}
