/*
 * Drives each puzzle through the running game from opener to win. A test starts the game, clears
 * the puzzle's stored events with Play.forget and runs the module that opens it, then fetches the
 * puzzle screen. It reads the puzzle's private fields by name through Game.field to learn where to
 * click, drag or press keys. Clicks that start an animation are followed by a wait on the puzzle's
 * busy flag, so the next input lands on a settled puzzle. Each test asserts the solved events and,
 * where the puzzle hands off, waits for the scene or expert screen that follows.
 */
package com.oblarix.lawandorder.puzzle;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.interview.expert.LExpertInterview;
import com.oblarix.lawandorder.modules.*;
import com.oblarix.lawandorder.puzzle.padlock.LPadlockPuzzle;
import com.oblarix.lawandorder.puzzle.parrot.LParrotPuzzle;
import com.oblarix.lawandorder.puzzle.password.LPasswordPuzzle;
import com.oblarix.lawandorder.puzzle.postcard.LPostcardPiece;
import com.oblarix.lawandorder.puzzle.postcard.LPostcardPuzzle;
import com.oblarix.lawandorder.puzzle.printer.LPrinterPuzzle;
import com.oblarix.lawandorder.puzzle.receipt.LReceiptPuzzle;
import com.oblarix.lawandorder.puzzle.russo_lock.LRussoLockPuzzle;
import com.oblarix.lawandorder.puzzle.russo_lock.LRussoLockPuzzleState;
import com.oblarix.lawandorder.puzzle.safe.LSafePuzzle;
import com.oblarix.lawandorder.puzzle.storageroom.LStorageRoomPuzzle;
import com.oblarix.lawandorder.puzzle.toupeebox.LToupeeBoxPuzzle;
import com.oblarix.lawandorder.puzzle.typewriter.LTypewriterPuzzle;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LTextSprite;

import java.util.Vector;

import org.junit.jupiter.api.Test;


/** The puzzles, each opened by its opener and played to its win by mouse and keys. */
class LPuzzlesTest
{
	/** Forgets the puzzle's events and runs the module that opens it, as its hotspot or expert does. */
	static void open(LLogicModule module, String... forget) throws Exception
	{
		Game.start();
		// Events are forgotten before execute, so a solved or viewed flag left by another test in
		// the same run cannot change how the module opens the puzzle.
		Play.forget(forget);
		module.execute(null);
	}

	/** Clicks at (x,y) and waits until the field of o is false again (a turn or swap has ended). */
	static void clickAndWait(Object o, String busy, int x, int y)
	{
		Game.click(x, y);
		// The field is read by name and cast to Boolean, so it must exist on o and hold a Boolean.
		Game.until(() -> !(Boolean)Game.field(o, busy));
	}

	@Test
	void padlockOpensOnIGKAndPlaysTheDoorIntoTheStorageUnit() throws Exception
	{
		open(new SearchScene_EmpireStorage_Padlock(), "evt_padlock");
		LPadlockPuzzle p = Game.screen(LPadlockPuzzle.class);
		// The wheel objects are read once; each click below hits one wheel's button and then waits
		// on that wheel's own flag.
		Object[] wheels = { Game.field(p, "code1"), Game.field(p, "code2"), Game.field(p, "code3") };
		// The flag waited on matches the button pressed: rotateRight for the buttons at x 410,
		// rotateLeft for the one at x 260.
		for (int i = 0; i < 4; i++)	// A back to I
			clickAndWait(wheels[0], "rotateRight", 410, 100);
		for (int i = 0; i < 6; i++)	// A on to G
			clickAndWait(wheels[1], "rotateLeft", 260, 255);
		for (int i = 0; i < 2; i++)	// A back to K
			clickAndWait(wheels[2], "rotateRight", 410, 390);
		assertTrue(Game.event("EVT_padlock_puzzlesolved"));
		Play.inScene("ivana_storage");	// after Door_Anim.bik
	}

	@Test
	void parrotTakesEEA01DuringAFidget() throws Exception
	{
		Game.start();
		LEventManager.get().addEvent("EVT_EEA01_A");
		// open's forget prefixes are evt_parrot and evt_eea01_x; "evt_eea01_a" starts with
		// neither, so the event added just above survives.
		open(new SearchScene_Elena_Parrot(), "evt_parrot", "evt_eea01_x");
		LParrotPuzzle p = Game.screen(LParrotPuzzle.class);
		assertTrue(Game.event("EVT_parrot_puzzleviewed"));
		// The drop is timed to currentMovieType 1, the state the test name calls a fidget.
		Game.until(() -> (Integer)Game.field(p, "currentMovieType") == 1);
		Play.dropItem("EEA01", 400, 250);
		assertTrue(Game.event("EVT_parrot_puzzlesolved"));
		assertTrue(Game.event("EVT_EEA01_X"));
		Game.until(() -> (Integer)Game.field(p, "currentMovieType") == 3);	// 616_07PA after the fidget
	}

	@Test
	void passwordBABEOpensTheFiles() throws Exception
	{
		// evt_emo19 is forgotten too, so the EMO19 events asserted below can only come from this
		// solve.
		open(new SearchScene_MarkOffice_Password(), "evt_password", "evt_emo19");
		Game.screen(LPasswordPuzzle.class);
		// These are DirectInput key codes: 48, 30, 48, 18 are B, A, B, E.
		for (int dik : new int[] { 48, 30, 48, 18 })
			Game.key(dik);
		Game.click(520, 260);
		assertTrue(Game.event("EVT_password_puzzlesolved"));
		assertTrue(Game.event("EVT_EMO19_v"));
		assertTrue(Game.event("EVT_EMO19_SD"));
	}

	@Test
	void postcardChipsInPlaceReturnToTheRecordsExpert() throws Exception
	{
		open(new Research_Puzzle_Postcard(), "evt_postcard");
		LPostcardPuzzle p = Game.screen(LPostcardPuzzle.class);
		// The proxy's listener list is read once; the puzzle joins it only when it starts taking
		// mouse input, so drags sent earlier would be lost.
		Vector<?> listeners = Game.field(LMouseProxy.get(), "listeners");
		Game.until(() -> listeners.contains(p));	// after the first-visit voice
		LPostcardPiece[] chips = Game.field(p, "chipSprites");
		int[][] target = Game.field(p, "correctCoords");
		for (int i = 0; i < 10; i++)
		{
			int[] grab = grabPoint(chips, i);
			// dx,dy keep the grab offset from the chip's corner, so the chip's corner lands
			// exactly on its target; e.g. a chip at (100,50) grabbed at (110,58) with target
			// (300,200) is dropped at (310,208).
			int dx = grab[0] - chips[i].getPosition().getX(), dy = grab[1] - chips[i].getPosition().getY();
			Play.drag(grab[0], grab[1], target[i][0] + dx, target[i][1] + dy);
			// Each chip is checked before the next drag, since grabPoint for later chips tests
			// against where earlier chips now lie.
			assertEquals(target[i][0], chips[i].getPosition().getX());
		}
		Game.until(() -> Game.event("EVT_postcard_puzzlesolved"));	// after EEA04b
		Game.screen(LExpertInterview.class);
	}

	/** A point of chip i that no chip before it in the array covers (the puzzle picks the first). */
	static int[] grabPoint(LPostcardPiece[] chips, int i)
	{
		int x0 = chips[i].getPosition().getX(), y0 = chips[i].getPosition().getY();
		// The scan walks an 84 by 60 box from the chip's corner in steps of 2, returning the first
		// point inside chip i that no lower-indexed chip contains.
		for (int y = y0; y < y0 + 60; y += 2)
			for (int x = x0; x < x0 + 84; x += 2)
				if (chips[i].contains(x, y))
				{
					boolean free = true;
					for (int j = 0; j < i; j++)
						free &= !chips[j].contains(x, y);
					if (free)
						return new int[] { x, y };
				}
		throw new AssertionError("chip " + i + " is covered");
	}

	@Test
	void printerTakesEMO03AndReturnsToTheDesk() throws Exception
	{
		Game.start();
		LEventManager.get().addEvent("EVT_EMO03_A");
		// "evt_emo03_a" does not start with evt_emo03_x, so the event added above survives open's
		// forget.
		open(new SearchScene_MarkOffice_Printer(), "evt_printer", "evt_emo03_x");
		Game.screen(LPrinterPuzzle.class);
		Play.dropItem("EMO03", 400, 250);
		assertTrue(Game.event("EVT_printer_puzzlesolved"));
		assertTrue(Game.event("EVT_EMO03_X"));
		Play.inScene("mark_office");	// after Printer.bik
	}

	@Test
	void receiptTCSBYRLLSShowsTheDoll() throws Exception
	{
		open(new SearchScene_GiftShop_Computer(), "evt_giftshop");
		LReceiptPuzzle p = Game.screen(LReceiptPuzzle.class);
		// top: triangle, blue, large; middle: circle, yellow, large; bottom: square, red, small
		int[][] clicks = { { 398, 185 }, { 118, 274 }, { 207, 274 }, { 296, 360 },
			{ 398, 271 }, { 118, 188 }, { 207, 360 }, { 296, 360 },
			{ 398, 357 }, { 118, 360 }, { 207, 188 }, { 296, 188 }, { 400, 440 } };
		for (int[] c : clicks)
			Game.click(c[0], c[1]);
		assertTrue(Game.event("EVT_giftshop_puzzlesolved"));
		assertEquals("Item: Doll", ((LTextSprite)Game.field(p, "itemName")).getText());
		Object doll = Game.field(p, "itemImageSprite");
		assertNotNull(doll);
		// assertSame checks identity, so even an equal replacement image after the Space press
		// would fail.
		Game.key(57);	// Space submits only while unsolved
		assertSame(doll, Game.field(p, "itemImageSprite"));
	}

	@Test
	void russoLockSpellsCLAIRETHOMASAndOpensTheCabinet() throws Exception
	{
		Game.start();
		// The saved states are set before open, so the lock starts from this fixed order; the goal
		// below holds the same fourteen values (0 and 11 twice, 1 to 10 once) rearranged.
		LRussoLockPuzzleState.get().setStates(new int[] { 0, 11, 6, 4, 8, 0, 1, 5, 2, 11, 9, 3, 7, 10 });
		open(new SearchScene_Russo_RussoLock(), "evt_cabinet");
		LRussoLockPuzzle p = Game.screen(LRussoLockPuzzle.class);
		swapInto(p, new int[] { 1, 5, 0, 4, 8, 2, 11, 10, 3, 7, 6, 0, 9, 11 });	// "CLAIRE THOMAS "
		assertTrue(Game.event("EVT_cabinet_puzzlesolved"));
		Play.inScene("jimmy_russo_dark");	// after Cabinet_Solved.bik, the flashlight not yet solved
	}

	/** Swaps slots by clicking until the letters read goal. */
	static void swapInto(LRussoLockPuzzle p, int[] goal)
	{
		// s is the reference taken once; the loop relies on the puzzle swapping values inside this
		// same array.
		int[] s = Game.field(p, "letterStates");
		// For each wrong slot i, the first later slot j holding goal[i] that is not already right
		// is swapped in; e.g. slot 0 holds 0 and needs 1, slot 6 holds 1 but needs 11, so slots 0
		// and 6 swap.
		for (int i = 0; i < 14; i++)
			if (s[i] != goal[i])
				for (int j = i + 1; j < 14; j++)
					if (s[j] == goal[i] && s[j] != goal[j])
					{
						// Slot k sits at x = 214 + 29k on row 148 (slot 6 at 388); the first click
						// picks slot i, and the click on slot j starts the swap that is waited
						// out.
						Game.click(214 + 29 * i, 148);
						clickAndWait(p, "rotating", 214 + 29 * j, 148);
						break;
					}
	}

	@Test
	void safeTapestryThen6461OpensIntoTheDiningRoom() throws Exception
	{
		open(new SearchScene_Svetlana_Safe(), "evt_safe", "evt_tapestry");
		LSafePuzzle p = Game.screen(LSafePuzzle.class);
		// The tapestry must be solved first; enterKey stays null until the keypad appears, which
		// the wait below relies on.
		Game.click(680, 120);
		assertTrue(Game.event("EVT_tapestry_solved"));
		Game.until(() -> Game.field(p, "enterKey") != null);	// keypad after Tapestry.bik
		assertTrue(Game.event("EVT_safe_puzzleviewed"));
		int[][] keys = { { 423, 278 }, { 323, 278 }, { 423, 278 }, { 373, 230 }, { 473, 326 } };	// 6 4 6 1 enter
		for (int[] k : keys)
			Game.click(k[0], k[1]);
		assertTrue(Game.event("EVT_safe_puzzlesolved"));
		Play.inScene("svetlana_kusarova");	// after Safe.bik
	}

	@Test
	void storageRoomBriscoeFetchesTheBatteryAndWalksBack() throws Exception
	{
		open(new SearchScene_Russo_StorageRoom(), "evt_storageroom", "evt_eja01", "evt_boxes");
		LStorageRoomPuzzle p = Game.screen(LStorageRoomPuzzle.class);
		// Each move in the list waits for Briscoe to stop before the next, so the list only holds
		// from this freshly opened layout.
		Storage.play(p, Storage.TO_BATTERY);
		Game.until(() -> (Boolean)Game.field(p, "batteryShowing"));
		assertTrue(Game.event("EVT_storageroom_batteryReached"));
		Game.click(437, 168);
		assertTrue(Game.event("EVT_EJA01_A"));
		assertTrue(Game.event("EVT_boxes_puzzlesolved"));
		assertTrue(Play.inBriefcase("EJA01"));
		// The way back is only played once returnPending has cleared.
		Game.until(() -> !(Boolean)Game.field(p, "returnPending"));
		Storage.play(p, Storage.BACK);
		Play.inScene("jimmy_russo_dark");
	}

	@Test
	void toupeeBoxAllReelsAtTwoOpensIntoTheBathroom() throws Exception
	{
		open(new SearchScene_Mark_ToupeeBox(), "evt_toupee");
		LToupeeBoxPuzzle p = Game.screen(LToupeeBoxPuzzle.class);
		int[][] top = Game.field(p, "buttonCoords");
		for (int w = 0; w < 4; w++)
		{
			Object wheel = Game.field(p, "wheel_" + (w + 1));
			int s;
			while ((s = (Integer)Game.field(wheel, "currentState")) != 2)
			{
				// buttonCoords holds eight buttons: entry w is used while wheel w is below state
				// 2, entry w+4 while it is above; e.g. wheel 3 at state 4 clicks entry 6.
				int[] b = top[s < 2 ? w : w + 4];
				Game.click(b[0] + 14, b[1] + 18);
				// The wait also ends on isSolved, so the turn that solves the box cannot leave the
				// loop waiting on rotating alone.
				Game.until(() -> !(Boolean)Game.field(p, "rotating") || (Boolean)Game.field(p, "isSolved"));
			}
		}
		Game.until(() -> Game.event("EVT_toupee_puzzlesolved"));	// after EMA14C
		Play.inScene("mark_apartment");	// after Toupee.bik
	}

	@Test
	void typewriterFirstVariantsReturnToTheCrimeLab() throws Exception
	{
		open(new Research_Puzzle_Typewriter_EJA04(), "evt_typewriter");
		LTypewriterPuzzle p = Game.screen(LTypewriterPuzzle.class);
		Game.click(785, 50);	// one click on the letter's edge slides it in
		Game.until(() -> (Boolean)Game.field(p, "hateMailDisplayed"));
		Game.click(200, 50);
		Game.until(() -> !(Boolean)Game.field(p, "hateMailDisplayed"));
		int[][][] at = Game.field(p, "coordinates");
		for (int[][] letter : at)
			Game.click(letter[0][0] + 20, letter[0][1] + 20);
		assertTrue(Game.event("EVT_typewriter_puzzlesolved"));
		Game.screen(LExpertInterview.class);	// after 2 s
	}
}
