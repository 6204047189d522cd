/*
 * Tests the main menu's Load and Quit by clicking fixed screen coordinates and waiting on screen
 * types through Game.screen. Load must lead to LDemoOver, whose button leads on to an LSlideShow.
 * Quit opens the slide show directly, which step then walks with its buttons, reading private
 * fields through Game.field.
 */
package com.oblarix.lawandorder.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Main menu Load (demo-over screen) and Quit (slide show); Done's exit is in LGameStarterTest. */
class LMainMenuTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	private static void openMenu()
	{
		LGameState.openMainMenu();
		Game.screen(LMainMenu.class);
		// Checks that opening the menu also switched the background audio to the menu's set.
		assertEquals("data/menu/audio.txt", LBackgroundAudioManager.currentAudioSet, "the menu's audio set plays");
	}

	/** Waits for the fade to end, then clicks the button at (x, y) and waits for the slide. */
	private static void step(LSlideShow show, String button, int x, int y, int slide)
	{
		LButton b = (LButton)Game.field(show, button);
		// Clicking only once the button is shown and enabled keeps the click from falling between
		// fades, which would leave the slide wait below polling forever.
		Game.until(() -> b.isVisible() && b.getState() != LButton.BUTTON_DISABLED);
		Game.click(x, y);
		Game.until(() -> (int)Game.field(show, "currentSlide") == slide);
	}

	@Test
	void loadOpensDemoOverWhoseDoneLeadsToSlideShow()
	{
		openMenu();
		Game.click(400, 283);
		Game.screen(LDemoOver.class);
		Game.click(415, 585);
		Game.screen(LSlideShow.class);
	}

	@Test
	void quitOpensSlideShowOfFiveSlides()
	{
		openMenu();
		Game.click(400, 443);
		LSlideShow show = Game.screen(LSlideShow.class);
		assertFalse(((LButton)Game.field(show, "prevButton")).isVisible(), "no previous on the first slide");
		// Four next clicks take the show from slide 0 to slide 4, so it has five slides; the back
		// step to 3 and forward again also covers the previous button.
		for (int slide = 1; slide < 5; slide++)
			step(show, "nextButton", 530, 550, slide);
		step(show, "prevButton", 303, 550, 3);
		step(show, "nextButton", 530, 550, 4);

		LButton done = (LButton)Game.field(show, "doneButton");
		Game.until(() -> done.isVisible() && done.getState() != LButton.BUTTON_DISABLED);
		// On the last slide, done must be usable and next hidden.
		assertFalse(((LButton)Game.field(show, "nextButton")).isVisible(), "done replaces next on the last slide");
	}
}
