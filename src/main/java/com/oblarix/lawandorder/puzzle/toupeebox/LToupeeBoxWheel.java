/*
 * Shows one of four puzzle wheels as a stack of sixteen sprites, only one of them visible at a
 * time, and animates the wheel between eight resting states. Each state maps to an even frame
 * (state*2), and the odd frames are in-between images shown while the wheel turns. rotateToState
 * records the start and target frames and sets a direction flag plus the parent puzzle's rotating
 * flag. render then steps one frame per 150 ms until the target shows, and clears both flags.
 * setState jumps to a state without animation, and is what first makes a frame visible, since
 * setup hides every sprite.
 */
package com.oblarix.lawandorder.puzzle.toupeebox;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;

public class LToupeeBoxWheel extends LDisplayGroup
						  implements LButtonListener,
										LSoundListener {
	
	
	// The reference to the parent puzzle scene
	private LToupeeBoxPuzzle thePuzzle;
	
	// The index of this wheel. (position in the array.)
	private int myIndex;
	
	// The string image paths for this wheel.
	private String [][] imagePaths =
		{
			{"FIRST_AG",
			"FIRST_AG-GM",
			"FIRST_GM",
			"FIRST_GM-MH",
			"FIRST_MH",
			"FIRST_MH-HT",
			"FIRST_HT",
			"FIRST_HT-TS",
			"FIRST_TS",
			"FIRST_TS-SP",
			"FIRST_SP",
			"FIRST_SP-PL",
			"FIRST_PL",
			"FIRST_PL-LA",
			"FIRST_LA",
			"FIRST_LA-AG"},
		
			{"SECOND_WA",
			"SECOND_WA-AO",
			"SECOND_AO",
			"SECOND_AO-OA",
			"SECOND_OA",
			"SECOND_OA-AR",
			"SECOND_AR",
			"SECOND_AR-RT",
			"SECOND_RT",
			"SECOND_RT-TL",
			"SECOND_TL",
			"SECOND_TL-LO",
			"SECOND_LO",
			"SECOND_LO-OW",
			"SECOND_OW",
			"SECOND_OW-WA"},

			{"THIRD_AM",
			"THIRD_AM-MR",
			"THIRD_MR",
			"THIRD_MR-RI",
			"THIRD_RI",
			"THIRD_RI-II",
			"THIRD_II",
			"THIRD_II-IA",
			"THIRD_IA",
			"THIRD_IA-AA",
			"THIRD_AA",
			"THIRD_AA-AV",
			"THIRD_AV",
			"THIRD_AV-VA",
			"THIRD_VA",
			"THIRD_VA-AM"},
			
			{"FOURTH_YE",
			"FOURTH_YE-EE",
			"FOURTH_EE",
			"FOURTH_EE-ER",
			"FOURTH_ER",
			"FOURTH_ER-RP",
			"FOURTH_RP",
			"FOURTH_RP-PR",
			"FOURTH_PR",
			"FOURTH_PR-RY",
			"FOURTH_RY",
			"FOURTH_RY-YE",
			"FOURTH_YE",
			"FOURTH_YE-EY",
			"FOURTH_EY",
			"FOURTH_EY-YE"}
		};
	
	
	// The main wheel sprites.
	private LSprite [] wheelSprites;
	
	// The wheel position array.
	private int [][] wheelPos = 
		{
			{252,144},
			{316,144},
			{380,144},
			{444,144},
		};
	
	// The current state of this wheel.
	private int currentState = 0;
	
	private LButton leftButton, rightButton;
	
	/**
	 * Time of the last frame step; render moves on only after more than 150 ms have passed since
	 * it.
	 */
	private long rotateTime;
	/**
	 * rotateUp makes render walk frame indices downward and rotateDown upward, each wrapping
	 * around the sixteen frames.
	 */
	private boolean rotateUp = false;
	private boolean rotateDown = false;
	
	/**
	 * Both are set from state*2 by rotateToState, so a turn starts and ends on an even frame.
	 */
	private int currentRotateImage;
	private int targetRotateImage;
	
	/**
	 * Replaced on every turn and set to null by soundDone when playback ends.
	 */
	private LSoundPlayer soundPlayer;
	
	
	private boolean solved = false;
	
	
	/**
	 * Constructor for LToupeeBoxWheel
	 */
	public LToupeeBoxWheel(LToupeeBoxPuzzle thePuzzle, int myIndex) {
		super("wheel" + myIndex, 10);
		this.thePuzzle = thePuzzle;
		this.myIndex = myIndex;
		// myIndex selects the row of imagePaths and of wheelPos, so it must be 0 to 3.
		setup();
	}
	
	
	public void buttonClicked(String buttonID) {
		
	}
	
	
	public void destroy() {
		if (soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		super.destroy();
	}
	
	
	public int getState() {
		return currentState;
	}
	
	
	/**
	 * render
	 */
	public void render(LRenderCanvas renderCanvas) {
		if (rotateUp) {
			if (LTimer.getTimeMillis() - rotateTime > 150) {
				wheelSprites[currentRotateImage].setVisible(false);
				currentRotateImage--;
				// Wrapping lets an upward turn from frame 0 continue at 15.
				if (currentRotateImage < 0) currentRotateImage = wheelSprites.length-1;
				wheelSprites[currentRotateImage].setVisible(true);
				// Reaching the target ends the turn and releases the puzzle-wide rotating flag.
				if (currentRotateImage == targetRotateImage) {
					rotateUp = false;
					thePuzzle.rotating = false;
				}
				rotateTime = LTimer.getTimeMillis();
			}
		} else if (rotateDown) {
			if (LTimer.getTimeMillis() - rotateTime > 150) {
				wheelSprites[currentRotateImage].setVisible(false);
				currentRotateImage++;
				if (currentRotateImage == wheelSprites.length) currentRotateImage = 0;
				wheelSprites[currentRotateImage].setVisible(true);
				if (currentRotateImage == targetRotateImage) {
					rotateDown = false;
					thePuzzle.rotating = false;
				}
				rotateTime = LTimer.getTimeMillis();
			}
		}
		super.render(renderCanvas);
	}
	
	
	public void rotateToState(int newState) {
		thePuzzle.rotating = true;
		// Direction is chosen before wrapping: asking for -1 from state 0 turns up to state 7
		// through frames 0, 15, 14; asking for 8 from state 7 turns down to 0 through frames 14,
		// 15, 0.
		if (newState < currentState) {
			rotateUp = true;
		} else {
			rotateDown = true;
		}
		if (newState < 0) newState = 7;
		if (newState > 7) newState = 0;
		targetRotateImage = newState*2;
		// Assumes the frame for the old state is the visible one, since render hides it on the
		// first step.
		currentRotateImage = currentState * 2;
		currentState = newState;
		rotateTime = LTimer.getTimeMillis();
		
		// Any flip sound still playing is stopped so that each turn restarts the effect.
		if (soundPlayer != null) soundPlayer.destroy();
		soundPlayer = new LSoundPlayer("flip", "data/audio/Flip.ogg", this);
		soundPlayer.play();
	}
	
	
	/**
	 * setup
	 */
	public void setup() {
		setPosition(wheelPos[myIndex][0], wheelPos[myIndex][1]);
		wheelSprites = new LSprite[imagePaths[myIndex].length];
		for (int t = 0; t < imagePaths[myIndex].length; t++) {
			// Sprite IDs are frame indices; for wheel 0, frame 0 loads
			// data/puzzle/toupeebox/SP_FIRST_AG.tga.
			wheelSprites[t] = new LSprite(Integer.toString(t), 0, "data/puzzle/toupeebox/SP_" + imagePaths[myIndex][t] + ".tga");
			wheelSprites[t].setVisible(false);
			addDisplayObject(wheelSprites[t]);
		}
	}
	
	
	public void setState(int newState) {
		// Hides the old state's frame; only negative states are clamped, to 0.
		wheelSprites[currentState*2].setVisible(false);
		if (newState < 0) newState = 0;
		currentState = newState;
		wheelSprites[currentState*2].setVisible(true);		
	}
	
	
	public void soundDone(String soundName) {
		soundPlayer = null;
	}
}
