package com.oblarix.lawandorder.menu;

import static com.oblarix.lawandorder.gameengine.LTestingComponentTest.shown;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LStoreManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Behind the demo limit: the save and load screens, opened as the full game's main menu would open them
 * (LGameState.openMainMenuSaveGame / openMainMenuLoadGame), in a folder where nothing was saved yet.
 */
class LSaveLoadGameTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/** Deletes game/ and what it holds, as before anything was saved. */
	static File noGameFolder()
	{
		File game = new File("game");
		if (game.exists())
			for (File f : game.listFiles())
				f.delete();
		game.delete();
		return game;
	}

	@Test
	void saveThenLoadRestoresEventsLiveScreenClockAndStatedata() throws Exception
	{
		File game = noGameFolder();
		LStoreManager.getStoreManager().doNew();	// New Game
		LEventManager.get().addEvent("EVT_hint_searchscene");
		LEventManager.get().addEvent("EVT_saved_probe");
		File state = new File("statedata/interview/scene302");
		Files.write(state.toPath(), new byte[] { 7 });
		LGameState.openSearchScene(new String[] { "crime_scene" });
		long savedTime = LClock.getClock().getGameTime();

		LGameState.openMainMenuSaveGame();
		Game.screen(LSaveGameMenu.class);	// the first empty slot has the focus
		Game.key(30);	// a
		Game.key(48);	// b
		Game.click(545, 520);	// save
		Game.screen(LMainMenu.class);
		assertTrue(new File(game, "game0.dat").exists());
		assertTrue(new File(game, ".filelist").exists());

		LStoreManager.getStoreManager().doNew();
		LGameState.openMap();
		assertFalse(LEventManager.get().exists("EVT_saved_probe"));
		assertFalse(state.exists());

		LGameState.openMainMenuLoadGame();
		Game.screen(LLoadGameMenu.class);
		Game.click(150, 147);	// the row "ab"
		Game.click(545, 520);	// load: the game resumes on the saved screen
		Game.until(() -> shown("LSearchScene"));
		assertEquals(1, LGameState.currentLiveType);	// SEARCHSCENE
		assertEquals("crime_scene", LGameState.currentArgs[0]);
		assertTrue(LEventManager.get().exists("EVT_saved_probe"));
		assertEquals(savedTime + 10, LClock.getClock().getGameTime());	// reopening a scene costs 10
		assertArrayEquals(new byte[] { 7 }, Files.readAllBytes(state.toPath()));
	}

	@Test
	void aSaveThatCannotBeWrittenStaysOnTheSaveScreen() throws Exception
	{
		File game = noGameFolder();
		Files.write(game.toPath(), new byte[0]);	// a file where the save folder should be
		try
		{
			LGameState.openMainMenuSaveGame();
			LSaveGameMenu menu = Game.screen(LSaveGameMenu.class);
			Game.key(30);	// a
			Game.click(545, 520);	// save
			Game.frames(10);
			assertSame(menu, Game.screen());
		}
		finally
		{
			game.delete();
		}
	}
}
