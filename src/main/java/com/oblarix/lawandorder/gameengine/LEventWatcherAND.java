/*
 * Fires compound events: each entry read from andevents.txt maps a target event ID to a
 * |-separated list of required IDs. On every added event, entries whose required IDs all exist are
 * removed and their targets are added, which notifies listeners again and can cascade.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LEventWatcherAND implements LEventListener
{
	Hashtable data;

	public LEventWatcherAND()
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

			// If the events exist, mark the data edge for deletion.
			if(LEventManager.get().existsAnd(evtIDs))
				trigs.add(key);
		}

		// Entries are removed before their targets are added, so the nested eventAction call made
		// through addEvent cannot fire them twice.
		for(int i=0; i<trigs.size(); i++)
			data.remove((String)trigs.get(i));

		// Trigger the events connected to the deleted edges.
		for(int i=0; i<trigs.size(); i++)
			LEventManager.get().addEvent((String)trigs.get(i));
	}

	private final void setup()
	{
		data = LProperties.getProperties("data/events/andevents.txt");

		Enumeration e = data.keys();

		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			key = key.toLowerCase();

			// A value "a|!b" becomes {"a","!b"}; a leading "!" makes that ID count as present only
			// while the event is absent.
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
