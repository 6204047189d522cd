/*
 * Shows the psychiatric evaluation request page, which accepts only witness items and schedules a
 * result for each new one. It is built like the lab form: backgrounds, a scrollable status panel,
 * a drop box on the shared nav bar, and submit and clear buttons. Events are keyed with GH instead
 * of EH and the trigger's expert is set to 3. On opening, the form sends the nav bar its witness
 * inventory click.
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

public class LPsychEvalForm extends LDisplayGroup implements LButtonListener, LDropBoxListener, LPopupListener, LScrollBarListener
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

    public  LPsychEvalForm( LFormsBase requestForm )
    {
        super( "psychEvalForm", 20 );

        theRequestForms = requestForm;

        formsBG = new LSprite( "formsBG", 0, "data/requestforms/Request_Forms_BG.bmp" );
        addDisplayObject( formsBG );

        bgSprite = new LSprite( "labTestBG", 5, "data/requestforms/psychiatric.tga", 220, 0 );
        addDisplayObject( bgSprite );

        cutoutBGSprite = new LSprite( "cutoutBG", 3, "data/requestforms/psychiatric_bg.bmp", 234, 258 );
        addDisplayObject( cutoutBGSprite );

        backButton = new LButton( "backButton", 10, "data/scenes/cursors/exit", 20, 425, this );
        addDisplayObject( backButton );

        statusPanel = new LStatusPanel( "GH" );
        statusPanel.setPosition( 250, 270 );
        addDisplayObject( statusPanel );

        String[] images = new String[4];
        images[0] = "data/requestforms/up_arrow";
        images[1] = "data/requestforms/down_arrow";
        images[2] = "data/requestforms/slider";
        images[3] = "px204";

        scrollBar = new LScrollBar( "scrollbar", images, this );
        scrollBar.setPosition( 618, 259 );
        // The scroll range tracks the status panel height. It is reset after each accepted submit
        // so new entries can be scrolled into view.
        scrollBar.setScrollHeight( statusPanel.getHeight() );
        addDisplayObject( scrollBar );

        dropBox = new LItemDropBox( 100, requestForm.navBar, this );
        dropBox.setPosition( 240, 58 );
        addDisplayObject( dropBox );

        submitButton = new LButton( "submit", 10, "data/requestforms/submitButton", 245, 134, this );
        addDisplayObject( submitButton );

        clearButton = new LButton( "clear", 10, "data/requestforms/clear", 245, 175, this );
        addDisplayObject( clearButton );


        // The click is sent only when the nav bar is closed, so it never changes a nav bar that is
        // already open.
        if (!requestForm.navBar.isOpen())
	        requestForm.navBar.buttonClicked("invWitness");
    }

    public void buttonClicked( String buttonName )
    {
        if (buttonName.equalsIgnoreCase( "backButton" ))
          {
			// Saving the panel state first keeps its entries for the next time the form is built.
			statusPanel.saveState();
    	    theRequestForms.showFolder(true);
          }
        else if (buttonName.equalsIgnoreCase ("clear"))
          {
            dropBox.clear();
          }
        else if (buttonName.equalsIgnoreCase ("submit"))
          {
            // No item in the box means the submit is ignored and nothing is cleared.
            if (dropBox.getItem() == null)
                return;
            // An item with ID 7 gives EVT_7_GH_S as the already-submitted marker and EVT_7_GH_D as
            // the event the trigger fires.
            String base = "EVT_" + dropBox.getItem().getID() + "_GH_";
            if (!LEventManager.get().exists(base+"S"))
              {
                LResultTrigger t = new LResultTrigger();
                t.setEvent(base+"D");
                // The result event is due 30 game-time units after the current clock reading.
                t.setTriggerTime(LClock.getClock().getGameTime() + 30L );
                t.setExpert(3);
				LClock.getClock().addEventTrigger(t);

				// Marking the item right after scheduling is what makes any later submit of it
				// show the repeat popup instead.
				LEventManager.get().addEvent(base+"S");

                statusPanel.addEntry(dropBox.getItem().getID());
                scrollBar.setScrollHeight(statusPanel.getHeight());
              }
            else
              {
                invalidTypePopup = new LPopupDialog ("submitrepeat", LTextCache.getString("requestforms.repeated"), 3, this);
              }

			// The box is cleared whether the item was accepted or refused as a repeat.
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
        // Any type other than witness is refused. The box is emptied later by popupClosed once the
        // popup is dismissed.
        if (!theItem.getType().equalsIgnoreCase ("witness"))
          {
            invalidTypePopup = new LPopupDialog ("invalidType", LTextCache.getString("psycheval.wrongtype"), 2, this);
          }

        return;
    }

	public void popupClosed( String popupName, int button )
    {
    	dropBox.clear();
    }

	public void updateScrollPosition( String name, int delta )
    {
    	// Subtracting the scroll delta from y 270 moves the panel up, so a delta of 50 places it
    	// at y 220.
    	statusPanel.setPosition( 250, 270 - delta );
    }
}
