package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.menu.LOptionMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two intro movies (2 s each) lead to the main menu, by themselves or by Space. */
class LIntroMovieTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/** Opens the intro as LGameStarter does without "testing"; returns the time it started. */
	private static long playIntro()
	{
		LIntroMovie intro = new LIntroMovie();
		LMainWindow.getMainWindow().setDisplayGroup(intro);
		intro.execute();
		return System.currentTimeMillis();
	}

	@Test
	void moviesEndByThemselvesThenMainMenu()
	{
		long start = playIntro();
		Game.screen(LMainMenu.class);
		assertTrue(System.currentTimeMillis() - start >= 3500, "both movies played to their end");
		Game.click(400, 363);
		Game.screen(LOptionMenu.class);	// the mouse, off during the intro, works again
	}

	@Test
	void spaceSkipsEachMovie()
	{
		long start = playIntro();
		Game.key(57);
		Game.key(57);
		Game.screen(LMainMenu.class);
		assertTrue(System.currentTimeMillis() - start < 3000, "the menu came before the movies could end");
	}
}
