package com.oblarix.lawandorder.puzzle.dollwall;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.puzzle.Play;

import org.junit.jupiter.api.Test;

/** The doll wall: pulling C D E J O N I H M L K F A B G opens the sliding door into the storage room. */
class LDollwallPuzzleTest
{
	@Test
	void keyDPullTheDollsInOrderAndTheStorageOpens() throws Exception
	{
		Play.testingScreen();
		Game.key(32);
		LDollwallPuzzle p = Game.screen(LDollwallPuzzle.class);
		int[][] pos = Game.field(p, "dollPositions");
		int n = 0;
		for (int d : new int[] { 2, 3, 4, 9, 14, 13, 8, 7, 12, 11, 10, 5, 0, 1, 6 })
		{
			int next = ++n;
			Game.click(pos[d][0] + 55, pos[d][1] + 80);
			Game.until(() -> (Integer)Game.field(p, "nextInSequence") == next);
		}
		Play.inScene("ivana_storage");	// after sliding_door.bik
		assertTrue(Game.event("EVT_doll_puzzlesolved"));
	}
}
