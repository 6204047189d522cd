package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LEventManagerTest
{
	LEventManager events;

	@BeforeEach
	void setUp()
	{
		events = new LEventManager();
	}

	@Test
	void addEventStripsOneBangAndLowercases()
	{
		assertTrue(events.addEvent(" !EVT_Found_A "));
		assertTrue(events.exists("evt_found_a"));
		assertTrue(events.exists("EVT_FOUND_A"));
		assertFalse(events.addEvent("evt_found_a"), "a repeated id is ignored");

		LEvent mixed = new LEvent("!EVT_Mixed");
		assertTrue(events.addEvent(mixed));
		assertSame(mixed, events.getEvent("evt_mixed"));
		assertEquals("EVT_Mixed", mixed.getID(), "the event keeps its own case");
	}

	@Test
	void existsNegationAndFixedNames()
	{
		events.addEvent("EVT_A");
		assertFalse(events.exists("!EVT_A"));
		assertTrue(events.exists("!EVT_B"));
		assertTrue(events.exists("EVT_always"));
		assertTrue(events.exists("EVTalways"));
		assertFalse(events.exists("EVT_never"));
		events.addEvent("EVT_never");
		assertFalse(events.exists("EVTnever"));

		assertTrue(events.existsAnd(new String[] { "evt_a", "!evt_b" }));
		assertFalse(events.existsAnd(new String[] { "evt_a", "evt_b" }));
		assertTrue(events.existsAnd(new String[0]));
		assertTrue(events.existsOr(new String[] { "evt_b", "evt_a" }));
		assertFalse(events.existsOr(new String[] { "evt_b", "!evt_a" }));
		assertFalse(events.existsOr(new String[0]));
	}

	@Test
	void eventTimesKeepTheOrderOfEventsAcrossSaveAndLoad() throws Exception
	{
		LEvent first = new LEvent("first");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(first);
		Thread.sleep(2);
		LEvent second = new LEvent("second");
		LEvent loaded = (LEvent)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertTrue(loaded.getTime() < second.getTime());
		assertEquals(first.getTime(), loaded.getTime());

		// A copied time is kept by addEvent, as the special-case modules rely on.
		second.setTime(first.getTime());
		events.addEvent(second);
		assertEquals(first.getTime(), events.getEvent("second").getTime());
	}
}
