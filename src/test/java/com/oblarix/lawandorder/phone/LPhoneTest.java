/*
 * Drives the phone screen through the shared helpers. Each test opens the phone, moves the
 * selection with the Down button, presses Send and clicks question rows, then reads private fields
 * to see which sound plays. One game, started before all the tests, serves each of them.
 */
package com.oblarix.lawandorder.phone;

import static com.oblarix.lawandorder.phone.PhoneUse.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.map.LDemoMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Phone screen: contacts, the Lieutenant and DA question lists, hang up and exit. */
class LPhoneTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	@Test
	void callTheLieutenantAndHearTheAnswerHisEventAllows()
	{
		// A fresh phone lists four contacts with Voice Mail selected, so one Down press reaches
		// the Lieutenant and two reach the DA.
		LPhone phone = open();
		LPhoneDisplay display = (LPhoneDisplay)Game.field(phone, "displayPanel");
		LTextSprite[] names = (LTextSprite[])Game.field(display, "entryTexts");
		assertEquals(4, names.length, "contacts whose events exist");
		assertEquals("Voice Mail", display.getSelected());

		LPhoneQuestionPanel lt = call(phone, 1);
		assertEquals("LT", lt.sceneName);
		assertEquals(6, rows(lt).size(), "five questions and thank you");

		// Each answer must end and the list must be laid out again before the next row can be
		// clicked.
		clickRow(lt, 0);
		assertTrue(playing(lt).endsWith("data1/phone/lt1.ogg"), "its event exists: the good answer");
		answerEnds(lt);
		clickRow(lt, 1);
		assertTrue(playing(lt).endsWith("data1/phone/lt2b.ogg"), "its event is missing: the bad answer");
		answerEnds(lt);

		// The hang-up button; the contact display comes back in place of the question panel.
		Game.click(317, 410);
		assertNull(Game.field(phone, "questionPanel"), "hang up ends the call");
		assertTrue(display.isVisible());
	}

	@Test
	void aQuestionWithNoAnswerLeavesTheListOpen()
	{
		LPhoneQuestionPanel lt = call(open(), 1);
		// After a row that plays nothing, the panel keeps waiting, so row 0 can be clicked at once
		// without answerEnds.
		clickRow(lt, 2);
		assertNull(playing(lt), "no event and a NULL bad answer: nothing plays");
		clickRow(lt, 0);
		assertNotNull(playing(lt), "another question can still be asked");
	}

	@Test
	void specialRowsPickTheirReplyByEventCounts()
	{
		LPhone phone = open();
		LPhoneQuestionPanel lt = call(phone, 1);
		// Row 3's reply depends on how many of a set of events exist: with none it is 669_02LT,
		// and with the two added below it is 669_03LT.
		clickRow(lt, 3);
		assertTrue(playing(lt).endsWith("669_02LT.ogg"));
		answerEnds(lt);
		LEventManager.get().addEvent("EVT_CPH_TJ_A");
		LEventManager.get().addEvent("EVT_ELR01_EH_A");
		clickRow(lt, 3);
		assertTrue(playing(lt).endsWith("669_03LT.ogg"), "every event of the first search approval exists");
		answerEnds(lt);
		clickRow(lt, 4);
		assertTrue(playing(lt).endsWith("669_05LT.ogg"));
		answerEnds(lt);
		Game.click(317, 410);

		// After the hang-up the selection is still on the Lieutenant, so the single Down press
		// below reaches the DA, whose row 2 counts these two events.
		LEventManager.get().addEvent("EVT_EMO06_TJ_V");
		LEventManager.get().addEvent("EVT_EMO01_TJ_V");
		LPhoneQuestionPanel da = call(phone, 1);
		assertEquals("DA", da.sceneName);
		clickRow(da, 2);
		assertTrue(playing(da).endsWith("652_14CN.ogg"), "two of the first four events");
	}

	@Test
	void theDistrictAttorneysLongListScrolls()
	{
		LPhoneQuestionPanel da = call(open(), 2);
		Object holder = Game.field(da, "questionHolder");
		// Resting the pointer at the bottom right scrolls the DA's long list until its holder
		// moves above the top; the pointer is then moved away so the scrolling stops.
		Game.moveTo(782, 450);
		Game.until(() -> ((LPhoneQuestionHolder)holder).getPosition().getY() < 0);
		Game.moveTo(300, 300);
	}

	@Test
	void exitReturnsToTheScreenThePhoneWasOpenedFrom()
	{
		// The phone is opened from the map, and its exit must lead back to that map rather than to
		// a fixed screen.
		LGameState.openMap();
		Game.screen(LDemoMap.class);
		open();
		Game.click(60, 450);
		Game.screen(LDemoMap.class);
	}
}
