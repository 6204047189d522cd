/*
 * Shows the lab test request page and turns a dropped inventory item into a scheduled result. The
 * constructor layers the backgrounds, a status panel with a scroll bar sized to it, an item drop
 * box tied to the shared nav bar, and submit and clear buttons. On submit, an item not yet marked
 * gets a result trigger 30 game-time units ahead, is marked, and is listed in the status panel. A
 * repeat only raises a popup.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LTextCache;

public class LLabTestForm extends LDisplayGroup implements LButtonListener, LDropBoxListener, LPopupListener, LScrollBarListener
{
    private LSprite		formsBG;
    private LSprite		bgSprite;
    private LSprite		cutoutBGSprite;
    private LScrollBar	scrollBar;

    private LFormsBase	theRequestForms;
    private LButton 	backButton;
    private LButton 	submitButton;
    private LButton 	clearButton;
    private LItemDropBox dropBox;
    private LPopupDialog invalidTypePopup;
    private LStatusPanel statusPanel;

    public  LLabTestForm( LFormsBase requestForm )
     {
        super( "labTestForm", 20 );

        theRequestForms = requestForm;

        formsBG = new LSprite( "formsBG", 0, "data/requestforms/Request_Forms_BG.bmp" );
        addDisplayObject( formsBG );

        bgSprite = new LSprite( "labTestBG", 5, "data/requestforms/lab.tga", 220, 0 );
        addDisplayObject( bgSprite );

        cutoutBGSprite = new LSprite( "cutoutBG", 3, "data/requestforms/lab_bg.bmp", 254, 221 );
        addDisplayObject( cutoutBGSprite );

        backButton = new LButton( "backButton", 10, "data/scenes/cursors/exit", 20, 425, this );
        addDisplayObject( backButton );

        statusPanel = new LStatusPanel( "EH" );
        statusPanel.setPosition( 265, 230 );
        addDisplayObject( statusPanel );


        String[] images = new String[4];
        images[0] = "data/requestforms/up_arrow";
        images[1] = "data/requestforms/down_arrow";
        images[2] = "data/requestforms/slider";
        images[3] = "px158";

        scrollBar = new LScrollBar( "scrollbar", images, this );
        scrollBar.setPosition( 612, 222 );
        // The scroll range starts at the panel's current height, which depends on the entries it
        // already holds. It is recalculated after each new entry.
        int height = statusPanel.getHeight();
        scrollBar.setScrollHeight( height );
        addDisplayObject( scrollBar );


        dropBox = new LItemDropBox( 100, requestForm.navBar, this );
        dropBox.setPosition( 261, 106 );
        addDisplayObject( dropBox );

        submitButton = new LButton( "submit", 10, "data/requestforms/submitButton", 360, 100, this );
        addDisplayObject( submitButton );

        clearButton = new LButton( "clear", 10, "data/requestforms/clear", 360, 140, this );
        addDisplayObject( clearButton );


        // The nav bar is sent its evidence inventory click only when it is closed, so an already
        // open nav bar is left as it is.
        if (!requestForm.navBar.isOpen())
	        requestForm.navBar.buttonClicked("invEvidence");
    }

    public void buttonClicked( String buttonName )
    {
        if (buttonName.equalsIgnoreCase( "backButton" ))
          {
			// The panel's state is saved before control goes back to the folder view.
			statusPanel.saveState();
            theRequestForms.showFolder(true);
          }
        else if (buttonName.equalsIgnoreCase ("clear"))
          {
            dropBox.clear();
          }
        else if (buttonName.equalsIgnoreCase ("submit"))
          {
            // Submitting with an empty drop box does nothing, not even a clear.
            if (dropBox.getItem() == null)
                return;
            // For an item whose ID is 42 this yields EVT_42_EH_, so the marker is EVT_42_EH_S and
            // the scheduled event is EVT_42_EH_D.
            String base = "EVT_" + dropBox.getItem().getID() + "_EH_";
            // The S event is the duplicate guard. It is added right after the trigger is
            // scheduled, so a second submit of the same item takes the else branch.
            if (!LEventManager.get().exists(base+"S"))
              {
                LResultTrigger t = new LResultTrigger();
                t.setEvent(base+"D");
                t.setTriggerTime(LClock.getClock().getGameTime() + 30L);
                t.setExpert(0);
				LClock.getClock().addEventTrigger(t);

				LEventManager.get().addEvent(base+"S");

                statusPanel.addEntry(dropBox.getItem().getID());
                scrollBar.setScrollHeight(statusPanel.getHeight());
              }
            else
              {
                invalidTypePopup = new LPopupDialog ("submitrepeat", LTextCache.getString("requestforms.repeated"), 3, this);
              }

			// The drop box is emptied after both a fresh and a repeated submit.
			dropBox.clear();
          }
    }

    public void destroy()
    {
        theRequestForms = null;

        super.destroy();
    }


    public void itemDropped(int fromSlot, LItem theItem)
    {
        if (theItem.getType().equalsIgnoreCase ("witness") ||
            theItem.getType().equalsIgnoreCase ("report"))
          {
            // Witness and report items are refused with a popup. The box is then cleared when the
            // popup closes, through popupClosed.
            invalidTypePopup = new LPopupDialog ("invalidType", LTextCache.getString("labtest.wrongtype"), 2, this);
          }

        return;
    }

	public void popupClosed( String popupName, int button )
    {
    	dropBox.clear();
    }

	public void updateScrollPosition( String name, int delta )
    {
    	// The delta is subtracted from the panel's base y of 230, so a delta of 40 draws it at y
    	// 190.
    	statusPanel.setPosition( 265, 230 - delta );
    }

}
