/*
 * A door puzzle screen: a background, a drag-enabled nav bar and an exit button, with an event
 * flag marking each step as done across visits. Dropping the item with ID "ELR04" above y=500
 * solves it: the event is recorded, the item is removed and a movie plays, and movieFinished then
 * opens the "elena" search scene. Any other drop plays one of six random voice lines. render plays
 * a one-off voiceover on the first and second views and shows a hint popup once. The constructor
 * registers with LMouseProxy, and destroy unregisters.
 */
package com.oblarix.lawandorder.puzzle.elena_door;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;

public class LElenaDoorPuzzle extends LDisplayGroup implements LNavBarListener, LDragDropListener, LMouseProxyListener, LPopupListener, LSoundListener, LMoviePlayerListener, LButtonListener {

	private LNavBar navBar;
	private LSprite bgSprite;
	private LPopupDialog hintPopup;
	private LButton exitButton;
	/**
	 * Makes the hint check in render run on the first frame only.
	 */
	private boolean hintChecked = false;
	
	private LSoundPlayer soundPlayer; //announcements
	/**
	 * The voiceover choice is made once per instance, on the first render.
	 */
	private boolean checkAudio = true;
	
	private LBinkPlayer moviePlayer;
	/**
	 * Once set, the exit button, nav bar and further drops are ignored, so only movieFinished
	 * leaves the screen.
	 */
	private boolean solved = false;
	
	public LElenaDoorPuzzle() {
		super("door", 0);
		
		navBar = new LNavBar();   
		navBar.setListener(this); 
		navBar.setDragEnabled(true); 
		addDisplayObject(navBar);
		
		bgSprite = new LSprite("doorBG", 0, "data/puzzle/elena_door/Elena_Front_Door.bmp");
		addDisplayObject(bgSprite);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		// Both registrations must be undone in destroy.
		LMouseProxy.get().registerDropListener(this);
		LMouseProxy.get().register(this);
	}
	
	public void buttonClicked(String id) {
		if (solved)
			return;
		if (id.equalsIgnoreCase("exit")) {
			LGameState.openMap();
		}
	}
	
	public void destroy() {
		if (soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		// Resets the cursor set by mouseMoved so it does not carry into the next screen.
		LMouseProxy.get().setCursor(0);
		LMouseProxy.get().unregister(this);
		LMouseProxy.get().unregisterDropListener(this);
		super.destroy();
	}
	
	public void dragDropped(int mx, int my) {
		if (solved)
			return;
		// Same y bound that mouseMoved uses to change the cursor, so only drops where the cursor
		// changed count.
		if (my<500) {
			if (navBar.getDraggedItem().getID().equalsIgnoreCase("ELR04")) {
				solved = true;
				LEventManager.get().addEvent("EVT_door_puzzlesolved");
				// Removing the item means it cannot be dropped again.
				navBar.deleteItem("ELR04");
				
				moviePlayer = new LBinkPlayer("solvedMovie",50,"data/puzzle/elena_door/Door.bik",this);
				moviePlayer.set3D(false);
				addDisplayObject(moviePlayer);
				moviePlayer.play();
			} else {
				// Stops any clip still playing so two voice lines never overlap.
				if (soundPlayer!=null) {
					soundPlayer.destroy();
				}
				Random rand = new Random(System.currentTimeMillis());
				// nextInt(6) gives 0 to 5, so the suffix is 1 to 6; a draw of 2 gives
				// "data/audio/622_03LB.ogg".
				String sound = "data/audio/622_0" + (rand.nextInt(6)+1)+"LB.ogg";
				soundPlayer=new LSoundPlayer("voiceover",sound,this);
				soundPlayer.play();
			}
		}
	}

	public void navbarButtonPressed(String button) {
		if (solved)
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
	
	public void mouseDown(int mx, int my, int buttons) {}

	public void mouseMoved(int mx, int my) {
		if (my<500) {
			LMouseProxy.get().setCursor(4);
		} else {
			LMouseProxy.get().setCursor(0);
		}
	}

	public void mouseUp(int mx, int my, int buttons) {}

	public void popupClosed(String id, int button) {}

	public void render(LRenderCanvas canvas) {
		if (checkAudio) {
			checkAudio = false;
			// The first view plays one clip, the second view another, and later views play
			// nothing, because the event flags stay set.
			if (!LEventManager.get().exists("EVT_door_puzzleviewed")) {
				LEventManager.get().addEvent("EVT_door_puzzleviewed");
				soundPlayer=new LSoundPlayer("voiceover","data/puzzle/elena_door/EEA16a_308LB.ogg",this);	
				soundPlayer.play();
			} else if (!LEventManager.get().exists("EVT_door_secondview")) {
				LEventManager.get().addEvent("EVT_door_secondview");
				soundPlayer=new LSoundPlayer("voiceover","data/puzzle/elena_door/622_07LB.ogg",this);	
				soundPlayer.play();
			}

		}
		super.render(canvas);
		// Runs after super.render, and the event flag limits the popup to a single showing across
		// all visits.
		if (!hintChecked) {
			hintChecked = true;
			if (!LEventManager.get().exists("EVT_hint_elenadoor")) {
				LEventManager.get().addEvent("EVT_hint_elenadoor");
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.elenadoor"), 3, 1, this);
			}
		}
	}

	public void soundDone(String id) {
		// Clearing the finished player keeps dragDropped and destroy from destroying it again.
		soundPlayer=null;
	}
	
	public void movieFinished(String name) {
		LGameState.openSearchScene(new String[] {"elena"});
	}
}
