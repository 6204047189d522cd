package com.oblarix.lawandorder.puzzle.safe;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

/**
 * @file 			LSafePuzzle.java
 * @class 			LSafePuzzle
 *
 * First parent:	LDisplayGroup
 * Other parents:	--
 * Listeners:		LNavBarListener, LButtonListener, LButtonDownListener
 *					LMouseProxyListener, LSoundListener, LMoviePlayerListener
 *
 * Description:		This context controls the Safe puzzle
 */
public class LSafePuzzle extends LDisplayGroup implements	LNavBarListener, LButtonListener,
															LButtonDownListener, LMouseProxyListener,
															LSoundListener, LMoviePlayerListener {

	// Keyboard's on-screen position
	private final int KEYBOARD_OFFSET_X				= 300;
	private final int KEYBOARD_OFFSET_Y				= 208;

	// The correct code to enter
	private final int correctCode					= 6461;
	
	// The standard navigation bar used for navigating back to previous contexts
	private LNavBar navBar;

	// The exit button
	private LButton exitButton;
	
	// The background for the puzzle
	private LSprite bgSprite;

	// The puzzle buttons
	private LButton enterKey, clearKey;
	private LButton[] numKeys;
	
	// The safe display
	private LSafeDisplay safeDisplay;
	
	// Used to play voiceover audio
	private LSoundPlayer soundPlayer;
	
	// Has the puzzle been solved?
	private boolean puzzleSolved					= false;

	// Used in the middle of puzzle to show animations
	private LBinkPlayer moviePlayer;




	/**
	 * Constructor
	 */
	public LSafePuzzle() {
		super("safePuzzle",0);

		// Set up nav bar
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);

		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);

		// The puzzle opens on the tapestry. The safe is built only in movieFinished, after the
		// tapestry movie has played.
		setupTapestry();
		
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/svetlana_kusarova/audio/summary.txt");
	}
	

	// For keyboard buttons' up position
	public void buttonClicked(String id) {
		
		// Each id is tested separately. Digit ids match none of these, since numeric keys act on
		// press in buttonDown. Exit unregisters the mouse listener that setupTapestry registered.
		if( id.equalsIgnoreCase("exit") ) {
			// We're done here
			LMouseProxy.get().unregister(this);
			LGameState.openSearchScene(new String[] {"svetlana_kusarova"});
		}

		if( id.equalsIgnoreCase("clear") ) {	// Clears all digits
			safeDisplay.clear();
		}
		
		// getCode returns -1 until all four digits are in, so an incomplete entry counts as a
		// wrong code.
		if( id.equalsIgnoreCase("enter") ) { // Enters the code

			// Is the code right or wrong?
			if( safeDisplay.getCode() == correctCode ) {
				// Correct code, so we solved the puzzle
				enterKey.setEnabled(false);
				clearKey.setEnabled(false);

				// Every key is disabled so nothing changes the entry while the solve movie plays.
				for(int i=0;i<10;i++)
					numKeys[i].setEnabled(false);
				
				puzzleSolved = true;
				// movieFinished checks this event to leave for the dining room instead of
				// rebuilding the safe, so it must be set before the movie ends.
				LEventManager.get().addEvent("EVT_safe_puzzlesolved"); 
			
				// Play the special effects for being correct
				moviePlayer = new LBinkPlayer("safeSolved", 50, "data/puzzle/safe/Safe.bik", this, false);
				moviePlayer.set3D(false);
				addDisplayObject(moviePlayer);
				moviePlayer.play();
			} else {
				// Incorrect code
				// Only play the line if this is the first failed attempt
				if( !LEventManager.get().exists("EVT_safe_attempt") ) {
					// The event persists, so the wrong-code voiceover plays only on the first
					// failed attempt.
					LEventManager.get().addEvent("EVT_safe_attempt");
					
					soundPlayer = new LSoundPlayer("voiceover","data/scenes/svetlana_kusarova/audio/ESH13b_350LB.ogg",this);
					soundPlayer.play();
				}
				safeDisplay.clear();
			}
		}
	}

	public void destroy() {
		LMouseProxy.get().unregister(this);
		if( soundPlayer != null )
			soundPlayer.destroy();
		super.destroy();
	}

	// For keyboard buttons' down position
	public void buttonDown(String id) {
		// Only numeric keys register a down listener, and their id is the digit label, "0" to "9".
		safeDisplay.enterNumber(id);
	}

	
	public void mouseDown(int mouseX, int mouseY, int button) {
		// The secret spot bounds are exclusive, so x runs 656 to 704 and y runs 66 to 174. Cursor
		// 2 shows while pressed there; mouseMoved shows 1 while hovering.
		if( mouseX > 655 && mouseX < 705 && mouseY > 65 && mouseY < 175 )
			// Within the secret spot
			LMouseProxy.get().setCursor(2);
		else
			LMouseProxy.get().setCursor(0);
	}

	
	public void mouseMoved(int mouseX, int mouseY) {
		if( mouseX > 655 && mouseX < 705 && mouseY > 65 && mouseY < 175 )
			// Within the secret spot
			LMouseProxy.get().setCursor(1);
		else
			LMouseProxy.get().setCursor(0);
	}

	
	public void mouseUp(int mouseX, int mouseY, int button) {
		
		LMouseProxy.get().setCursor(0);
		
		// Was the mouse over the secret spot?
		if( mouseX > 655 && mouseX < 705 && mouseY > 65 && mouseY < 175 ) {
			// Unregistering stops later clicks from starting the tapestry movie again.
			LMouseProxy.get().unregister(this);
			LEventManager.get().addEvent("EVT_tapestry_solved");
			// Play the special effects for solving the tapestry puzzle
			moviePlayer = new LBinkPlayer("tapestrySolved", 50, "data/puzzle/safe/Tapestry.bik", this, false);
			addDisplayObject(moviePlayer);
			moviePlayer.set3D(false);
			moviePlayer.play();
		}

	}

	
	/**
	 * Handles navigation bar buttons
	 * @param String button           Button clicked
	 */
	public void navbarButtonPressed(String button) {

		if( button.equalsIgnoreCase("map") ) {		// Go back to the map
			LGameState.openMap();
		} else if( button.equalsIgnoreCase("phone") ) { // Go to the phone
			// Access the phone
			LGameState.openPhone();
		} else if( button.equalsIgnoreCase("disk") ) { // Go to the main menu
			LGameState.openMainMenu();
		} else if( button.equalsIgnoreCase("log") ) { // Go to the case log
			LGameState.openCaseLog();
		}
		
	}
	
	
	/**
	 * Sets up the basic behaviors of the safe
	 */
	private void setupSafe() {	
		
		LEventManager.get().addEvent("EVT_safe_puzzleviewed");
		
        bgSprite = new LSprite("bg",0,"data/puzzle/safe/safeBG.bmp");
		addDisplayObject(bgSprite);

		// Set up the safe display
		safeDisplay = new LSafeDisplay();
		safeDisplay.setPosition(330,144);
		addDisplayObject(safeDisplay);

		// Set up the buttons
		
		int x,y, rows, cols, i;
		String temp;

		numKeys = new LButton[10];
		
		// These match KEYBOARD_OFFSET_X and KEYBOARD_OFFSET_Y. Keys are 50 px apart across and 48
		// px apart down.
		x = 300;
		y = 208;

		// cols starts at 1 because the clear key takes the first column of the top row.
		i = 1;
		cols = 1;
		rows = 0;

		// Clear button
		clearKey = new LButton("clear",10,"data/puzzle/safe/c",x,y,this);
		addDisplayObject(clearKey);
		x = x + 50;
		// Numeric keys; the first row starts after the clear button
		for( ; rows <= 2; rows++ ) {
			for( ; cols <= 3 && i != 11; i++, cols++ ) {
				temp = Integer.toString(i);
				// Key 10 is labelled "0" and stored in numKeys[9].
				if( i == 10 )
					temp = "0";
				numKeys[i-1] = new LButton(temp, 10, "data/puzzle/safe/"+temp, x, y, this);	
				numKeys[i-1].registerDownListener(this);
				addDisplayObject(numKeys[i-1]);
				x = x + 50;
			}
			// After the last key i is 11, so x is not reset and enter lands right of "0". The
			// layout is four per row: clear 1 2 3, then 4 5 6 7, then 8 9 0 enter, with enter at
			// (450,304).
			if( i < 11 ) {
				x = 300;
				y = y + 48;
				cols = 0;
			}
		}
		// Enter button follows the last numeric key
		enterKey = new LButton("enter", 10,"data/puzzle/safe/enter", x, y, this);
		addDisplayObject(enterKey);
		
		// The voiceover when first viewing the puzzle
		if( !LEventManager.get().exists("EVT_safe_visited") ) {
			LEventManager.get().addEvent("EVT_safe_visited");
			soundPlayer = new LSoundPlayer("voiceover","data/scenes/svetlana_kusarova/audio/ESH13a_350LB.ogg",this);
			soundPlayer.play();
		}
		
	}

	
	/**
	 * Sets up the special tapestry and behaviors for the hidden door puzzle 
	 */
	private void setupTapestry() {
		
        bgSprite = new LSprite("bg",0,"data/puzzle/safe/tapestryBG.bmp");
		addDisplayObject(bgSprite);

		LMouseProxy.get().register(this);
	}

	////////
	// LSoundListener methods
	
	public void soundDone(String fileName) {
		soundPlayer = null;
	}
	

	////////
	// LMoviePlayerListener methods
	
	/**
	 * When a movie finishes, we need to determine if this was
	 * the effect movie when solving the puzzle 
	 */
	public void movieFinished(String fileName) {

		// Load the proper next context
		if( LEventManager.get().exists("EVT_safe_puzzlesolved") ) {
			// Both movies end here. The fileName is ignored and the solved event decides, so once
			// that event exists any movie finishing here goes to the search scene.
			LMainWindow.getMainWindow().skipNextFade();
			LGameState.openSearchScene(new String[] {"svetlana_kusarova","diningroom","ESH14"});
		} else {
			// Reset the context
			removeAll();
			
			// Set up nav bar
			navBar = new LNavBar();
			// removeAll also dropped the nav bar and exit button, so they are recreated before
			// setupSafe.
			navBar.setListener(this);
			addDisplayObject(navBar);

			exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
			addDisplayObject(exitButton);

			setupSafe();
		}
		
	}

}
