/*
 * Plays the prosecution's witness list, direct examination and expert interview on the day-1 data,
 * driving them by clicks and reading private fields and events to see what happened. Each test
 * resets the events with start() and opens a screen through LGameState or the witness list. It
 * then waits with fidgeting() for a fresh row layout before choosing a row. Rows are found by
 * their exact text, so the question constants must match the data word for word.
 */
package com.oblarix.lawandorder.prosecution;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LTextButton;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.defense.LDefense;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LScoreEngine;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.prosecution.experts.LPEInterviewPanel;
import com.oblarix.lawandorder.prosecution.experts.LPExpertInterview;
import com.oblarix.lawandorder.prosecution.witnesslist.LPWitnessPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Witness list, direct examination and expert witness on the shipped day-1 data (scene410, scene415). */
class LProsecutionTest
{
	/**
	 * The G constants are good questions and the B constants bad ones; choose() matches them by
	 * exact text.
	 */
	static final String NICOLE = "Nicole Beaumont", EXPERT = "Dr. Dana Whitaker", NO_FURTHER = "No further questions.";
	static final String G1 = "When did you last see Elena alive?", G2 = "Did Elena tell you she was afraid of anyone?";
	static final String B1 = "Wouldn't you agree the defendant is obviously guilty?",
		B2 = "Isn't it true a neighbour told you he threatened her?", B3 = "You never liked the defendant, did you?";

	/** Forgets every event, keeps the hints away, then adds the events one after another in time. */
	static void start(String... events) throws Exception
	{
		// fresh receives these four so every test begins with them; three of them keep the hint
		// popups away.
		fresh("EVT_hint_witnesslist", "EVT_hint_prosecution", "EVT_hint_defense", "EVT_412_ALL");
		for (String e : events)
		{
			// The short sleep gives each event a later time than the one before, and the witness
			// list's order depends on that.
			Thread.sleep(3);
			LEventManager.get().addEvent(e);
		}
	}

	/**
	 * getDeclaredField searches only the object's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	static void set(Object o, String name, Object value) throws Exception
	{
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static LPWitnessPanel list()
	{
		LGameState.openWitnessList();
		return Game.screen(LPWitnessPanel.class);
	}

	static List<String> names(LPWitnessPanel p)
	{
		return Arrays.asList((String[])Game.field(p, "witnessNames"));
	}

	static LTextButton witness(LPWitnessPanel p, String name)
	{
		// Relies on the buttons coming in the same order as witnessNames, so the name's index
		// picks its button.
		return find(p, LTextButton.class).get(names(p).indexOf(name));
	}

	static boolean enabled(LTextButton b)
	{
		// A witness is enabled when its grey text overlay is hidden.
		return !((LDisplayObject)Game.field(b, "grayText")).isVisible();
	}

	static List<Object> questions(Object panel)
	{
		// Copies the holder's Vector so callers iterate over a snapshot while the rows may be laid
		// out anew.
		return new ArrayList<>((Vector<?>)Game.field(Game.field(panel, "questionHolder"), "questions"));
	}

	static List<String> rows(Object panel)
	{
		List<String> texts = new ArrayList<>();
		for (Object q : questions(panel))
			texts.add(Game.field(q, "text"));
		return texts;
	}

	static void choose(Object panel, String text)
	{
		try
		{
			// until throws an AssertionError on timeout; it is caught so the failure lists the
			// rows actually offered.
			Game.until(() -> rows(panel).contains(text));	// the rows are laid out anew after each answer
		}
		catch (AssertionError e)
		{
			fail(text + " not offered: " + rows(panel));
		}
		// The rows are read again, and the last fail covers a row that vanished between the wait
		// and the click.
		for (Object q : questions(panel))
			if (text.equals(Game.field(q, "text")))
			{
				Game.click((LDisplayObject)q);
				return;
			}
		fail(text + " not offered: " + rows(panel));
	}

	/** The layout is complete: it ends with "no further questions" (or "done with this topic"). */
	static boolean laidOut(Object panel)
	{
		List<String> r = rows(panel);
		return !r.isEmpty() && (r.get(r.size() - 1).equals(NO_FURTHER) || r.get(r.size() - 1).equals("Done with this topic."));
	}

	/** The direct examination fidgets with a fresh, unclicked layout. */
	static LProsecution fidgeting()
	{
		LProsecution p = Game.screen(LProsecution.class);
		// All four must hold together: fidgeting mode, no pending request, a complete layout and
		// no row already clicked, so the next choose() works on the current rows.
		Game.until(() -> p.interviewPanel.currentMode == LPInterviewPanel.FIDGETING && (Integer)Game.field(p.interviewPanel, "request") == 0
			&& laidOut(p.interviewPanel) && questions(p.interviewPanel).stream().noneMatch(q -> (Boolean)Game.field(q, "clicked")));
		return p;
	}

	static void ask(LProsecution p, String text)
	{
		choose(p.interviewPanel, text);
		// Waiting for the answer to start first keeps fidgeting() from matching the state before
		// the click.
		Game.until(() -> p.interviewPanel.currentMode == LPInterviewPanel.ANSWERPLAYING);
		fidgeting();
	}

	static Set<String> offered(LProsecution p)
	{
		// The last row must be NO_FURTHER; the rest go into a set because only which questions are
		// offered is checked, not their order.
		List<String> r = rows(p.interviewPanel);
		assertEquals(NO_FURTHER, r.get(r.size() - 1));
		return Set.copyOf(r.subList(0, r.size() - 1));
	}

	@Test
	void witnessesShowWhileTheirEventExistsInEventTimeOrderAndTheCalledOneIsGreyed() throws Exception
	{
		start("EVT_S1_ELR01");
		LPWitnessPanel p = list();
		assertEquals(List.of(EXPERT), names(p), "Nicole is not subpoenaed");
		Game.click(witness(p, EXPERT));
		Game.screen(LPExpertInterview.class);
		assertTrue(Game.event("EVT_S1_ELR01_done"));
		assertFalse(Game.event("EVT_S1_CNB_done"), "the called witness is marked, not the first record of the file");

		// Nicole's event is added after the expert's, so she is listed second, and the expert
		// already called is greyed.
		LEventManager.get().addEvent("EVT_S1_CNB");
		p = list();
		assertEquals(List.of(EXPERT, NICOLE), names(p), "subpoenaed later, listed later");
		assertFalse(enabled(witness(p, EXPERT)));
		assertTrue(enabled(witness(p, NICOLE)));

		// With Nicole's event added first the order flips, so the list follows event time and not
		// a fixed order.
		start("EVT_S1_CNB", "EVT_S1_ELR01");
		assertEquals(List.of(NICOLE, EXPERT), names(list()));
	}

	@Test
	void directExaminationAsksGoodAndBadQuestionsThenGoesToCrossExamination() throws Exception
	{
		start("EVT_S1_CNB");
		LPWitnessPanel list = list();
		Game.click(witness(list, NICOLE));
		LProsecution p = fidgeting();
		assertTrue(Game.event("EVT_S1_CNB_done") && Game.event("EVT_410_start"));
		assertEquals(Set.of(G1, B1, B2), offered(p));

		// A chosen question waits in ANSWERWAITING for the current fidget to end, then the good
		// answer movie plays and its event is added.
		choose(p.interviewPanel, G1);
		assertEquals(LPInterviewPanel.ANSWERWAITING, p.interviewPanel.currentMode, "the answer waits for the fidget to end");
		Game.until(() -> p.interviewPanel.currentMode == LPInterviewPanel.ANSWERPLAYING);
		assertTrue(((String[])Game.field(p.moviePanel, "moviePaths"))[0].endsWith("scene410/good/g1.bik"));
		assertTrue(Game.event("EVT_410_G1"));
		fidgeting();

		// A bad question plays an objection sound, then two movies in a row: the question's
		// objection movie and the judge's sustained ruling.
		choose(p.interviewPanel, B1);
		LSoundPlayer objection = Game.field(p.interviewPanel, "soundPlayer");
		assertTrue(((String)Game.field(objection, "soundPath")).endsWith("objection/660_01HM.ogg"));
		Game.until(() -> p.interviewPanel.currentMode == LPInterviewPanel.ANSWERPLAYING);
		String[] movies = Game.field(p.moviePanel, "moviePaths");
		assertEquals("data1/prosecution/objectionmovies/b410_1.bik", movies[0]);
		assertEquals("data1/prosecution/sustained/659_01JE.bik", movies[1]);
		assertTrue(Game.event("evtbadquestion_410_1"));
		fidgeting();

		ask(p, G2);
		assertEquals(List.of(NO_FURTHER), rows(p.interviewPanel), "no good question left");
		choose(p.interviewPanel, NO_FURTHER);
		// With the cross-examination going ahead, only the judge's closing movie plays before the
		// defense screen.
		assertEquals(1, ((String[])Game.field(p.moviePanel, "moviePaths")).length, "only the judge ends, the defense cross-examines");
		LDefense cross = Game.screen(LDefense.class);
		assertTrue((Boolean)Game.field(cross, "sceneIsCrossExam"));
		Game.until(() -> Game.event("EVT_scene420_start"));	// start() runs just after the scene is shown
		Game.screen(LPWitnessPanel.class);
	}

	@Test
	void goodQuestionsComeInFileOrderAndTheAskedBadOneRotatesOut() throws Exception
	{
		start();
		LGameState.openProsecution(new String[] { "scene410" });
		LProsecution p = fidgeting();
		// Rotation traced: {G1,B1,B2}; asking B1 swaps only that slot to B3; asking G1 brings G2
		// and puts the bad slots back to B1 and B2; asking B2 then swaps that slot to B3.
		assertEquals(Set.of(G1, B1, B2), offered(p));
		ask(p, B1);
		assertEquals(Set.of(G1, B3, B2), offered(p), "only the asked slot takes the next bad question");
		ask(p, G1);
		assertEquals(Set.of(G2, B1, B2), offered(p));
		ask(p, B2);
		assertEquals(Set.of(G2, B1, B3), offered(p));
		// Only asked bad questions leave an event, and B3 was never asked.
		assertTrue(Game.event("evtbadquestion_410_1") && Game.event("evtbadquestion_410_2") && !Game.event("evtbadquestion_410_3"));
	}

	@Test
	void withoutTheCrossEventTheJudgeAndTheDefenseEndAndTheListReturns() throws Exception
	{
		start();
		LGameState.openProsecution(new String[] { "scene410" });
		LProsecution p = fidgeting();
		// Ending at once with no events added plays two movies and returns to the list without
		// starting scene420.
		choose(p.interviewPanel, NO_FURTHER);
		assertEquals(2, ((String[])Game.field(p.moviePanel, "moviePaths")).length);
		Game.screen(LPWitnessPanel.class);
		assertFalse(Game.event("EVT_scene420_start"));
	}

	@Test
	void diskWhileFidgetingSavesAndResumeReturnsIntoTheExamination() throws Exception
	{
		start();
		LGameState.openProsecution(new String[] { "scene410" });
		LProsecution p = fidgeting();
		ask(p, G1);
		// The disk button while fidgeting leaves for the main menu; resuming builds a new
		// LProsecution that must still count G1 as asked.
		Game.navbar(p.navBar, "disk");
		LMainMenu menu = Game.screen(LMainMenu.class);
		menu.buttonClicked("resumeGame");
		LProsecution resumed = fidgeting();
		assertNotSame(p, resumed);
		assertTrue(offered(resumed).contains(G2), "the asked good question stays asked");
	}

	@Test
	void anObjectionSoundEndingJustBeforeTheFidgetRestartsStillGetsItsAnswer() throws Exception
	{
		start();
		LGameState.openProsecution(new String[] { "scene410" });
		LProsecution p = fidgeting();
		choose(p.interviewPanel, B1);
		Object canvas = com.oblarix.lawandorder.gameengine.LMainWindow.getMainWindow().getCanvas();
		set(canvas, "renderingPaused", true);	// no fidget ends while the objection sound plays out
		// Once the sound has ended the panel waits in ANSWERWAITING; the manual fidget() below
		// repeats the late restart, and the answer must still follow.
		Game.until(() -> p.interviewPanel.currentMode == LPInterviewPanel.ANSWERWAITING);
		p.interviewPanel.fidget();	// as the render thread restarts a fidget it saw end while still FIDGETING
		set(canvas, "renderingPaused", false);
		Game.until(() -> Game.event("evtbadquestion_410_1"));
		fidgeting();
	}

	@Test
	void expertWitnessAnswersByTopicAndABadQuestionCounts() throws Exception
	{
		start("EVT_S1_ELR01");
		Game.click(witness(list(), EXPERT));
		LPExpertInterview ex = Game.screen(LPExpertInterview.class);
		LPEInterviewPanel ip = Game.field(ex, "interviewPanel");
		// Before any choice the expert panel lists a heading row, one topic and NO_FURTHER.
		Game.until(() -> rows(ip).size() == 3);
		assertEquals(List.of("Topics:", "The access card", NO_FURTHER), rows(ip));

		// Opening a topic adds its event and lays out its questions after the first three rows,
		// with "Done with this topic." at index 3.
		choose(ip, "The access card");
		assertTrue(Game.event("EVT_ELR01_DONE"));
		assertEquals(List.of("Done with this topic."), rows(ip).subList(3, 4));
		assertTrue(rows(ip).containsAll(List.of("Whose prints did you find on the access card?", "Would you say the defendant planned the murder?")));

		// The bad question sets its topic event and plays an objection; the next choice waits
		// until the objection and the chosen flag have both cleared.
		choose(ip, "Would you say the defendant planned the murder?");
		Game.until(() -> Game.event("evtbadtopic_415_1"));
		Game.until(() -> !(Boolean)Game.field(ip, "objectionPlaying") && !(Boolean)Game.field(ip, "questionChosen"));

		// A good answer adds its event and plays its sound behind a still image; the image goes
		// once only "Done with this topic." is left.
		choose(ip, "Whose prints did you find on the access card?");
		assertTrue(Game.event("EVT_415_G1"));
		assertTrue((Boolean)Game.field(Game.field(ex, "moviePanel"), "showingImage"), "the still image covers the movie");
		assertTrue(((String)Game.field(Game.field(ip, "soundPlayer"), "soundPath")).endsWith("scene415/good/elr01.ogg"));
		Game.until(() -> rows(ip).equals(List.of("Done with this topic.")));
		assertFalse((Boolean)Game.field(Game.field(ex, "moviePanel"), "showingImage"));
		assertEquals(4, LScoreEngine.getTrialDay1Score(), "5 points less the bad question");

		// Closing the topic brings back three rows with the topic now marked done, and NO_FURTHER
		// returns to the witness list.
		choose(ip, "Done with this topic.");
		Game.until(() -> rows(ip).size() == 3);
		assertEquals(LPEInterviewPanel.REQUEST_TOPIC_DONE, (int)(Integer)Game.field(questions(ip).get(1), "type"), "the topic is dimmed");
		choose(ip, NO_FURTHER);
		Game.screen(LPWitnessPanel.class);
	}
}
