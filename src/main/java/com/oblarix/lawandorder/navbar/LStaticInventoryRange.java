/*
 * Keeps navigation state in one shared instance reached through get(). It holds a range value for
 * each of four categories, all starting at 1, plus a current category and an open flag that
 * LNavBar.destroy writes.
 */
package com.oblarix.lawandorder.navbar;

/**
 * This is a singleton object that holds the state for the current inventory range
 */

public class LStaticInventoryRange {
	private static LStaticInventoryRange sStaticInventoryRange = new LStaticInventoryRange();
	
	public static LStaticInventoryRange get() {
		return sStaticInventoryRange;
	}
	
	private int currentRanges[] = {1,1,1,1};
	private boolean isOpen = false;
	
	private int currentCategory = 0;
	
	public int getCurrentCategory() {
		return currentCategory;
	}
	public boolean getOpen() {
		return isOpen;
	}
	
	/**
	 * Indices of 4 and up read as 1 and setRange ignores them; a negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getRange(int index) {
		if (index < 4)
			return currentRanges[index];
		
		return 1;
	}
	
	public void setCurrentCategory(int val) {
		currentCategory = val;
	}
	
	public void setOpen(boolean val) {
		isOpen = val;
	}

	public void setRange(int index,int val) {
		if (index < 4) {
			currentRanges[index] = val;
		}
	}
}
