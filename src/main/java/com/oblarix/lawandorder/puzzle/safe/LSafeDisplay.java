package com.oblarix.lawandorder.puzzle.safe;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFont;

/**
 * @file 			LSafeDisplay.java
 * @class 			LSafeDisplay
 *
 * First parent:	LDisplayGroup
 * Other parents:	--
 * Listeners:		--
 *
 * Description:		The display for the safe in the Safe puzzle. Shows digits
 *     			as they're entered.
 */
public class LSafeDisplay extends LDisplayGroup {

	// The array of digits that have been entered
	LTextSprite enteredNumbers[];
	
	// The numeric values of the digits entered
	int		code[];

	// Next number to enter.  If this is >= 4, don't enter any more.
	private int	nextNumber = 0;
	

	/**
	 * Constructor
	 */
	public LSafeDisplay() {
		// Empty slots start as -1; getCode returns -1 while any slot still holds it.
		super("safeDisplay",10);
		int i, x;

		enteredNumbers = new LTextSprite[4];
		code = new int[4];

		x = 0;
		for(i=0;i<4;i++) {
			enteredNumbers[i] = new LTextSprite("num"+i,10,"_",30,35,0xff000000,0x6d7b64,0,0,0,0,LFont.getFont("puzzle_safe"),24,false,false,false);
			enteredNumbers[i].setPosition(x,0);
			addDisplayObject(enteredNumbers[i]);
			code[i] = -1;
			x += 35;
		}
	}

	
	/**
	 * Clears the display
	 */
	public void clear() {
		int i;

		nextNumber = 0;
		for (i=0; i<4; i++){
			enteredNumbers[i].setText("_");
			code[i] = -1;
		}		
	}


	/**
	 * Adds a new number to the display.  If we already entered 4 digits, does nothing
	 * @param String number           String version of the number entered
	 */
	public void enterNumber(String number) {

		if( nextNumber >= 4 ) {
			return;
		}

		enteredNumbers[nextNumber].setText(number);
		// number must be a decimal digit string, since Integer.parseInt throws
		// NumberFormatException otherwise.
		code[nextNumber] = Integer.parseInt(number);
		nextNumber++;
	}


	/**
	 * Returns the code entered on the safe display, or -1 if not all digits are entered
	 */
	public int getCode() {
		int i, position, mul;

		// Slot 3 is the units digit and slot 0 the thousands, so entering 6, 4, 6, 1 gives 6461.
		// Any empty slot makes the result -1.
		for(i=3,mul=1,position=0;i>=0;i--,mul*=10) {
			if( code[i] == -1 ) {
				position = -1;
				break;
			}
			else {
				position += (code[i]*mul);
			}
		}

		return position;
	}
	
}
