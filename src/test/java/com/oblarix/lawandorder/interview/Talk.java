package com.oblarix.lawandorder.interview;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.navbar.LNavBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.D3DCanvasStub;

/** Player moves shared by the interview, summary, expert and trial tests. */
public final class Talk
{
	/** Starts the game once and forgets every event, so a test does not see what another one did. */
	public static void fresh(String... events) throws Exception
	{
		Game.start();
		com.oblarix.lawandorder.gameengine.LMainWindow.getMainWindow().clearDisplayGroup();
		LEventManager.get().setEventMap(new HashMap());
		for (String e : events)
			LEventManager.get().addEvent(e);
	}

	/** The children of a display group, of one type, depth first. */
	public static <T> List<T> find(Object group, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Object o : ((java.util.Vector<?>)Game.field(group, "memberChildren")).toArray())
		{
			if (type.isInstance(o))
				found.add(type.cast(o));
			else if (o instanceof com.oblarix.api.renderapi.LDisplayGroup)
				found.addAll(find(o, type));
		}
		return found;
	}

	/** Opens the briefcase tab of the item's type and drags the item to (x,y), as the player does. */
	public static void drop(LNavBar bar, String id, int x, int y)
	{
		String tab = LInventory.get().getItem(id).getType().equalsIgnoreCase("witness") ? "invWitnessButton" : "invEvidenceButton";
		Game.click(Game.field(bar, tab));
		Game.until(() -> bar.isOpen() && !(Boolean)Game.field(bar, "openingAnim")
			&& !((com.oblarix.lawandorder.navbar.LInventoryPanel)Game.field(bar, "inventoryPanel")).isScrolling());
		for (Object b : (Iterable<?>)Game.field(Game.field(Game.field(bar, "inventoryPanel"), "inventoryContent"), "itemButtons"))
			if (((LButton)b).getID().equalsIgnoreCase(id))
			{
				LDisplayObject o = (LDisplayObject)b;
				Game.moveTo(o.getPosition().getX() + 5, o.getPosition().getY() + 5);
				D3DCanvasStub.mouseButton(true, true);
				Game.frames(3);
				Game.moveTo(x, y);
				D3DCanvasStub.mouseButton(true, false);
				Game.frames(3);
				return;
			}
		throw new AssertionError(id + " not in the briefcase");
	}
}
