/*
 * Runs a light-beam puzzle with five knobs, where each knob toggles a fixed set of beams, and the
 * goal is to turn all five beams on. A first visit shows a closeup of the box, and clicking it
 * builds the puzzle through setup(). setupFlipsets() may replace the built-in knob-to-beam table
 * with one read from a data file. A knob click hides the affected beam sprites at once, and render
 * shows their new state 200 ms later, then calls checkSolved. When every beam is on, render waits
 * 1500 ms and plays a movie. movieFinished then builds the solved view, where the item can be
 * taken. Stored events let the constructor reopen at the closeup, the puzzle or the solved view.
 */
package com.oblarix.lawandorder.puzzle.iconbox;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;

public class LIconBoxPuzzle extends LDisplayGroup implements LButtonListener, LNavBarListener, LPopupListener, LMoviePlayerListener, LSoundListener {
	private LSprite bgSprite;
	private LSprite itemSprite;
	private LButton itemButton;
	private LNavBar navBar;
	private LButton exitButton;
	private LButton closeupButton = null;
	
	/**
	 * Index [i][0] is beam i's off sprite and [i][1] its on sprite; outside a flip, exactly one of
	 * the two is visible.
	 */
	private LSprite[][] beamSprites;
	private int[] beamPositions = new int[] {188, 272, 355, 439, 522};
	private LSprite[] knobSprites;
	private int[] knobPositions = new int[] {193, 277, 361, 443, 527};
	private LButton[] knobs;
	/**
	 * Row k lists the zero-based beams toggled by knob k; for example, knob 0 toggles beams 1, 3
	 * and 4.
	 */
	private int[][] knobFlipset = new int[][] {
										{1, 3, 4},
										{0, 2, 4},
										{1, 2, 3},
										{0, 1, 3},
										{1, 3, 4}
	};
	
	/**
	 * These arrays are filled by a knob click and hold, per affected beam, the beam index and
	 * which sprite (0 off, 1 on) render should show when the delay ends.
	 */
	private int[] delayedFlipset;
	private int[] delayedFlipState;
	private boolean isFlipping = false;
	private long flipDelayTime = 0;
	private int[] currentBeamStates;
	private boolean exited = false;
	private boolean solved = false;
	private long solvedPauseTime = 0;
	private LSoundPlayer soundPlayer;
	private LBinkPlayer solvedMovie;
	private boolean moviePending = false;
	private long movieTimer;
	private boolean audioChecked = false;

	
	/** Create the scene for the IconBox puzzle **/
	public LIconBoxPuzzle() {
		super("iconBox", 0);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		// The first visit gets the closeup; a solved visit gets the solved view; any other visit
		// goes straight to the puzzle.
		if(!LEventManager.get().exists("EVT_iconbox_puzzleviewed")) {
			LEventManager.get().addEvent("EVT_iconbox_puzzleviewed");
			
			// create a closeup view of front of box
			bgSprite = new LSprite("bg", 0, "data/puzzle/iconbox/Iconbox.bmp");
			addDisplayObject(bgSprite);
			
			// An imageless button covering the 615x330 area at (110, 160), so a click anywhere on
			// the box opens the puzzle.
			closeupButton = new LButton("closeup", 10, "null", 110, 160, this);
			closeupButton.setSize(615, 330);
			addDisplayObject(closeupButton);
		} else if(LEventManager.get().exists("EVT_iconbox_puzzlesolved")) {
			solved = true;
			
			// create solved puzzle scene
			bgSprite = new LSprite("bg", 0, "data/puzzle/iconbox/EIS01_bg.bmp");
			addDisplayObject(bgSprite);
			
			// create item sprite and button, unless item is already picked up
			if(!LEventManager.get().exists("EVT_EIS01_A")) {
				itemSprite = new LSprite("itemSprite", 10, "data/puzzle/iconbox/EIS01_cu.tga", 450, 350);
				addDisplayObject(itemSprite);
				
				itemButton = new LButton("item", 0, "null", 450, 350, this);
				itemButton.setSize(207, 132);
				addDisplayObject(itemButton);
			} else {
				// If the item was already taken, itemButton is never created, and solved stays
				// false so that render does not read it.
				solved = false;
			}
		} else {
			bgSprite = new LSprite("bg", 0, "data/puzzle/iconbox/ICONBOX_BASE.tga");
			addDisplayObject(bgSprite);
			
			setup();
		}
		
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/ivana_storage/audio/summary.txt");
	}
	
	
	/** Check condition for completion **/
	public void checkSolved() {
		boolean isSolved = true;
		for(int i=0; i < beamSprites.length; i++) {
			// The puzzle counts as solved only when all five on sprites are visible.
			if(!beamSprites[i][1].isVisible()) {
				isSolved = false;
			}
		}
		
		if(isSolved) {
			// Render starts the movie once 1500 ms have passed from this time.
			movieTimer = LTimer.getTimeMillis();
			moviePending = true;
		}
	}


	public void buttonClicked(String buttonID) {
		// Clicks are ignored during the 200 ms flip and the movie wait, so a second knob cannot
		// change beams whose sprites are half updated.
		if(isFlipping || moviePending) {
			return;
		}
		
		if(buttonID.equalsIgnoreCase("closeup")) {
			// removeAll also drops the exit button and the navbar, so both are created again
			// below.
			removeAll();
			closeupButton = null;
			
			// create puzzle view
			exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
			addDisplayObject(exitButton);
			
			navBar = new LNavBar();
			navBar.setListener(this);
			addDisplayObject(navBar);
			
			bgSprite = new LSprite("bg", 0, "data/puzzle/iconbox/ICONBOX_BASE.tga");
			addDisplayObject(bgSprite);
			
			setup();
			
		} else if(buttonID.equalsIgnoreCase("exit")) {
			LGameState.openSearchScene(new String[] {"ivana_storage"});
		} else if(buttonID.equalsIgnoreCase("item")) {
			itemSprite.setVisible(false);
			itemButton.setActive(false);
			LEventManager.get().addEvent("EVT_EIS01_A");
			
			// add item to navbar
			navBar.addItem("EIS01");
		} else if(!solved) {
			// Knob buttons use IDs "0" to "4" (see setup); an ID that does not parse gives -1 and
			// is ignored.
			int knob = -1;
			try {
				knob = Integer.parseInt(buttonID);
			} catch(Exception err) {
				knob = -1;
			}
			
			if(knob < 0) {
				return;
			}
				
			delayedFlipset = new int[knobFlipset[knob].length];
			delayedFlipState = new int[knobFlipset[knob].length];
			
			// For example, with beam 1 off, knob 0 hides beam 1's off sprite and records state 1,
			// and render later shows beam 1's on sprite.
			for(int i=0; i < knobFlipset[knob].length; i++) {
				// hide visible state, show state to be syncronized later
				if(beamSprites[knobFlipset[knob][i]][0].isVisible()) {
					beamSprites[knobFlipset[knob][i]][0].setVisible(false);					
					delayedFlipset[i] = knobFlipset[knob][i];
					delayedFlipState[i] = 1;
					currentBeamStates[knobFlipset[knob][i]] = 1;
				} else {
					beamSprites[knobFlipset[knob][i]][1].setVisible(false);
					delayedFlipset[i] = knobFlipset[knob][i];
					delayedFlipState[i] = 0;
					currentBeamStates[knobFlipset[knob][i]] = 0;
				}
					
			}
				
			// The knob sprite toggles its visibility on each turn, which is the only visual
			// feedback for the knob itself.
			knobSprites[knob].setVisible(!knobSprites[knob].isVisible());
			flipDelayTime = LTimer.getTimeMillis();
			isFlipping = true;
			
			// play flip audio
			if(soundPlayer != null) {
				soundPlayer.destroy();
			}
			soundPlayer = new LSoundPlayer("flip", "data/audio/Doubleflip.ogg", this);
			soundPlayer.play();
		}
		
	}
	
	
	public void destroy() {
		if(soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		super.destroy();
	}


	public void navbarButtonPressed(String name) {
		if(name.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if(name.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if(name.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if(name.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}


	public void popupClosed(String popupID, int reason) {}


	public void render(LRenderCanvas canvas) {
		if(!audioChecked) {
			audioChecked = true;
			
			if(!LEventManager.get().exists("EVT_iconbox_firstview")) {
				LEventManager.get().addEvent("EVT_iconbox_firstview");
						
				soundPlayer = new LSoundPlayer("vo", "data/puzzle/iconbox/622_17LB.ogg", this);
				soundPlayer.play();
			}
		}
		
		// quit rendering if exiting
		if(exited) {
			return;
		}
		
		// All display objects are replaced by the movie, with LNavBarDummy in place of the navbar.
		// The solved event is recorded before playback, so a later visit opens the solved view.
		if(moviePending && LTimer.getTimeMillis() - movieTimer > 1500) {
			moviePending = false;
			removeAll();
			
			LEventManager.get().addEvent("EVT_iconbox_puzzlesolved");
			LEventManager.get().addEvent("EVT_EIS01_V");
			
			addDisplayObject(new LNavBarDummy());
			
			solvedMovie = new LBinkPlayer("solvedMovie", 10, "data/puzzle/iconbox/Iconbox.bik", this);
			solvedMovie.set3D(false);
			addDisplayObject(solvedMovie);
			solvedMovie.play();
		}
		
		// This step finishes a knob flip by showing the recorded sprites, then checks for a solve.
		if(isFlipping && LTimer.getTimeMillis() - flipDelayTime > 200) {
			for(int i=0; i < delayedFlipset.length; i++) {
				beamSprites[delayedFlipset[i]][delayedFlipState[i]].setVisible(true);
			}
			isFlipping = false;

			checkSolved();
		}

		if(solved) {
			// In the solved view, the cursor resets each frame and then reflects itemButton's
			// hover or pressed state.
			LMouseProxy.get().setCursor(0);
			// check mouse over
			if(itemButton.getState() == 2) {
				LMouseProxy.get().setCursor(1);
			}
			
			// check mouse down
			if(itemButton.getState() == 1) {
				LMouseProxy.get().setCursor(2);
			}			
		}
		
		if(closeupButton != null) {
			if(closeupButton.getState() == 2) {
				// Cursor 3 shows while the pointer is over the closeup button.
				LMouseProxy.get().setCursor(3);
			} else {
				LMouseProxy.get().setCursor(0);
			}
		}
		
		super.render(canvas);
	}
	
	
	private void setup() {
		// Flip data is loaded first, because knob clicks read knobFlipset.
		setupFlipsets();
		
		// create beam light sprites
		beamSprites = new LSprite[5][2];
		for(int i=0; i < 5; i++) {
			// Every beam starts with only its off sprite visible, which matches currentBeamStates
			// being all 0.
			beamSprites[i][0] = new LSprite("beam" + (i+1) + "_A", 
							10, 
							"data/puzzle/iconbox/BEAMBROAD_" + (i+1) + "_OFF.tga");
			beamSprites[i][0].setPosition(beamPositions[i], 62);
			addDisplayObject(beamSprites[i][0]);

			beamSprites[i][1] = new LSprite("beam" + (i+1) + "_B", 
							10, 
							"data/puzzle/iconbox/BEAMBROAD_" + (i+1) + "_ON.tga");
			beamSprites[i][1].setPosition(beamPositions[i], 62);
			beamSprites[i][1].setVisible(false);
			addDisplayObject(beamSprites[i][1]);
		}
		
		// create knob sprites
		knobSprites = new LSprite[5];
		for(int i=0; i < 5; i++) {
			knobSprites[i] = new LSprite("knob_" + i, 10, "data/puzzle/iconbox/KNOB_" + (i+1) + "_TURN.tga");
			knobSprites[i].setPosition(knobPositions[i], 0);
			addDisplayObject(knobSprites[i]);
		}
		
		// add knob clickable region
		knobs = new LButton[5];
		for(int i=0; i < 5; i++) {
			// Each knob gets an imageless 72x55 button at its knob position, and its ID is the
			// knob index as a string; buttonClicked parses that ID back.
			knobs[i] = new LButton(Integer.toString(i), 20, "null", knobPositions[i], 0, this);
			knobs[i].setSize(72, 55);
			addDisplayObject(knobs[i]);
		}
		
		// initialize beam state array
		currentBeamStates = new int[5];
		for(int i=0; i < 5; i++) {
			currentBeamStates[i] = 0;
		}
	}
	
	
	/** Setup the flipset based on data/puzzle/iconbox/flips.txt **/
	private void setupFlipsets() {
		// The file holds five semicolon-separated groups of comma-separated one-based beam
		// numbers; for example, a first group "2,4,5" becomes row 0 = {1, 3, 4}. If the group
		// count is not exactly 5, the built-in table is kept.
		String flipData = LFileReader.getData("data/puzzle/iconbox/flips.txt");
		StringTokenizer st = new StringTokenizer(flipData, ";");
		if(st.countTokens() == 5) {
			// The inner arrays of size 5 are replaced below by arrays sized to each group's count.
			knobFlipset = new int[5][5];
			String nextFlip;
			StringTokenizer tokens;
			int i = 0;
			while(st.hasMoreTokens()) {
				nextFlip = st.nextToken();
				tokens = new StringTokenizer(nextFlip, ",");
				knobFlipset[i] = new int[tokens.countTokens()];
				int ii = 0;
				while(tokens.hasMoreTokens()) {
					int nextFlipLine;
					try {
						nextFlipLine = Integer.parseInt(tokens.nextToken());
					} catch(Exception err) {
						// A token that fails to parse becomes 0 here and is stored as -1 after the
						// subtraction.
						nextFlipLine = 0;
					}
					knobFlipset[i][ii] = nextFlipLine - 1;
					ii++;
				}
				i++;
			}
		}
	}


	public void movieFinished(String id) {
		// The movie view is replaced with the solved view, the same as the constructor's solved
		// branch with the item not yet taken.
		removeAll();
		
		// setup solved puzzle scene
		bgSprite = new LSprite("bg", 0, "data/puzzle/iconbox/EIS01_bg.bmp");
		addDisplayObject(bgSprite);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		itemSprite = new LSprite("itemSprite", 10, "data/puzzle/iconbox/EIS01_cu.tga", 450, 350);
		addDisplayObject(itemSprite);
		
		itemButton = new LButton("item", 0, "null", 450, 350, this);
		itemButton.setSize(207, 132);
		addDisplayObject(itemButton);
		
		// Setting solved enables the item cursor feedback in render and blocks knob handling in
		// buttonClicked.
		solved = true;
	}


	public void soundDone(String id) {
		// Clearing the reference means destroy() and the next flip sound skip a player that has
		// already finished.
		soundPlayer = null;
	}
}
