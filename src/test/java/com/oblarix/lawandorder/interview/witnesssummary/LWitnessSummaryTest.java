/*
 * The tests open witness summaries through LGameState with events whose times they set, then read
 * the text sprites of the visible summary panel. They check that the lines follow the times of
 * their events, that the comment event fires only when every summary is known, and which screen
 * the exit click leads to, depending on the events set.
 */
package com.oblarix.lawandorder.interview.witnesssummary;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.interview.LInterview;
import com.oblarix.lawandorder.interview.LQuestion;
import com.oblarix.lawandorder.menu.LDemoOver;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The witness summary after "Thank you for your time": what was learned, in event order; exit; resume; demo end. */
class LWitnessSummaryTest
{
	/** The summary lines on the page shown. */
	static List<String> lines(LWitnessSummary summary)
	{
		// Only visible panels count, so the lines are those of the page on screen, read depth
		// first.
		List<String> texts = new ArrayList<>();
		for (LSummaryPanel panel : find(Game.field(summary, "summaryManager"), LSummaryPanel.class))
			if (panel.isVisible())
				for (LTextSprite t : find(panel, LTextSprite.class))
					texts.add(t.getText());
		return texts;
	}

	static void at(String event, long time)
	{
		// An explicit time lets a test set the order of the summaries apart from the order in
		// which the events were added.
		LEventManager.get().addEvent(event);
		LEventManager.get().getEvent(event).setTime(time);
	}

	@Test
	void thankYouShowsWhatNicoleSaidAndExitGoesBackToTheCrimeScene() throws Exception
	{
		fresh("EVT_hint_interview", "EVT_hint_searchscene", "scene302_startmovieover", "EVT_302_01PL");
		LGameState.openInterview(new String[] { "scene302" });
		LInterview iv = Game.screen(LInterview.class);
		// The questions are searched only after the interview is visible and lists at least one
		// question.
		Game.until(() -> iv.isVisible() && !find(iv, LQuestion.class).isEmpty());
		for (LQuestion q : find(iv, LQuestion.class))
			if ("Thank you for your time.".equals(Game.field(q, "text")))
				Game.click(q);
		LWitnessSummary summary = Game.screen(LWitnessSummary.class);
		assertEquals(List.of("Nicole and Elena trained together for three years."), lines(summary), "the text of WS302_01.txt");

		LGameState.resume();
		// Resume builds a new summary screen instead of showing the old object again.
		assertNotSame(summary, Game.screen(LWitnessSummary.class), "phone Exit / Resume reopens the summary");
		// (30, 435) is the exit click, here back to the crime scene search.
		Game.click(30, 435);
		Game.screen(LSearchScene.class);
		assertEquals("crime_scene", LGameState.getGameState().getCurrentArgs()[0]);
	}

	@Test
	void summariesFollowTheTimeOfTheirEventsAndTheCommentPlaysWhenAllAreKnown() throws Exception
	{
		fresh("EVT_demo_nicole_popup");
		// Times 1000, 2000 and 3000 give the order of the three expected lines.
		at("EVT_ENB01_A", 1000);
		at("EVT_302_ELR01", 2000);
		at("EVT_302_12PL", 3000);
		LGameState.openWitnessSummary(new String[] { "scene302" });
		LWitnessSummary summary = Game.screen(LWitnessSummary.class);
		assertEquals(List.of("Nicole gave you a photo of Elena.", "Nicole has seen Elena use the access card.",
			"Nicole last saw Elena at practice on Friday evening."), lines(summary));
		Game.frames(3);
		// Three frames pass without the comment event, since the summary of EVT_302_01PL is still
		// unknown.
		assertFalse(Game.event("EVT_scene302_positivePlayed"), "one summary is still missing");

		// At time 500 this event is older than the other three, so its line comes first, and with
		// all four known the comment plays.
		at("EVT_302_01PL", 500);
		LGameState.openWitnessSummary(new String[] { "scene302" });
		LWitnessSummary all = Game.screen(LWitnessSummary.class);
		assertEquals("Nicole and Elena trained together for three years.", lines(all).get(0));
		Game.until(() -> Game.event("EVT_scene302_positivePlayed"));
	}

	@Test
	void nothingLearnedYetShowsTheNoInfoLine() throws Exception
	{
		fresh();
		LGameState.openWitnessSummary(new String[] { "scene317" });
		assertEquals(List.of("You have not learned anything from this witness yet."), lines(Game.screen(LWitnessSummary.class)));
		// scene306 has no summaries at all, yet it shows the same line as a scene with nothing
		// learned.
		LGameState.openWitnessSummary(new String[] { "scene306" });
		assertEquals(List.of("You have not learned anything from this witness yet."), lines(Game.screen(LWitnessSummary.class)),
			"also for a scene with no summaries at all (not in the path list)");
	}

	@Test
	void withTheThreeDemoEventsExitEndsTheDemo() throws Exception
	{
		// With these events set, the exit click sets EVT_Demo_Nicole_Done and opens the demo over
		// screen.
		fresh("EVT_302_12PL", "EVT_demo_nicole_popup", "EVT_Demo_Svetlana_Done", "EVT_Demo_Cragen_Done");
		LGameState.openWitnessSummary(new String[] { "scene302" });
		Game.screen(LWitnessSummary.class);
		Game.click(30, 435);
		assertTrue(Game.event("EVT_Demo_Nicole_Done"));
		Game.screen(LDemoOver.class);
	}
}
