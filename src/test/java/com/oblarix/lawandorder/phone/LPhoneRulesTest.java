/*
 * Checks the phone's rules without opening its screen. Events choose which interview scene or
 * sound each contact offers. The message handler queues messages first in, first out and drops
 * duplicates. Hint messages wait on the game clock and can be cancelled by an event. The store
 * handler saves the queue and loads it back. One game started before all the tests serves every
 * one of them, and each queue test drains the shared singleton handler before it starts.
 */
package com.oblarix.lawandorder.phone;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules under the phone: which call a contact gets, the message queue, hints, saving the queue. */
class LPhoneRulesTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/**
	 * Flattens the lookup into one string: when the second entry is "noScene", the third entry (a
	 * sound file, or a label such as "DA") is returned in its place.
	 */
	private static String scene(String name)
	{
		String[] info = LPhoneLogic.getPhoneInterviewScene(name);
		return info[1].equals("noScene") ? info[2] : info[1];
	}

	private static void add(String... events)
	{
		for (String e : events)
			LEventManager.get().addEvent(e);
	}

	/**
	 * Takes messages until none is left, so the counts below start at zero whatever an earlier
	 * test left in the shared handler.
	 */
	private static LPhoneMessageHandler emptyQueue()
	{
		LPhoneMessageHandler h = LPhoneMessageHandler.get();
		while (h.getNextMessage() != null);
		return h;
	}

	@Test
	void eventsChooseTheCallEachContactGets()
	{
		assertEquals("DA", scene("District Attorney"));
		add("EVT_432_11PL");
		// The lower-case name finds the same contact, so the lookup ignores case.
		assertEquals("scene433", scene("district attorney"));
		add("EVT_464_07PL");
		assertEquals("scene465", scene("District Attorney"), "465 is offered before 433");
		add("EVT_465_02PL");
		// Adding EVT_465_02PL retires scene465 and brings the still-open scene433 back;
		// EVT_433_01PL then retires that one, leaving the plain label.
		assertEquals("scene433", scene("District Attorney"));
		add("EVT_433_01PL");
		assertEquals("DA", scene("District Attorney"));

		// Howard Cragen goes from scene324 to a sound, then to scene351 once EVT_ESH02_v exists,
		// then back to the same sound.
		assertEquals("scene324", scene("Howard Cragen"));
		add("EVT_324_puzzlesolved");
		assertEquals("540_04HC.ogg", scene("Howard Cragen"));
		add("EVT_ESH02_v");
		assertEquals("scene351", scene("Howard Cragen"));
		add("EVT_351_15PL");
		assertEquals("540_04HC.ogg", scene("Howard Cragen"));

		assertEquals("scene339", scene("Ben Winters"));
		add("EVT_339_13PL");
		assertEquals("502_04BW.ogg", scene("Ben Winters"));
		assertEquals("scene461", scene("David Benninger"));
		add("EVT_461_13PL");
		assertEquals("513_04DB.ogg", scene("David Benninger"));
		assertEquals("LT", scene("Lieutenant"));
		// Voice Mail has no entry at all, so the lookup gives null rather than an array.
		assertNull(LPhoneLogic.getPhoneInterviewScene("Voice Mail"));
	}

	@Test
	void messagesQueueInOrderAndTheSameSoundOnlyOnce()
	{
		LPhoneMessageHandler h = emptyQueue();
		// Reads the flag once to clear it, so the later true can only come from the adds below.
		h.hasNewMessages();
		h.addMessage("a.ogg", "NULL");
		// Only the sound path is compared, without regard to case, so this second a.ogg is dropped
		// even though its image differs.
		h.addMessage("A.OGG", "Image_Claire.bmp");
		h.addMessage("b.ogg", "NULL");
		h.addExpertMessage(h.EXPERT_CRIMELAB);
		h.addExpertMessage(h.EXPERT_CRIMELAB);
		assertEquals(3, h.messageCount(), "a repeated sound and a second lab message are dropped");
		assertTrue(h.hasNewMessages());
		assertFalse(h.hasNewMessages(), "the flag is read once");
		assertEquals("a.ogg", h.getNextMessage().soundPath);
		assertEquals("b.ogg", h.getNextMessage().soundPath);
		// The crime lab message was queued third and carries its own image rather than a caller's.
		assertEquals("EH_phone.tga", h.getNextMessage().imagePath);
		h.addExpertMessage(h.EXPERT_CRIMELAB);
		assertEquals(1, h.messageCount(), "the lab's slot is free once its message was taken");
	}

	@Test
	void hintsFireOnTheGameClockUnlessCancelled()
	{
		LPhoneMessageHandler h = emptyQueue();
		// Adding this one event is enough to set the Omar hint pending.
		add("EVT_459_puzzlesolved");
		assertTrue(LEventManager.get().exists("Hintpending_Omar"));
		// After 110 of game time the hint is still pending and not yet triggered.
		LClock.getClock().advanceGameTime(110);
		assertFalse(LEventManager.get().exists("Hinttriggered_Omar"));
		PhoneUse.open();
		assertTrue(LEventManager.get().exists("Hinttriggered_Omar"), "opening the phone is the tenth minute that fires it");
		LPhoneMessage m = h.getNextMessage();
		assertEquals("508_10CT.ogg", m.soundPath);
		assertEquals("Image_Claire.bmp", m.imagePath);

		// Six of the Kaya hint's prerequisite events, which on their own set nothing.
		add("EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V", "EVT_EMO05_TJ_V", "EVT_406_09PL", "EVT_CMG_GH_V");
		assertFalse(LEventManager.get().exists("Hintpending_Kaya"), "every prerequisite is needed");
		add("EVT_CIK_TJ_V", "EVT_408_start");
		assertTrue(LEventManager.get().exists("Hintpending_Kaya"));
		// Even 120 of game time fires nothing and queues no message; only the pending flag is
		// left.
		LClock.getClock().advanceGameTime(120);
		assertFalse(LEventManager.get().exists("Hinttriggered_Kaya"), "EVT_408_start cancels it");
		assertEquals(0, h.messageCount());
	}

	@Test
	void theSavedQueueLoadsBack() throws Exception
	{
		// One message has an image and one has the "NULL" image, so both kinds must survive the
		// round trip.
		LPhoneMessageHandler h = emptyQueue();
		h.addMessage("c.ogg", "Image_Briscoe.bmp");
		h.addMessage("d.ogg", "NULL");
		LPhoneStoreHandler store = new LPhoneStoreHandler();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Saves into memory; doNew then empties the handler and clears its flag, as the two checks
		// show.
		store.doSave(out);
		store.doNew();
		assertEquals(0, h.messageCount());
		assertFalse(h.hasNewMessages());

		// Loading restores both messages in their saved order.
		store.doLoad(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(h.hasNewMessages(), "the new-message flag is saved too");
		assertEquals("Image_Briscoe.bmp", h.getNextMessage().imagePath);
		assertEquals("d.ogg", h.getNextMessage().soundPath);
	}
}
