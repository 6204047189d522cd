package com.oblarix.lawandorder.credits;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.menu.LMainMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Credits from the main menu; leaving the menu stops its audio set (dumpAll must return). */
class LCreditsPlayerTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	private static void openCredits()
	{
		LGameState.openMainMenu();
		Game.screen(LMainMenu.class);
		assertEquals("data/menu/audio.txt", LBackgroundAudioManager.currentAudioSet, "the menu's audio set plays");
		Game.click(400, 403);
		Game.screen(LCreditsPlayer.class);
		assertEquals("", LBackgroundAudioManager.currentAudioSet, "the audio set was dumped");
	}

	@Test
	void pagesPlayThenMainMenu()
	{
		openCredits();
		long start = System.currentTimeMillis();
		Game.until(() -> Game.screen() instanceof LMainMenu);
		// Credits.txt has two pages ('@'); each is shown for more than 3.5 s.
		assertTrue(System.currentTimeMillis() - start > 6000, "both pages were shown");
	}

	@Test
	void spaceReturnsToMainMenu()
	{
		openCredits();
		Game.key(57);
		Game.screen(LMainMenu.class);
	}
}
