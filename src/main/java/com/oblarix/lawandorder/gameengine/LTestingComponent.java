/*
 * Debug screen that shows a nav bar and turns key presses, button clicks and movie-end callbacks
 * into direct jumps to puzzles, scenes, forms, the map and credits. The constructor clears
 * background audio, adds the nav bar and registers with the key proxy. destroy unregisters it, so
 * keyPressed reaches the screen only while it is alive. Several keys add named events to the event
 * manager before opening a screen. Movie callbacks rebuild a finished player under the same name,
 * so each named movie replays when it ends.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.credits.LCreditsPlayer;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.puzzle.audiopuzzle.LAudioPuzzle;
import com.oblarix.lawandorder.puzzle.dollwall.LDollwallPuzzle;
import com.oblarix.lawandorder.puzzle.iconbox.LIconBoxPuzzle;
import com.oblarix.lawandorder.puzzle.letter.LLetterPuzzle;
import com.oblarix.lawandorder.puzzle.lockerdoor.LLockerPuzzle;
import com.oblarix.lawandorder.puzzle.musicbox.LMusicBoxPuzzle;
import com.oblarix.lawandorder.puzzle.storageroom.LStorageRoomPuzzle;
import com.oblarix.lawandorder.requestforms.LRequestForms;

public class LTestingComponent extends LDisplayGroup
	implements LButtonListener, LSoundListener, LKeyProxyListener, LMoviePlayerListener, LPopupListener, LNavBarListener
{
	private LSprite bgSprite, buttonSprite;

	private LButton button, invisibleButton, interviewButton;

	private LNavBar navBar;

	LSoundPlayer sound1;


	LSoundPlayer sound2, sound3, sound4, sound5;
	LBinkPlayer bgPlayer, layoverPlayer, layoverPlayer2;
	LBinkPlayer torus;
	/**
	 * Layer for the torus movie; it switches between 10 and 25 each time the torus finishes.
	 */
	int torusLayer = 10;

	LTextSprite textSprite;

	/**
	 * Cleared when a popup closes.
	 */
	LPopupDialog popup = null;

	boolean flashButton = false;

	public LTestingComponent()
	{
		super("testingComponent", 0);

		System.out.println("Creating testing component");

		// Background audio is cleared before the test screen builds its own display objects.
		LBackgroundAudioManager.get().dumpAll();

		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);

		// The key proxy keeps a reference to this screen until destroy unregisters it.
		LKeyProxy.get().register(this);
	}

	/**
	 * Names match case-insensitively, and any other name does nothing.
	 */
	public void buttonClicked(String strName)
	{
		if (strName.equalsIgnoreCase("newGame"))
			new Thread(new SearchSceneOpener()).start();
		else if (strName.equalsIgnoreCase("invisible"))
		{
			sound1.stop();
		}
		else if (strName.equalsIgnoreCase("interview"))
		{
			sound1.stop();
			LGameState.openInterview(new String[]{"scene302"});
		}
	}

	public void destroy()
	{
		// The screen unregisters before the group is torn down, so key presses stop reaching it.
		LKeyProxy.get().unregister(this);

		super.destroy();
	}

	public void navbarButtonPressed(String strButton)
	{
		// Only the map button is handled; other nav bar buttons are ignored.
		if (strButton.equalsIgnoreCase("map"))
			LGameState.openMap();
	}

	public void soundDone(String soundName)
	{
		System.out.println("LTestingComponent.soundDone!!");
	}

	public void keyPressed(int i)
	{
		System.out.println("LTestingComponent.keyPressed()");

		// Each branch handles one key, and keys with no branch are ignored.
		if (i == DIK_O)
		{
			LGameState.openGameOverPanel(new String[]{"detective"});
		}
		else if (i == DIK_R)
		{
			LGameState.openPuzzle_Receipt();
		}
		else if (i == DIK_Q)
		{
			// Q calls addDisplayGroup for the loading popup, while most other keys call
			// setDisplayGroup.
			LMainWindow.getMainWindow().addDisplayGroup(new LLoadingPopup());
		}
		else if (i == DIK_I)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LIconBoxPuzzle());
		}
		else if (i == DIK_S)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LStorageRoomPuzzle());
		}
		else if (i == DIK_T)
		{
			String puzzleName = "EJA04";
			LGameState.openPuzzle_Typewriter(puzzleName);
		}
		else if (i == DIK_L)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LLockerPuzzle());
		}
		else if (i == DIK_A)
		{
			// These events are added before the puzzle is constructed, so they are already in the
			// event manager when it is built.
			LEventManager.get().addEvent("EVT_CSK_jf_s");
			LEventManager.get().addEvent("EVT_CSK_jf_d");
			LEventManager.get().addEvent("EVT_CSKa_JF_V");

			System.out.println("OPening audio puzzle");

			LMainWindow.getMainWindow().setDisplayGroup(new LAudioPuzzle());
		}
		else if (i == DIK_M)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LMusicBoxPuzzle());
		}
		else if (i == DIK_D)
		{
			System.out.println("Should be opening dollwall puzzle");
			LMainWindow.getMainWindow().setDisplayGroup(new LDollwallPuzzle());
		}
		else if (i == DIK_U)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LLetterPuzzle());
		}
		else if (i == DIK_E)
		{
			LGameState.openPuzzle_Safe();
		}
		else if (i == DIK_W)
		{
			LEventManager.get().addEvent("evt_phonetest2");
		}
		else if (i == DIK_P)
		{
			LEventManager.get().addEvent("EVT_S1_ELR01_EH");
			LEventManager.get().addEvent("EVT_S1_EME02_EH");
			LEventManager.get().addEvent("EVT_S1_EMG01_EH");

			LGameState.openPuzzle_Padlock();
		}
		else if (i == DIK_B)
		{
			System.out.println("Application is still alive");
		}
		else if(i == DIK_F)
		{
			LEventManager.get().addEvent("evt_elr01_a");
			LEventManager.get().addEvent("evt_CCT_a");
			LEventManager.get().addEvent("evt_elr03_a");
			LEventManager.get().addEvent("evt_elr04_a");
			LEventManager.get().addEvent("evt_CGO_a");
			LEventManager.get().addEvent("evt_elr06_a");

			LMainWindow.getMainWindow().setDisplayGroup(new LRequestForms());
		}
		else if(i == DIK_C)
		{
			LMainWindow.getMainWindow().setDisplayGroup(new LCreditsPlayer());
		}
	}

	public void movieFinished(String name)
	{
		if (name.equalsIgnoreCase("bgMovie"))
		{
			// Removes the finished player by name, then adds a new one with the same name, file
			// and layer, which starts the movie again.
			removeDisplayObject("bgMovie");

			bgPlayer = new LBinkPlayer("bgMovie", 5, "data/intro/589_BG.bik", this, false);
			addDisplayObject(bgPlayer);
			bgPlayer.play();
		}
		else if (name.equalsIgnoreCase("layover"))
		{
			removeDisplayObject("layover");

			layoverPlayer = new LBinkPlayer("layover", 15, "data/intro/589_FG_large.bik", this, false);
			addDisplayObject(layoverPlayer);
			layoverPlayer.play();
		}
		else if (name.equalsIgnoreCase("layover2"))
		{
			removeDisplayObject("layover2");

			layoverPlayer2 = new LBinkPlayer("layover2", 15, "data/intro/589_FG_small.bik", this, false);
			layoverPlayer2.setPosition(250, 0);
			addDisplayObject(layoverPlayer2);
			layoverPlayer2.play();
		}
		else if (name.equalsIgnoreCase("torus"))
		{
			removeDisplayObject("torus");

			// Example: the first finish moves the torus from layer 10 to 25, and the next finish
			// moves it back to 10.
			if (torusLayer == 10)
				torusLayer = 25;
			else
				torusLayer = 10;

			torus = new LBinkPlayer("torus", torusLayer, "data/intro/Torus_non-pre-multiplied-alpha.bik", this, false);
			addDisplayObject(torus);
			torus.play();
		}
	}

	public void popupClosed(String strPopupName, int iButtonIndex)
	{
		System.out.println("Popup Closed!!");

		// The button index is ignored; only the stored reference is dropped.
		popup = null;
	}

	/**
	 * Runnable that buttonClicked starts on its own thread to open the crime_scene search scene.
	 */
	class SearchSceneOpener implements Runnable
	{
		public void run()
		{
			String[] request = new String[]{"crime_scene"};

			LGameState.getGameState();
			LGameState.openSearchScene(request);
		}
	}
}
