/*
 * Runs the typewriter puzzle scene: twelve letters each offer three selectable buttons, and the
 * puzzle is solved once the first option of every letter is chosen. buttonClicked routes the exit
 * button, the sliding hate-mail button and letter clicks. A letter click makes its option the only
 * highlighted one for that letter, then checks for a solution. render does the timed work: it
 * plays a first-view audio clip, opens the expert interview two seconds after the solve, and
 * slides the mail button in 30-pixel steps. Letter clicks are ignored while the mail moves or is
 * shown, and after the solve.
 */
package com.oblarix.lawandorder.puzzle.typewriter;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

public class LTypewriterPuzzle extends LDisplayGroup
							implements LNavBarListener,
										LButtonListener,
										LSoundListener {
	
	// The NavBar.
	private LNavBar navBar;
	
	// The background sprite.
	private LSprite bgSprite;
	
	// The exit button.
	private LButton exitButton;
	
	// The different letter to be displayed at different positions.
	private String [] letters = 
		{
			"h", "y", "q", "a", "s", "j",
			"f", "r", "e", "t", "c", "o"
		};
		
	// The coordinates for each letter, or line setting.
	private int [][][] coordinates = 
		{
			{{168,164}, {154,117}, {154,218}},
			{{253,204}, {252,87}, {236,151}},
			{{327,210}, {328,109}, {342,166}},
			{{418,89}, {428,160}, {438,212}},
			{{518,109}, {505,171}, {510,225}},
			{{597,204}, {597,89}, {609,151}},
			{{135,301}, {136,369}, {135,413}},
			{{217,356}, {220,301}, {227,419}},
			{{315,301}, {327,358}, {317,414}},
			{{439,363}, {420,301}, {421,404}},
			{{517,362}, {517,312}, {517,417}},
			{{609,418}, {609,311}, {611,357}}
		};
		
	// The letter 1 buttons.
	private LButton [] letterButtons_one;
	
	// The letter 2 buttons.
	private LButton [] letterButtons_two;
	
	// The letter 3 buttons.
	private LButton [] letterButtons_three;
	
	// The hate mail letter button.
	private LButton mailButton;
	
	// The item ID to return to the expert after solving.
	private String itemID;
	
	// Whether the first-view audio has been checked.
	private boolean checkedForAudio = false;
	
	// Puzzle solved boolean.
	private boolean puzzleSolved = false;
	
	// Sound player
	private LSoundPlayer soundPlayer;
	
	// Whether or not we're displaying hate mail
	private boolean hateMailDisplayed = false;
	
	// variables for scrolling the hate mail sprite
	private int hateMailPos = 725;
	/**
	 * This starting value is never used for scrolling, since toggleHateMail sets the step before
	 * isScrolling first becomes true.
	 */
	private int scrollStep  = -5;
	/**
	 * True while the mail button slides; it blocks letter clicks and further hate-mail toggles.
	 */
	private boolean isScrolling;
	private long scrollTimer;
	
	/**
	 * Time the solve was detected; render changes scene once more than 2000 ms have passed.
	 */
	private long solvedTimer;
	
	
	/**
	 * Constructor for LTypewriterPuzzle
	 */
	public LTypewriterPuzzle(String itemID) {
		super("typewriterPuzzle", 0);
		this.itemID = itemID;
		setup();
	}
	
	
	public void buttonClicked(String buttonID) {
		if (buttonID.equalsIgnoreCase("exit")) {
			// Leaving passes "noMovie" where a solve passes itemID.
			LGameState.openExpertInterview(new String [] {"crimelab", "noMovie"});
			return;
		}
	
		if (buttonID.equalsIgnoreCase("hatemail")) {
			// Toggling only when still lets a click finish its slide before the direction can
			// change.
			if (!isScrolling) toggleHateMail();
			return;
		}
		
		if (!isScrolling && !hateMailDisplayed) {
		
			// After the solve, the highlighted choices are frozen.
			if (puzzleSolved) return;
		
			// IDs have the form "<option>_<letter>", so the text from index 2 is the letter index:
			// "2_10" gives 10, and its leading "2" picks the second row below.
			int buttonBase = Integer.parseInt(buttonID.substring(2));
	
			// Clearing all three options first keeps at most one highlighted option per letter.
			letterButtons_one[buttonBase].setHighlighted(false);
			letterButtons_two[buttonBase].setHighlighted(false);
			letterButtons_three[buttonBase].setHighlighted(false);
	
			if (buttonID.startsWith("1")) {
				letterButtons_one[buttonBase].setHighlighted(true);
			}
				
			if (buttonID.startsWith("2")) {
				letterButtons_two[buttonBase].setHighlighted(true);
			}
	
			if (buttonID.startsWith("3")) {
				letterButtons_three[buttonBase].setHighlighted(true);
			}
			
			checkSolved();
		}
	}
	
	
	/*
	 * check to see if the puzzle was solved...
	 */
	private void checkSolved() {
		
		boolean allHighlighted = true;
		
		// Only the first-option buttons count; choosing option 2 or 3 for any letter leaves the
		// puzzle unsolved.
		for (int t = 0; t < letters.length; t++) {
			if (!letterButtons_one[t].isHighlighted()) {
				allHighlighted = false;
				break;
			}
		}
		
		if (allHighlighted) {
			puzzleSolved = true;
			LEventManager.get().addEvent("EVT_typewriter_puzzlesolved");
			
			// Cuts off a first-view clip that may still be playing.
			if (soundPlayer != null) {
				soundPlayer.destroy();
				soundPlayer = null;
			}
			solvedTimer = LTimer.getTimeMillis();
		}
	}
	
	
	/*
	 * Destroy.
	 */
	public void destroy() {
		if (soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		super.destroy();
	}
	
	
	/**
	 * enableLetterButtons
	 * 
	 */
	private void enableLetterButtons(boolean enable) {
		// Applies to all three options of every letter, 36 buttons in all.
		for (int t = 0; t < letters.length; t++) {
			letterButtons_one[t].setEnabled(enable);
			letterButtons_two[t].setEnabled(enable);
			letterButtons_three[t].setEnabled(enable);
		}
	}
	
	
	/**
	 * navbarButtonPressed()
	 */
	public void navbarButtonPressed(String buttonID) {	
		// "disk" opens the main menu; any other ID does nothing.
		if (buttonID.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if (buttonID.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if (buttonID.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if (buttonID.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}
	
	
	/**
	 * The main render function for the LTypewriterPuzzle.
	 */
	public void render(LRenderCanvas renderCanvas) {
		
		// Checked once per instance; the clip plays only when the viewed event is not yet
		// recorded, and recording it first means the check fails next time.
		if (!checkedForAudio) {
			checkedForAudio = true;
			if (!LEventManager.get().exists("EVT_typewriter_puzzleviewed")) {
				LEventManager.get().addEvent("EVT_typewriter_puzzleviewed");
				soundPlayer = new LSoundPlayer("viewedAudio", "data/puzzle/typewriter/EJA04c_332EH.ogg", this);
				soundPlayer.play();
			}
		}
		
		// Returning here skips drawing the scene for this frame.
		if (puzzleSolved && (LTimer.getTimeMillis() - solvedTimer > 2000)) {
			LGameState.openExpertInterview(new String [] {"crimelab", itemID});
			return;
		}
		
		if (isScrolling) {
			// Moves by scrollStep at most once per 40 ms. Showing from 725 with -30 takes 20
			// steps: after 19 steps x is 155, the next gives 125, which clamps to 147. Hiding from
			// 147 with +30 reaches 717, then 747, which clamps to 725.
			if (LTimer.getTimeMillis() - scrollTimer > 40) {
				hateMailPos += scrollStep;
				if (hateMailPos > 725) {
					hateMailPos = 725;
					isScrolling = false;
					hateMailDisplayed = false;
				}
				if (hateMailPos < 147) {
					hateMailPos = 147;
					isScrolling = false;
					hateMailDisplayed = true;
				}
				
				// Only x changes; the mail button stays at y 30.
				mailButton.setPosition(hateMailPos, 30);
				scrollTimer = LTimer.getTimeMillis();
			}
		}
		
		super.render(renderCanvas);
	}
	
	
	/**
	 * setup()
	 */
	private void setup() {
	
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
	
		bgSprite = new LSprite("bg", 0, "data/puzzle/typewriter/typewriter_BG.bmp");
		addDisplayObject(bgSprite);
	
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		letterButtons_one = new LButton [letters.length];
		letterButtons_two = new LButton [letters.length];
		letterButtons_three = new LButton [letters.length];
		
		for (int t = 0; t < letters.length; t++) {
			// For t = 0 this makes button "1_0" with image ltr_h1 at 168,164; letters and
			// coordinates must be the same length.
			letterButtons_one[t] = new LButton("1_" + t, 10, "data/puzzle/typewriter/ltr_" + letters[t] + "1", coordinates[t][0][0], coordinates[t][0][1], this);
			addDisplayObject(letterButtons_one[t]);
			letterButtons_two[t] = new LButton("2_" + t, 10, "data/puzzle/typewriter/ltr_" + letters[t] + "2", coordinates[t][1][0], coordinates[t][1][1], this);
			addDisplayObject(letterButtons_two[t]);
			letterButtons_three[t] = new LButton("3_" + t, 10, "data/puzzle/typewriter/ltr_" + letters[t] + "3", coordinates[t][2][0], coordinates[t][2][1], this);
			addDisplayObject(letterButtons_three[t]);
		}
		
		// Starts at x 725, the same limit render uses to treat the mail as hidden.
		mailButton = new LButton("hatemail", 20, "data/puzzle/typewriter/letter.tga", 725, 30, this);
		addDisplayObject(mailButton);
	}
	
	
	public void soundDone(String soundName) {
		// Clears the reference once a clip ends, so destroy and checkSolved skip a player that has
		// finished.
		soundPlayer = null;
	}
	
	
	/**
	 * This method toggles the hate mail to be displayed or not.
	 *
	 */
	private void toggleHateMail() {
		// A displayed mail slides right, toward 725; a hidden mail slides left, toward 147.
		if (hateMailDisplayed) {
			//Remove it - set increment to be positive and start timer
			scrollStep = 30;
			scrollTimer = LTimer.getTimeMillis();
			isScrolling = true;
		} else {
			//Display it - set the increment to be negative and start timer
			scrollStep = -30;
			scrollTimer = LTimer.getTimeMillis();
			isScrolling = true;
		}
	}
	
}
