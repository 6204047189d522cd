package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.map.LMapHintHandler;
import com.oblarix.lawandorder.modules.EventTrigger_Demo;
import com.oblarix.lawandorder.modules.EventTrigger_MorelliSaliva;
import com.oblarix.lawandorder.modules.EventTrigger_PhoneMessage_EJA05;
import com.oblarix.lawandorder.modules.EventTrigger_RodrigoSaliva;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_AccessCard;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_GreenfieldPsychReport;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_HairToupee;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_HamlinResearch;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_KirenikovSurveillance;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_RussoHamlin;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_SvetlanaSurveillance;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_SvetlanaSurveillance2;
import com.oblarix.lawandorder.modules.EventTrigger_SpecialCase_TalibSurveillance;
import com.oblarix.lawandorder.phone.LPhoneHintHandler;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;
import com.oblarix.lawandorder.requestforms.LFormsHintHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds every event that has happened, keyed by its lowercased, trimmed ID, and tells the
 * registered listeners when a new ID is added. The last instance constructed becomes the one
 * returned by get().
 */
public class LEventManager
{
	private static LEventManager sEventManager;

	private int eventCount;
	private HashMap events;
	private Set listenerSet;
	private List unregisterQueue;

	LEventWatcherAND watcherAND;
	LEventWatcherOR watcherOR;

	public LEventManager()
	{
		// statics
		sEventManager = this;
		// The listener set and the queue must exist before reset(), because reset() registers the
		// standard listeners into the set.
		listenerSet = new HashSet(100);
		// Listeners queued here are removed only at the start of the next addEvent() call, not at
		// the moment they ask.
		unregisterQueue = Collections.synchronizedList(new ArrayList());
		reset();
	}

	/**
	 * Add an event to the database and notify all registered listeners.
	 * <p>
	 * This method stores the event's ID in the database, and
	 * calls all registered LEventListener.eventAction() 's immediately.
	 * <p>
	 * If this event already exists in the database, it wont be put into the
	 * database, and eventAction's WON'T be called.
	 * 
	 * @param evt the LEvent to add to the database
	 * @return true if the event wasn't there, else false
	 * @see #addEvent(java.lang.String)
	 * @see #flushRegistrationQueue()
	 * @see #notifyListeners(java.lang.String)
	 */
	public boolean addEvent(LEvent evt)
	{
		return addEvent(evt, true);
	}

	/**
	 * Add an event to the database.
	 * <p>
	 * This method stores the event's ID in the database, and
	 * calls all registered LEventListener.eventAction() 's immediately
	 * if notifyListeners is true.
	 * <p>
	 * If this event already exists in the database, it wont be put into the
	 * database, and eventAction's WON'T be called.
	 * 
	 * @param evt the LEvent event to add to the database
	 * @param notifyListeners boolean notification control
	 * @return true if the event wasn't there, else false
	 * @see #addEvent(java.lang.String)
	 * @see #flushRegistrationQueue()
	 * @see #notifyListeners(java.lang.String)
	 */
	public boolean addEvent(LEvent evt, boolean notifyListeners)
	{
		// Queued removals are applied first, so a listener that asked to leave gets no further
		// events.
		flushRegistrationQueue();

		// "!" is reserved to indicate the test must return false.
		evt.setID(stripBang(evt.getID()));

		// A repeated ID is ignored and listeners are not told again. Watchers drop a rule before
		// adding its event, so a chain of triggered events ends.
		if(!exists(evt.getID()))
		{
			put(evt.getID(), evt);
			if(notifyListeners)
				notifyListeners(evt.getID());
			return true;
		}
		return false;
	}

	/**
	 * Put an event into the database and notify all registered listeners.
	 * <p>
	 * This method stores the event's ID in the database, and
	 * calls all registered LEventListener.eventAction() 's immediately.
	 * <p>
	 * If this event already exists in the database, it wont be put into the
	 * database, and eventAction's WON'T be called.
	 * 
	 * @param evt the event ID to add to the database
	 * @return true if the event wasn't there, else false
	 * @see  #flushRegistrationQueue()
	 * @see #notifyListeners(java.lang.String)
	 */
	public boolean addEvent(String evt)
	{
		return addEvent(evt.toLowerCase().trim(), true);
	}

	/**
	 * Add an event to the database.
	 * <p>
	 * This method stores the event's ID in the database, and
	 * calls all registered LEventListener.eventAction() 's immediately
	 * if notifyListeners is true.
	 * <p>
	 * If this event already exists in the database, it wont be put into the
	 * database, and eventAction's WON'T be called.
	 * 
	 * @param evt the String object to add to the database as a ID
	 * @param notifyListeners boolean notification control
	 * @return true if the event wasn't there, else false
	 * @see #flushRegistrationQueue()
	 * @see #notifyListeners(java.lang.String)
	 */
	public boolean addEvent(String evt, boolean notifyListeners)
	{
		return addEvent(new LEvent(evt.toLowerCase().trim()), notifyListeners);
	}

	/**
	 * The removal is deferred until the next addEvent(), so it does not take effect during the
	 * current notification pass.
	 */
	public synchronized void enqueueUnregister(LEventListener object)
	{
		unregisterQueue.add(object);
	}

	/**
	 * Check to see that the LEvent specified exist in the database.
	 * <p>
	 * If the evtID starts with an exclamation point (!)
	 * such as "!SIWhatever", exists() will return true only if the LEvent
	 * specified by the ID "SIWhatever" DOESN'T exist.
	 * <p>
	 * "EVTalways" and "EVT_always" always exist, "EVTnever" and "EVT_never"
	 * never do.
	 * @param evtID identifier to be checked against all currently
	 * registered events, optionally prefixed with "!".
	 * @return true if the event is found (or, with "!", not found), else false.
	 */
	public boolean exists(String evtID)
	{
		// A null ID is not negated; it reaches existsTest(), which reports an error and returns
		// false. Only one "!" is stripped, so "!!x" checks for "!x" being absent.
		boolean watcher = false;
		if(evtID != null)
		{
			watcher = evtID.startsWith("!");
			evtID = stripBang(evtID);
		}

		if(watcher)
			return !existsTest(evtID);

		return existsTest(evtID);
	}

	private boolean existsTest(String evtID)
	{
		if(evtID != null)
		{
			evtID = evtID.toLowerCase().trim();

			// These names are checked before the map, so adding, loading or clearing events never
			// changes their answer.
			if(evtID.equalsIgnoreCase("EVTalways") || evtID.equalsIgnoreCase("EVT_always"))
				return true;
			else if(evtID.equalsIgnoreCase("EVTnever") || evtID.equalsIgnoreCase("EVT_never")) 
				return false;
			else
				return events.containsKey(evtID.toLowerCase());
		}
		System.out.println("ERROR: LEventmanager.exists(): evtID == null");
		return false;
	}

	/**
	 * Check to see if all of the events in the array exist.
	 * @param evtID the LEventID array
	 * @return true if all the events in the array exist.
	 */
	public boolean existsAnd(String[] evtID)
	{
		// An empty array passes, because no element fails.
		if(evtID != null)
		{
			for(int i=0; i<evtID.length; i++)
			{
				if(!exists(evtID[i]))
					return false;
			}
			return true;
		}
		System.out.println("ERROR: LEventmanager.existsAnd(): evtID == null");
		return false;
	}

	/**
	 * Test for the existance of any event.
	 * @param evtID the LEventID array
	 * @return true if any of the events in the array exist.
	 */
	public boolean existsOr(String[] evtID)
	{
		// An empty array fails, because no element matches.
		if(evtID != null)
		{
			for(int i=0; i<evtID.length; i++)
			{
				if(exists(evtID[i]))
					return true;
			}
			return false;
		}
		System.out.println("ERROR: LEventmanager.existsOr(): evtID == null");
		return false;
	}

	/**
	 * Callers hold this object's lock, so the queue cannot grow while it is being drained.
	 */
	private synchronized void flushRegistrationQueue()
	{
		if(unregisterQueue.size() == 0) return;

		for(Iterator i=unregisterQueue.iterator(); i.hasNext(); )
			unregister((LEventListener)i.next());

		unregisterQueue.clear();
	}

	/**
	 * Retrieves the singleton.
	 * @return the LEventManager currently registered with the program.
	 */
	public static LEventManager get()
	{
		return sEventManager;
	}

	/**
	 * Retrieves the LEvent object matching the ID requested.
	 * @param id the evt ID to search
	 * @return the LEvent found, or null if not found
	 */
	public LEvent getEvent(String id)
	{
		// The id must not be null. Keys are stored lowercased and trimmed, so the lookup is
		// case-insensitive.
		id = id.toLowerCase().trim();
		if(events.containsKey(id))
			return (LEvent)events.get(id);
		return null;
	}

	protected int getEventCount()
	{
		return eventCount;
	}

	/**
	 * This is the live map. The save handler writes it directly, and changes made through it
	 * change the manager's state.
	 */
	public HashMap getEventSet()
	{
		return events;
	}

	/**
	 * This is a read-only view of the current map. It stops tracking once reset() or setEventMap()
	 * replaces the map.
	 */
	public Map getEventMap()
	{
		return Collections.unmodifiableMap(events);
	}


	/**
	 * Returns null, not an empty array, when there are no events. IDs are sorted by natural String
	 * order.
	 */
	public static String[] getSortedEventIDs()
	{
		Object[] idCollection = get().events.keySet().toArray();
		Arrays.sort(idCollection);

		if(idCollection.length>0)
		{
			String[] idList = new String[idCollection.length];
			for(int i=0; i<idCollection.length; i++)
				idList[i] = (String)idCollection[i];
			return idList;
		}
		return null;
	}

	/**
	 * The listener set is a HashSet, so listeners are not notified in the order registered here.
	 */
	private void initRegisterList()
	{
		register(LInventory.get());
		register(watcherAND = new LEventWatcherAND());
		register(watcherOR = new LEventWatcherOR());
		register(LPhoneMessageHandler.get());

		register(new EventTrigger_SpecialCase_AccessCard());
		register(new EventTrigger_SpecialCase_RussoHamlin());
		register(new EventTrigger_SpecialCase_SvetlanaSurveillance());
		register(new EventTrigger_SpecialCase_SvetlanaSurveillance2());
		register(new EventTrigger_SpecialCase_KirenikovSurveillance());
		register(new EventTrigger_SpecialCase_TalibSurveillance());
		register(new EventTrigger_SpecialCase_HairToupee());
		register(new EventTrigger_SpecialCase_GreenfieldPsychReport());
		register(new EventTrigger_SpecialCase_HamlinResearch());
		register(new EventTrigger_PhoneMessage_EJA05());
		register(new EventTrigger_MorelliSaliva());
		register(new EventTrigger_RodrigoSaliva());
		register(new EventTrigger_Demo());
		register(LFormsHintHandler.get());
		register(LMapHintHandler.get());
		register(LPhoneHintHandler.get());
	}

	/**
	 * Notifies all registered listeners that the event represented by the
	 * String id occurred.
	 * @param id the event ID
	 */
	private synchronized void notifyListeners(String id)
	{
		// make sure id is in the right format.
		id = id.toLowerCase().trim();

		// make a copy of the set to iterate over.
		HashSet listenerCopy = new HashSet();
		// A listener's eventAction() may call addEvent(), which comes back here and can change
		// listenerSet. Iterating over a copy keeps that safe, and listeners added mid-pass miss
		// this id.
		listenerCopy.addAll(listenerSet);

		// call each listener with this ID.
		for(Iterator i=listenerCopy.iterator(); i.hasNext(); )
		{
			LEventListener e = (LEventListener)i.next();
			e.eventAction(id);
		}
	}

	public void printEvents()
	{
		System.out.println("***********************************");
		System.out.println("* Dumping Events");
		System.out.println("***********************************");
		for(Iterator e=events.keySet().iterator(); e.hasNext(); )
		{
			System.out.println(e.next());
		}
	}

	/**
	 * Insert an LEvent into the database.
	 * @param evtID the evt ID
	 * @param evt the LEvent event object.
	 */
	private void put(String evtID, LEvent evt)
	{
		// Every stored key is lowercased and trimmed, matching the form that lookups normalise to.
		evtID = evtID.toLowerCase().trim();
		events.put(evtID, evt);
	}

	public boolean register(LEventListener e)
	{
		if(listenerSet.contains(e))
			return false;
		listenerSet.add(e);
		return true;
	}

	/**
	 * Resets the event manager by removing all currently stored events and
	 * registering the standard listeners again.
	 */
	protected synchronized void reset()
	{
		eventCount = 0;
		// A new map replaces the old one, so references from getEventSet() taken earlier no longer
		// track the manager.
		events = new HashMap(100);
		listenerSet.clear();
		initRegisterList();
	}

	public boolean unregister(LEventListener e)
	{
		if(!listenerSet.contains(e))
			return false;
		listenerSet.remove(e);
		return true;
	}


	/**
	 * The map is used as given. Its keys must already be lowercased and trimmed, because only the
	 * queried ID is normalised.
	 */
	public void setEventMap(HashMap events)
	{
		this.events = events;
	}

	/**
	 * Removes at most one leading "!". s must not be null.
	 */
	public static String stripBang(String s)
	{
		if(s.startsWith("!"))
			return s.substring(1, s.length());
		else
			return s;
	}
}
