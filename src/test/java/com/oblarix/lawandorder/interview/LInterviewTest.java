/*
 * Plays witness interviews from the shipped data and checks the question list, item replies,
 * offered evidence, the Sophie puzzle and leaving by the map. The helpers read the interview
 * panel's private fields. fidgeting waits until the panel idles in fidget mode with a freshly
 * laid-out list; rows reads the row texts; ask clicks one row; replySound reads the path of the
 * sound an item drop started.
 */
package com.oblarix.lawandorder.interview;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.map.LDemoMap;
import com.oblarix.lawandorder.modules.SearchScene_Elena_Sophie;
import com.oblarix.lawandorder.modules.SearchScene_Nicole;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Witness interviews on the shipped data: questions, items, offered evidence, the interview puzzle, leaving. */
class LInterviewTest
{
	/**
	 * Row texts are compared with the shipped wording, so a text change in the data breaks these
	 * tests.
	 */
	static final String Q01 = "How well did you know Elena?", Q12 = "When did you last see Elena?";
	static final String TELL = "Tell me about...", THANKS = "Thank you for your time.";

	static LInterview fidgeting()
	{
		LInterview iv = Game.screen(LInterview.class);
		// Waiting for a laid-out list as well as the mode keeps a test from reading rows before
		// the new list replaces the old one.
		Game.until(() -> iv.interviewPanel.currentMode == LInterviewPanel.FIDGETING && iv.interviewPanel.isVisible() && laidOut(iv));
		return iv;
	}

	/** A fresh list ends with "Thank you"; rows of the list before are dimmed or clicked. */
	static boolean laidOut(LInterview iv)
	{
		// A clicked or dimmed row belongs to the list being replaced, so its presence means the
		// new list has not arrived.
		Object[] qs = ((java.util.Vector<?>)Game.field(Game.field(iv.interviewPanel, "questionHolder"), "questions")).toArray();
		for (Object q : qs)
			if ((Boolean)Game.field(q, "isClicked") || ((LDisplayObject)Game.field(q, "grayText")).isVisible())
				return false;
		// An empty list never counts as laid out; a new one must end with the thank-you row.
		return qs.length > 0 && THANKS.equals(Game.field(qs[qs.length - 1], "text"));
	}

	static List<String> rows(LInterview iv)
	{
		List<String> texts = new ArrayList<>();
		for (Object q : ((java.util.Vector<?>)Game.field(Game.field(iv.interviewPanel, "questionHolder"), "questions")).toArray())
			texts.add(Game.field(q, "text"));
		return texts;
	}

	/** Clicks the question; it is asked when the fidget movie ends, then the answer plays to its end. */
	static void ask(LInterview iv, String text)
	{
		for (Object q : ((java.util.Vector<?>)Game.field(Game.field(iv.interviewPanel, "questionHolder"), "questions")).toArray())
			if (text.equals(Game.field(q, "text")))
			{
				Game.click((LQuestion)q);
				// Returns once the mode leaves ANSWERWAITING; the caller's next fidgeting call
				// waits out the answer.
				Game.until(() -> iv.interviewPanel.currentMode != LInterviewPanel.ANSWERWAITING);
				return;
			}
		// The failure lists the offered rows, so a mismatch shows what the panel held.
		fail(text + " not offered: " + rows(iv));
	}

	static String replySound(LInterview iv)
	{
		// The movie panel's sound player appears only after the drop, so its path is read once it
		// exists; fidgeting then waits out the reply.
		Game.until(() -> Game.field(iv.moviePanel, "soundPlayer") != null);
		String path = Game.field((LSoundPlayer)Game.field(iv.moviePanel, "soundPlayer"), "soundPath");
		fidgeting();
		return path;
	}

	@Test
	void nicoleFromTheCrimeSceneAnswersGivesEvidenceAndLeavesByTheMap() throws Exception
	{
		fresh("EVT_hint_interview");
		new SearchScene_Nicole().execute(null);
		LInterview iv = Game.screen(LInterview.class);
		assertTrue(Game.event("EVT_crimescene_exit") && Game.event("EVT_CNB_A") && Game.event("EVT_302_start"));
		assertEquals(LInterviewPanel.STARTMOVIEPLAYING, iv.interviewPanel.currentMode);
		// Space skips the start movie so that the first question list comes up.
		Game.key(57);
		fidgeting();
		assertEquals(5, rows(iv).size(), "one good, two bad, tell me about, thank you");
		assertTrue(rows(iv).contains(Q01));
		assertEquals(List.of(TELL, THANKS), rows(iv).subList(3, 5));

		ask(iv, Q01);
		assertTrue(Game.event("EVT_302_01PL"));
		Game.until(() -> (Boolean)Game.field(iv.moviePanel, "offeringEvidence"));
		// (350,240) lies inside the offered photo, which spans x 300 to 399 and y 200 to 279.
		Game.click(350, 240);
		assertTrue(LInventory.get().getInventory("evidence").contains(LInventory.get().getItem("ENB01")), "the offered photo is in the briefcase");
		fidgeting();
		assertTrue(rows(iv).contains(Q12), "the next good question follows");

		ask(iv, Q12);
		fidgeting();
		assertEquals(List.of(TELL, THANKS), rows(iv), "no good question left");

		iv.navBar.setZOrder(20);	// sorted again among the interview's children, it stays whole
		Game.navbar(iv.navBar, "map");
		assertTrue(Game.event("EVT_exit302"), "the exit movie plays once");
		// Space skips the exit movie so that the demo map comes up.
		Game.key(57);
		Game.screen(LDemoMap.class);
	}

	@Test
	void theGoodQueueAdvancesOnlyOnAGoodAnswerAndAskedBadQuestionsRotateOut() throws Exception
	{
		fresh("EVT_hint_interview", "scene302_startmovieover", "EVT_302_01PL");
		LGameState.openInterview(new String[] { "scene302" });
		LInterview iv = fidgeting();
		// Starting with EVT_302_01PL marks Q01 as answered, so the first three rows hold Q12 and
		// two bad questions.
		assertEquals(Set.of(Q12, "Can I get a glass of water?", "Do you like figure skating?"), Set.copyOf(rows(iv).subList(0, 3)),
			"asked good questions are left out; the bad list moved on by two for each");

		ask(iv, "Do you like figure skating?");
		fidgeting();
		assertTrue(Game.event("EVT_302_B1"));
		assertEquals(Set.of(Q12, "Can I get a glass of water?", "Is this your apartment?"), Set.copyOf(rows(iv).subList(0, 3)),
			"the same good question; the asked bad one rotated out");

		ask(iv, Q12);
		fidgeting();
		assertEquals(List.of(TELL, THANKS), rows(iv));
		assertTrue(iv.interviewPanel.interviewOver);
	}

	@Test
	void anItemGetsItsOwnReplyThenARepeatAndOtherItemsAGenericReplyByGender() throws Exception
	{
		fresh("EVT_hint_interview", "scene302_startmovieover", "EVT_ELR01_A", "EVT_ELR03_A", "EVT_CSK_A", "EVT_CMG_A");
		LGameState.openInterview(new String[] { "scene302" });
		LInterview iv = fidgeting();

		// Five drops cover each reply path: the item's own file first, then repeat for the same
		// item, then other for an item without its own file, then female and male for the last
		// two.
		drop(iv.navBar, "ELR01", 200, 200);
		assertTrue(replySound(iv).endsWith("scene302/items/ELR01.ogg"));
		assertTrue(Game.event("EVT_302_ELR01"));
		drop(iv.navBar, "ELR01", 200, 200);
		assertTrue(replySound(iv).endsWith("scene302/items/repeat.ogg"));
		drop(iv.navBar, "ELR03", 200, 200);
		assertTrue(replySound(iv).endsWith("scene302/items/other.ogg"));
		drop(iv.navBar, "CSK", 200, 200);
		assertTrue(replySound(iv).endsWith("scene302/items/female.ogg"));
		drop(iv.navBar, "CMG", 200, 200);
		assertTrue(replySound(iv).endsWith("scene302/items/male.ogg"));
		assertEquals(5, rows(iv).size(), "the questions stay as they were");
	}

	@Test
	void theOfferedEvidenceIsTakenOnlyOnTheItem() throws Exception
	{
		fresh("EVT_hint_interview", "scene302_startmovieover");
		LGameState.openInterview(new String[] { "scene302" });
		LInterview iv = fidgeting();
		ask(iv, Q01);
		Game.until(() -> (Boolean)Game.field(iv.moviePanel, "offeringEvidence"));
		// Both clicks miss: x 420 is past the right edge at 399, and y 300 is below the bottom at
		// 279.
		Game.click(420, 240);
		Game.click(350, 300);
		Game.frames(40);
		// An empty list shows that the panel still waits on the evidence.
		assertEquals(List.of(), rows(iv), "missed the 100x80 photo at (300,200): it is still offered");
		assertNotNull(Game.field(iv.moviePanel, "evidenceItemSprite"));
		// (399,279) is the last pixel inside the photo, so the hit test must include its right and
		// bottom edges.
		Game.click(301 + 98, 201 + 78);
		assertFalse(find(iv.moviePanel, LSprite.class).contains(Game.field(iv.moviePanel, "evidenceItemSprite")), "taken at its edge");
		fidgeting();
		assertTrue(rows(iv).contains(Q12));
	}

	@Test
	void sophieWaitsForTheRightItemThenGoesOn() throws Exception
	{
		fresh("EVT_hint_interview", "EVT_hint_peoplepuzzle", "EVT_ELR01_A", "EVT_ELR03_A");
		new SearchScene_Elena_Sophie().execute(null);
		LInterview iv = fidgeting();
		ask(iv, "What happened that night?");
		fidgeting();
		// After this answer only the show-an-item row and thank-you are offered, so the puzzle
		// blocks any further question.
		assertEquals(List.of("Show Sophie something from Elena's room.", THANKS), rows(iv));

		drop(iv.navBar, "ELR01", 200, 200);
		fidgeting();
		assertFalse(Game.event("EVT_309_puzzlesolved"), "the wrong item plays a bad movie");
		drop(iv.navBar, "ELR03", 200, 200);
		fidgeting();
		assertTrue(Game.event("EVT_309_puzzlesolved"));
		assertEquals(List.of(TELL, THANKS), rows(iv));
	}
}
