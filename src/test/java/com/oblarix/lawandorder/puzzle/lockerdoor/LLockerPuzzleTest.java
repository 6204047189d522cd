package com.oblarix.lawandorder.puzzle.lockerdoor;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.modules.SearchScene_Puzzle_Lockerdoor;
import com.oblarix.lawandorder.puzzle.Play;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** The padlock: ACE opens the locker; the letters outlive the navbar and a save and load. */
class LLockerPuzzleTest
{
	// the wheels' left ("forward") and right ("back") buttons, from LCodeWheel
	private static final int[][] LEFT = { { 335, 265 }, { 336, 333 }, { 336, 397 } };
	private static final int[][] RIGHT = { { 404, 266 }, { 402, 335 }, { 405, 397 } };

	/** Clicks wheel w round to the letter, waiting for each turn to settle. */
	private static void turn(LLockerPuzzle p, int w, char to)
	{
		String[] codes = Game.field(p, "codes");
		while (codes[w].charAt(0) != to)
		{
			String before = codes[w];
			int[] b = (to - before.charAt(0) + 10) % 10 <= 5 ? LEFT[w] : RIGHT[w];
			Game.click(b[0], b[1]);
			Game.until(() -> !codes[w].equals(before));
		}
	}

	@Test
	void crimeSceneHotspotOpensLockerAndACEOpensTheVictimCloseup() throws Exception
	{
		Game.start();
		Play.forget("evt_locker");
		new SearchScene_Puzzle_Lockerdoor().execute(null);
		LLockerPuzzle p = Game.screen(LLockerPuzzle.class);
		turn(p, 0, 'B');
		turn(p, 0, 'A');
		turn(p, 1, 'C');
		turn(p, 2, 'E');
		Game.until(() -> Game.event("EVT_locker_puzzlesolved"));
		Play.inScene("crime_scene");	// after padlock.bik and solved.bik
	}

	@Test
	void lettersSurviveTheDiskMenuAndASaveAndLoad() throws Exception
	{
		Game.start();
		LStoreManager.getStoreManager().doNew();	// as New Game does: random letters, statedata/
		LGameState.openPuzzle_LockerDoor();
		LLockerPuzzle p = Game.screen(LLockerPuzzle.class);
		turn(p, 0, 'B');
		turn(p, 1, 'D');
		turn(p, 2, 'F');
		Play.navbar("disk");
		Game.screen(LMainMenu.class);
		assertEquals("BDF", LLockerPuzzleState.code1 + LLockerPuzzleState.code2 + LLockerPuzzleState.code3);

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		LStoreManager.getStoreManager().doSave(saved);
		LStoreManager.getStoreManager().doNew();
		assertNotEquals("BDF", LLockerPuzzleState.code1 + LLockerPuzzleState.code2 + LLockerPuzzleState.code3);
		LStoreManager.getStoreManager().doLoad(new ByteArrayInputStream(saved.toByteArray()));
		LGameState.openPuzzle_LockerDoor();
		String[] codes = Game.field(Game.screen(LLockerPuzzle.class), "codes");
		assertArrayEquals(new String[] { "B", "D", "F" }, codes);
	}
}
