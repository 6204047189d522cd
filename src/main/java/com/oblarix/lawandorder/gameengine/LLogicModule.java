package com.oblarix.lawandorder.gameengine;

/**
 * This class must be sub-classed so that the implementor can write the logic for the specific point
 * in the game that they are working with.
 */
public abstract class LLogicModule {
	
	public static final int MAX_SS = 1;
	
	/**
	 * The main execution point for a logic module; runs the subclass logic and
	 * prints any exception it throws.
	 */
	public void execute() {
		try {
			this.execute(new Object());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void execute(Object param) throws Exception;
	
	/**
	 * Helper function for creating an array of String out of a String.
	 * @param value 
	 * @return the string array
	 */
	public static String[] createArray (String value) {
		String buf[] = new String[1];
		buf[0] = value;
		return (buf);
	}
	
}
