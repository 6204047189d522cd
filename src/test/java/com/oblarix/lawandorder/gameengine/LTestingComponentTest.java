package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.map.LDemoMap;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The "testing" start: each key of LTestingComponent opens what it names; its navbar map opens the demo map. */
public class LTestingComponentTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/** The testing screen again, as the testing start shows it (its keys work only while it is on top). */
	static LTestingComponent testingScreen()
	{
		if (!(Game.screen() instanceof LTestingComponent))
			LMainWindow.getMainWindow().setDisplayGroup(new LTestingComponent());
		return Game.screen(LTestingComponent.class);
	}

	@ParameterizedTest(name = "key {0} opens {1}")
	@CsvSource({
		"24, LGameOverPanel", "19, LReceiptPuzzle", "16, LLoadingPopup", "23, LIconBoxPuzzle", "31, LStorageRoomPuzzle",
		"20, LTypewriterPuzzle", "38, LLockerPuzzle", "30, LAudioPuzzle", "50, LMusicBoxPuzzle", "32, LDollwallPuzzle",
		"22, LLetterPuzzle", "18, LSafePuzzle", "25, LPadlockPuzzle", "33, LRequestForms", "46, LCreditsPlayer" })
	void keyOpensItsScreen(int dik, String screen)
	{
		testingScreen();
		Game.key(dik);
		Game.until(() -> shown(screen));
	}

	/** Whether a screen of that class is up (a first-visit hint popup may sit on top of it). */
	public static boolean shown(String screen)
	{
		for (Object group : Game.screens())
			if (group.getClass().getSimpleName().equals(screen))
				return true;
		return false;
	}

	@Test
	void phoneTestKeyAddsItsEventAndNavbarMapOpensTheDemoMap() throws Exception
	{
		LTestingComponent testing = testingScreen();
		Game.key(17);	// W
		assertTrue(LEventManager.get().exists("evt_phonetest2"));
		assertSame(testing, Game.screen());

		Field nav = LTestingComponent.class.getDeclaredField("navBar");
		nav.setAccessible(true);
		Field panel = nav.getType().getDeclaredField("menuPanel");
		panel.setAccessible(true);
		LDisplayGroup menu = (LDisplayGroup)panel.get(nav.get(testing));
		Game.moveTo(5, 540);	// the menu slides out under the pointer
		Game.until(() -> menu.getPosition().getX() == -5);
		Game.click(45, 555);	// map
		Game.screen(LDemoMap.class);
	}
}
