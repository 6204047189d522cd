/*
 * Plays defense scene 441 on the shipped data and checks objections, pausing, saving and resuming,
 * through helpers that read the screen's private fields by reflection. open passes its events to
 * fresh, opens the scene and parks the pointer over the movie at (400,250), where a click objects.
 * object waits past a window's start frame until the button is enabled, clicks, and waits out the
 * objection's playback. watch samples the shown frame on every poll until the scene ends.
 */
package com.oblarix.lawandorder.defense;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.prosecution.LProsecution;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.jupiter.api.Test;

/** Day-2 defense scene 441 on the shipped data: objection windows 15-45 (sustained), 60-90 and 105-135 (overruled), cue 150 -> 170. */
class LDefenseTest
{
	static LDefense open(String... events) throws Exception
	{
		fresh(events);
		LGameState.openDefense(new String[] { "scene441" });
		Game.moveTo(400, 250);
		return Game.screen(LDefense.class);
	}

	static int frame(LDefense d)
	{
		return ((LDMoviePanel)Game.field(d, "moviePanel")).getFrame();
	}

	static boolean live(LDefense d)
	{
		return ((LButton)Game.field(d, "objectionButton")).getState() != LButton.BUTTON_DISABLED;
	}

	/** Waits for the objection window to open and objects. */
	static void object(LDefense d, int start)
	{
		Game.until(() -> frame(d) > start && live(d));
		Game.click(400, 250);
		assertTrue((Boolean)Game.field(d, "objectionPlaying"));
		Game.until(() -> !(Boolean)Game.field(d, "objectionPlaying"));
	}

	/** Records every frame the scene shows until it ends. */
	static Set<Integer> watch(LDefense d)
	{
		Set<Integer> seen = new ConcurrentSkipListSet<>();
		// Sampling on each poll can miss single frames, so the assertions check ranges such as 141
		// to 150 rather than exact frames.
		Game.until(() -> { seen.add(frame(d)); return ((LDMoviePanel)Game.field(d, "moviePanel")).sceneEnded; });
		return seen;
	}

	@Test
	void objectionsAreJudgedByTheirModuleAndASustainedOneTakesTheCue() throws Exception
	{
		LDefense d = open("EVT_hint_defense", "EVT_440_ALL", "EVT_Defense_scene441");
		assertTrue(Game.event("EVT_scene441_start"));
		Game.until(() -> frame(d) > 3);
		// Frame 3 lies before the first window at 15, so the click below must not start an
		// objection.
		assertFalse(live(d), "no objection before frame 16");
		Game.click(400, 250);
		assertFalse((Boolean)Game.field(d, "objectionPlaying"));

		object(d, 15);
		assertTrue(Game.event("EVT_OBJ441_1"));
		assertFalse(Game.event("2evtbadobjection_EVT_OBJ441_1"), "sustained");
		// After a sustained objection the movie continues from the frame the module gives, between
		// 50 and 59 here.
		Game.frames(3);
		assertTrue(frame(d) >= 50 && frame(d) < 60, "resumed at the module's frame");

		object(d, 60);
		assertTrue(Game.event("EVT_OBJ441_2") && Game.event("2evtbadobjection_EVT_OBJ441_2"), "overruled costs a point on day 2");
		// The first overruled objection plays a single movie; the second one, at 105, adds a
		// warning movie as well.
		assertEquals(1, ((String[])Game.field(Game.field(d, "objectionPanel"), "moviePaths")).length);

		object(d, 105);
		String[] movies = Game.field(Game.field(d, "objectionPanel"), "moviePaths");
		assertEquals("data/defense/allscenes/obj441_3.bik", movies[0]);
		assertTrue(movies[1].matches("data/defense/allscenes/659_0[4-7]JE.bik"), "the second overruled one draws a warning");

		Set<Integer> seen = watch(d);
		assertTrue(seen.stream().anyMatch(f -> f > 140 && f <= 150) && seen.stream().anyMatch(f -> f > 170), seen.toString());
		assertTrue(seen.stream().noneMatch(f -> f > 150 && f < 170), "the cue jumped from 150 to 170");
		Game.screen(LProsecution.class);
		assertTrue(Game.event("EVT_Cross_scene442"), "the scene's end runs the next day-2 step");
	}

	@Test
	void spacePausesDiskSavesAndResumeReopensPausedAtTheSavedFrame() throws Exception
	{
		LDefense d = open("EVT_hint_defense", "EVT_Defense_scene441");
		Game.until(() -> frame(d) > 5);
		Game.key(57);
		int paused = frame(d);
		Game.frames(20);
		assertEquals(paused, frame(d));
		Game.navbar((LNavBar)Game.field(d, "navBar"), "disk");
		// Resuming builds a new LDefense, so the paused frame it shows can only come from the
		// save.
		Game.screen(LMainMenu.class).buttonClicked("resumeGame");
		LDefense resumed = Game.screen(LDefense.class);
		assertNotSame(d, resumed);
		Game.frames(20);
		assertEquals(paused, frame(resumed), "reopened paused where it was saved");
		Game.key(57);
		Game.moveTo(400, 600);
		Set<Integer> seen = watch(resumed);
		assertTrue(seen.stream().anyMatch(f -> f > 150 && f < 170), "no objection sustained: the cue does not jump");
		assertFalse(Game.event("EVT_OBJ441_1"), "the pointer stayed below the movie: no objection");
	}

	@Test
	void spaceUnderTheHintKeepsTheScenePausedWhenTheHintCloses() throws Exception
	{
		LDefense d = open("EVT_Defense_scene441");
		Game.until(() -> Game.field(d, "hintPopup") != null);
		// Space is pressed while the hint is open; closing the hint must not undo that pause.
		Game.key(57);
		Game.click(Game.field(Game.field(d, "hintPopup"), "okButton"));
		int paused = frame(d);
		Thread.sleep(300);
		assertEquals(paused, frame(d), "still paused");
		Game.key(57);
		Game.until(() -> frame(d) > paused);
	}
}
