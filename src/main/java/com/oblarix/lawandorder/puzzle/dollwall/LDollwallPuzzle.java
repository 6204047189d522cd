/*
 * Runs the doll wall puzzle with fifteen LDoll children in three rows of five, each reporting its
 * index through dollSelected once its slide-out ends. Pulls must follow the order in sequence; a
 * wrong pull sets resetting, and render, after 300 ms, plays a slide sound, retracts every doll
 * and starts the order over. After the fifteenth correct pull, render waits 500 ms, records the
 * solved event and replaces the display with a dummy nav bar and a movie; movieFinished then
 * returns to the ivana_storage search scene. dollsLocked is shared with the dolls to block clicks
 * during these phases.
 */
package com.oblarix.lawandorder.puzzle.dollwall;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;

public class LDollwallPuzzle extends LDisplayGroup implements LNavBarListener, LMoviePlayerListener, LButtonListener, LSoundListener {
	private LSprite bgSprite;
	private LNavBar navBar;
	private LButton exitButton;
	private LBinkPlayer solvedMovie;
	private LSoundPlayer soundPlayer;
	private LDoll theDolls[];
	/**
	 * Entry a positions the doll named dollNames[a], whose index is also a; the rows sit at y 0,
	 * 167 and 334.
	 */
	private int[][] dollPositions = {{101,0},{229,0},{355,0},{490,0},{608,0},{101,167},{229,167},{355,167},{490,167},{608,167},{99,334},{227,334},{353,334},{488,334},{606,334}};
	private String[] dollNames = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O"};
	/**
	 * Doll indices in the required pull order, so the first pull must be doll 2 and the last doll
	 * 6.
	 */
	private int[] sequence = {2,3,4,9,14,13,8,7,12,11,10,5,0,1,6};
	private int nextInSequence=0;
	private int firstPulled=0;
	/**
	 * Protected so LDoll, in the same package, can read and set it directly.
	 */
	protected boolean dollsLocked=false;
	private boolean resetting=false;
	private long resetTime;
	private boolean solved=false;
	private long solvedPauseTime;
	/**
	 * Set once the movie is started so the reset and solve checks in render stop running.
	 */
	private boolean exited=false;
	private boolean audioChecked=false;
	
	public LDollwallPuzzle() {
		super("dollwall", 0);
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this); 
		addDisplayObject(exitButton);
		bgSprite = new LSprite("BG", 0, "data/puzzle/dollwall/DOLL_PUZZLE_BACKGROUND.BMP");
		addDisplayObject(bgSprite);
		LEventManager.get().addEvent("EVT_doll_puzzleviewed");
		theDolls = new LDoll[15];
		for (int a=0; a<15; a++) {
			theDolls[a] = new LDoll(this, dollNames[a], a);
			theDolls[a].setPosition(dollPositions[a][0],dollPositions[a][1]);
			addDisplayObject(theDolls[a]);
		}
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/ivana_storage/audio/summary.txt");
	}
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("exit"))
			LGameState.openSearchScene(new String[]{"ivana_storage"});
	}
	public void destroy() {
		if (soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer=null;
		}
		super.destroy();
	}
	public void dollSelected(int index) {
		// From the second pull on, any index other than the expected one locks the dolls and
		// schedules a reset.
		if (nextInSequence!=0 && index!=sequence[nextInSequence]) {
			resetTime = LTimer.getTimeMillis();
			dollsLocked = true;
			resetting=true;
			return;
		}
		// The first pull is accepted whatever it is and only checked at the second pull: pulling 5
		// then 3 passes the first test (sequence[1] is 3) but fails here because 5 is not
		// sequence[0].
		if (nextInSequence==0)
			firstPulled=index;
		else if (firstPulled!=sequence[0]) {
				resetTime = LTimer.getTimeMillis();
				dollsLocked = true;
				resetting=true;
				return;
		}
		nextInSequence++;
		// All fifteen were pulled in order; the exit button is disabled and the dolls stay locked
		// until the movie takes over.
		if (nextInSequence==sequence.length) {
			exitButton.setEnabled(false);
			solvedPauseTime = LTimer.getTimeMillis();
			dollsLocked=true;
			solved=true;
		}
	}
	public void movieFinished(String movieName) {
		LMainWindow.getMainWindow().skipNextFade();
		LGameState.openSearchScene(new String[]{"ivana_storage"});
	}
	public void navbarButtonPressed(String id) {
		// Nav bar presses are ignored once solved so the solve movie cannot be skipped that way.
		if (solved)
			return;
		if (id.equalsIgnoreCase("map"))
			LGameState.openMap();
		else if (id.equalsIgnoreCase("phone"))
			LGameState.openPhone();
		else if (id.equalsIgnoreCase("disk"))
			LGameState.openMainMenu();
		else if (id.equalsIgnoreCase("log"))
			LGameState.openCaseLog();
	}
	public void render(LRenderCanvas theCanvas) {
		if (!audioChecked) {
			audioChecked=true;
			// Played on the first render of each instance, with no event check.
			soundPlayer = new LSoundPlayer("VO", "data/puzzle/dollwall/EIS02a_456SS.ogg", this);
			soundPlayer.play();			
		}
		if (!exited) {
			// The 300 ms delay leaves the wrong doll visible briefly before everything slides
			// back.
			if (resetting && LTimer.getTimeMillis() - resetTime > 300) {
				if (soundPlayer!=null)
					soundPlayer.destroy();
				soundPlayer = new LSoundPlayer("effect", "data/audio/Slide2.ogg", this);
				soundPlayer.play();
				// reset affects only dolls currently out; hidden dolls keep currentDollImage at -1
				// and ignore it.
				for (int a=0; a<theDolls.length; a++)
					theDolls[a].reset();
				// Clearing the lock here lets hidden dolls be clicked while the others are still
				// retracting; each retracting doll rejects its own clicks through retractingDoll.
				nextInSequence=0;
				resetting=false;
				dollsLocked=false;
			}
			if (solved && LTimer.getTimeMillis() - solvedPauseTime > 500) {
				exited=true;
				LEventManager.get().addEvent("EVT_doll_puzzlesolved");
				// Removes the dolls, nav bar and exit button, so only the dummy nav bar and the
				// movie remain.
				removeAll();
				addDisplayObject(new LNavBarDummy());
				solvedMovie = new LBinkPlayer("solvedMovie", 10, "data/puzzle/dollwall/sliding_door.bik", this);
				solvedMovie.set3D(false);
				addDisplayObject(solvedMovie);
				solvedMovie.play();
			}
		}
		super.render(theCanvas);
	}
	public void soundDone(String id) {
		soundPlayer=null;
	}
}
