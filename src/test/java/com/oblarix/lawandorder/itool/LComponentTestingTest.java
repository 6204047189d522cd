/*
 * Starts the game once through the testing tool's main button and then presses its controls as a
 * user would, on the Swing thread. Each test picks an entry or presses a button, waits until the
 * named screen is shown, and returns to the main menu. Every test runs on the one shared tool and
 * game, so each leaves the main menu on screen for the next.
 */
package com.oblarix.lawandorder.itool;

import static com.oblarix.lawandorder.gameengine.LTestingComponentTest.shown;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameOverPanel;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.menu.LMainMenu;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** LComponentTesting: Start Game, then an entry of every list, and the controls that got their action. */
class LComponentTestingTest
{
	/**
	 * Made once before all tests and shared by them.
	 */
	static LComponentTesting tool;

	@BeforeAll
	static void startGame() throws Exception
	{
		tool = new LComponentTesting();	// reads all 13 lists; an empty or missing one throws here
		// The main button starts the game from the tool.
		press("main");
		Game.screen(LMainMenu.class);	// after the intro movies
	}

	static Component control(String command)
	{
		// The first button or combo box whose action command matches is used.
		for (Component c : tool.getComponents())
			if (c instanceof AbstractButton && ((AbstractButton)c).getActionCommand().equals(command)
				|| c instanceof JComboBox && ((JComboBox)c).getActionCommand().equals(command))
				return c;
		throw new AssertionError("no control " + command);
	}

	/** Clicks a button, or chooses an entry of a combo box, on the Swing thread as the user does. */
	static void press(String command, String... entry) throws Exception
	{
		Component c = control(command);
		// invokeAndWait returns only after the click or selection has run on the Swing thread, so
		// its action has started before the test waits on the game.
		SwingUtilities.invokeAndWait(() -> {
			if (c instanceof JComboBox)
				((JComboBox)c).setSelectedItem(entry[0]);
			else
				((AbstractButton)c).doClick();
		});
	}

	static void opens(String screen)
	{
		// Waits until the screen with this name is shown.
		Game.until(() -> shown(screen));
		LGameState.openMainMenu();	// stops what the screen would play on to
		Game.screen(LMainMenu.class);
	}

	@ParameterizedTest(name = "{0}: {1}")
	@CsvSource({
		"searchscene, crime_scene, LSearchScene", "puzzle, lockerdoor, LLockerPuzzle", "interview, scene302, LInterview",
		"expertinterview, crimelab, LExpertInterview", "prosecution, scene410, LProsecution", "defense, scene441, LDefense",
		"movies, closing_arguments, LPWitnessPanel", "movies, opening_movie, LOpeningMovie" })
	void listEntryOpensItsScreen(String list, String entry, String screen) throws Exception
	{
		// The combo box named by the list gets this entry chosen, which opens the screen.
		press(list, entry);
		opens(screen);
	}

	@Test
	void eventSetsAndClearListsDoWhatTheyName() throws Exception
	{
		press("events", "trial_day1_ready");	// data/testing/events/trial_day1_ready.txt
		assertTrue(LEventManager.get().existsAnd(new String[] { "EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V", "EVT_406_09PL" }));

		for (String[] clear : new String[][] { { "clearssd", "statedata/searchscene/crime_scene" }, { "clearid", "statedata/interview/scene302" } })
		{
			// A one-byte file at the state path gives the clear entry something to delete; the
			// entry chosen is the file's name.
			File state = new File(clear[1]);
			state.getParentFile().mkdirs();
			Files.write(state.toPath(), new byte[] { 1 });
			press(clear[0], state.getName());
			assertFalse(state.exists(), clear[0]);
		}
	}

	@Test
	void openingTrialDaysAndTrialGameOversOpenTheirScreens() throws Exception
	{
		press("opening");
		opens("LOpeningMovie");
		press("trialday1");
		opens("Trial_StartDay1");
		press("trialday2");
		opens("Trial_ReadyForDay2");

		// The game over result is a private field, read by reflection.
		Field result = LGameOverPanel.class.getDeclaredField("currentGameResult");
		result.setAccessible(true);
		press("gameover", "trial day 1");
		assertEquals(1, result.get(Game.screen(LGameOverPanel.class)));	// the day-1 failure: case dismissed
		press("gameover", "trial day 3");
		// Polls until the panel shown has result 2, so the check does not depend on when the day-3
		// panel appears.
		Game.until(() -> { try { return (int)result.get(Game.screen(LGameOverPanel.class)) == 2; } catch (Exception e) { throw new AssertionError(e); } });
	}
}
