/*
 * Loads every .item file under data/item into four lists keyed by item type, and reports which
 * items the player currently holds. The shared instance from get() is built when the class loads,
 * so the files are read before first use; each new instance reads them again. getInventory filters
 * a list through the event manager: an item counts as held when its add event exists and its
 * removal event does not, and the result is ordered by add-event time. getItem finds an item by id
 * across all four lists.
 */
package com.oblarix.lawandorder.inventory;

import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class LInventory implements LEventListener
{
	public static final String ITEM_DIRECTORY = "data/item";
	
	private Vector invEvidence;
	private Vector invWitnesses;
	private Vector invDocuments;
	private Vector invReports;
	private static LInventory sInventory = new LInventory();
	
	public LInventory()
	{
		invEvidence = new Vector();
		invWitnesses = new Vector();
		invDocuments = new Vector();
		invReports = new Vector();
		
		init();
	}
	
	/**
	 * Each parsed item goes to the list whose type matches case-insensitively; items with no type
	 * or an unmatched type are dropped. Any exception, including listFiles returning null for a
	 * missing directory, ends loading with the items read so far and is reported on stderr.
	 */
	private void init()
	{
		try
		{
			
			File dir = LStaticDataFileManager.getFile(ITEM_DIRECTORY);
			File[] files = dir.listFiles(new ItemFilter());
			
			for(int i=0; i<files.length; i++)
			{
				LItem temp = new LItem(files[i]);
				if(temp.getType() == null)
					continue;
				
				if(temp.getType().equalsIgnoreCase(LItem.TYPE_EVIDENCE))
					invEvidence.add(temp);
				else if(temp.getType().equalsIgnoreCase(LItem.TYPE_WITNESS))
					invWitnesses.add(temp);
				else if(temp.getType().equalsIgnoreCase(LItem.TYPE_DOCUMENT))
					invDocuments.add(temp);
				else if(temp.getType().equalsIgnoreCase(LItem.TYPE_REPORT))
					invReports.add(temp);
			}
		}
		catch(Exception e)
		{
			System.err.println("cannot find expected item directory: '" + ITEM_DIRECTORY + "'");
			e.printStackTrace();
		}
	}
	
	/**
	 * implementation of the LEventListener
	 * @see com.oblarix.lawandorder.gameengine.LEventListener#eventAction(java.lang.String)
	 */
	public void eventAction(String eventID)
	{
	}
	
	public static LInventory get()
	{
		return sInventory;
	}
	
	/**
	 * An exact match on one of the first three type constants picks that list; any other string
	 * falls through to the reports list. The returned Vector is newly built, so changing it leaves
	 * the stored lists alone.
	 */
	public Vector getInventory(String type)
	{
		Vector temp = null;
		
		if(type.equals(LItem.TYPE_EVIDENCE))
			temp = invEvidence;
		else if(type.equals(LItem.TYPE_WITNESS))
			temp = invWitnesses;
		else if(type.equals(LItem.TYPE_DOCUMENT))
			temp = invDocuments;
		else
			temp = invReports;
		
		Vector vect = new Vector();
		
		for(int i=0; i<temp.size(); i++)
		{
			LItem item = (LItem)temp.get(i);
			
			// if it has been added and hasn't been removed again
			if( LEventManager.get().exists("EVT_" + item.getID() + "_A") &&
				!LEventManager.get().exists("EVT_" + item.getID() + "_X"))
			{
				// Insertion sort on each item's add-event time: the item goes before the first
				// entry added later. Example: items added at times 5 then 3 give [5], then 3 < 5
				// inserts at index 0, giving [3, 5]. Equal times keep file order because the test
				// is strict.
				if(vect.size() != 0)
				{
					// keep the list sorted by the time the item was added
					LEvent event = LEventManager.get().getEvent("EVT_" + item.getID() + "_A");
					boolean added = false;
					
					for(int j=0; j<vect.size(); j++)
					{
						LEvent event2 = LEventManager.get().getEvent("EVT_" + ((LItem)vect.get(j)).getID() + "_A");
						
						if(event.getTime() < event2.getTime())
						{
							vect.add(j,item);
							added = true;
							break;
						}
					}
					
					if(!added)
						vect.add(item);
				}
				else
					vect.add(item);
			}
		}
		
		return vect;
	}
	
	/**
	 * Searches evidence, witnesses, documents, then reports, comparing ids case-insensitively, and
	 * returns the first match or null.
	 */
	public LItem getItem(String key)
	{
		for(int i=0; i<invEvidence.size(); i++)
		{
			LItem item = (LItem)invEvidence.get(i);
			
			if(item.getID().equalsIgnoreCase(key))
				return item;
		}
		
		for(int i=0; i<invWitnesses.size(); i++)
		{
			LItem item = (LItem)invWitnesses.get(i);
			
			if(item.getID().equalsIgnoreCase(key))
				return item;
		}
		
		for(int i=0; i<invDocuments.size(); i++)
		{
			LItem item = (LItem)invDocuments.get(i);
			
			if(item.getID().equalsIgnoreCase(key))
				return item;
		}
		
		for(int i=0; i<invReports.size(); i++)
		{
			LItem item = (LItem)invReports.get(i);
			
			if(item.getID().equalsIgnoreCase(key))
				return item;
		}
		
		return null;
	}
	
	public static class ItemFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{

			// The suffix test is case-sensitive, so a name ending in .ITEM is skipped.
			return(name.endsWith(".item"));
			
		}
	}
}
