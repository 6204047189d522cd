package com.oblarix.lawandorder.puzzle.letter;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.puzzle.Play;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.D3DCanvasStub;

/**
 * The torn letter, opened on a layout kept from an earlier visit: every piece in place front up
 * (piece 0 at 200,0) but piece 11, which lies back up at 600,100 on top.
 */
class LLetterPuzzleTest
{
	private static final int[][] FRONT = { { 0, 0 }, { 2, 45 }, { 145, 0 }, { 215, 0 }, { 230, 57 }, { 147, 131 },
		{ 2, 167 }, { 175, 202 }, { 3, 272 }, { 164, 370 }, { 3, 370 }, { 300, 254 } };

	@BeforeEach
	void openWithKeyU() throws Exception
	{
		Play.testingScreen();
		Play.forget("evt_letter", "evt_eea05");
		int[] index = new int[12], x = new int[12], y = new int[12];
		boolean[] front = new boolean[12];
		for (int i = 0; i < 12; i++)
		{
			index[i] = i;
			x[i] = i < 11 ? 200 + FRONT[i][0] : 600;
			y[i] = i < 11 ? FRONT[i][1] : 100;
			front[i] = i < 11;
		}
		LLetterPuzzleState.get().saveState(index, x, y, front);
		Game.key(22);
		Game.screen(LLetterPuzzle.class);
		// a first touch of piece 11 loads what a pickup plays, so that it cannot stretch a later double click
		Game.click(645, 250);
		Thread.sleep(350);
	}

	/** Presses and releases at each point in turn, one poll apart (well inside 300 ms). */
	private static void quickClicks(int... xy)
	{
		for (int i = 0; i < xy.length; i += 2)
		{
			D3DCanvasStub.mouseTo(xy[i], xy[i + 1]);
			D3DCanvasStub.mouseButton(true, true);
			Game.frames(1);
			D3DCanvasStub.mouseButton(true, false);
			Game.frames(1);
		}
	}

	private static LLetterPiece piece(int index)
	{
		for (Object p : (Iterable<?>)Game.field(Game.screen(), "letterPieces"))
			if (((LLetterPiece)p).getIndex() == index)
				return (LLetterPiece)p;
		throw new AssertionError();
	}

	@Test
	void keyUFlipAndPlaceTheLastPieceThenTakeTheLetter()
	{
		quickClicks(645, 250, 645, 250);	// double click turns piece 11 front up
		assertTrue(piece(11).frontShowing());
		Play.drag(645, 250, 200 + 300 + 45, 254 + 150);
		assertTrue(Game.event("EVT_letter_puzzlesolved"));
		Game.click(400, 300);
		assertTrue(Play.inBriefcase("EEA05"));
	}

	@Test
	void quickClicksOnTwoPiecesFlipNeither()
	{
		quickClicks(565, 20, 645, 250);	// piece 3, then piece 11
		assertFalse(piece(11).frontShowing());
		assertTrue(piece(3).frontShowing());
	}

	@Test
	void aPieceCountsWithin40PixelsOfItsPlace() throws Exception
	{
		quickClicks(645, 250, 645, 250);
		Play.drag(645, 250, 200 + 300 + 45 + 41, 254 + 150);
		assertFalse(Game.event("EVT_letter_puzzlesolved"));
		Thread.sleep(300);	// a second press sooner would be a double click and turn the piece
		Play.drag(200 + 300 + 45 + 41, 254 + 148, 200 + 300 + 45 + 40, 254 + 148);
		assertTrue(Game.event("EVT_letter_puzzlesolved"));
	}
}
