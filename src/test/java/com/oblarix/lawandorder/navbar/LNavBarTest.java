package com.oblarix.lawandorder.navbar;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.caselog.LCaseLog;
import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.map.LDemoMap;
import com.oblarix.lawandorder.phone.LPhone;
import com.oblarix.lawandorder.searchscene.LSearchScene;
import com.oblarix.lawandorder.searchscene.LSearchSceneState;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The navbar of a search scene: briefcase categories, pages, tooltip, item popups, and the slide-out menu. */
class LNavBarTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
		LEventManager.get().addEvent("EVT_hint_searchscene");
		LEventManager.get().addEvent("EVT_hint_closeup");
		LEventManager.get().addEvent("EVT_hint_phone");
	}

	/** Opens crime_scene and frees the pointer (Space). */
	static LNavBar scene()
	{
		LSearchSceneState.deleteData("crime_scene");
		LGameState.openSearchScene(new String[] { "crime_scene" });
		LSearchScene scene = Game.screen(LSearchScene.class);
		Game.key(57);
		return scene.getNavBar();
	}

	static LInventoryPanel panel(LNavBar nav)
	{
		try { return (LInventoryPanel)Game.field(nav, "inventoryPanel"); } catch (Exception e) { throw new AssertionError(e); }
	}

	/** Hovers the first briefcase slot for the tooltip and returns its text. */
	static String tooltipOfFirstSlot(LNavBar nav) throws Exception
	{
		Game.moveTo(300, 300);
		Game.until(() -> !panel(nav).isScrolling());
		Game.moveTo(98, 564);
		Game.until(() -> { try { return Game.field(nav, "tooltip") != null; } catch (Exception e) { throw new AssertionError(e); } });
		return (String)Game.field(Game.field(nav, "tooltip"), "text");
	}

	static void menu(LNavBar nav, int x)
	{
		Game.moveTo(5, 540);
		Game.until(() -> nav.menuPanel.getPosition().getX() == -5);
		Game.click(x, 555);
	}

	@Test
	void briefcaseCategoriesPagesTooltipAndPopups() throws Exception
	{
		Vector<String> ids = new Vector<>();
		for (Object item : LInventory.get().getInventory(LItem.TYPE_EVIDENCE))
			ids.add(((LItem)item).getID());
		String[] evidence = { "ELR01", "ELR02", "ELR03", "ELR04", "ELR06", "EMO03", "EMO08", "EMA01", "EMA04" };
		for (int i = 0; i < evidence.length; i++)
			if (!ids.contains(evidence[i]))
			{
				LEvent e = new LEvent("EVT_" + evidence[i] + "_A");
				e.setTime(System.currentTimeMillis() + 1000 * i);
				LEventManager.get().addEvent(e);
			}
		LEventManager.get().addEvent("EVT_ELR05_A");
		Vector shown = LInventory.get().getInventory(LItem.TYPE_EVIDENCE);
		assertTrue(shown.size() > 7);

		LNavBar nav = scene();
		Game.click(380, 524);	// evidence
		Game.until(() -> nav.isOpen() && !nav.openingAnim);
		assertEquals(((LItem)shown.get(0)).getName(), tooltipOfFirstSlot(nav));
		Game.click(758, 560);	// right arrow: the eighth item leads page 2
		assertEquals(((LItem)shown.get(7)).getName(), tooltipOfFirstSlot(nav));
		Game.click(352, 534);	// page indicator 1
		assertEquals(((LItem)shown.get(0)).getName(), tooltipOfFirstSlot(nav));

		// double click: the item's popup
		Game.click(98, 564);
		Game.click(98, 564);
		Game.until(() -> Game.screen() instanceof LPopupDialog);
		Game.click(400, 340);
		Game.until(() -> !(Game.screen() instanceof LPopupDialog));

		// documents: a double click opens the document, and closing it reopens the briefcase
		Game.click(435, 504);
		Game.until(() -> !panel(nav).isScrolling());
		Game.click(98, 564);
		Game.click(98, 564);
		Game.screen(LDocumentPopup.class);
		assertFalse(nav.isOpen());
		Game.until(() -> !nav.closingAnim);	// the player reads it while the briefcase closes
		Game.click(60, 450);
		Game.until(() -> nav.isOpen() && !(Game.screen() instanceof LDocumentPopup));

		// the strip above the briefcase closes it
		Game.until(() -> !nav.openingAnim);
		Game.click(100, 500);
		Game.until(() -> !nav.isOpen());
	}

	@Test
	void menuMapLogAndPhone()
	{
		menu(scene(), 45);	// map
		Game.screen(LDemoMap.class);
		Game.click(60, 450);	// the demo map's only exit
		Game.screen(LSearchScene.class);
		assertEquals("crime_scene", LGameState.currentArgs[0]);

		menu(scene(), 130);	// log
		Game.screen(LCaseLog.class);
		Game.click(60, 450);	// exit resumes the scene
		Game.screen(LSearchScene.class);

		menu(scene(), 85);	// phone
		Game.screen(LPhone.class);
	}
}
