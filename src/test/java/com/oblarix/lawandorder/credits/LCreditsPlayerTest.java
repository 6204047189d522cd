/*
 * Opens the credits from the main menu and checks both ways back to it: letting the pages play
 * out, or pressing Space. It also checks that a malformed audio set does not hang the audio
 * manager. The third test points data_root at a temporary folder and calls clearRoot, then
 * restores both in finally so later tests read the shipped data.
 */
package com.oblarix.lawandorder.credits;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.util.LDataRoot;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		// The menu's set is checked first, so the empty value below proves a dump rather than a
		// set that never started.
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

	@Test
	void aSetEntryWithoutThreeFieldsIsSkipped(@TempDir File root) throws Exception
	{
		File set = new File(root, "data/audio/set.txt");
		set.getParentFile().mkdirs();
		// One well-formed path|mode|value entry sits beside a token with no separators at all.
		Files.writeString(set.toPath(), "data/audio/none.ogg|LOOP|NULL;junk");
		String shipped = System.getProperty("data_root");
		System.setProperty("data_root", root.getPath());
		LDataRoot.getDataRoot().clearRoot();
		try
		{
			LBackgroundAudioManager.get().setBackgroundAudio("data/audio/set.txt");
			Thread.sleep(700);	// the players are polled every 300 ms
		}
		finally
		{
			System.setProperty("data_root", shipped);
			LDataRoot.getDataRoot().clearRoot();
		}
		// The preemptive timeout turns a hang in dumpAll into a failure after 2 s instead of a
		// stuck run.
		assertTimeoutPreemptively(Duration.ofSeconds(2), () -> LBackgroundAudioManager.get().dumpAll());
	}
}
