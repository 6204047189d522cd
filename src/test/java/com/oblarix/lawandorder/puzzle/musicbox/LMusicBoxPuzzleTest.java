package com.oblarix.lawandorder.puzzle.musicbox;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.puzzle.Play;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The music box: the tune C# C# C# B C# D E D C# opens it; played notes outlive exit, save and load. */
class LMusicBoxPuzzleTest
{
	private static final String NOTES = "F F# G G# A A# B C C# D D# E";

	@BeforeEach
	void freshBox() throws Exception
	{
		Play.testingScreen();
		Play.forget("evt_music", "evt_eea04");
		LMusicBoxState.get().reset();
	}

	/** Key M, then a click on the closeup, as a first visit goes. */
	private static LMusicBoxPuzzle open()
	{
		Game.key(50);
		LMusicBoxPuzzle p = Game.screen(LMusicBoxPuzzle.class);
		Game.click(400, 160);
		Game.until(() -> p.noteDisplay != null);
		return p;
	}

	/** Clicks the keys of data/puzzle/musicbox/puzzle.layout (50 wide, 55 apart from x 80, y 300). */
	private static void play(String tune)
	{
		for (String n : tune.split(" "))
			Game.click(105 + 55 * Arrays.asList(NOTES.split(" ")).indexOf(n), 375);
	}

	@Test
	void keyMTheTuneOpensTheBoxAndGivesItsItem()
	{
		LMusicBoxPuzzle p = open();
		play("C# C# C# B C# D E D C#");
		assertTrue(Game.event("EVT_music_puzzlesolved"));
		Game.until(() -> Game.event("EVT_EEA04_V"));	// the solved scene, after Music_Box.bik
		Game.click(400, 285);	// the item
		Game.click(400, 250);	// its closeup
		assertTrue(Play.inBriefcase("EEA04"));
	}

	@Test
	void nineNotesAreMarkedRightOrWrongAndATenthStartsAgain()
	{
		LMusicBoxPuzzle p = open();
		play("C# C# C# B C# D E D D");
		LSprite[] right = Game.field(p.noteDisplay, "correctImages");
		LSprite[][][] notes = Game.field(p.noteDisplay, "noteDisplayImages");
		for (int i = 0; i < 8; i++)
			assertTrue(right[i].isVisible());
		assertTrue(notes[8][9][1].isVisible());
		assertFalse(Game.event("EVT_music_puzzlesolved"));
		assertTrue(Game.event("EVT_music_failedaudio"));
		Game.until(() -> (Boolean)Game.field(p.keyboard, "keyboardWorking"));	// after EEA09b
		play("F");
		assertEquals(1, (Integer)Game.field(p.noteDisplay, "nextNoteDisplay"));
		assertTrue(notes[0][0][0].isVisible());
		assertFalse(right[1].isVisible());
	}

	@Test
	void playedNotesSurviveExitAndASaveAndLoad() throws Exception
	{
		LStoreManager.getStoreManager().doNew();	// as New Game does
		open();
		play("F G A");
		Game.click(60, 450);	// exit
		int[] played = { 0, 2, 4, -1, -1, -1, -1, -1, -1 };
		assertArrayEquals(played, LMusicBoxState.get().notesPlayed);

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		LStoreManager.getStoreManager().doSave(saved);
		LStoreManager.getStoreManager().doNew();
		assertEquals(0, LMusicBoxState.get().nextNoteDisplay);
		LStoreManager.getStoreManager().doLoad(new ByteArrayInputStream(saved.toByteArray()));
		assertArrayEquals(played, LMusicBoxState.get().notesPlayed);
		assertEquals(3, LMusicBoxState.get().nextNoteDisplay);

		LGameState.openPuzzle_MusicBox();
		LSprite[][][] notes = Game.field(Game.screen(LMusicBoxPuzzle.class).noteDisplay, "noteDisplayImages");
		assertTrue(notes[2][4][0].isVisible());
	}
}
