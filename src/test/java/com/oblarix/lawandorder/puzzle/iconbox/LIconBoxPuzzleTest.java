package com.oblarix.lawandorder.puzzle.iconbox;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.puzzle.Play;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The icon box: five knobs toggle beams; all five lit plays the movie and leaves the icon to take. */
class LIconBoxPuzzleTest
{
	private LIconBoxPuzzle box;

	@BeforeEach
	void openWithKeyI() throws Exception
	{
		Play.testingScreen();
		Play.forget("evt_iconbox", "evt_eis01");
		Game.key(23);
		box = Game.screen(LIconBoxPuzzle.class);
		Game.click(400, 300);	// the closeup of the box front
		// beamSprites stays null until the closeup is built, so no knob is clicked before it
		// exists.
		Game.until(() -> Game.field(box, "beamSprites") != null);
	}

	private void knob(int k)
	{
		int[] x = Game.field(box, "knobPositions");
		Game.click(x[k] + 36, 27);
		Game.until(() -> !(Boolean)Game.field(box, "isFlipping"));
	}

	private String lit()
	{
		LSprite[][] beams = Game.field(box, "beamSprites");
		String s = "";
		for (LSprite[] b : beams)
			s += b[1].isVisible() ? "1" : "0";
		return s;
	}

	@Test
	void knobsOneThreeFourLightAllBeamsAndGiveTheIcon()
	{
		knob(0);
		knob(2);
		knob(3);
		assertEquals("11111", lit());
		Game.until(() -> (Boolean)Game.field(box, "solved"));	// after the pause and Iconbox.bik
		assertTrue(Game.event("EVT_iconbox_puzzlesolved"));
		Game.click(550, 410);
		assertTrue(Play.inBriefcase("EIS01"));
	}

	@Test
	void eachKnobTogglesItsOwnBeams()
	{
		knob(0);
		assertEquals("01011", lit());
		knob(0);
		assertEquals("00000", lit());
		knob(1);
		assertEquals("10101", lit());
		knob(2);
		// Knob 2 toggles 01110: applied to 10101 it gives 11011, the XOR of the two.
		assertEquals("11011", lit());
	}
}
