package com.oblarix.lawandorder.puzzle;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.puzzle.storageroom.LStorageRoomPuzzle;

import java.awt.Rectangle;

/** Moves in the storage room as a player makes them: box drags and clicks on Briscoe's circles. */
final class Storage
{
	/** "x,y,d": drag the box whose top-left cell is (x,y) one cell in direction d; "Bd": Briscoe one cell. */
	static final String TO_BATTERY = "0,2,U BU 1,3,L 1,2,D BR 4,1,R 4,2,U 2,4,R 2,2,D BR 0,1,D 1,1,L 2,1,L BU 3,2,L "
		+ "3,3,U 2,2,L 3,2,L 3,0,D 3,1,D BR 2,2,U 2,3,U 3,4,L 4,1,D BR 4,0,L 5,0,L 5,1,U BR 4,2,U 5,4,L 6,4,L 3,0,D "
		+ "4,0,L 4,1,U 5,3,L 6,3,D 5,2,D BD BR";
	static final String BACK = "BL BU 5,3,U 4,3,R 4,0,D 6,4,U 5,4,R 4,4,R 4,1,D BL 3,0,R 3,1,U BL 4,2,U 2,4,R 2,2,D "
		+ "2,1,D BL 3,0,D 0,0,R 0,1,U 1,1,L BL 2,2,U 1,2,R 0,2,R 0,1,D BL";

	static void play(LStorageRoomPuzzle p, String moves)
	{
		for (String m : moves.split(" "))
		{
			char d = m.charAt(m.length() - 1);
			int dx = d == 'L' ? -1 : d == 'R' ? 1 : 0, dy = d == 'U' ? -1 : d == 'D' ? 1 : 0;
			if (m.charAt(0) == 'B')
				briscoe(p, dx, dy);
			else
				box(p, Integer.parseInt(m.substring(0, 1)), Integer.parseInt(m.substring(2, 3)), dx, dy);
		}
	}

	static Object briscoe(LStorageRoomPuzzle p)
	{
		Object b = Game.field(p, "briscoe");
		Game.until(() -> !(Boolean)Game.field(b, "motionTriggered"));
		return b;
	}

	/** Clicks Briscoe's circle for that direction and waits until his walk has ended. */
	static void briscoe(LStorageRoomPuzzle p, int dx, int dy)
	{
		Object b = briscoe(p);
		int x = 130 + 72 * (Integer)Game.field(b, "xCoord"), y = 85 + 72 * (Integer)Game.field(b, "yCoord");
		Game.click(x + (dx < 0 ? -15 : dx > 0 ? 115 : 50), y + (dy < 0 ? -5 : dy > 0 ? 125 : 65));
		briscoe(p);
	}

	/** Drags the box at cell (x,y) 50 px that way: 5 px locks the axis, 45 more snap it one cell. */
	static void box(LStorageRoomPuzzle p, int x, int y, int dx, int dy)
	{
		Object b = briscoe(p);
		int bx = 130 + 72 * (Integer)Game.field(b, "xCoord"), by = 85 + 72 * (Integer)Game.field(b, "yCoord");
		Rectangle[] circles = { new Rectangle(bx + 25, by - 30, 50, 50), new Rectangle(bx + 25, by + 100, 50, 50),
			new Rectangle(bx - 40, by + 40, 50, 50), new Rectangle(bx + 90, by + 40, 50, 50) };
		for (int ox = 10; ox <= 60; ox += 10)
			for (int oy = 10; oy <= 60; oy += 10)
			{
				int px = 145 + 72 * x + ox, py = 110 + 70 * y + oy;
				boolean clear = true;
				for (Rectangle c : circles)	// a release inside a circle would move Briscoe
					clear &= !c.contains(px, py) && !c.contains(px + 50 * dx, py + 50 * dy);
				if (clear)
				{
					Game.moveTo(px, py);
					stubs.D3DCanvasStub.mouseButton(true, true);
					Game.frames(3);
					Game.moveTo(px + 5 * dx, py + 5 * dy);
					Game.moveTo(px + 50 * dx, py + 50 * dy);
					stubs.D3DCanvasStub.mouseButton(true, false);
					Game.frames(3);
					return;
				}
			}
		throw new AssertionError("no free grip on box " + x + "," + y);
	}
}
