/*
 * Shows one combination wheel that cycles through ten letters, A to J, using twenty sprites of
 * which only one is visible at a time. A click on the left or right button moves the target letter
 * one step forward or back and starts a flip sound. Each render call then steps one frame every
 * 100 ms until the new rest frame shows, and then reports the letter to the owning LLockerPuzzle
 * through wheelChanged. Clicks are ignored while a turn is running and after solved() has been
 * called. setCode and setState jump straight to a letter without animating or reporting it.
 */
package com.oblarix.lawandorder.puzzle.lockerdoor;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;

public class LCodeWheel extends LDisplayGroup implements LButtonListener, LSoundListener
{
    // Even indices show a letter at rest, odd indices are the in-between frames
    private LSprite[] wheelStates;
    /**
     * Sprite i loads imagePaths[i] + "_" + wheel index + ".tga", so this array needs exactly
     * twenty entries, and the last one ("J-A") is the frame that wraps from J back to A.
     */
    private String[] imagePaths = { "A", "A-B", "B", "B-C", "C", "C-D", "D", "D-E", "E", "E-F", 
            "F", "F-G", "G", "G-H", "H", "H-I", "I", "I-J", "J", "J-A" };
    
    /**
     * One row per wheel, picked by index - 1, so only indices 1 to 3 are valid; the first two
     * columns are the button's x and y.
     */
    private int[][] leftButtonPos = { { 5, 5, 25, 22 },
                                      { 5, 10, 25, 25 },
                                      { 5, 14, 25, 27 } };

    
    private int[][] rightButtonPos = { { 75, 5, 22, 22 },
                                       { 72, 13, 22, 22 },
                                       { 74, 15, 24, 24 } };

    /**
     * Rest state n shows this letter through sprite 2n; for example, state 2 is "C" and sprite 4.
     */
    private String[] wheelCharacters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
    
    /**
     * Always kept in 0..9; during a turn it already holds the destination state.
     */
    private int currentState;
    private LButton leftButton, rightButton;
    /**
     * Time of the last frame step, and the 100 ms delay before the next step is measured from it.
     */
    private long rotateTime;
    private boolean rotateLeft = false, rotateRight = false;
    /**
     * Sprite currently shown during a turn; it moves one index per step toward targetRotateImage
     * (twice the destination state), wrapping between 0 and 19.
     */
    private int currentRotateImage;
    private int targetRotateImage;
    private int myIndex;
    private LLockerPuzzle thePuzzle;
    private LSoundPlayer soundPlayer;
    
    private boolean solved = false;
    
    /**
     * The index (1 to 3) picks the button layout row and the image file suffix. All sprites are
     * added hidden and only the rest sprite for state 0 ("A") is then shown.
     */
    public LCodeWheel( LLockerPuzzle puzzle, int index )
    {
        super( "codeWheel", 10 );

        currentState = 0;
        
        thePuzzle = puzzle;
        myIndex = index;
                
        String imagePath = "data/puzzle/locker/";
        wheelStates = new LSprite[ 20 ];
        for ( int i = 0; i < 20; i++ )
        {   
            wheelStates[ i ] = new LSprite( "state_" + i, 0,
                                        imagePath + imagePaths[ i ] + "_" + index + ".tga" );
            wheelStates[ i ].setVisible( false );
            addDisplayObject( wheelStates[ i ] );            
        }
        
        wheelStates[ currentState * 2 ].setVisible( true );

        leftButton = new LButton( "left", 5, "null",
                                            leftButtonPos[ index - 1  ][ 0 ],
                                            leftButtonPos[ index - 1 ][ 1 ],
                                            this );
        
        leftButton.setSize( leftButtonPos[ index - 1 ][ 2 ], leftButtonPos[ index - 1 ][ 3 ] );
        addDisplayObject( leftButton ); 
        
        rightButton = new LButton( "right", 5, "null",
                rightButtonPos[ index - 1 ][ 0 ],
                rightButtonPos[ index - 1 ][ 1 ],
                this );
        
        rightButton.setSize( rightButtonPos[ index - 1 ][ 2 ], rightButtonPos[ index - 1 ][ 2 ] );
        addDisplayObject( rightButton );
    }
    
    /**
     * Left steps forward and right steps back, both wrapping. For example, from J (state 9) a left
     * click sets state 0, so frames run from 18 to 19 to 0, which takes two steps.
     */
    public void buttonClicked( String tag )
    {
        if ( solved )
        {
            return;
        }
        if ( !rotateLeft && !rotateRight )
        {
            if ( tag.equalsIgnoreCase( "left" ) )
            {
                            
                currentRotateImage = currentState * 2;
                
                currentState++;
                if ( currentState > 9 )
                {
                    currentState = 0;
                }
                
                targetRotateImage = currentState * 2;
                
                rotateTime = LTimer.getTimeMillis();
                rotateLeft = true;
                
                // The previous click sound is destroyed first, so this wheel holds at most one
                // player.
                if ( soundPlayer != null )
                {
                    soundPlayer.destroy();
                }
                soundPlayer = new LSoundPlayer( "click", "data/audio/Flip.ogg", this );
                soundPlayer.play();
            }
            else if ( tag.equalsIgnoreCase( "right" ) )
            {
                currentRotateImage = currentState * 2;

                // From A (state 0), right wraps to J (state 9), so frames go from 0 to 19 to 18.
                currentState--;
                if ( currentState < 0 )
                {
                    currentState = 9;
                }
                
                targetRotateImage = currentState * 2;
                
                
                rotateTime = LTimer.getTimeMillis();
                rotateRight = true;
                
                if ( soundPlayer != null )
                {
                    soundPlayer.destroy();
                }
                soundPlayer = new LSoundPlayer( "click", "data/audio/Flip.ogg", this );
                soundPlayer.play();
            }            
        }
    }
    
    /**
     * Releases the sound player before the display group tears down its children.
     */
    public void destroy()
    {
        if ( soundPlayer != null )
        {
            soundPlayer.destroy();
            soundPlayer = null;
        }
        super.destroy();
    }

	/**
	 * At most one frame step happens per call, and only once more than 100 ms has passed, so a
	 * rest-to-rest turn of two steps takes over 200 ms. The visibility changes happen before
	 * super.render draws the group.
	 */
	public void render( LRenderCanvas canvas )
    {
        if ( rotateLeft )
        {
            long time = LTimer.getTimeMillis();
            if ( time - rotateTime > 100 )
            {
                wheelStates[ currentRotateImage ].setVisible( false );
                
                currentRotateImage++;
                if ( currentRotateImage > 19 )
                {
                    currentRotateImage = 0;
                }
                wheelStates[ currentRotateImage ].setVisible( true );
                
                // Arriving at the target ends the turn and passes the destination letter to the
                // puzzle, which checks the whole code.
                if ( currentRotateImage == targetRotateImage )
                {
                    rotateLeft = false;
                    thePuzzle.wheelChanged( myIndex, wheelCharacters[ currentState ] );
                }
                rotateTime = time;
            }
        }
        else if ( rotateRight )
        {
            long time = LTimer.getTimeMillis();
            if ( time - rotateTime > 100 )
            {
                wheelStates[ currentRotateImage ].setVisible( false );
                
                currentRotateImage--;
                if ( currentRotateImage < 0 )
                {
                    currentRotateImage = 19;
                }
                wheelStates[ currentRotateImage ].setVisible( true );
                
                if ( currentRotateImage == targetRotateImage )
                {
                    rotateRight = false;
                    thePuzzle.wheelChanged( myIndex, wheelCharacters[ currentState ] );
                }
                rotateTime = time;
            }            
        }
        super.render( canvas );
    }
    
    /**
     * Matches case-insensitively; a string that is none of the ten letters leaves the wheel as it
     * is.
     */
    public void setCode( String character )
    {
        for ( int i = 0; i < wheelCharacters.length; i++ )
        {
            if ( wheelCharacters[ i ].equalsIgnoreCase( character ) )
            {
                setState( i );
                break;
            }
        }
    }
    
    /**
     * stateIndex must be 0..9, because it selects sprite 2 * stateIndex from the twenty.
     */
    public void setState( int stateIndex )
    {
        wheelStates[ currentState * 2 ].setVisible( false );
        currentState = stateIndex;
        
        wheelStates[ currentState * 2 ].setVisible( true );        
    }
    
    public void solved()
    {
        solved = true;
    }

    /**
     * Dropping the finished player means the next click has no old player to destroy.
     */
    public void soundDone( String id )
    {
        soundPlayer = null;
    }
}
