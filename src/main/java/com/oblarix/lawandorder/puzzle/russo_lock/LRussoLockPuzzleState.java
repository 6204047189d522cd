/*
 * Keeps the lock's fourteen letter states in one shared instance so they persist between puzzle
 * visits.
 */
package com.oblarix.lawandorder.puzzle.russo_lock;

public class LRussoLockPuzzleState
	{
	public int				letters[]			= { 0,11,6,4,8,0,1,5,2,11,9,3,7,10 };

	private static LRussoLockPuzzleState
							sPuzzleState 		= new LRussoLockPuzzleState();
	
	public static LRussoLockPuzzleState
	get()
		{
		return sPuzzleState;
		}
	
	public int
	[] getStates()
		{
		// Returns the array itself, so callers that change it change the stored states.
		return letters;
		}

	public void
	setStates (int newStates[])
		{
		letters = newStates;
		}

	}
