package com.oblarix.lawandorder.puzzle.audiopuzzle;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.interview.expert.LExpertInterview;
import com.oblarix.lawandorder.puzzle.Play;

import org.junit.jupiter.api.Test;

/** The surveillance tape: the six clips in order, then Play, close the puzzle into the expert's report. */
class LAudioPuzzleTest
{
	@Test
	void keyAClipsInOrderThenPlayGoToTheSurveillanceReport() throws Exception
	{
		Play.testingScreen();
		Game.key(30);
		LAudioPuzzle p = Game.screen(LAudioPuzzle.class);
		Game.until(() -> !p.soundIsPlaying);	// the expert's intro, CSKa_436JF
		LAudioClip[] clips = Game.field(p, "audioClips");
		for (LAudioClip c : clips)
			Play.drag(c.getPosition().getX() + 60, c.getPosition().getY() + 40, 780, 140);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5 }, Game.field(p, "playList"));
		Game.click(401, 240);	// Play
		assertTrue(p.isSolved);
		Game.screen(LExpertInterview.class);	// after Combo.ogg
		assertTrue(Game.event("EVT_audio_puzzlesolved"));
	}
}
