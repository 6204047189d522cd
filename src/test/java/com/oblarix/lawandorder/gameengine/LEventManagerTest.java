/*
 * Unit-tests the event manager on new instances. It covers how ids are normalized, what exists
 * answers for negated and fixed names, that event times survive serialization and addEvent, and
 * that AND and OR rule files fire events, also in chains. setUp builds a new manager per test, so
 * tests share no events. The rule test points data_root at a temp folder and restores it in
 * finally.
 */
package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.util.LDataRoot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		// The blank, one leading '!' and the case are dropped from the stored key, so any casing
		// finds it. A second add of that key returns false.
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
		// Fixed names bypass the stored set: EVT_always is true without being added, and EVT_never
		// stays false even after it is added.
		assertTrue(events.exists("EVT_always"));
		assertTrue(events.exists("EVTalways"));
		assertFalse(events.exists("EVT_never"));
		events.addEvent("EVT_never");
		assertFalse(events.exists("EVTnever"));

		assertTrue(events.existsAnd(new String[] { "evt_a", "!evt_b" }));
		assertFalse(events.existsAnd(new String[] { "evt_a", "evt_b" }));
		// Empty arrays follow the usual identities: an empty AND is true and an empty OR is false.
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
		// The 2 ms sleep makes the second wall-clock stamp strictly later than the first.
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

	@Test
	void watchersFireAndChainFromTheirRuleFiles(@TempDir File root) throws Exception
	{
		File rules = new File(root, "data/events");
		rules.mkdirs();
		Files.writeString(new File(rules, "andevents.txt").toPath(),
			"// and rules\nEVT_Result:EVT_A|EVT_B|!EVT_C;\nEVT_Chain:EVT_Result|EVT_Or;\n");
		Files.writeString(new File(rules, "orevents.txt").toPath(), "EVT_Or:EVT_X|EVT_Y;\n");
		String shipped = System.getProperty("data_root");
		System.setProperty("data_root", root.getPath());
		LDataRoot.getDataRoot().clearRoot();
		try
		{
			events = new LEventManager();
			events.addEvent("EVT_A");
			assertFalse(events.exists("EVT_Result"));
			events.addEvent("EVT_Y");
			assertTrue(events.exists("EVT_Or"), "any one event fires an OR rule");
			events.addEvent("EVT_B");
			assertTrue(events.exists("EVT_Result"), "all events fire an AND rule");
			assertTrue(events.exists("EVT_Chain"), "a rule's event fires the rules that name it");

			// A new manager again, so EVT_C is already present when the rule's other events
			// arrive.
			events = new LEventManager();
			events.addEvent("EVT_C");
			events.addEvent("EVT_A");
			events.addEvent("EVT_B");
			assertFalse(events.exists("EVT_Result"), "a ! event must be absent");
		}
		finally
		{
			System.setProperty("data_root", shipped);
			LDataRoot.getDataRoot().clearRoot();
		}
	}
}
