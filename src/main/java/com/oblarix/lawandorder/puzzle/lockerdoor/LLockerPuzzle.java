/*
 * Builds the padlock screen from a background, a nav bar, an exit button and three LCodeWheel
 * children whose letters are restored from LLockerPuzzleState. Each finished wheel turn reports
 * through wheelChanged, which compares the three letters to CORRECT_CODE. A match raises an event
 * and locks the wheels. About 500 ms later, render starts the padlock movie, and movieFinished
 * chains a second movie before opening the search scene. Leaving through the exit button or the
 * nav bar writes the letters back to LLockerPuzzleState first.
 */
package com.oblarix.lawandorder.puzzle.lockerdoor;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

public class LLockerPuzzle extends LDisplayGroup implements LButtonListener, LPopupListener, LNavBarListener, LMoviePlayerListener
{
    /**
     * Compared case-insensitively to the three wheel letters joined in wheel order.
     */
    private final String CORRECT_CODE = "ACE";

    private LSprite bgSprite;
    
    private LCodeWheel code1, code2, code3;
    private LButton exitButton;
    
    /**
     * Letter per wheel, indexed by wheel number minus one.
     */
    private String[] codes = { "A", "A", "A" };
    
    private LNavBar navBar;
    private LBinkPlayer solvedMovie;
    
    private LPopupDialog popup;
    
    /**
     * Set on a match and cleared once the movie has been created, so exit clicks are ignored only
     * during that pause.
     */
    private boolean solved = false;
    private boolean exited = false;
    
    private long solvedPauseTime = 0;
    
    /**
     * Tells the end of the first movie apart from the end of the second.
     */
    private boolean padlockMovieFinished = false;
    
    public LLockerPuzzle()
    {
        super( "lockerPuzzle", 0 );
        
        navBar = new LNavBar();
        navBar.setListener( this );
        addDisplayObject( navBar );
        
        bgSprite = new LSprite( "lockerBG", 0, "data/puzzle/locker/PADLOCK_BASE.tga" );
        addDisplayObject( bgSprite );
        
        code1 = new LCodeWheel( this, 1 );
        code1.setPosition( 318, 250 );        
        addDisplayObject( code1 );
        
        code2 = new LCodeWheel( this, 2 );
        code2.setPosition( 319, 311 );
        addDisplayObject( code2 );
        
        code3 = new LCodeWheel( this, 3 );
        code3.setPosition( 319, 370 );        
        addDisplayObject( code3 );
        
        exitButton = new LButton( "exit", 10,
                                                "data/scenes/cursors/exit", 20, 425, this );
        addDisplayObject( exitButton );
        
        // setCode does not call wheelChanged, so restoring the letters runs no solve check.
        codes[0] = LLockerPuzzleState.get().code1;
        code1.setCode( codes[ 0 ] );
        
        codes[1] = LLockerPuzzleState.get().code2;
        code2.setCode( codes[ 1 ] );
        
        codes[2] = LLockerPuzzleState.get().code3;
        code3.setCode( codes[ 2 ] );
        
        LBackgroundAudioManager.get().setBackgroundAudio( "data/scenes/crime_scene/audio/summary.txt" );
    }
    
    /**
     * Wheel numbers 1 to 3 map to codes[0..2]. For example, with codes A and C already set, wheel
     * 3 reporting "E" gives "ACE", which matches.
     */
    public void wheelChanged( int wheelIndex, String newCode )
    {
        codes[ wheelIndex - 1] = newCode;
        String userCode = codes[ 0 ] + codes[ 1 ] + codes[ 2 ];
        if ( userCode.equalsIgnoreCase( CORRECT_CODE ) )
        {
            LEventManager.get().addEvent( "EVT_locker_puzzlesolved" );
            solved = true;
            solvedPauseTime = LTimer.getTimeMillis();
            
            // Locks every wheel so no further turn can report in after the solve.
            code1.solved();
            code2.solved();
            code3.solved();
            
        }
    }
    
    /**
     * Exit stores the current letters so the wheels come back the same when the puzzle reopens.
     */
    public void buttonClicked( String tag )
    {
        if ( solved )
        {
            return;
        }
        if ( tag.equalsIgnoreCase( "exit" ) )
        {
            LLockerPuzzleState.get().code1 = codes[ 0 ];
            LLockerPuzzleState.get().code2 = codes[ 1 ];
            LLockerPuzzleState.get().code3 = codes[ 2 ];
            
            LGameState.openSearchScene( new String[] { "crime_scene" } );
        }
    }
    
    public void navbarButtonPressed( String tag )
    {
        // Background audio is dropped and the letters stored before any navbar destination opens.
        LBackgroundAudioManager.get().dumpAll();
        LLockerPuzzleState.get().code1 = codes[ 0 ];
        LLockerPuzzleState.get().code2 = codes[ 1 ];
        LLockerPuzzleState.get().code3 = codes[ 2 ];
        // Any other tag still drops the audio and stores the letters, but opens nothing.
        if ( tag.equalsIgnoreCase( "map" ) )
        {
            LGameState.openMap();
        }
        else if ( tag.equalsIgnoreCase( "phone" ) )
        {
            LGameState.openPhone();
        }
        else if ( tag.equalsIgnoreCase( "disk" ) )
        {
            LGameState.openMainMenu();
        }
        else if ( tag.equalsIgnoreCase( "log" ) )
        {
            LGameState.openCaseLog();
        }
    }
    
    public void popupClosed( String tag, int buttonClicked )
    {
        LGameState.openSearchScene( new String[] { "crime_scene" } );
    }

	/**
	 * After the final movie, nothing is drawn. Clearing solved right after creating the player
	 * makes sure only one movie is made.
	 */
	public void render( LRenderCanvas canvas )
    {
        if ( !exited )
        {
            super.render(canvas);
            if ( solved && LTimer.getTimeMillis() - solvedPauseTime > 500 )
            {
                solvedMovie = new LBinkPlayer( "solved", 100, "data/puzzle/locker/padlock.bik", this, false );
                solvedMovie.set3D( false );
                addDisplayObject( solvedMovie );
                solved = false;
                solvedMovie.play();
            }
        }
    }

    /**
     * The first end reuses the same player for solved.bik; the second end sets exited before
     * opening the search scene, so render stops drawing this screen.
     */
    public void movieFinished( String tag )
    {
        if ( !padlockMovieFinished )
        {
            solvedMovie.setMovie( "data/puzzle/locker/solved.bik" );
            solvedMovie.set3D( false );
            solvedMovie.play();
            padlockMovieFinished = true;
        }
        else  
        {
            LMainWindow.getMainWindow().skipNextFade();
            exited = true;
            LGameState.openSearchScene( new String[] { "crime_scene", "victim", "ELR22" } );
        }
    }
}
