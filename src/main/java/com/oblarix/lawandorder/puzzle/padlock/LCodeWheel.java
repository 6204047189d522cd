/*
 * Shows one letter wheel of the padlock as a stack of 24 sprites, of which only one is visible at
 * a time. The left and right buttons move the wheel's letter one step up or down, play a flip
 * sound and set a target frame. render then steps the visible frame toward that target. When it
 * arrives, it reports the new letter to LPadlockPuzzle.wheelChanged. Clicks are ignored while a
 * rotation is running or after solved() has been called. setCode and setState jump straight to a
 * letter with no animation.
 */
package com.oblarix.lawandorder.puzzle.padlock;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;

public class LCodeWheel extends LDisplayGroup implements LButtonListener, LSoundListener {
	private LSprite[] wheelStates;
	/**
	 * Even indices are the twelve letters and odd indices the in-between frames, so letter n is
	 * frame n * 2; for example "G" (state 6) is frame 12.
	 */
	private String[] imagePaths = { "A", "AB", "B", "BC", "C", "CD", "D", "DE", "E", "EF", "F", "FG", "G", "GH", "H", "HI", "I", "IJ", "J", "JK", "K", "KL", "L", "LA" };
    
	// Button x,y,width,height
	private int[][] leftButtonPos = { { 10, 11, 65, 75 }, { 14, 12, 94, 86 }, { 18, 17, 71, 78 } }; 
	private int[][] rightButtonPos = { { 175, 11, 75, 70 }, { 171, 14, 70, 65 }, { 171, 27, 81, 64 } };

	private String[] wheelCharacters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L" };
	
	/**
	 * Letter index 0 to 11 into wheelCharacters; it changes at the click, before the animation
	 * catches up.
	 */
	private int currentState = 0;
	
	private LButton leftButton, rightButton;
	
	private long rotateTime;
	private boolean rotateLeft = false, rotateRight = false;
	/**
	 * Frame indices 0 to 23 that render walks between; after a click the target is always
	 * currentState * 2.
	 */
	private int currentRotateImage, targetRotateImage;
	
	private int myIndex;
	private String imageSuffix;
	
	private LPadlockPuzzle thePuzzle;
	
	private LSoundPlayer soundPlayer;
	
	private boolean solved = false;

	public LCodeWheel(LPadlockPuzzle thePuzzle, int wheelNumber) {
		super("codeWheel", 10);
		
		this.thePuzzle = thePuzzle;
		
		myIndex = wheelNumber;
		
		if (myIndex == 1) {
			imageSuffix = "HIGH";
		} else if (myIndex == 2) {
			imageSuffix = "MID";
		} else {
			imageSuffix = "LOW";
		}
		
		String puzzleStub = "data/puzzle/storagepadlock/";
		
		wheelStates = new LSprite[24];
		
		for (int i = 0; i < 24; i++) {
			wheelStates[i] = new LSprite("state_" + i, 0, puzzleStub + imagePaths[i] + "_" + imageSuffix + ".bmp");
			wheelStates[i].setVisible(false);
			this.addDisplayObject(wheelStates[i]);
		}
		
		// The wheel starts on "A" (frame 0) and every other frame stays hidden.
		wheelStates[currentState * 2].setVisible(true);
		
		// Create the buttons.
		//
		leftButton = new LButton("left", 5, "null", leftButtonPos[myIndex - 1][0], leftButtonPos[myIndex - 1][1], this);
		leftButton.setSize(leftButtonPos[myIndex - 1][2], leftButtonPos[myIndex - 1][3]);
		this.addDisplayObject(leftButton);
		
		rightButton = new LButton("right", 5, "null", rightButtonPos[myIndex - 1][0], rightButtonPos[myIndex - 1][1], this);
		rightButton.setSize(rightButtonPos[myIndex - 1][2], rightButtonPos[myIndex - 1][3]);
		this.addDisplayObject(rightButton);
	}

	public void buttonClicked(String btnName) {
		if (solved) return;
		
		// A click during a rotation is dropped, so currentState and the target can't shift under a
		// running animation.
		if (rotateLeft || rotateRight) return;
		
		if (btnName.equalsIgnoreCase("left")) {
			currentRotateImage = currentState * 2;
			
			currentState ++;
			// Going up from "L" (11) wraps to "A" (0), so render shows frames 22, 23 and then 0.
			if (currentState > 11) {
				currentState = 0;
			}
			
			targetRotateImage = currentState * 2;
			
			rotateTime = LTimer.getTimeMillis();
			
			rotateLeft = true;
			
			// A flip sound that is still playing is destroyed first, so quick clicks never leave
			// two players running.
			if (soundPlayer != null) soundPlayer.destroy();
			
			soundPlayer = new LSoundPlayer("click", "data/audio/Flip.ogg", this);
			soundPlayer.play();
			
		} else if (btnName.equalsIgnoreCase("right")) {
			currentRotateImage = currentState * 2;
			
			currentState --;
			if (currentState < 0) {
				currentState = 11;
			}
			
			targetRotateImage = currentState * 2;
			
			rotateTime = LTimer.getTimeMillis();
			
			rotateRight = true;
			
			if (soundPlayer != null) soundPlayer.destroy();
			
			soundPlayer = new LSoundPlayer("click", "data/audio/Flip.ogg", this);
			soundPlayer.play();
		}
	}
	
	public void destroy() {
		if (soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		
		super.destroy();
	}
	
	public void render(LRenderCanvas canvas) {
		if (rotateLeft) {
			long currentTime = LTimer.getTimeMillis();
			
			// The frame advances only after more than 100 ms, so a one-letter turn of two frames
			// takes over 200 ms.
			if (currentTime - rotateTime > 100) {
				
				wheelStates[currentRotateImage].setVisible(false);
				currentRotateImage ++;
				
				if (currentRotateImage > 23) {
					currentRotateImage = 0;
				}
				
				wheelStates[currentRotateImage].setVisible(true);
				
				if (currentRotateImage == targetRotateImage) {
					rotateLeft = false;
					
					// The puzzle is notified only when the target frame is reached, once per
					// click, with the final letter.
					thePuzzle.wheelChanged(myIndex, wheelCharacters[currentState]);
				}
				
				rotateTime = currentTime;
			}
		} else if (rotateRight) {
			long currentTime = LTimer.getTimeMillis();
			
			if (currentTime - rotateTime > 100) {
				
				wheelStates[currentRotateImage].setVisible(false);
				currentRotateImage --;
				
				if (currentRotateImage < 0) {
					currentRotateImage = 23;
				}
				
				wheelStates[currentRotateImage].setVisible(true);
				
				if (currentRotateImage == targetRotateImage) {
					rotateRight = false;
					
					thePuzzle.wheelChanged(myIndex, wheelCharacters[currentState]);
				}
				
				rotateTime = currentTime;
			}
		}
		
		// The frame is swapped before the group draws, so the new frame appears in this same pass.
		super.render(canvas);
	}
	
	public void setCode(String code) {
		for (int i = 0; i < wheelCharacters.length; i ++) {
			// Matching ignores case; a string that is not one of the twelve letters leaves the
			// wheel unchanged.
			if (wheelCharacters[i].equalsIgnoreCase(code)) {
				setState(i);
				
				return;
			}
		}
	}
	
	/**
	 * Jumps without animation and without calling wheelChanged, so the puzzle's stored letter is
	 * not updated; newState must be 0 to 11.
	 */
	public void setState(int newState) {
		wheelStates[currentState * 2].setVisible(false);
		
		currentState = newState;
		
		wheelStates[currentState * 2].setVisible(true);
	}
	
	public void solved() {
		solved = true;
	}

    public void soundDone(String id) {
    	// Clearing the finished player keeps the next click from destroying it again.
    	soundPlayer = null;
    }
}
