/*
 * Plays one phone interview with the statically imported PhoneUse helpers, checking the events
 * raised, the rows offered and the answer audio. drop puts an item into the navbar's inventory
 * panel as the dragged item and calls the question panel's drop handler directly, without a mouse
 * drag. Every answer is let finish through answerEnds before the next question or drop.
 */
package com.oblarix.lawandorder.phone;

import static com.oblarix.lawandorder.phone.PhoneUse.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.navbar.LInventoryPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A phone interview (Howard Cragen, scene324): questions a screen, an item drop, the puzzle that hands over to scene351. */
class LPhoneInterviewTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	private static int row(LPhoneQuestionPanel panel, int type)
	{
		// Returns the index of the first row whose private type field matches, and fails naming
		// the type if there is none.
		for (int i = 0; i < rows(panel).size(); i++)
			if ((int)Game.field(rows(panel).get(i), "type") == type)
				return i;
		throw new AssertionError("no row of type " + type);
	}

	private static void drop(LPhone phone, LPhoneQuestionPanel panel, String item)
	{
		((LInventoryPanel)Game.field(phone.navBar, "inventoryPanel")).setDraggedItem(LInventory.get().getItem(item));
		// The drop point is fixed; which item is dropped comes only from the dragged-item slot set
		// just before.
		panel.dragDropped(200, 200);
	}

	@Test
	void cragenAnswersQuestionsAndItemsAndHisPuzzleLeadsToTheNextCall()
	{
		LPhone phone = open();
		LPhoneQuestionPanel panel = call(phone, 3);
		assertEquals("scene324", panel.sceneName);
		assertTrue(LEventManager.get().exists("EVT_324_start"));
		assertEquals(5, rows(panel).size(), "one good, two bad, tell me about, thank you");

		clickRow(panel, row(panel, LPhoneQuestionPanel.REQUEST_BAD));
		// Either bad event is accepted.
		assertTrue(LEventManager.get().exists("EVT_324_B1") || LEventManager.get().exists("EVT_324_B2"));
		answerEnds(panel);

		drop(phone, panel, "ELR01");
		assertTrue(playing(panel).endsWith("scene324/items/elr01.ogg"));
		assertTrue(LEventManager.get().exists("EVT_324_ELR01"));
		answerEnds(panel);

		clickRow(panel, row(panel, LPhoneQuestionPanel.REQUEST_GOOD));
		assertTrue(playing(panel).endsWith("scene324/good/a1.ogg"));
		answerEnds(panel);
		// The second good question raises EVT_324_12PL and leaves just the puzzle prompt and thank
		// you.
		clickRow(panel, row(panel, LPhoneQuestionPanel.REQUEST_GOOD));
		assertTrue(LEventManager.get().exists("EVT_324_12PL"));
		answerEnds(panel);
		assertEquals(2, rows(panel).size(), "the puzzle prompt and thank you");

		// Dropping ESH02 on the puzzle prompt solves it.
		drop(phone, panel, "ESH02");
		assertTrue(LEventManager.get().exists("EVT_324_puzzlesolved"));
		// The field is re-read on each poll, so a question panel replaced for the next call is
		// seen there.
		Game.until(() -> ((LPhoneQuestionPanel)Game.field(phone, "questionPanel")).sceneName.equals("scene351"));
	}
}
