/*
 * Drives the trial-day modules with events, LGameState openers, key 57 and clicks, and checks
 * screens' private fields through Game.field. Each test calls start, which hands HINTS to fresh
 * (statically imported from Talk) and then adds the events that set up its day. Reopening the ADA
 * search scene is what the ready tests use to reach a ready movie; skipTo then presses key 57
 * until the wanted screen comes up. The day 2 test steps one Trial_Day2_Logic instance scene by
 * scene. The end-of-day test checks which movie and game result the chosen events lead to.
 */
package com.oblarix.lawandorder.modules;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.defense.LDefense;
import com.oblarix.lawandorder.defense.TrialCutScenePlayer;
import com.oblarix.lawandorder.gameengine.LGameOverPanel;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.prosecution.LPInterviewPanel;
import com.oblarix.lawandorder.prosecution.LProsecution;
import com.oblarix.lawandorder.prosecution.witnesslist.LPWitnessPanel;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The trial days as the Trial_* modules run them: ready movies, opening movies, day 2 steps, the ends of days 1 and 3. */
class TrialDaysTest
{
	/**
	 * Passed to fresh at the start of every test.
	 */
	static final String[] HINTS = { "EVT_hint_witnesslist", "EVT_hint_prosecution", "EVT_hint_defense", "EVT_hint_searchscene" };

	static void start(String... events) throws Exception
	{
		// fresh runs first, and only then are the test's own events added.
		fresh(HINTS);
		for (String e : events)
			com.oblarix.lawandorder.gameengine.LEventManager.get().addEvent(e);
	}

	static void ada()
	{
		// The search scene is opened by the name ADA in its args; the day tests rely on this to
		// bring up their ready modules.
		LGameState.openSearchScene(new String[] { "ADA" });
	}

	static List<String> names(LPWitnessPanel p)
	{
		return Arrays.asList((String[])Game.field(p, "witnessNames"));
	}

	/** Space skips the movies one by one until the screen is of the type. */
	static <T> T skipTo(Class<T> type)
	{
		// At most six presses, stopping early once the screen already matches; if six are not
		// enough, the closing Game.screen call is the one that must wait or fail.
		for (int i = 0; i < 6 && !type.isInstance(Game.screen()); i++)
			Game.key(57);
		return Game.screen(type);
	}

	static void restCase()
	{
		Game.screen(LPWitnessPanel.class);
		Game.click(355 + 5, 445 + 5);
	}

	@Test
	void dayOneReadyMovieOpeningMovieWitnessListAndRestingTheCase() throws Exception
	{
		start("EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V", "EVT_406_09PL", "EVT_S1_CNB");
		ada();
		// With the events from start in place, opening ADA brings up the day 1 ready module, which
		// raises EVT_411_ALL.
		Game.screen(Trial_ReadyForDay1.class);
		assertTrue(Game.event("EVT_411_ALL"));
		// Once the movies are skipped, the ADA scene is back.
		assertEquals("ADA", Game.field(skipTo(LSearchScene.class), "sceneName"));

		LGameState.openTrial_Day1();
		Game.screen(Trial_StartDay1.class);
		assertTrue(Game.event("EVT_412_ALL"));
		// The day 1 witness list holds only this one name.
		assertEquals(List.of("Nicole Beaumont"), names(skipTo(LPWitnessPanel.class)));
		restCase();
		Trial_Day1Over over = Game.screen(Trial_Day1Over.class);
		assertTrue((Boolean)Game.field(over, "gameover"), "0 of 20 points");
		assertEquals(1, (int)(Integer)Game.field(skipTo(LGameOverPanel.class), "currentGameResult"), "dismissed");
	}

	@Test
	void dayTwoReadyMovieCutSceneThenTheFirstDefenseScene() throws Exception
	{
		start("EVT_434_15PL", "EVT_437_12PL", "EVT_435_01TJ_phone");
		ada();
		Game.screen(Trial_ReadyForDay2.class);
		assertTrue(Game.event("EVT_439_ALL"));
		// The first key press leaves the ready movie for the cut scene, and the second leaves the
		// cut scene for the first defense scene.
		Game.key(57);
		TrialCutScenePlayer cut = Game.screen(TrialCutScenePlayer.class);
		assertArrayEquals(new String[] { "data1/movieplayer/440_ALL.bik" }, Game.field(cut, "moviePaths"));
		Game.key(57);
		Game.screen(LDefense.class);
		assertTrue(Game.event("EVT_Defense_scene441"));
		Game.until(() -> Game.event("EVT_scene441_start"));	// start() runs just after the scene is shown
	}

	@Test
	void dayTwoStepsThroughScenes441To452AndTheCutScenesThenADA() throws Exception
	{
		start();
		Trial_Day2_Logic day2 = new Trial_Day2_Logic();
		// The first step on a new instance plays cut scene 440.
		day2.execute(null);
		assertArrayEquals(new String[] { "data1/movieplayer/440_ALL.bik" }, Game.field(Game.screen(TrialCutScenePlayer.class), "moviePaths"));
		// Each pass makes one step and checks it: odd scenes are defense scenes and even scenes
		// are cross-examinations, so 441 is defense, 442 is cross and so on up to 452.
		for (int scene = 441; scene <= 452; scene++)
		{
			if (scene == 443)
			{
				LProsecution cross = Game.screen(LProsecution.class);
				LPInterviewPanel ip = Game.field(cross, "interviewPanel");
				Game.until(() -> (Integer)Game.field(ip, "currentMode") == LPInterviewPanel.FIDGETING);
				ip.chooseQuestion(LPInterviewPanel.REQUEST_DONE, 0);	// "no further questions" in a cross runs the next step at once
			}
			else
				day2.execute(null);
			if (scene % 2 == 1)
			{
				assertEquals("scene" + scene, Game.field(Game.screen(LDefense.class), "sceneName"));
				assertTrue(Game.event("EVT_Defense_scene" + scene));
			}
			else
			{
				LProsecution cross = Game.screen(LProsecution.class);
				assertTrue((Boolean)Game.field(cross, "sceneIsCrossExam"));
				assertEquals("scene" + scene, Game.field(cross, "sceneName"));
				assertTrue(Game.event("EVT_Cross_scene" + scene));
			}
		}
		// One step past 452 gives the two cut-scene movies, in this order.
		day2.execute(null);
		assertArrayEquals(new String[] { "data1/movieplayer/453A_01HM_02WE.bik", "data1/movieplayer/453_all.bik" },
			Game.field(Game.screen(TrialCutScenePlayer.class), "moviePaths"));
		assertEquals("ADA", Game.field(skipTo(LSearchScene.class), "sceneName"), "the last cut scene's end runs the last step");
	}

	@Test
	void dayThreeReadyMovieOpeningMovieAndTheDayThreeList() throws Exception
	{
		// These events set up day 3: the earlier days' movie events and puzzle events, plus the
		// two case events.
		start("EVT_411_ALL", "EVT_439_ALL", "EVT_458_20PL", "EVT_459_13PL", "EVT_464_puzzlesolved", "EVT_S1_CNB", "EVT_S3_CGO");
		ada();
		Game.screen(Trial_ReadyForDay3.class);
		assertTrue(Game.event("EVT_466_ALL"));
		skipTo(LSearchScene.class);
		LGameState.openTrial_Day3();
		Game.screen(Trial_StartDay3.class);
		assertTrue(Game.event("EVT_467_ALL"));
		// The day 3 list holds only this one name.
		assertEquals(List.of("Gus Olsen"), names(skipTo(LPWitnessPanel.class)));
		restCase();
		Game.screen(Trial_Day3Over.class);
		assertEquals(2, (int)(Integer)Game.field(skipTo(LGameOverPanel.class), "currentGameResult"), "not guilty");
	}

	@ParameterizedTest(name = "day {0}: {1}")
	@CsvSource({
		"1, EVT_410_G1 EVT_410_G2 evtbadquestion_410_1 evtbadquestion_410_2,                    data1/movieplayer/429_03WE.bik",
		"1, EVT_410_G1 EVT_410_G2 evtbadquestion_410_1 evtbadquestion_410_2 evtbadtopic_415_1,  data1/movieplayer/429_04WE.bik",
		"3, EVT_OBJ441_1 EVT_470_G1 evtbadquestion_410_1 2evtbadquestion_470_1 2evtbadobjection_x 2evtbadquestion_442_1,     data/movieplayer/477_04JF_05WE.bik",
		"3, EVT_OBJ441_1 EVT_470_G1 2evtbadquestion_470_1 2evtbadobjection_x 2evtbadquestion_442_1 2evtbadtopic_x,           data/movieplayer/477_06JF_07WE.bik",
	})
	void theDaysEndByTheirScores65And85(int day, String events, String movie) throws Exception
	{
		// EVT_412_ALL is always added, and EVT_467_ALL for day 3 only; the row's space-separated
		// events follow, and the joined string is split on spaces.
		start(("EVT_412_ALL " + (day == 3 ? "EVT_467_ALL " : "") + events).split(" "));
		// A row counts as a pass when its movie is 429_03 or 477_04, which are the first and third
		// rows.
		boolean pass = movie.contains("429_03") || movie.contains("477_04");
		if (day == 1)
			LGameState.openTrial_Day1_Over();
		else
			LGameState.openTrial_Day3_Over();
		// The chosen events only affect which movies the over module queues, so moviesToPlay is
		// checked before any movie is skipped.
		Object over = day == 1 ? Game.screen(Trial_Day1Over.class) : Game.screen(Trial_Day3Over.class);
		assertTrue(Arrays.asList((String[])Game.field(over, "moviesToPlay")).contains(movie));
		if (day == 1 && pass)
		{
			assertEquals("ADA", Game.field(skipTo(LSearchScene.class), "sceneName"));
			assertTrue(Game.event("EVT_430_ALL"));
		}
		else
			assertEquals(day == 1 ? 1 : pass ? 4 : 2, (int)(Integer)Game.field(skipTo(LGameOverPanel.class), "currentGameResult"));
	}
}
