/*
 * Builds the title menu: a background sprite and seven buttons stacked 40 pixels apart at x 300,
 * each reporting clicks back to this group through buttonClicked. Starting or resuming a game
 * first checks for the game disk. When that check fails a popup is shown, and popupClosed either
 * re-runs the same button handler or closes the program. The other buttons swap the main window's
 * display group or hand off to LGameState. Menu background audio is set once, when the group is
 * constructed.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.lawandorder.credits.LCreditsPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.util.LDataRoot;
import com.oblarix.lawandorder.util.LTextCache;

public class LMainMenu extends LDisplayGroup implements LButtonListener, LSoundListener, LPopupListener {

	private LButton resumeGameButton;
	private LButton newGameButton;
	private LButton loadGameButton;
	private LButton saveGameButton;
	private LButton quitGameButton;
	private LButton creditsButton;
	private LButton optionsButton;
	
	private LSprite bgSprite = new LSprite("background",5,"data/demo/main_Menu.bmp");
	private LSprite loadMenuSprite;
	private LButton interview;
		
	private LPopupDialog popup;
	
	public LMainMenu() {
		super("mainMenu",0);

		resumeGameButton = new LButton("resumeGame",20,"data/menu/resumeGameButton",300,185,this);		
		newGameButton  = new LButton("newGame", 20, "data/menu/newGameButton", 300, 225, this);
		
		loadGameButton = new LButton("loadGame",20,"data/menu/loadGameButton",300,265,this);			 
		saveGameButton = new LButton("saveGame",20,"data/menu/saveGameButton",300,305,this);	
		optionsButton = new LButton("options",20,"data/menu/optionsButton",300,345,this);		
		creditsButton = new LButton("credits",20,"data/menu/creditsButton",300,385,this);		
		quitGameButton = new LButton("quitGame",20,"data/menu/quitButton",300,425,this);	
		
		// Resume and save start disabled when the store manager reports there is nothing to
		// resume.
		if (! LStoreManager.getStoreManager().canResume()) {
			resumeGameButton.setEnabled(false);
			saveGameButton.setEnabled(false);			
		}		

		addDisplayObject(bgSprite);
		addDisplayObject(resumeGameButton);
		addDisplayObject(newGameButton);
		
		addDisplayObject(saveGameButton);
		saveGameButton.setEnabled(false);
		addDisplayObject(loadGameButton);
		addDisplayObject(optionsButton);

		addDisplayObject(creditsButton);
		addDisplayObject(quitGameButton);			
		
		LBackgroundAudioManager.get().setBackgroundAudio("data/menu/audio.txt");
	}
	
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("newGame")) {
			// The data root is searched again on every attempt, including retries from the disk
			// popup, before its disk number is read.
			LDataRoot.getDataRoot().findDataRoot();
			// The disk prompt appears unless the found disk is 2, or a data_root system property
			// is set without forcecd. For example, with data_root set and forcecd unset, the
			// prompt is skipped whatever disk was found.
			if (LDataRoot.getDataRoot().getDisk() != 2 && 
				(System.getProperty("data_root") == null || System.getProperty("forcecd") != null)) {
				popup = new LPopupDialog("diskrequestNewGame",
					LTextCache.getString("LGameState.insertDiskRequest"),
					1,this);
			}
			else {
			// A failure in doNew is only logged; the welcome screen still replaces this menu.
			try {
				LStoreManager.getStoreManager().doNew();
			}
			catch (Exception e) {
				System.out.println("ERROR! LMainMenu.buttonClicked() Error resetting LStoreManager");
				e.printStackTrace();
			} 
			LMainWindow.getMainWindow().setDisplayGroup(new LDemoWelcome());
			}
		}		
		else if (buttonName.equalsIgnoreCase("resumeGame")) {
			LDataRoot.getDataRoot().findDataRoot();
			if (LDataRoot.getDataRoot().getDisk() != 2 && 
				(System.getProperty("data_root") == null || System.getProperty("forcecd") != null)) {
				popup = new LPopupDialog("diskrequestResume",
					LTextCache.getString("LGameState.insertDiskRequest"),
					1,this);
			}
			else {
			// Background audio is dropped before the resumed-game event fires and LGameState takes
			// over.
			LBackgroundAudioManager.get().dumpAll();
			LStoreManager.getStoreManager().fireGameResumed();
        	LGameState.resume();
			}
		}
		else if (buttonName.equalsIgnoreCase("loadGame")) {
            LMainWindow.getMainWindow().setDisplayGroup(new LDemoOver());
            
		}
		else if (buttonName.equalsIgnoreCase("saveGame")) {
			LGameState.getGameState();
			LGameState.openMainMenuSaveGame();
		}
		else if (buttonName.equalsIgnoreCase("quitGame")) {
			// The quit button shows LSlideShow; closeProgram is reached in this class only through
			// popup answers.
			LMainWindow.getMainWindow().setDisplayGroup(new LSlideShow());
		}
		else if (buttonName.equalsIgnoreCase("options")) {
			LGameState.getGameState();
			LGameState.openMainMenuOptionMenu();
		}
		else if (buttonName.equalsIgnoreCase("int")) {
			String[] files = new String[1];
			files[0] = "scene502";
			LGameState.openInterview(files);
		}
		else if (buttonName.equalsIgnoreCase("credits")) {
			LMainWindow.getMainWindow().setDisplayGroup(new LCreditsPlayer());
		}
	}

	public void destroy() {
		super.destroy();
	}
	
	public void soundDone(String fileName) {}

	public void popupClosed(String dialogName, int buttonPressed) {
		// In each dialog handled here, button 0 continues. In the disk requests, any other button
		// dumps audio and closes the program.
		if (dialogName.equalsIgnoreCase("quit") && buttonPressed == 0) {
			LBackgroundAudioManager.get().dumpAll();
			LMainWindow.getMainWindow().closeProgram();	
		}
		else if (dialogName.equalsIgnoreCase("diskrequestNewGame")) {
			// Button 0 re-enters buttonClicked, so the disk check runs again and can raise the
			// same popup.
			if (buttonPressed == 0)
				buttonClicked("newGame");
			else {
				LBackgroundAudioManager.get().dumpAll();
				LMainWindow.getMainWindow().closeProgram();
			}
		}
		else if (dialogName.equalsIgnoreCase("diskrequestResume")) {
			if (buttonPressed == 0)
				buttonClicked("resumeGame");
			else {
				LBackgroundAudioManager.get().dumpAll();
				LMainWindow.getMainWindow().closeProgram();
			}
		}
		else if (dialogName.equalsIgnoreCase("saveFirst") && buttonPressed == 0) {
			try {
				LStoreManager.getStoreManager().doNew();
			}
			catch (Exception e) {
				System.out.println("ERROR! LMainMenu.buttonClicked() Error resetting LStoreManager");
				e.printStackTrace();
			}
			LBackgroundAudioManager.get().dumpAll();
			LGameState.openOpeningMovie();
		}
		
	}
}
