/*
 * Checks LHotSpot.checkRollover against view angles given in degrees. A wall spot is hit only when
 * the view faces the part of the wall it covers, and a spot centred on the north wall is hit from
 * both sides of angle 0. A spot whose activeNegative names EVT_always is never hit.
 */
package com.oblarix.lawandorder.searchscene;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.gameengine.LEventManager;

import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The hotspot hit test against the view angles (degrees as LNode keeps them). */
class LHotSpotTest
{
	@BeforeAll
	static void events()
	{
		// An event manager is constructed once before any spot is built; these tests add no
		// events.
		new LEventManager();
	}

	static LHotSpot spot(String view, int x, int y, int w, int h, String activeNegative)
	{
		Hashtable p = new Hashtable();
		String data = "name:s;theType:item;closeUp:C;textureName:NULL;textureType:tga;showingPositive:EVT_always;showingNegative:EVT_never;activePositive:EVT_always;"
			+ "view:" + view + ";xOffset:" + x + ";yOffset:" + y + ";theWidth:" + w + ";theHeight:" + h + ";activeNegative:" + activeNegative;
		// Each pair is split on ':' and only the text between the first and second colon is kept,
		// so values here may contain neither ';' nor ':'.
		for (String kv : data.split(";"))
			p.put(kv.split(":")[0], kv.split(":")[1]);
		return new LHotSpot(null, p);
	}

	/** The same conversion LNode.rotateNode and mouseClicked use. */
	static boolean hit(LHotSpot s, float angleX, float angleY)
	{
		return s.checkRollover((float)LSearchScene.degreesToRadians(-angleX), (float)LSearchScene.degreesToRadians(-angleY));
	}

	@Test
	void wallSpotsAreHitWhereTheyAreDrawn()
	{
		// An x of 412 plus half the width of 200 puts the spot's middle at 512, the position that
		// the centred north case below relies on.
		LHotSpot east = spot("east", 412, 412, 200, 200, "EVT_never");
		assertTrue(hit(east, 90, 0));
		assertTrue(hit(east, 80, 10));
		assertFalse(hit(east, 70, 0));
		assertFalse(hit(east, 110, 0));
		assertFalse(hit(east, 90, 25), "looking below the spot");
		assertTrue(hit(spot("south", 412, 412, 200, 200, "EVT_never"), 180, 0));
		assertTrue(hit(spot("west", 412, 412, 200, 200, "EVT_never"), 270, 0));
		assertFalse(hit(spot("west", 412, 412, 200, 200, "EVT_never"), 180, 0));
		// a centred north spot straddles angle 0 from both sides
		LHotSpot north = spot("north", 412, 412, 200, 200, "EVT_never");
		assertTrue(hit(north, 355, 0));
		assertTrue(hit(north, 5, 0));
		assertFalse(hit(north, 20, 0));
		assertFalse(hit(north, 340, 0));
		// a spot on the right half of the north wall
		LHotSpot northRight = spot("north", 700, 412, 200, 200, "EVT_never");
		assertTrue(hit(northRight, 25, 0));
		assertFalse(hit(northRight, 355, 0));
	}

	@Test
	void inactiveSpotIsNeverHit()
	{
		assertFalse(hit(spot("east", 412, 412, 200, 200, "EVT_always"), 90, 0));
	}
}
