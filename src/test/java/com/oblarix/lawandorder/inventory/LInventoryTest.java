/*
 * Builds take events with explicit times and checks that the briefcase lists evidence items by
 * take time, leaves out an item given up, and keeps witnesses in their own list.
 */
package com.oblarix.lawandorder.inventory;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventManager;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The briefcase lists the items taken and not given up, in the order they were taken. */
class LInventoryTest
{
	/**
	 * The take event is EVT_<id>_A and its time decides the item's place.
	 */
	static void take(String id, long time)
	{
		LEvent e = new LEvent("EVT_" + id + "_A");
		e.setTime(time);
		LEventManager.get().addEvent(e);
	}

	@Test
	void itemsAreOrderedByTheTimeTheyWereTaken()
	{
		// The counts below expect only the events added here, so the test starts from a new
		// LEventManager.
		new LEventManager();
		take("ELR03", 300);
		take("ELR01", 100);
		take("ELR04", 400);
		take("ELR02", 200);
		// ELR04 was taken at 400, but its _X event leaves three evidence items.
		LEventManager.get().addEvent("EVT_ELR04_X");
		// CSK's time of 50 is the earliest, yet it is a witness, so it is missing from the
		// evidence list.
		take("CSK", 50);
		Vector list = LInventory.get().getInventory(LItem.TYPE_EVIDENCE);
		assertEquals(3, list.size());
		assertEquals("ELR01", ((LItem)list.get(0)).getID());
		assertEquals("ELR02", ((LItem)list.get(1)).getID());
		assertEquals("ELR03", ((LItem)list.get(2)).getID());
		assertEquals("CSK", ((LItem)LInventory.get().getInventory(LItem.TYPE_WITNESS).get(0)).getID());
	}
}
