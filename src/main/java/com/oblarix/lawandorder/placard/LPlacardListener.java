package com.oblarix.lawandorder.placard;

/** Listener invoked when display of a placard has finished.
 */
public interface LPlacardListener {
	
	
	
	/** Call back invoked when a placard has been displayed.
	 */
	public void placardDone();
	
	
	
	
}
