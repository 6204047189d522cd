package com.oblarix.lawandorder.puzzle.musicbox;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LButtonUpListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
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

/**
*	The music box puzzle scene.  The keyboard and the note display
*	are handled by their own classes.
*/

public class LMusicBoxPuzzle 
	extends LDisplayGroup 
	implements LNavBarListener, LButtonListener, LButtonDownListener, 
				LButtonUpListener, LSoundListener, LMoviePlayerListener {

	private LSprite 					bgSprite;
	private LNavBar 					navBar;		
	private LButton 					exitButton;	
	protected LMusicKeyboard 			keyboard;
	protected LNoteDisplay 				noteDisplay = null;				
	private LButton						closeupButton = null;
	private LButton						solvedItemButton;
	private LSprite						solvedItem;	
		
	private boolean						isGrabbing = false;
	private LSoundPlayer 				soundPlayer = null;
	private LSoundPlayer 				solvedMusic;
	private boolean						isSolved = false;
	private boolean						exited = false;
	private boolean						isItemCloseup = false;
	private boolean						failedAudioPending = false;
	private boolean						solvedAudioPending = false;
	private long						solvedAudioDelayTime;
	private	LBinkPlayer					moviePlayer;   
	private boolean						audioCheck = true;
    
	/**
	 * Three entry paths: the first visit shows the closeup, a viewed but unsolved puzzle shows the
	 * keyboard, and a solved one shows the item.
	 */
	public LMusicBoxPuzzle(){
		super("musicBox", 0);

		/*background music*/
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/elena/audio/summary.txt");

		/*has this puzzle been viewed yet?*/
		if (LEventManager.get().exists("EVT_music_puzzleviewed")){
			// The solved event is only checked once the viewed event exists; setup adds the viewed
			// event, so the closeup is shown only on the first entry.
			if (LEventManager.get().exists("EVT_music_puzzlesolved")){
				isSolved = true;
				setupSolved();		
			}
			else {
				setup();	
			}		
		}
		else {
			setupCloseup();
		}
	}
	
	/**
	*	- Exit back to the search scene.
	*	- Collect the solved item.
	*	- Construct normal puzzle scene from the closeup.
	*	- Construct the item closeup scene.
	*/

	public void buttonClicked(String name){
		if (name.equalsIgnoreCase("exit")){
			// The note state is saved only while unsolved, so a solved puzzle keeps no partial
			// attempt.
			if (!isSolved){
				saveState();
			}
			// Once exit is clicked, a later itemCollected click is ignored, so the item is not
			// added after leaving.
			exited = true;
			LGameState.openSearchScene(new String[] {"elena"});
		}
		else if (name.equalsIgnoreCase("itemCollected") && !exited){
			/*swap the item, save the item, disable click*/
			solvedItem.setVisible(false);
			solvedItemButton.setEnabled(false);
			LEventManager.get().addEvent("EVT_EEA04_A");
			navBar.addItem("EEA04");
		}
		else if (name.equalsIgnoreCase("closeup")){
			// The closeup scene is cleared before rebuilding; closeupButton is nulled so render
			// stops reading its state for the cursor.
			removeAll();
			closeupButton = null;
			setup();
		}
		else if (name.equalsIgnoreCase("itemCloseup")){
			removeAll();
			setupItemCloseup();
		}
	}
	
	public void destroy(){
		if (soundPlayer != null){
			soundPlayer.destroy();
		}
		if (solvedMusic != null){
			solvedMusic.destroy();
		}
		super.destroy();
	}
					
	public void navbarButtonPressed(String name){
		if (name.equalsIgnoreCase("map")){
			saveState();
			LGameState.openMap();
		}
		else if (name.equalsIgnoreCase("phone")){
			saveState();
			LGameState.openPhone();
		}
		else if (name.equalsIgnoreCase("disk")){
			saveState();
			LGameState.openMainMenu();
		}
		else if (name.equalsIgnoreCase("log")){
			saveState();
			LGameState.openCaseLog();
		}
	}
	
	/**
	 * The isSolved guard keeps repeated solved checks from restarting the music and the movie.
	 */
	public void puzzleSolved(){
		if (!isSolved){
			isSolved = true;
			LEventManager.get().addEvent("EVT_music_puzzlesolved");
			/*The puzzle loads the movie-player and the solved music here.*/
			removeAll();
			solvedMusic = new LSoundPlayer("solved", 
				"data/puzzle/musicbox/musicbox_solution.ogg");
			solvedMusic.play();
			// The solved voice clip waits on this time in render, starting once more than 4000 ms
			// have passed.
			solvedAudioDelayTime = LTimer.getTimeMillis();
			solvedAudioPending = true;
			
			/*navbar and movie*/
			addDisplayObject(new LNavBarDummy());
			// When the movie ends, movieFinished rebuilds the scene as the solved scene.
			moviePlayer = new LBinkPlayer("solvedMovie", 0, 
				"data/puzzle/musicbox/Music_Box.bik", this, false);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);				
			moviePlayer.play();		
		}
	}
	
	public void puzzleNotSolved(){
		// The failed clip plays at most once per game, tracked by this event.
		if (!LEventManager.get().exists("EVT_music_failedaudio")){
		
			LEventManager.get().addEvent("EVT_music_failedaudio");
	
			if (soundPlayer != null){
				// Another clip is still playing, so the failed clip is queued and started from
				// soundDone.
				failedAudioPending = true;
			} 
	
			else {
				soundPlayer = new LSoundPlayer("failed",
					"data/scenes/elena/audio/EEA09b_308LB.ogg", this);
				soundPlayer.play();	
				// Keys stay disabled until soundDone runs for this clip.
				keyboard.setWorking(false);
			}
		}
	}
	
	public void render(LRenderCanvas canvas){
		/*	Cursors are set every frame from the current button states.
		 */
		
		/*play the intro audio on the first view*/
		if (audioCheck){
			audioCheck = false;
			if (!LEventManager.get().exists("EVT_music_firstview")){
				LEventManager.get().addEvent("EVT_music_firstview");
				soundPlayer = new LSoundPlayer("view", 
					"data/scenes/elena/audio/EEA09a_308LB.ogg", this);
				soundPlayer.play();				
			}
		}
			
		/*this check here is only for the closeup button*/
		if (closeupButton != null && closeupButton.getState() == 2)
			LMouseProxy.get().setCursor(3);
		else {
			LMouseProxy.get().setCursor(0);						
		}
		
		// In the solved scene the item button state overrides the cursor set above.
		if (isSolved){
			/*this is the solved audio, do it if pending and over the delay time*/
			if (solvedAudioPending &&
					LTimer.getTimeMillis() - solvedAudioDelayTime > 4000){
				solvedAudioPending = false;
				// Any clip still playing is stopped so the solved voice does not overlap it.
				if (soundPlayer != null){
					soundPlayer.destroy();
				}
				soundPlayer = new LSoundPlayer("solvedVoice", 
					"data/scenes/elena/audio/EEA09c_308LB.ogg", this);
				soundPlayer.play();					
			}
			
			/*this is the mouseproxy for clicking the item*/
			if (solvedItemButton != null){
				switch (solvedItemButton.getState()){
					case 1: 
						/*only changes the cursor in closeup mode*/
						if (isItemCloseup){
							LMouseProxy.get().setCursor(2);
						}
						break;
					case 2:
						/*closeup mode cursor*/
						if (isItemCloseup){
							LMouseProxy.get().setCursor(1);
						}
						/*otherwise the same cursor as the closeup button*/
						else {
							LMouseProxy.get().setCursor(3);						
						}
						break;
					default: 
						LMouseProxy.get().setCursor(0);						
						break;			
				}
			}
		}
		super.render(canvas);
	}
	
	/**
	 * This does nothing in the closeup and solved scenes, which build no note display.
	 */
	private void saveState(){
		if (noteDisplay != null){
			noteDisplay.saveState();
		}	
	}
	
	/**
	 * Recording the viewed event here means the next entry skips the closeup.
	 */
	private void setup(){
		/*setup the observe event for the closeup*/
		LEventManager.get().addEvent("EVT_music_puzzleviewed");
		
		/*kill the background audio*/
		LBackgroundAudioManager.get().dumpAll();
	
		/*main background*/
		bgSprite = new LSprite("musicBoxBG", 0, "data/puzzle/musicbox/musicbox_base.tga");
		addDisplayObject(bgSprite);
				
		/*navbar*/
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);				
		
		/*exit button*/
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit",20, 425, this);					
		addDisplayObject(exitButton);
		
		// The keyboard is built before the note display, but keys reach noteDisplay only once
		// pressed, after both exist.
		keyboard = new LMusicKeyboard(this);
		addDisplayObject(keyboard);
		keyboard.setWorking(true);
		
		noteDisplay = new LNoteDisplay(this);
		addDisplayObject(noteDisplay);		
	}
	
	private void setupCloseup(){
		/*main background*/
		bgSprite = new LSprite("musicBoxBG", 0, "data/puzzle/musicbox/music_box_CU.bmp");
		addDisplayObject(bgSprite);
				
		/*navbar*/
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);				
		
		/*exit button*/
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit",20, 425, this);					
		addDisplayObject(exitButton);
		
		closeupButton = new LButton("closeup", 10, "null", 285, 40,this);	
		closeupButton.setSize(250, 250);			
		addDisplayObject(closeupButton);	
	}	

	private void setupSolved(){
		/*solved background*/
		bgSprite = new LSprite("musicBoxBG", 0, "data/puzzle/musicbox/solved_bg.bmp");
		addDisplayObject(bgSprite);
		
		/*navbar*/
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);				
		
		/*exit button*/
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit",20, 425, this);					
		addDisplayObject(exitButton);
		
		/*the solved object*/
		solvedItem = new LSprite("item", 5, "data/puzzle/musicbox/solved_item.tga", 235,185);
		addDisplayObject(solvedItem);
		// This event is added each time the solved scene is built.
		LEventManager.get().addEvent("EVT_EEA04_V");
		
		/*the button to launch the itemcloseup*/
		solvedItemButton = new LButton("itemCloseup", 5, "null", 235, 185,this);	
		solvedItemButton.setPosition(235, 185);
		// The click area is sized to the item sprite, so it matches the drawn item.
		solvedItemButton.setSize(solvedItem.getWidth(), solvedItem.getHeight());								
		addDisplayObject(solvedItemButton);	
		
		/*if taken, remove the item, kill the button*/
		if (LEventManager.get().exists("EVT_EEA04_A")){
			solvedItem.setVisible(false);
			solvedItemButton.setEnabled(false);
		}
	
	}

	private void setupItemCloseup(){
		/*solved background*/
		bgSprite = new LSprite("musicBoxBG", 0, "data/puzzle/musicbox/solved_bg.bmp");
		addDisplayObject(bgSprite);
		
		/*navbar*/
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);				
		
		/*exit button*/
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit",20, 425, this);					
		addDisplayObject(exitButton);
		
		/*the closeup solved object*/
		solvedItem = new LSprite("item", 5, "data/puzzle/musicbox/solved_item_CU.tga", 0, 0);
		addDisplayObject(solvedItem);
		
		/*the button to collect the item*/
		solvedItemButton = new LButton("itemCollected", 5, "null", 41, 22,this);	
		solvedItemButton.setPosition(41, 22);
		solvedItemButton.setSize(730, 460);								
		addDisplayObject(solvedItemButton);		
		
		/*the item cursors in render depend on this flag*/
		isItemCloseup = true;
	}
	
	public void buttonDown(String name){
		isGrabbing = true;
		LMouseProxy.get().setCursor(2);
	}
	
	public void buttonUp(String name){
		isGrabbing = false;
		LMouseProxy.get().setCursor(0);
	}

	/**
	 * Clearing soundPlayer lets puzzleNotSolved start the failed clip at once next time instead of
	 * queueing it.
	 */
	public void soundDone(String name){
		soundPlayer = null;

		/*	When a voice clip finishes, reenable the keyboard.
		 * 	Working will have gone to false when the failed clip was started.
		 */
		if (keyboard != null){			
			keyboard.setWorking(true);
		}
		
		/*the failed sound is pending*/		
		if (failedAudioPending){
			failedAudioPending = false;
			
			soundPlayer = new LSoundPlayer("failed",
				"data/scenes/elena/audio/EEA09b_308LB.ogg", this);
			soundPlayer.play();
			// The keyboard is enabled above for every clip, then disabled again while the queued
			// failed clip plays.
			keyboard.setWorking(false);	
			return;					
		}		
	}
	
	public void movieFinished(String movieName){
		/*remove the movie*/
		removeAll();
		setupSolved();
	}
}
