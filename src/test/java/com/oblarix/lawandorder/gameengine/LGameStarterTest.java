package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.menu.LSlideShow;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The whole start as a player goes through it: intro (skipped), main menu, Quit, the five slides,
 * Done. Done ends the JVM, so the program runs in a child JVM driven by Player below.
 */
class LGameStarterTest
{
	@Test
	void quitThroughTheSlideShowExitsWithStatusZero() throws Exception
	{
		String cp = new File(LGameStarter.class.getProtectionDomain().getCodeSource().getLocation().toURI())
			+ File.pathSeparator + new File(Player.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.awt.headless=true", "-Ddata_root=" + System.getProperty("data_root"),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", cp, Player.class.getName())
			.redirectErrorStream(true).redirectOutput(new File("quit-run.log")).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the program closed");
		assertEquals(0, p.exitValue(), "see quit-run.log");
	}

	/** Runs in the child JVM; only the program's own close may end it with status 0. */
	public static class Player
	{
		private static LButton button(Object show, String name) throws Exception
		{
			Field f = LSlideShow.class.getDeclaredField(name);
			f.setAccessible(true);
			LButton b = (LButton)f.get(show);
			Game.until(() -> b.isVisible() && b.getState() != LButton.BUTTON_DISABLED);
			return b;
		}

		public static void main(String[] args)
		{
			try
			{
				LGameStarter.main(new String[] { "windowed" });
				Game.until(() -> Game.screen() instanceof LIntroMovie);
				Game.key(57);
				Game.key(57);
				Game.screen(LMainMenu.class);
				Game.click(400, 443);
				LSlideShow show = Game.screen(LSlideShow.class);
				for (int i = 0; i < 4; i++)
				{
					button(show, "nextButton");
					Game.click(530, 550);
				}
				button(show, "doneButton");
				Game.click(400, 548);
				Thread.sleep(20000);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			System.exit(1);
		}
	}
}
