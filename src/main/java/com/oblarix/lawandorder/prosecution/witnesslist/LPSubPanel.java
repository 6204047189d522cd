package com.oblarix.lawandorder.prosecution.witnesslist;

import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextButton;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFont;

import java.util.Vector;

/**
 * The LPSubPanel is a class which displays a limited number of witnesses on the screen.  As
 * needed the witnessPanel will create more of these, one page of witnesses each.
 */
public class LPSubPanel extends LDisplayGroup implements LButtonListener{

	/** A pointer back to the main witness holder panel. */
	private LPWitnessPanel 			theWitnessPanel;
	
	/** A list of the witness buttons. */
	private Vector 					witnesses;
	
	/** The location to place the next witness's button at. */
	private int 					yPos = 85;
	
	/**
	 * The constructor.
	 */
	public LPSubPanel(LPWitnessPanel witnessPanel) {
		// The sub panel draws on layer 10.
		super("subPanel", 10);
		theWitnessPanel = witnessPanel;
		witnesses = new Vector();
	}
	
	/**
	Add a new witness button to the panel.  The button is disabled if the
	witness's "_done" event already exists.
	@param name The name of the witness.
	@param event The base name of the event.
	@param index The index of the witness into the witness called vector.
	@return Returns false once this page has no room for more witnesses.
	*/
	public boolean addWitness(String name, String event, int index) {
		// The button's name is the witness index, and buttonClicked parses it back into that
		// index.
		LTextButton newWitness = new LTextButton(Integer.toString(index), 0, name, LFont.getFont("prosecution_witnesslist"), 14);
		newWitness.setListener(this);
		newWitness.setPosition(275, yPos);
		witnesses.add(newWitness);
		addDisplayObject(newWitness);
		
		// Check and see if that event has been activated.
		if(LEventManager.get().exists(event + "_done"))
			newWitness.setEnabled(false);
			
		// The button is added before the space check, so the witness that overflows the page still
		// stays on it.
		yPos += (10 + newWitness.getHeight());

		// Returning false means the next witness starts a new page. With 20-pixel buttons, yPos
		// goes 85, 115 and so on, and the 11th button pushes it to 415.
		if(yPos > 400)
			return false;
		return true;
	}
	
	/**
	The button listener method.  Fires chooseWitness in theWitnessPanel.
	@param name The name of the button clicked.
	*/
	public void buttonClicked(String name) {
		// Button names are always the integer strings set in addWitness.
		theWitnessPanel.chooseWitness(Integer.parseInt(name));
	}
	
	/**
	override for the visibility of this sub panel.
	@param in The boolean for visibility setting.
	*/
	public void setVisible(boolean in) {
		// Only the witness buttons are hidden or shown; the visibility of the group itself is left
		// unchanged.
		for(int i=0; i<witnesses.size(); i++)
			((LTextButton)witnesses.get(i)).setVisible(in);
	}	
}
