/*
 * Runs a drag-and-drop puzzle scene. The constructor builds the nav bar, exit button and
 * background, and registers with the mouse proxy for drops and mouse movement. Items dragged from
 * the nav bar and dropped above y 500 are checked in dragDropped. The item "EMO03" records the
 * solved event, clears the scene and plays a movie, and movieFinished then opens a search scene;
 * any other item plays one of six voiceovers. mouseMoved switches the cursor at the same y 500
 * line, and destroy undoes the registrations and the cursor change.
 */
package com.oblarix.lawandorder.puzzle.printer;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;

public class LPrinterPuzzle extends LDisplayGroup implements LNavBarListener, LDragDropListener, LMouseProxyListener, LButtonListener, LMoviePlayerListener, LSoundListener
	{
	/**
	 * Created at field initialisation so the constructor can wire its listener; drag is enabled
	 * there so items can be dropped onto the scene.
	 */
	private LNavBar 				navBar = new LNavBar();
	private LSprite					bgSprite;
	private LButton					exitButton;
	private LBinkPlayer				solvedMovie;
	private LSoundPlayer			soundPlayer;
	
	// -------------------------------------------------------------------------
	
	public
	LPrinterPuzzle()
		{
		super("printer", 0);
		
		navBar.setListener(this);
		navBar.setDragEnabled(true);
		addDisplayObject(navBar);
		
		exitButton	= new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);	
		
		bgSprite	= new LSprite("deskBG", 0, "data/puzzle/printer/printerBG.bmp");
		addDisplayObject(bgSprite);
	
		//listen for items dropped from the navbar and for mouse movement
		LMouseProxy.get().registerDropListener(this);
		LMouseProxy.get().register(this);
	
		//set the background audio
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/mark_office/audio/summary.txt");
		}
	
	// -------------------------------------------------------------------------
	
	public void
	buttonClicked(String buttonName)
		{
		if (buttonName.equalsIgnoreCase("exit"))
			{
			LGameState.openSearchScene(new String[] {"mark_office"});
			}
		}
	
	// -------------------------------------------------------------------------
	
	public void
	destroy()
		{
		// soundDone nulls this field when a sound ends, so a non-null value means a voiceover may
		// still be playing.
		if(soundPlayer != null)
			{
			soundPlayer.destroy();
			soundPlayer = null;
			}
		
		//change the cursor back to normal
		LMouseProxy.get().setCursor(0);
		
		// Paired with the two registrations made in the constructor.
		LMouseProxy.get().unregister(this);
		LMouseProxy.get().unregisterDropListener(this);
		
		super.destroy();
		}
	
	// -------------------------------------------------------------------------
	
	public void
	dragDropped(int x, int y)
		{
		// Drops at y 500 or below are ignored, the same boundary mouseMoved uses to switch
		// cursors.
		if (y < 500)
			{
			// The ID comparison ignores case.
			if(navBar.getDraggedItem().getID().equalsIgnoreCase("EMO03"))
				{
				LEventManager.get().addEvent("EVT_printer_puzzlesolved");
				// The item is removed from the nav bar once used, so it can't be dropped again.
				navBar.deleteItem("EMO03");
				
				//remove everything from the scene and display a dummy navbar
				removeAll();
				addDisplayObject(new LNavBarDummy());
				
				solvedMovie = new LBinkPlayer("solvedMovie", 10, "data/puzzle/printer/Printer.bik", this);
				solvedMovie.set3D(false);
				addDisplayObject(solvedMovie);
				
				solvedMovie.play();
				}
			else
				{
				//wrong item: play a random voiceover
				if(soundPlayer != null)
					{
					// Destroying the previous voiceover first keeps two from overlapping when
					// wrong items are dropped in quick succession.
					soundPlayer.destroy();
					}
				Random rng = new Random(System.currentTimeMillis());
				// nextInt(6) returns 0 to 5, so voiceNumber is 1 to 6; for example 3 builds
				// "data/audio/622_03LB.ogg".
				int voiceNumber = rng.nextInt(6)+1;
				String voiceString = "data/audio/622_0"+voiceNumber+"LB.ogg";
				soundPlayer = new LSoundPlayer("voiceover", voiceString, this);
				soundPlayer.play();
				}
			}
		}

	// -------------------------------------------------------------------------
	
	public void
	mouseDown(int x, int y, int button) {}

	// -------------------------------------------------------------------------
	
	public void
	mouseMoved(int x, int y)
		{
		// Cursor 4 is used above y 500 and the default cursor 0 elsewhere; destroy also restores
		// 0.
		if(y < 500)
			LMouseProxy.get().setCursor(4);
		else
			LMouseProxy.get().setCursor(0);
		}
	
	// -------------------------------------------------------------------------
	
	public void
	mouseUp(int x, int y, int button) {}
	
	// -------------------------------------------------------------------------
	
	public void
	navbarButtonPressed(String buttonName)
		{
		// Names are compared ignoring case; any other name does nothing.
		if (buttonName.equalsIgnoreCase("map"))
			LGameState.openMap();
		else if (buttonName.equalsIgnoreCase("phone"))
			LGameState.openPhone();
		else if (buttonName.equalsIgnoreCase("disk"))
			LGameState.openMainMenu();
		else if (buttonName.equalsIgnoreCase("log"))
			LGameState.openCaseLog();
		}
	
	// -------------------------------------------------------------------------
	
	public void
	movieFinished(String movieName)
		{
		// Runs when the solved movie ends, passing the scene name and two further arguments to
		// openSearchScene.
		LGameState.openSearchScene(new String[] {"mark_office", "desk", "EMO23"});
		}
	
	public void
	soundDone(String soundName)
		{
		// Clearing the reference lets destroy and dragDropped skip a player that has already
		// finished.
		soundPlayer = null;
		}
	
	}
