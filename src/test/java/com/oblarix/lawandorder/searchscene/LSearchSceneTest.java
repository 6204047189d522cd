package com.oblarix.lawandorder.searchscene;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.lawcomputer.LLawComputer;
import com.oblarix.lawandorder.map.LDemoMap;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LPoint;

import java.lang.reflect.Field;
import java.util.StringTokenizer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.D3DCanvasStub;

/** Search scenes built by LGameState.openSearchScene from the shipped data and driven as a player. */
class LSearchSceneTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/** Opens a scene with no saved position, as a first visit does. */
	static LSearchScene open(String... live)
	{
		LSearchSceneState.deleteData(live[0]);
		LGameState.openSearchScene(live);
		return Game.screen(LSearchScene.class);
	}

	static LNode node()
	{
		return LSearchScene.get().getPanel3D().getScene().getCurrentNode();
	}

	/** Turns the view to (x, y) degrees by the rotation the look script applies. */
	static void look(float x, float y)
	{
		LNode n = node();
		LSearchScene.get().getPanel3D().getScene().rotateNode(new LPoint(x - n.angleX, y - n.angleY));
		Game.frames(2);
	}

	/** The 3-D cursor the scene last chose (0 default, 1 search, 2 arrow, 3 talk, 5 none). */
	static int cursor() throws Exception
	{
		Field f = D3DCanvasStub.class.getDeclaredField("cubeCursor");
		f.setAccessible(true);
		return f.getInt(null);
	}

	static boolean inBriefcase(String type, String id)
	{
		return LInventory.get().getInventory(type).contains(LInventory.get().getItem(id));
	}

	static void noHints()
	{
		LEventManager.get().addEvent("EVT_hint_searchscene");
		LEventManager.get().addEvent("EVT_hint_closeup");
	}

	@Test
	void lookMoveBetweenNodesOpenCloseupAndRunModule() throws Exception
	{
		// a first visit: no hint or first-view event yet
		LEventManager.get().getEventSet().keySet().removeIf(k -> k.toString().toLowerCase().matches("evt_hint_.*|evt_crimescene_firstview_voiceover"));
		LSearchScene scene = open("crime_scene");
		// first visit: hint popup and voice-over; look mode waits for the popup
		Game.until(() -> Game.screen() instanceof LPopupDialog);
		assertTrue(LEventManager.get().exists("EVT_crimescene_firstview_voiceover"));
		assertTrue(LEventManager.get().exists("EVT_crime_scene_started"));
		assertFalse(scene.getPanel3D().mouseController.is3DCursor());
		Game.click(400, 340);
		Game.until(() -> scene.getPanel3D().mouseController.is3DCursor());
		assertEquals("entry", node().nodeName);

		look(90, 0);
		assertEquals(1, cursor(), "item hotspot under the view");
		look(180, 0);
		assertEquals(3, cursor(), "witness hotspot");
		look(5, 0);
		assertEquals(2, cursor(), "node hotspot");
		look(45, 0);
		assertEquals(0, cursor());

		// Space frees the pointer: clicks no longer reach the panorama
		look(5, 0);
		Game.key(57);
		assertFalse(scene.getPanel3D().mouseController.is3DCursor());
		Game.click(400, 250);
		assertEquals("entry", node().nodeName);
		Game.key(57);

		Game.click(400, 250);
		assertEquals("victim", node().nodeName);
		assertEquals(0f, node().angleX, "faces north coming from entry");
		look(180, 0);
		Game.click(400, 250);
		assertEquals("entry", node().nodeName);
		assertEquals(90f, node().angleX, "faces east coming from victim");

		// item hotspot: the closeup shows and look mode is off
		Game.click(400, 250);
		Game.until(() -> LEventManager.get().exists("EVT_ELR01_V"));
		assertTrue(scene.closeupManager.isVisible());
		assertFalse(scene.getPanel3D().isVisible());
		Game.until(() -> Game.screen() instanceof LPopupDialog);
		Game.click(400, 340);
		Game.click(60, 450);
		Game.until(() -> scene.getPanel3D().isVisible());
		assertFalse(scene.closeupManager.isVisible());

		// module hotspot: ADA's law computer
		noHints();
		open("ADA");
		look(90, 0);
		assertEquals(1, cursor());
		Game.click(400, 250);
		Game.screen(LLawComputer.class);
	}

	@Test
	void closeupPickupLinksAndBack() throws Exception
	{
		noHints();
		LSearchScene scene = open("crime_scene", "victim", "ELR02");
		Game.until(() -> LEventManager.get().exists("EVT_ELR02_V"));
		assertEquals("victim", node().nodeName);
		assertFalse(inBriefcase("evidence", "ELR02"));
		Game.click(210, 240);
		assertTrue(LEventManager.get().exists("EVT_ELR02_A"));
		assertTrue(inBriefcase("evidence", "ELR02"));
		long shown = D3DCanvasStub.frames();	// the flashing briefcase button keeps frames coming
		Game.until(() -> D3DCanvasStub.frames() > shown + 10);
		// closeup link, then Back follows the exit= line back to ELR02
		Game.click(610, 120);
		Game.until(() -> LEventManager.get().exists("EVT_ELR05_V"));
		Game.click(210, 240);
		assertTrue(LEventManager.get().exists("EVT_ELR05_A"));
		Game.click(60, 450);
		assertTrue(scene.closeupManager.isVisible());
		// ELR02's module link: the locker puzzle module
		Game.click(610, 260);
		Game.until(() -> LGameState.currentLiveType == 8);	// PUZZLE_LOCKERDOOR
	}

	@Test
	void closeupELR04BackOpensInterview()
	{
		noHints();
		open("crime_scene", "entry", "ELR04");
		Game.until(() -> LEventManager.get().exists("EVT_ELR04_V"));
		Game.click(60, 450);
		Game.until(() -> LGameState.currentLiveType == 2);	// INTERVIEW
	}

	@Test
	void sceneToModuleToOtherSceneKeepsTheNewSceneWorking()
	{
		noHints();
		LEventManager.get().addEvent("EVT_desk_puzzlesolved");
		LSearchScene first = open("mark_office", "desk");
		look(5, 0);
		Game.click(400, 250);
		Game.until(() -> Game.screen() != first && LEventManager.get().exists("EVT_EMO08_V"));
		assertSame(Game.screen(), LSearchScene.get());
		Game.click(210, 240);
		assertTrue(LEventManager.get().exists("EVT_EMO08_A"));
		Game.click(60, 450);
		Game.until(() -> LSearchScene.get().getPanel3D().isVisible());
		LSearchScene.get().navbarButtonPressed("map");
		Game.screen(LDemoMap.class);
	}

	@Test
	void everyTestingListSceneOpensAndCanBeLeft()
	{
		noHints();
		StringTokenizer names = new StringTokenizer(LFileReader.getData("data/testing/searchscenes.txt"), ";");
		while (names.hasMoreTokens())
		{
			String name = names.nextToken();
			LSearchScene scene = open(name);
			assertNotNull(node(), name);
			scene.getNavBar().fireMenuSelection("map");
			Game.screen(LDemoMap.class);
		}
	}
}
