/*
 * Checks each game-over scenario's panel: which Continue image it reads, the score text it shows,
 * and where Continue leads. A SecurityManager installed once records every file read, so the
 * chosen image can be found in that log. The score test calls LScoreEngine directly for the points
 * and the bad events each trial day takes off.
 */
package com.oblarix.lawandorder.gameengine;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The five game-over scenarios and their Continue, and the scores they show (score*.properties). */
class LGameOverPanelTest
{
	/** Every file the game looks at, to tell which image a screen asked for. */
	static final List<String> looked = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void watchFiles()
	{
		System.setSecurityManager(new SecurityManager()
		{
			// Allowing every permission keeps the manager from blocking the game. Only checkRead
			// acts: it logs the path with backslashes turned to slashes, so endsWith matches on
			// any platform.
			public void checkPermission(java.security.Permission p) {}
			public void checkRead(String file) { looked.add(file.replace('\\', '/')); }
		});
	}

	static boolean asked(String path)
	{
		// Matches on the end of the path, since reads may use an absolute path.
		return looked.stream().anyMatch(f -> f.endsWith(path));
	}

	/**
	 * Each row gives the scenario, its space-separated events, the score text, the Continue image
	 * and where Continue leads: ADA, the menu or a bonus image. An empty score cell reaches the
	 * method as null.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource({
		"detective,      EVT_MG_ArrestApproval,                                              100%, continue, ADA",
		"dismissed,      EVT_412_ALL EVT_410_G1,                                             50%,  gameover, menu",
		"NotGuilty,      EVT_467_ALL EVT_470_G1,                                             50%,  gameover, menu",
		"hamlin_arrest,  EVT_PH_ArrestApproval,                                              ,     gameover, menu",
		"guilty_verdict, EVT_467_ALL EVT_OBJ441_1 EVT_470_G1 evtbadquestion_410_1,           100%, bonus,    Bonus_96_100",
		"guilty_verdict, EVT_467_ALL EVT_OBJ441_1 EVT_470_G1 2evtbadquestion_470_1,          95%,  bonus,    Bonus_90_95",
		"guilty_verdict, EVT_467_ALL EVT_OBJ441_1 EVT_470_G1 2evtbadquestion_470_1 2evtbadobjection_1, 90%, bonus, Bonus_90_95",
		"guilty_verdict, EVT_467_ALL EVT_OBJ441_1 EVT_470_G1 2evtbadquestion_470_1 2evtbadobjection_1 2evtbadtopic_1, 85%, bonus, Bonus_85_89",
		"guilty_verdict, EVT_467_ALL EVT_OBJ441_1 EVT_470_G1 2evtbadquestion_470_1 2evtbadobjection_1 2evtbadtopic_1 2evtbadquestion_442_1, 80%, gameover, menu",
	})
	void continueDoesWhatTheScenarioSays(String scenario, String events, String shown, String button, String then) throws Exception
	{
		fresh(("EVT_hint_searchscene EVT_412_ALL " + events).split(" "));
		// Clearing the log here leaves only the reads this panel causes.
		looked.clear();
		LGameState.openGameOverPanel(scenario);
		LGameOverPanel panel = Game.screen(LGameOverPanel.class);
		Game.until(() -> Game.field(panel, "contButton") != null);
		Game.frames(2);
		assertTrue(asked("data1/gameover/" + button + "_n.tga"));
		if (shown == null)
			assertNull(Game.field(panel, "text"));
		else
			assertEquals(shown, Game.field(Game.field(panel, "text"), "text"));

		// The click lands 5 pixels inside Continue's corner at (332,300).
		Game.click(332 + 5, 300 + 5);
		if (then.equals("ADA"))
		{
			assertTrue(Game.event("EVT_402_ALL"));
			// Up to six Space presses skip what plays before the ADA search scene; the loop stops
			// once that scene is on top.
			for (int i = 0; i < 6 && !(Game.screen() instanceof LSearchScene); i++)
				Game.key(57);
			assertEquals("ADA", Game.field(Game.screen(LSearchScene.class), "sceneName"));
		}
		else if (then.startsWith("Bonus"))
		{
			Game.until(() -> asked("data1/gameover/" + then + ".bmp"));
			// Exactly one distinct Bonus image may be read, so a range that also loads a wrong
			// image fails.
			assertEquals(List.of("data1/gameover/" + then + ".bmp"), looked.stream().filter(f -> f.contains("Bonus_")).map(f -> f.substring(f.indexOf("data1/"))).distinct().toList());
			assertEquals("mainmenu", ((LButton)Game.field(panel, "contButton")).getID());
			Game.click(640 + 5, 560 + 5);
			Game.screen(LMainMenu.class);
			assertFalse(Game.event("EVT_467_ALL"), "a new game");
		}
		else
		{
			Game.screen(LMainMenu.class);
			assertFalse(Game.event("EVT_412_ALL"), "a new game");
		}
	}

	@Test
	void scoresArePointsOfExistingEventsLessTheBadOnesOfTheirDays() throws Exception
	{
		// The percentages put both scores over 20 points: 15 of 20 is 75 and 9 of 20 is 45.
		fresh("EVT_410_G1", "EVT_415_G1", "evtbadquestion_410_1", "2evtbadquestion_442_1", "EVT_OBJ441_1");
		assertEquals(15, LScoreEngine.getTrialDay1Score(), "no bad score before the trial");
		assertEquals(75, LScoreEngine.getTrialDay1ScorePercent());
		LEventManager.get().addEvent("EVT_412_ALL");
		assertEquals(14, LScoreEngine.getTrialDay1Score(), "day 1 counts the unprefixed bad events");
		assertEquals(9, LScoreEngine.getTrialFinalScore());
		LEventManager.get().addEvent("EVT_467_ALL");
		assertEquals(9, LScoreEngine.getTrialFinalScore(), "day 3 counts only those of days 2 and 3");
		assertEquals(45, LScoreEngine.getTrialFinalScorePercent());
	}
}
