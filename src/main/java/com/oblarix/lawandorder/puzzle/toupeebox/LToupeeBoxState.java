/*
 * Holds, in one static instance, the four wheel positions that the puzzle reads on setup and
 * writes on leaving, and that the store handler saves and loads. reset fills them with new random
 * start positions.
 */
package com.oblarix.lawandorder.puzzle.toupeebox;

import java.util.Random;

public class LToupeeBoxState
{
	protected int wheelState_1;
	protected int wheelState_2;
	protected int wheelState_3;
	protected int wheelState_4;
	
	/**
	 * Seeded from the clock, so each run gives different start positions.
	 */
	private Random random = new Random(System.currentTimeMillis());
	
	private static LToupeeBoxState sToupeeBoxState = new LToupeeBoxState();
	
	public LToupeeBoxState()
	{
		reset();
	}
	
	/**
	 * Draws from 0 to 6 and redraws on 2, so the result is one of 0, 1, 3, 4, 5 or 6, never the
	 * solved value.
	 */
	private int generateState()
	{
		int state = 2;
	
		while(state == 2)
		{
			state = random.nextInt(7);
		}
		
		return state;
	}
	
	public static LToupeeBoxState get()
	{
		return sToupeeBoxState;
	}
	
	public void reset()
	{
		wheelState_1 = generateState();
		wheelState_2 = generateState();
		wheelState_3 = generateState();
		wheelState_4 = generateState();
	}
}
