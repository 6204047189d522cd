package com.oblarix.lawandorder.searchscene;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LOpeningMovie;
import com.oblarix.lawandorder.menu.LDemoWelcome;
import com.oblarix.lawandorder.menu.LMainMenu;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** New Game from the main menu to the crime scene, then navbar disk and Resume back to the same view. */
class LNewGameTest
{
	/** Slides the navbar's menu out with the free pointer and clicks one of its buttons. */
	static void menu(LSearchScene scene, int x) throws Exception
	{
		Field f = scene.getNavBar().getClass().getDeclaredField("menuPanel");
		f.setAccessible(true);
		LDisplayObject panel = (LDisplayObject)f.get(scene.getNavBar());
		Game.moveTo(5, 540);
		Game.until(() -> panel.getPosition().getX() == -5);
		Game.click(x, 555);
	}

	@Test
	void newGameReachesCrimeSceneAndResumeRestoresTheView() throws Exception
	{
		Game.start();
		LGameState.openMainMenu();
		Game.screen(LMainMenu.class);
		Game.click(400, 243);	// New Game
		Game.screen(LDemoWelcome.class);
		Game.click(400, 550);	// Done
		Game.screen(LOpeningMovie.class);
		Game.key(57);	// Space skips the first movie, the second runs to its end
		LSearchScene scene = Game.screen(LSearchScene.class);
		assertEquals("crime_scene", LGameState.currentArgs[0]);
		Game.until(() -> Game.screen() instanceof LPopupDialog);
		assertTrue(LEventManager.get().exists("EVT_crimescene_firstview_voiceover"));
		Game.click(400, 340);
		Game.until(() -> scene.getPanel3D().mouseController.is3DCursor());

		LSearchSceneTest.look(5, 0);
		Game.click(400, 250);
		assertEquals("victim", LSearchSceneTest.node().nodeName);
		LSearchSceneTest.look(270, 10);
		Game.key(57);
		menu(scene, 195);	// disk
		Game.screen(LMainMenu.class);

		Game.click(400, 203);	// Resume
		Game.until(() -> Game.screen() instanceof LSearchScene && Game.screen() != scene);
		LNode node = LSearchSceneTest.node();
		assertEquals("victim", node.nodeName);
		assertEquals(270f, node.angleX);
		assertEquals(10f, node.angleY);
	}
}
