/*
 * Holds the one closeup of a scene that is currently open. showCloseup discards any previous
 * closeup, builds the new one from its summary, starts its audio and shows the closeup hint the
 * first time. Showing the manager again refreshes the items' active state, while hiding it removes
 * its children.
 */
package com.oblarix.lawandorder.searchscene.closeup;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LTextCache;

// -------------------------------------------
public class LCloseupManager extends LDisplayGroup implements LPopupListener
{
	
	// -------------------------------------------
	String sceneName;
    LCloseup currentCloseup;
    LPopupDialog hintPopup;

	// -------------------------------------------
	public LCloseupManager(String sname)
	{
		// The group is created with z value 50 and stays hidden until it is shown.
		super("closeupManager", 50);
		setPosition(0, 0);
		sceneName = sname;
		setVisible(false);
	}
	
	public void destroy()
	{
	    currentCloseup = null;
		super.destroy();
	}
	
	// -------------------------------------------
	public void setVisible(boolean bool)
	{
		super.setVisible(bool);
		
		// Any call that does not both show and have a closeup removes all children, including
		// setVisible(true) before any closeup exists.
		if( bool == true && currentCloseup != null )
		{			
			currentCloseup.setActiveItems();
		}
		else
    	{
    		removeAll();
    	}
	}
	
	// -------------------------------------------
	public void showCloseup(String name)
	{
		removeAll();
	    currentCloseup = null;

        // The constructor parses the summary, so audio entries and the view event are ready before
        // playAudio() runs.
        currentCloseup = new LCloseup(sceneName, name, this);
		
		addDisplayObject(currentCloseup);
		
	    currentCloseup.playAudio();
		
		// display closeup hint if needed
		if ( !LEventManager.get().exists("EVT_hint_closeup") )
		{
			LEventManager.get().addEvent("EVT_hint_closeup");
			hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.closeup"), 3, 1, this);
		}
	}
	
	// -------------------------------------------
	public void popupClosed( String popupId, int buttonClicked ) 
	{
	}	
}
