/*
 * Opens each puzzle through its search scene module with the listed events and checks the rules
 * inside it. These cover the receipt code lookup, box and Briscoe moves on the storage grid, swaps
 * on Russo's lock, password entry and its pause, and toupee reels through save and load. They also
 * check resuming, and that puzzles left through the nav bar or map stop reacting to the mouse.
 * Clicks use fixed screen points and keys use DirectInput codes, so both depend on each puzzle's
 * layout.
 */
package com.oblarix.lawandorder.puzzle;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.caselog.LCaseLog;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.map.LDemoMap;
import com.oblarix.lawandorder.modules.*;
import com.oblarix.lawandorder.puzzle.password.LPasswordPuzzle;
import com.oblarix.lawandorder.puzzle.postcard.LPostcardPuzzle;
import com.oblarix.lawandorder.puzzle.receipt.LReceiptPuzzle;
import com.oblarix.lawandorder.puzzle.russo_lock.LRussoLockPuzzle;
import com.oblarix.lawandorder.puzzle.russo_lock.LRussoLockPuzzleState;
import com.oblarix.lawandorder.puzzle.safe.LSafePuzzle;
import com.oblarix.lawandorder.puzzle.storageroom.LStorageRoomPuzzle;
import com.oblarix.lawandorder.puzzle.toupeebox.LToupeeBoxPuzzle;
import com.oblarix.lawandorder.puzzle.toupeebox.LToupeeBoxStoreHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import stubs.D3DCanvasStub;

/** The rules the puzzles rest on, and what they must stop doing once left. */
class LPuzzleRulesTest
{
	/**
	 * Reads the shown text of one of a puzzle's private text sprites.
	 */
	static String text(Object puzzle, String field)
	{
		return ((LTextSprite)Game.field(puzzle, field)).getText();
	}

	@Test
	void receiptBuildsShapesColoursSizesAndLooksTheCodeUp() throws Exception
	{
		LPuzzlesTest.open(new SearchScene_GiftShop_Computer(), "evt_giftshop");
		LReceiptPuzzle p = Game.screen(LReceiptPuzzle.class);
		Game.key(57);	// Space submits the starting code CTSRBYSML, which receiptDB.txt holds
		assertEquals("Item: Teddy bear", text(p, "itemName"));
		assertEquals("Price: $5.00", text(p, "itemPrice"));
		assertEquals("Customer: A. Jones", text(p, "customer"));
		Game.click(398, 357);	// bottom field: medium instead of large gives CTSRBYSMM
		Game.click(296, 274);
		Game.click(400, 440);
		assertEquals("No entry for this code.", text(p, "itemName"));
		assertFalse(Game.event("EVT_giftshop_puzzlesolved"));
	}

	@Test
	void storageBoxesSlideOneFreeCellAndBriscoeWalksOnlyIntoFreeCells() throws Exception
	{
		LPuzzlesTest.open(new SearchScene_Russo_StorageRoom(), "evt_storageroom", "evt_eja01", "evt_boxes");
		LStorageRoomPuzzle p = Game.screen(LStorageRoomPuzzle.class);
		// The grid is indexed [x][y]: the box at (0,2) is grid[0][2], with 1 marking a box and 0 a
		// free cell.
		int[][] grid = Game.field(p, "puzzleGrid");
		Object briscoe = Storage.briscoe(p);
		// Briscoe starts at (0,3); the step right and the step up onto the box at (0,2) are both
		// refused.
		Storage.briscoe(p, 1, 0);	// boxed in: nothing happens
		Storage.briscoe(p, 0, -1);
		assertEquals(0, (int)(Integer)Game.field(briscoe, "xCoord"));
		assertEquals(3, (int)(Integer)Game.field(briscoe, "yCoord"));
		Storage.box(p, 0, 2, 1, 0);	// (1,2) is taken: the box stays
		assertEquals(1, grid[0][2]);
		Game.moveTo(210, 285);	// 5 px lock the axis, 30 more are short of a snap: back in its cell
		// The press and the release are each followed by three frames so the puzzle handles them
		// before the pointer moves again.
		D3DCanvasStub.mouseButton(true, true);
		Game.frames(3);
		Game.moveTo(210, 280);
		Game.moveTo(210, 250);
		D3DCanvasStub.mouseButton(true, false);
		Game.frames(3);
		assertEquals(1, grid[0][2]);
		Storage.box(p, 0, 2, 0, -1);	// into the free (0,1)
		assertEquals(1, grid[0][1]);
		assertEquals(0, grid[0][2]);
		Storage.briscoe(p, 0, -1);
		assertEquals(2, (int)(Integer)Game.field(briscoe, "yCoord"));
		assertEquals(0, grid[0][3]);
		assertFalse((Boolean)Game.field(p, "solvedPending"));	// column 0 before the battery is no win
		assertTrue((Boolean)Game.field(p, "showShade"));
		Game.key(31);	// S toggles the shade
		assertFalse((Boolean)Game.field(p, "showShade"));
	}

	@Test
	void russoSwapsTwoLettersKeepsThemAndTakesEitherBlankPlacing() throws Exception
	{
		Game.start();
		// The 14 slot states are set before the module opens the lock, so it starts one swap short
		// of solved.
		int[] nearly = { 11, 1, 5, 0, 4, 8, 2, 11, 10, 3, 7, 6, 9, 0 };	// " CLAIRE THOMSA"
		LRussoLockPuzzleState.get().setStates(nearly);
		LPuzzlesTest.open(new SearchScene_Russo_RussoLock(), "evt_cabinet");
		LRussoLockPuzzle p = Game.screen(LRussoLockPuzzle.class);
		// Slot k sits at x = 214 + 29k, so these clicks pick slots 0 and 7; both hold 11, so the
		// swap changes nothing and solves nothing.
		Game.click(214, 148);	// swap the blanks: still THOMSA
		LPuzzlesTest.clickAndWait(p, "rotating", 214 + 29 * 7, 148);
		assertEquals(11, nearly[0]);
		assertFalse(Game.event("EVT_cabinet_puzzlesolved"));
		// Slots 12 and 13 swap 9 and 0, giving the solved row that getStates shows.
		Game.click(214 + 29 * 12, 148);
		LPuzzlesTest.clickAndWait(p, "rotating", 214 + 29 * 13, 148);
		assertArrayEquals(new int[] { 11, 1, 5, 0, 4, 8, 2, 11, 10, 3, 7, 6, 0, 9 }, LRussoLockPuzzleState.get().getStates());
		assertTrue(Game.event("EVT_cabinet_puzzlesolved"));	// " CLAIRE THOMAS"
		Play.inScene("jimmy_russo_dark");	// the cabinet's scene comes up before the next test
	}

	@Test
	void passwordTakesFourLettersAndRestartsTwoSecondsAfterAWrongOne() throws Exception
	{
		LPuzzlesTest.open(new SearchScene_MarkOffice_Password(), "evt_password", "evt_emo19");
		LPasswordPuzzle p = Game.screen(LPasswordPuzzle.class);
		LTextSprite[] f = Game.field(p, "passwordFields");
		for (int dik : new int[] { 2, 57, 48, 30, 48, 30, 18 })	// 1, Space ignored; the fifth letter too
			Game.key(dik);
		assertEquals("BABA", f[0].getText() + f[1].getText() + f[2].getText() + f[3].getText());
		// Submits the wrong BABA: the fields reset to underscores and typing stays blocked while
		// the error shows.
		Game.click(520, 260);
		assertFalse(Game.event("EVT_password_puzzlesolved"));
		assertEquals("_", f[0].getText());
		Game.key(48);	// ignored while the error shows
		assertEquals("_", f[0].getText());
		// Typing resumes once showingWrongPassword clears.
		Game.until(() -> !(Boolean)Game.field(p, "showingWrongPassword"));
		Game.key(48);
		assertEquals("B", f[0].getText());
	}

	@Test
	void toupeeReelsSurviveExitSaveAndLoad() throws Exception
	{
		LPuzzlesTest.open(new SearchScene_Mark_ToupeeBox(), "evt_toupee");
		LToupeeBoxPuzzle p = Game.screen(LToupeeBoxPuzzle.class);
		Object wheel = Game.field(p, "wheel_1");
		Game.until(() -> !(Boolean)Game.field(p, "rotating"));
		// One click up steps the reel to (before + 1) % 8, so a reel at 7 wraps to 0.
		int before = (Integer)Game.field(wheel, "currentState");
		// the scene this was opened from may still pin the pointer for a moment
		Game.until(() -> { Game.moveTo(278, 124); return LMouseProxy.get().getX() == 278 && LMouseProxy.get().getY() == 124; });
		Game.click(278, 124);	// first reel up one
		Game.until(() -> (Integer)Game.field(wheel, "currentState") != before && !(Boolean)Game.field(p, "rotating"));
		int after = (Integer)Game.field(wheel, "currentState");
		assertEquals((before + 1) % 8, after);
		Game.click(40, 440);	// exit keeps the reels
		Play.inScene("mark_apartment");
		LToupeeBoxStoreHandler handler = new LToupeeBoxStoreHandler();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// The save holds one byte per reel, four in all, with byte w-1 for wheel_w.
		handler.doSave(saved);
		assertEquals(4, saved.size());
		assertEquals(after, saved.toByteArray()[0]);
		// After doNew, loading the bytes and reopening through the module must show each reel in
		// its saved state.
		handler.doNew();
		handler.doLoad(new ByteArrayInputStream(saved.toByteArray()));
		new SearchScene_Mark_ToupeeBox().execute(null);
		LToupeeBoxPuzzle again = Game.screen(LToupeeBoxPuzzle.class);
		for (int w = 1; w <= 4; w++)
			assertEquals(saved.toByteArray()[w - 1], (int)(Integer)Game.field(Game.field(again, "wheel_" + w), "currentState"));
	}

	@Test
	void storageRoomResumesItself() throws Exception
	{
		LPuzzlesTest.open(new SearchScene_Russo_StorageRoom(), "evt_storageroom");
		Game.screen(LStorageRoomPuzzle.class);
		// Leaving for the case log and resuming must bring back the storage room puzzle itself.
		Play.navbar("log");
		Game.screen(LCaseLog.class);
		LGameState.resume();	// as the case log's back button does
		Game.screen(LStorageRoomPuzzle.class);
	}

	@Test
	void safeStorageCloseUpAndPostcardLeftByTheNavbarStopListening() throws Exception
	{
		// The mouse proxy's listener list; a puzzle still in it after being left would keep
		// reacting to clicks.
		Vector<?> listeners = Game.field(LMouseProxy.get(), "listeners");
		LPuzzlesTest.open(new SearchScene_Svetlana_Safe(), "evt_safe", "evt_tapestry");
		LSafePuzzle safe = Game.screen(LSafePuzzle.class);
		// Once the safe is left through the nav bar it must not hear clicks, so the map click at
		// (680,120) must not solve the tapestry.
		Play.navbar("map");
		Game.screen(LDemoMap.class);
		Game.click(680, 120);
		assertFalse(listeners.contains(safe));
		assertFalse(Game.event("EVT_tapestry_solved"));

		LPuzzlesTest.open(new SearchScene_Russo_StorageRoom(), "evt_storageroom", "evt_eja01", "evt_boxes");
		LStorageRoomPuzzle room = Game.screen(LStorageRoomPuzzle.class);
		// Puts the battery in view before leaving; a click after leaving must not add EJA01 to the
		// briefcase.
		room.batteryReached();	// as Briscoe does on (6,2)
		Game.until(() -> (Boolean)Game.field(room, "batteryShowing"));
		Play.navbar("map");
		Game.screen(LDemoMap.class);
		Game.click(437, 168);
		assertFalse(Game.event("EVT_EJA01_A"));

		// The postcard is left while its first-visit voice plays, and once that voice would have
		// ended it must not be listening.
		LPuzzlesTest.open(new Research_Puzzle_Postcard(), "evt_postcard");
		LPostcardPuzzle card = Game.screen(LPostcardPuzzle.class);
		Game.until(() -> Game.field(card, "soundPlayer") != null);
		LGameState.openMap();	// at once, during the first-visit voice
		Game.screen(LDemoMap.class);
		Thread.sleep(700);	// the voice would have ended
		Game.frames(3);
		assertFalse(listeners.contains(card));
	}
}
