/*
 * Runs a desk puzzle screen where the player drags an item from the navigation bar and drops it
 * above y 500. The constructor builds the nav bar, exit button and background, and registers this
 * object with the shared LMouseProxy for mouse moves and drops; destroy must undo both
 * registrations. Dropping item EMA04 records the solved event, removes the item, replaces the
 * display with a dummy nav bar and a movie, and movieFinished then opens the mark_office search
 * scene. Dropping any other item plays one of six random voiceover clips, and the first render may
 * play a one-time intro clip.
 */
package com.oblarix.lawandorder.puzzle.desk;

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
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;

public class LDeskPuzzle extends LDisplayGroup implements LNavBarListener, LDragDropListener, LMouseProxyListener, LButtonListener, LMoviePlayerListener, LSoundListener {
	private LNavBar navBar;
	private LSprite bgSprite;
	private LButton exitButton;
	private LBinkPlayer moviePlayer;
	/**
	 * Set on the first render so the intro check in render runs once per instance.
	 */
	private boolean audioChecked=false;
	/**
	 * Holds whichever clip is playing, intro or retry; soundDone clears it so destroy skips a
	 * finished player.
	 */
	private LSoundPlayer soundPlayer;

	public LDeskPuzzle() {
		super("desk", 0);
		navBar = new LNavBar();
		navBar.setListener(this);
		navBar.setDragEnabled(true);
		addDisplayObject(navBar);
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this); 
		addDisplayObject(exitButton);      
		bgSprite = new LSprite("deskBG", 0, "data/puzzle/desk/deskBG.bmp");    
		addDisplayObject(bgSprite);
		// Both registrations are undone in destroy; without that the proxy would keep calling a
		// discarded puzzle.
		LMouseProxy.get().registerDropListener(this);
		LMouseProxy.get().register(this);
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/mark_office/audio/summary.txt");
	}
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("exit"))
			LGameState.openSearchScene(new String[]{"mark_office"});
	}
	public void destroy() {
		if (soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer=null;
		}
		// mouseMoved may have left the cursor at 4, so it is put back to 0 before leaving.
		LMouseProxy.get().setCursor(0);
		LMouseProxy.get().unregister(this);
		LMouseProxy.get().unregisterDropListener(this);
		super.destroy();
	}
	public void dragDropped(int x, int y) {
		// Only drops above y 500 count; lower drops do nothing, the same boundary mouseMoved uses
		// to switch the cursor.
		if (y < 500) {
			if (navBar.getDraggedItem().getID().equalsIgnoreCase("EMA04")) {
				LEventManager.get().addEvent("EVT_desk_puzzlesolved");
				navBar.deleteItem("EMA04");
				// The event is added before clearing, so the solve is recorded even if the movie
				// never finishes; removeAll drops the nav bar, exit button and background, leaving
				// only the dummy and the movie.
				removeAll();
				addDisplayObject(new LNavBarDummy());
				moviePlayer = new LBinkPlayer("solvedMovie", 10, "data/puzzle/desk/Desk_Opening.bik", this);
				moviePlayer.set3D(false);
				addDisplayObject(moviePlayer);
				moviePlayer.play();
			} else {
				// Stops the previous clip so repeated wrong drops do not overlap.
				if (soundPlayer!=null)
					soundPlayer.destroy();
				Random rand = new Random(System.currentTimeMillis());
				// nextInt(6) gives 0 to 5, so the suffix is 1 to 6; a draw of 2 gives
				// "data/audio/622_03LB.ogg".
				String soundName = "data/audio/622_0"+(1+rand.nextInt(6))+"LB.ogg";
				soundPlayer = new LSoundPlayer("voiceover", soundName, this);
				soundPlayer.play();
			}
		}
	}
	public void mouseDown(int x, int y, int button) {
	}
	public void mouseMoved(int x, int y) {
		if (y < 500)
			LMouseProxy.get().setCursor(4);
		else
			LMouseProxy.get().setCursor(0);
	}
	public void mouseUp(int x, int y, int button) {
	}
	public void navbarButtonPressed(String id) {
		if (id.equalsIgnoreCase("map"))
			LGameState.openMap();
		else if (id.equalsIgnoreCase("phone"))
			LGameState.openPhone();
		else if (id.equalsIgnoreCase("disk"))
			LGameState.openMainMenu();
		else if (id.equalsIgnoreCase("log"))
			LGameState.openCaseLog();
	}
	public void movieFinished(String movieName) {
		// Called before switching scenes so the change after the movie happens without a fade.
		LMainWindow.getMainWindow().skipNextFade();
		LGameState.openSearchScene(new String[]{"mark_office", "desk", "EMO08"});
	}
	public void render(LRenderCanvas theCanvas) {
		if (!audioChecked) {
			audioChecked=true;
			// The intro plays only while the first-view event has not been recorded yet, and
			// recording it first stops it from playing again.
			if (!LEventManager.get().exists("EVT_desk_firstview")) {
				LEventManager.get().addEvent("EVT_desk_firstview");
				soundPlayer = new LSoundPlayer("vo", "data/puzzle/desk/622_15LB.ogg", this);
				soundPlayer.play();
			}
		}
		super.render(theCanvas);
	}
	public void soundDone(String id) {
		soundPlayer=null;
	}
}
