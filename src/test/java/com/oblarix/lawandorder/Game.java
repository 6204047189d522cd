package com.oblarix.lawandorder;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameStarter;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import stubs.D3DCanvasStub;

/**
 * Test helper: starts the game as "LGameStarter testing" does, headless on the stand-ins, and
 * drives it as a player would, through the stand-in's keyboard and mouse.
 */
public final class Game
{
	private static boolean started;

	public static synchronized void start() throws Exception
	{
		if (!started)
		{
			started = true;
			LGameStarter.go(new String[] { "windowed", "testing" });
			frames(3);
		}
	}

	/** Waits until the render loop has polled the input n more times. */
	public static void frames(int n)
	{
		long target = D3DCanvasStub.polls() + n;
		until(() -> D3DCanvasStub.polls() >= target);
	}

	/** Waits up to 15 s for the condition, and fails the test without it. */
	public static void until(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** Presses and releases a key (a DirectInput scan code). */
	public static void key(int dik)
	{
		D3DCanvasStub.keyDown(dik);
		frames(3);
		D3DCanvasStub.keyUp();
		frames(3);
	}

	public static void moveTo(int x, int y)
	{
		D3DCanvasStub.mouseMove(x - LMouseProxy.get().getX(), y - LMouseProxy.get().getY());
		frames(3);
	}

	/** Moves the pointer to (x, y) and clicks the left button there. */
	public static void click(int x, int y)
	{
		moveTo(x, y);
		D3DCanvasStub.mouseButton(true, true);
		frames(3);
		D3DCanvasStub.mouseButton(true, false);
		frames(3);
	}

	/** Clicks a display object, just inside its top left corner. */
	public static void click(LDisplayObject o)
	{
		click(o.getPosition().getX() + 5, o.getPosition().getY() + 5);
	}

	/** Slides the navbar menu out and clicks one of map, phone, log, disk. */
	public static void navbar(LNavBar bar, String name)
	{
		Object menu = field(bar, "menuPanel");
		moveTo(2, 525);
		until(() -> (Boolean)field(menu, "isOpen") && !(Boolean)field(menu, "scrollRight"));
		click((LDisplayObject)field(menu, "menu" + Character.toUpperCase(name.charAt(0)) + name.substring(1)));
	}

	public static boolean event(String id)
	{
		return LEventManager.get().exists(id);
	}

	public static void rightClick()
	{
		D3DCanvasStub.mouseButton(false, true);
		frames(3);
		D3DCanvasStub.mouseButton(false, false);
		frames(3);
	}

	/** A field of the object (any visibility, declared in its class or a superclass). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name)
	{
		try
		{
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(name))
					{
						f.setAccessible(true);
						return (T)f.get(o);
					}
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}

	/** The screens shown, the top one last. */
	public static Object[] screens()
	{
		Vector all = field(field(LMainWindow.getMainWindow(), "displayManager"), "displayGroups");
		return all.toArray();
	}

	/** The screen shown on top. */
	public static LDisplayGroup screen()
	{
		Object[] all = screens();
		return all.length == 0 ? null : (LDisplayGroup)all[all.length - 1];
	}

	/** Waits until a screen of this class is on top and returns it. */
	public static <T> T screen(Class<T> type)
	{
		until(() -> type.isInstance(screen()));
		return type.cast(screen());
	}
}
