package com.oblarix.lawandorder.puzzle;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.gameengine.LTestingComponent;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import stubs.D3DCanvasStub;

/** Player moves shared by the puzzle tests: drags, briefcase drops, navbar menu, scenes and events. */
public final class Play
{
	/** Presses the left button at (x1,y1), moves to (x2,y2) and releases it there. */
	public static void drag(int x1, int y1, int x2, int y2)
	{
		Game.moveTo(x1, y1);
		D3DCanvasStub.mouseButton(true, true);
		Game.frames(3);
		Game.moveTo(x2, y2);
		D3DCanvasStub.mouseButton(true, false);
		Game.frames(3);
	}

	/** Opens the evidence briefcase of the screen's navbar and drags the item to (x,y). */
	public static void dropItem(String id, int x, int y)
	{
		LNavBar bar = Game.field(Game.screen(), "navBar");
		if (!bar.isOpen())
			Game.click(Game.field(bar, "invEvidenceButton"));
		Game.until(() -> bar.isOpen() && !(Boolean)Game.field(bar, "openingAnim"));
		Iterable<?> buttons = Game.field(Game.field(Game.field(bar, "inventoryPanel"), "inventoryContent"), "itemButtons");
		for (Object b : buttons)
			if (((LButton)b).getID().equalsIgnoreCase(id))
			{
				LDisplayObject o = (LDisplayObject)b;
				drag(o.getPosition().getX() + 5, o.getPosition().getY() + 5, x, y);
				return;
			}
		throw new AssertionError(id + " not in the briefcase");
	}

	/** Slides the navbar menu out and clicks one of map, phone, log, disk. */
	public static void navbar(String name)
	{
		Game.navbar(Game.field(Game.screen(), "navBar"), name);
	}

	public static boolean inBriefcase(String id)
	{
		LItem item = LInventory.get().getItem(id);
		return LInventory.get().getInventory(item.getType()).contains(item);
	}

	/** Waits until the search scene of that name is on screen and has drawn (a hint popup may lie over it). */
	public static void inScene(String name)
	{
		Game.until(() -> LSearchScene.get() != null && name.equals(Game.field(LSearchScene.get(), "sceneName"))
			&& (Game.screen() == LSearchScene.get() || Game.screen() instanceof LPopupDialog));
		Game.frames(5);	// its first frames, which may put up a hint popup
	}

	/** The testing screen, whose keys open puzzles (it listens only while it is on top). */
	public static void testingScreen() throws Exception
	{
		Game.start();
		if (!(Game.screen() instanceof LTestingComponent))
			LMainWindow.getMainWindow().setDisplayGroup(new LTestingComponent());
		Game.frames(3);
	}

	/** Forgets the events of one puzzle (lower-cased prefixes), so a test starts it afresh whatever ran before. */
	public static void forget(String... prefixes)
	{
		LEventManager.get().getEventSet().keySet().removeIf(k -> {
			for (String p : prefixes)
				if (((String)k).startsWith(p.toLowerCase()))
					return true;
			return false;
		});
	}
}
