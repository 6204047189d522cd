/*
 * Shows the rebuttal page with a witness panel and an evidence panel, each with its own scroll
 * bar. The panel contents come from the LRebuttalFormState singleton when the form is built and
 * are written back to it in destroy, so they survive between visits. The trial button either plays
 * a cutscene and returns to a search scene, or submits both panels and opens the day 3 trial,
 * depending on whether EVT_466_ALL has been recorded.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class LRebuttalForm extends LDisplayGroup implements LButtonListener, LScrollBarListener
{
    private LSprite		bgSprite;
    private LSprite		fgSprite;
    private LButton 	backButton;
    private LButton 	trialButton;

    private LScrollBar	witnessScrollBar;
    private LScrollBar	evidenceScrollBar;

    private LFormsBase	theRequestForms;

    LSubpoenaItemPanel witnessPanel;
    LSubpoenaItemPanel evidencePanel;

    public  LRebuttalForm( LFormsBase requestForm )
     {
        super( "rebuttalForm", 20 );

        theRequestForms = requestForm;

    	bgSprite = new LSprite( "subpoenaBG", 0, "data/requestforms/forms_subpoena_folderBG.bmp" );
        addDisplayObject( bgSprite );

    	fgSprite =  new LSprite( "subpoenaFG", 10, "data/requestforms/form_subpoena.tga" );
        addDisplayObject( fgSprite );

        backButton = new LButton( "backButton", 10, "data/scenes/cursors/exit", 20, 425, this );
        addDisplayObject( backButton );

		// setup reads theRequestForms.navBar, so it must run after the field is assigned above.
		setup();

        if (!requestForm.navBar.isOpen())
	        requestForm.navBar.buttonClicked("invWitness");
    }

    public void buttonClicked( String buttonName )
    {
        if (buttonName.equalsIgnoreCase( "backButton" ))
          {
        	// Hiding the form before showing the folder keeps it from drawing over the folder.
        	setVisible( false );
        	theRequestForms.showFolder( true );
          }
        else if (buttonName.equalsIgnoreCase ("clear"))
          {
          }
        else if (buttonName.equalsIgnoreCase ("submit"))
          {
			doSubmit();
          }
    }

    public void destroy()
    {
		// getItems from each panel is stored in the shared state, and setup reads it back the next
		// time a rebuttal form is built.
		LRebuttalFormState.get().setWitnesses( witnessPanel.getItems() );
		LRebuttalFormState.get().setEvidence( evidencePanel.getItems() );

        super.destroy();
    }

	private void doSubmit()
    {
		// Background audio is dropped on both paths, before either the cutscene or the trial
		// starts.
		LBackgroundAudioManager.get().dumpAll();
		// Without EVT_466_ALL nothing is submitted. The movie plays in place of this form and then
		// opens the search scene.
		if ( !LEventManager.get().exists( "EVT_466_ALL" ) )
		{
			NotReadyCutScene theCutScene = new NotReadyCutScene();
			LMainWindow.getMainWindow().setDisplayGroup( theCutScene );
			theCutScene.start();
		}
		else
		{
            // Both panels submit with the same S3 tag before the trial is opened.
            witnessPanel.submitItems("S3");
            evidencePanel.submitItems("S3");
			LGameState.openTrial_Day3();
		}
    }

	private void setup()
    {
        String[] images = new String[4];
        images[0] = "data/requestforms/up_arrow";
        images[1] = "data/requestforms/down_arrow";
        images[2] = "data/requestforms/slider";
        images[3] = "px195";

        witnessScrollBar = new LScrollBar( "witness", images, this );
        witnessScrollBar.setPosition( 350, 188 );
        // Both scroll bars get the same fixed range of 490 rather than a height read from their
        // panels.
        witnessScrollBar.setScrollHeight( 490 );
        addDisplayObject( witnessScrollBar );

        evidenceScrollBar = new LScrollBar( "evidence", images, this );
        evidenceScrollBar.setPosition( 731, 84 );
        evidenceScrollBar.setScrollHeight( 490 );
        addDisplayObject( evidenceScrollBar );

        witnessPanel = new LSubpoenaItemPanel( theRequestForms.navBar, true, 50, 189, 350, 406 );
        witnessPanel.setPosition( 33, 185 );
        // Restores the witness items saved by an earlier destroy, or the placeholder slots for a
        // new game.
        witnessPanel.setItems( LRebuttalFormState.get().getWitnesses() );
        addDisplayObject( witnessPanel );

        evidencePanel = new LSubpoenaItemPanel( theRequestForms.navBar, false, 433, 85, 733, 302 );
        evidencePanel.setPosition( 415, 80 );
        evidencePanel.setItems( LRebuttalFormState.get().getEvidence() );
        addDisplayObject( evidencePanel );

		// The trial button is named submit, so its clicks reach doSubmit through buttonClicked.
		trialButton = new LButton( "submit", 20, "data/requestforms/gotoTrial", 275, 100, this );
        addDisplayObject( trialButton );

	}

	public void updateScrollPosition( String name, int delta )
    {
    	// The scroll bar's name picks the panel to move. A delta of 30 on the evidence bar puts
    	// that panel at y 50.
    	if ( name.equalsIgnoreCase( "witness" ) )
    		witnessPanel.setPosition( 33, 185 - delta );

    	if ( name.equalsIgnoreCase( "evidence" ) )
    		evidencePanel.setPosition( 415, 80 - delta );
    }

	class NotReadyCutScene extends LDisplayGroup implements LMoviePlayerListener
	{
	    private LBinkPlayer player;
	
	    public NotReadyCutScene()
	    {
	        super( "cutScene", 0 );
	
	        // A nav bar placeholder is added so the cutscene group has one while the movie plays.
	        addDisplayObject( new LNavBarDummy() );
	    }
	
	    public void start()
	    {
	        player = new LBinkPlayer( "cutScene", 0, "data1/movieplayer/653_06CN.bik", this, true );
	        player.set3D( false );
	        addDisplayObject( player );
	        player.play();
	    }
	
	    public void movieFinished( String name )
	    {
	        // When the movie ends, control moves to a search scene built from the single entry
	        // ADA.
	        LGameState.openSearchScene( new String[] { "ADA" } );
	    }
	
	}

}
