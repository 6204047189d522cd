/*
 * Checks that the options screen starts from the values in game/options.properties and that Save
 * writes them back. boot writes the file before Game.start so the start reads it; both tests then
 * click radios and Save at fixed coordinates and read the file back through saved(). The file is
 * shared by both tests and deleted once after all of them.
 */
package com.oblarix.lawandorder.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.util.LOptions;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Options: the screen shows what the last start read from game/options.properties, and Save writes it. */
class LOptionMenuTest
{
	static final Path FILE = Path.of("game/options.properties");

	@BeforeAll
	static void boot() throws Exception
	{
		// As a previous run would have saved it: subtitles off (the default is on).
		Files.createDirectories(FILE.getParent());
		// colormode=32 makes the 16-bit radio a real change for the colour test, and subtitles=off
		// differs from the default, so the result can only come from the file.
		Files.writeString(FILE, "subtitles=off\nanimations=on\nsound=on\ncolormode=32\n");
		Game.start();
	}

	@AfterAll
	static void removeFile() throws IOException
	{
		Files.deleteIfExists(FILE);
	}

	private static void openOptions()
	{
		LGameState.openMainMenu();
		Game.screen(LMainMenu.class);
		Game.click(400, 363);
		Game.screen(LOptionMenu.class);
	}

	private static Properties saved() throws IOException
	{
		// Loads the file again on each call, so it reflects the most recent Save; a missing file
		// makes FileReader throw.
		Properties p = new Properties();
		try (Reader r = new FileReader(FILE.toFile()))
		{
			p.load(r);
		}
		return p;
	}

	@Test
	void saveWritesTheRadiosReadFromTheFile() throws IOException
	{
		openOptions();
		Game.click(242, 296);	// animations off
		Game.click(242, 387);	// sound off
		Game.click(570, 520);	// save
		Game.screen(LMainMenu.class);

		Properties p = saved();
		// Subtitles is never clicked in this test, so off here proves the screen's radio was set
		// from the file.
		assertEquals("off", p.getProperty("subtitles"), "the subtitles radio came from the file");
		assertEquals("off", p.getProperty("animations"));
		assertEquals("off", p.getProperty("sound"));
	}

	@Test
	void colourDepthChangeAsksFirst() throws IOException
	{
		// Two rounds on the same choice: No must keep 32-bit and stay on options, and Yes must
		// save and return to the main menu.
		openOptions();
		Game.click(394, 483);	// 16-bit
		Game.click(570, 520);	// save
		Game.screen(LPopupDialog.class);
		Game.click(432, 340);	// No
		Game.screen(LOptionMenu.class);
		assertTrue(LOptions.isColor32bit(), "No keeps 32-bit");

		Game.click(394, 483);
		Game.click(570, 520);
		Game.screen(LPopupDialog.class);
		Game.click(382, 340);	// Yes
		Game.screen(LMainMenu.class);
		// Only the Yes round is expected to have written the new depth.
		assertEquals("16", saved().getProperty("colormode"));
	}
}
