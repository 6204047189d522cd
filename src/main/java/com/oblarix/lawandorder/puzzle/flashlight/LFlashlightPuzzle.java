/*
 * Runs a scene in which the player drags one navbar item onto the view and then picks up the
 * object shown in it. A drop of item "EJA01" above y 500 switches the scene from drop listening to
 * mouse listening. A later release inside the object's rectangle hides the object and adds "EJD01"
 * to the navbar. Progress is stored as events in LEventManager, and the constructor reads them to
 * restore the same stage on a later visit. Each new voice line destroys the previous player first,
 * and soundDone clears the reference when a line ends.
 */
package com.oblarix.lawandorder.puzzle.flashlight;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;

public class LFlashlightPuzzle extends LDisplayGroup implements LMouseProxyListener, 
						LButtonListener, LNavBarListener, LDragDropListener, LSoundListener {
						
	private LSprite bgSprite;
	private LSprite itemSprite;
	private LNavBar navBar;
	private LButton exitButton;
	private boolean isGrabbing = false;
	private boolean puzzleSolved = false;
	private LSoundPlayer soundPlayer;
	private boolean batteryDropped = false;
	private long voiceTimer;
	private boolean greetingPlayed = false;
	
	
	/** Create the scene for the flashlight puzzle **/
	public LFlashlightPuzzle() {
		super("flashlight", 0);
		
		bgSprite = new LSprite("bg", 0, "data/puzzle/flashlight/EJD01_bg.bmp");
		addDisplayObject(bgSprite);
		
		itemSprite = new LSprite("item", 10, "data/puzzle/flashlight/EJD01_cu.tga", 318, 137);
		addDisplayObject(itemSprite);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		navBar.setDragEnabled(true);
		addDisplayObject(navBar);
		
		// Stored events pick the starting stage: no drop event means wait for a drop; a drop
		// without a solve means listen for clicks; a solve hides the object and registers no
		// listener.
		if(!LEventManager.get().exists("EVT_flashlight_batterydropped")) {
			LMouseProxy.get().registerDropListener(this);
		} else {
			batteryDropped = true;
			if(LEventManager.get().exists("EVT_flashlight_puzzlesolved")) {
				puzzleSolved = true;
				itemSprite.setVisible(false);
			} else {
				LMouseProxy.get().register(this);
			}
		}
		
		LEventManager.get().addEvent("EVT_EJA12_V");
		
		if(LEventManager.get().exists("EVT_flashlight_firstview")) {
			greetingPlayed = true;
		}
		
		// Start time for the greeting delay checked in render.
		voiceTimer = LTimer.getTimeMillis();
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/jimmy_russo_dark/audio/summary.txt");
	}
	

	public void buttonClicked(String buttonID) {
		if(buttonID.equalsIgnoreCase("exit")) {
			LGameState.openSearchScene(new String[] {"jimmy_russo"});
		}
	}


	public void destroy() {
		if(soundPlayer != null) {
			soundPlayer.destroy();
		}
		
		LMouseProxy.get().unregister(this);
		LMouseProxy.get().unregisterDropListener(this);
		
		super.destroy();
	}


	public void navbarButtonPressed(String id) {
		if(id.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if(id.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if(id.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if(id.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}


	public void dragDropped(int mouseX, int mouseY) {
		// Drops at y 500 or below are ignored; only "EJA01" advances the scene, and any other item
		// gets a refusal line.
		if(mouseY < 500) {
			if(navBar.getDraggedItem().getID().equalsIgnoreCase("EJA01")) {
				navBar.deleteItem("EJA01");
				// The scene swaps from drop listening to mouse listening so that the pick-up step
				// can begin.
				LMouseProxy.get().register(this);
				LMouseProxy.get().unregisterDropListener(this);
				LEventManager.get().addEvent("EVT_flashlight_batterydropped");
				batteryDropped = true;
				
				// play voice audio
				if(soundPlayer != null) {
					soundPlayer.destroy();
				}
				soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/flashlight/EJD01b_330LB.ogg", this);
				soundPlayer.play();
			} else {
				if(soundPlayer != null) {
					soundPlayer.destroy();
				}

				Random randomAudio = new Random(System.currentTimeMillis());
				// nextInt(6)+1 yields 1 to 6, so a roll of 3 gives "data/audio/622_03LB.ogg".
				String audioLine = "data/audio/622_0" + (randomAudio.nextInt(6) + 1) + "LB.ogg";
				
				soundPlayer = new LSoundPlayer("voiceover", audioLine, this);
				soundPlayer.play();
			}	
		}		
	}


	public void mouseDown(int x, int y, int button) {
		// This rectangle starts at the object's sprite position (318, 137); cursor 2 shows while
		// the button is held inside it.
		if(x > 318 && x < 765 && y > 137 && y < 380) {
			isGrabbing = true;
			LMouseProxy.get().setCursor(2);
		}
	}


	public void mouseMoved(int x, int y) {
		if(!isGrabbing && x > 318 && x < 765 && y > 137 && y < 380) {
			LMouseProxy.get().setCursor(1);
		} else {
			LMouseProxy.get().setCursor(0);
		}
	}


	public void mouseUp(int x, int y, int button) {
		// isGrabbing is cleared before the test below, so any release inside the rectangle solves
		// the scene.
		isGrabbing = false;
		LMouseProxy.get().setCursor(0);
		
		if(!isGrabbing && x > 318 && x < 765 && y > 137 && y < 380) {
			// Unregistering stops further mouse handling once the object has been taken.
			LMouseProxy.get().unregister(this);
			puzzleSolved = true;
			
			itemSprite.setVisible(false);
			LEventManager.get().addEvent("EVT_EJD01_A");
			navBar.addItem("EJD01");
			LEventManager.get().addEvent("EVT_flashlight_puzzlesolved");
		}
	}


	public void render(LRenderCanvas canvas) {
		// Until the drop happens, cursor 4 marks the scene area above y 500 as a drop target.
		if(!batteryDropped) {
			if(LMouseProxy.get().getY() < 500) {
				LMouseProxy.get().setCursor(4);
			} else {
				LMouseProxy.get().setCursor(0);
			}
		}
		super.render(canvas);
		
		// investigation voice event
		if(!greetingPlayed && LTimer.getTimeMillis() - voiceTimer > 200) {
			greetingPlayed = true;
			LEventManager.get().addEvent("EVT_EJD01_V");
			LEventManager.get().addEvent("EVT_flashlight_firstview");
			
			soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/flashlight/EJD01a_330LB.ogg", this);
			soundPlayer.play();
		}
	}


	public void soundDone(String id) {
		// Clearing the reference means destroy() and the next voice line skip a player that has
		// already finished.
		soundPlayer = null;
	}
}
