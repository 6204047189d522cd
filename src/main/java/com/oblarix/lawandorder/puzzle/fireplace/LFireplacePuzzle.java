/*
 * A two-step fireplace puzzle: dropping "ESH04" swaps the background and records
 * EVT_mirror_puzzlesolved, and then dropping "EMA01" records EVT_poker_puzzlesolved and locks the
 * screen. When the clip started by the second step finishes, soundDone hides the background and
 * plays a movie, and movieFinished returns to the "mark_apartment" search scene. setup reads the
 * first event to pick the background, so a return visit resumes at the second step. Wrong drops
 * play a random voice line, and the first view ever plays an intro clip.
 */
package com.oblarix.lawandorder.puzzle.fireplace;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;

public class LFireplacePuzzle extends LDisplayGroup implements LNavBarListener, LDragDropListener, LButtonListener, LSoundListener, LMouseProxyListener, LMoviePlayerListener {

	private LSprite bgSprite;
	private LNavBar navBar;
	private LButton exitButton;
	private LSoundPlayer soundPlayer = null;
	private boolean audioCheck = true;
	private LBinkPlayer moviePlayer;
	/**
	 * Set by the second step; soundDone uses it to start the movie, and mouseMoved and
	 * navbarButtonPressed use it to lock the screen.
	 */
	boolean puzzleSolved = false;
	
	public LFireplacePuzzle() {
		super("fireplace", 0);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		navBar.setDragEnabled(true);
		addDisplayObject(navBar);
		// setup also registers the drop listener; the mouse listener is registered after it.
		setup();

		LMouseProxy.get().register(this);
		
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/mark_apartment/audio/summary.txt");
		
	}
	
	public void buttonClicked(String id) {
		if (id.equalsIgnoreCase("exit")) {
			// Stops the current clip and drops before the scene changes.
			if (soundPlayer!=null)
				soundPlayer.destroy();
			LMouseProxy.get().unregisterDropListener(this);
			LGameState.openSearchScene(new String[] {"mark_apartment"});
		}
	}
	
	public void destroy() {
		if (soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		LMouseProxy.get().unregisterDropListener(this);
		LMouseProxy.get().unregister(this);
		super.destroy();
	}

	public void dragDropped(int mx, int my) {
		if (my<500) {
			// Step one only applies while the mirror event is absent, so ESH04 cannot trigger it
			// twice.
			if (navBar.getDraggedItem().getID().equalsIgnoreCase("ESH04") && !LEventManager.get().exists("EVT_mirror_puzzlesolved")) {
				if (soundPlayer!=null) {
					soundPlayer.destroy();
				}
				LEventManager.get().addEvent("EVT_mirror_puzzlesolved");
				// The old sprite is removed first so only one background stays; the new one
				// matches setup's solved branch.
				removeDisplayObject(bgSprite);
				navBar.deleteItem("ESH04");
				bgSprite = new LSprite("poker", 10, "data/puzzle/fireplace/EMA18_bg.bmp");
				addDisplayObject(bgSprite);
				soundPlayer=new LSoundPlayer("first","data/puzzle/fireplace/EMA14b_362LB.ogg",this);
				soundPlayer.play();
			} else if (navBar.getDraggedItem().getID().equalsIgnoreCase("EMA01") && LEventManager.get().exists("EVT_mirror_puzzlesolved")){
				if (soundPlayer!=null) {
					soundPlayer.destroy();
				}
				// Disabling exit keeps the player on screen until the clip ends and the movie
				// starts.
				exitButton.setEnabled(false);
				soundPlayer = new LSoundPlayer("first","data/puzzle/fireplace/EMA14c_362LB.ogg",this);
				soundPlayer.play();
				LEventManager.get().addEvent("EVT_poker_puzzlesolved");
				navBar.deleteItem("EMA01");
				// No further drops are handled after solving.
				LMouseProxy.get().unregisterDropListener(this);
				puzzleSolved = true;
			} else {
				if (soundPlayer!=null) {
					soundPlayer.destroy();
				}
				// A draw of 5 from nextInt(6) gives "data/audio/622_06LB.ogg"; the range is 1 to
				// 6.
				Random rand = new Random(System.currentTimeMillis());
				String sound = "data/audio/622_0" + (rand.nextInt(6)+1)+"LB.ogg";
				soundPlayer=new LSoundPlayer("voiceover",sound,this);
				soundPlayer.play();
			}
		}	
	}

	public void mouseDown(int mx, int my, int buttons) {}

	public void mouseMoved(int mx, int my) {
		// After solving, the cursor stays at 0 over the whole screen.
		if (my<500 && !puzzleSolved) {
			LMouseProxy.get().setCursor(4);
		} else {
			LMouseProxy.get().setCursor(0);
		}
	}

	public void mouseUp(int mx, int my, int buttons) {}

	public void navbarButtonPressed(String button) {
		if (puzzleSolved)
			return;
		if (button.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if (button.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if (button.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if (button.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}

	public void render(LRenderCanvas canvas) {
		if (audioCheck) {
			audioCheck = false;
			// The intro clip plays on the first visit only, because the event flag persists.
			if (!LEventManager.get().exists("EVT_fireplace_firstview")) {
				LEventManager.get().addEvent("EVT_fireplace_firstview");
				soundPlayer = new LSoundPlayer("first","data/puzzle/fireplace/EMA14a_362LB.ogg",this);
				soundPlayer.play();
			}
		}
		
		super.render(canvas);
	}
	
	private void setup() {
		// Shows the post-first-step background if that step was done on an earlier visit.
		if (LEventManager.get().exists("EVT_mirror_puzzlesolved")) {
			bgSprite = new LSprite("poker", 10, "data/puzzle/fireplace/EMA18_bg.bmp");
			addDisplayObject(bgSprite);
		} else {
			bgSprite = new LSprite("poker", 10, "data/puzzle/fireplace/EMA16_bg.bmp");
			addDisplayObject(bgSprite);
		}
		exitButton = new LButton("exit", 20, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		LMouseProxy.get().registerDropListener(this);
	}

	public void soundDone(String id) {
		soundPlayer = null;
		// Any clip that ends after solving starts the movie; the clip started by the EMA01 drop is
		// the one playing then.
		if (puzzleSolved) {
			// Hidden so the movie is shown without the background.
			bgSprite.setVisible(false);
			moviePlayer = new LBinkPlayer("solvedmovie", 50, "data/puzzle/fireplace/Fireplace.bik",this);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);
			moviePlayer.play();
		}
	}

	
	public void movieFinished(String name) {
		// Resets the cursor before leaving, since this screen does not unregister its mouse
		// listener here.
		LMouseProxy.get().setCursor(0);
		LGameState.openSearchScene(new String[] {"mark_apartment"});
	}
	
}
