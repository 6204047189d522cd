package com.oblarix.lawandorder.puzzle.padlock;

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
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;

/**
 * The storage unit padlock puzzle. Made up of a background, three 
 * LCodeWheel objects, and the standard toolbar.
 * 
 */
public class LPadlockPuzzle extends LDisplayGroup implements LButtonListener, LPopupListener, LNavBarListener, LMoviePlayerListener {
	/**
	 * This is compared, ignoring case, with the three wheel letters joined in order: wheel 1, 2,
	 * then 3.
	 */
	private final String CORRECT_CODE = "IGK";
	
	private LSprite bgSprite;
	
	private LCodeWheel code1, code2, code3;
	
	private LButton exitButton;
	
	/**
	 * Each entry is "A", matching each wheel's starting state 0. Index is wheel number minus 1.
	 */
	private String[] codes = { "A", "A", "A" };
	
	private LNavBar navBar;
	
	private LBinkPlayer solvedMovie;
	
	private LPopupDialog popup;
	
	private boolean solved = false;
	
	private boolean exited = false;
	
	private long solvedPauseTime = 0;
	
	private boolean padlockMovieFinished = false;
	
	/**
	 * Constructor.
	 */
	public LPadlockPuzzle() {
		super("padlockPuzzle", 0);
		
		// Add the navbar/toolbar.
		//
		navBar = new LNavBar();
		navBar.setListener(this);
		this.addDisplayObject(navBar);
		
		// Background.
		//
		String puzzleStub = "data/puzzle/storagepadlock/";
		bgSprite = new LSprite("lockerBG", 0, puzzleStub + "STORAGEROOM_PADLOCK_BASE.bmp");
		this.addDisplayObject(bgSprite);
		
		// Create the three sets of code wheels.
		//
		code1 = new LCodeWheel(this, 1);
		code1.setPosition(202, 54);
		this.addDisplayObject(code1);
		
		code2 = new LCodeWheel(this, 2);
		code2.setPosition(202, 203);
		this.addDisplayObject(code2);
		
		code3 = new LCodeWheel(this, 3);
		code3.setPosition(202, 330);
		this.addDisplayObject(code3);
		
		// The exit button.
		//
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		this.addDisplayObject(exitButton);		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LButtonListener#buttonClicked(java.lang.String)
	 */	
	public void buttonClicked(String id) {
		// Once solved, exit is ignored while the pause and ending movie run.
		if (solved) return;
		
		if (id.equalsIgnoreCase("exit")) {
			LGameState.openSearchScene(new String[] { "ivana_storage" });
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
	 */
	public void movieFinished(String id) {
		// The current display group is cleared and the next fade is skipped before the scene
		// opens.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().skipNextFade();
		LGameState.openSearchScene(new String[] { "ivana_storage", "center" });
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblarix.lawandorder.navbar.LNavBarListener#navbarButtonPressed(java.lang.String)
	 */
	public void navbarButtonPressed(String id) {
		// Background audio is dropped before any navbar destination opens.
		LBackgroundAudioManager.get().dumpAll();
		
		if (id.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if (id.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if (id.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if (id.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LPopupListener#popupClosed(java.lang.String, int)
	 */
	public void popupClosed(String id, int buttonPressed) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayGroup#render(com.oblarix.api.renderapi.LRenderCanvas)
	 */
	public void render(LRenderCanvas canvas) {
		if (exited) return;
		
		// The puzzle draws normally first. The swap to the movie happens after this frame.
		super.render(canvas);
		
		// The solved wheel position stays on screen for more than 500 ms before the ending movie
		// starts.
		if (solved && LTimer.getTimeMillis() - solvedPauseTime > 500) {
			// Start the ending movie.
			//
			this.removeAll();
			this.addDisplayObject(new LNavBarDummy());
			
			solvedMovie = new LBinkPlayer("solved", 0, "data/puzzle/storagepadlock/Door_Anim.bik", this, false);
			solvedMovie.set3D(false);
			this.addDisplayObject(solvedMovie);
			
			// Clearing the flag makes sure the movie is created and started only once.
			solved = false;
			
			solvedMovie.play();
		}
	}
	
	/**
	 * Called by an LCodeWheel object when the wheel position is changed. The
	 * character argument is the letter of the current code. The index argument
	 * is the number of the wheel.
	 * 
	 * @param index The wheel number.
	 * @param character The current character for this wheel.
	 */
	public void wheelChanged(int index, String character) {
		// index must be 1 to 3. This runs only after a wheel finishes turning.
		codes[index - 1] = character;
		
		String code = codes[0] + codes[1] + codes[2];
		
		if (code.equalsIgnoreCase(CORRECT_CODE)) {
			// Solved! Issue the solved event.
			//
			LEventManager.get().addEvent("EVT_padlock_puzzlesolved");
			
			exitButton.setEnabled(false);
			
			solved = true;
			solvedPauseTime = LTimer.getTimeMillis();
			
			// Locking all three wheels stops further clicks, so the solved event is issued once
			// per puzzle.
			code1.solved();
			code2.solved();
			code3.solved();
		}
	}
}
