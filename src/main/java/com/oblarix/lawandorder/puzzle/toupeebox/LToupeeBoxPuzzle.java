/*
 * Runs a four-wheel combination puzzle whose wheel positions persist across visits through the
 * LToupeeBoxState singleton. Eight invisible buttons named "0" to "7" turn the wheels: the top
 * four step wheels 1 to 4 forward and the bottom four step them back. A highlight image shows
 * while a button is held. When every wheel reaches state 2, a voice line plays; soundDone then
 * replaces the scene with a movie, and movieFinished opens the bathroom search scene.
 */
package com.oblarix.lawandorder.puzzle.toupeebox;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LButtonUpListener;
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

public class LToupeeBoxPuzzle extends LDisplayGroup implements LNavBarListener, LButtonListener, LButtonDownListener, LButtonUpListener, LSoundListener, LMoviePlayerListener
{
	private LSprite bgSprite;
	
	private LNavBar navBar;
	
	private LButton exitButton;
	
	private LToupeeBoxWheel wheel_1;
	private LToupeeBoxWheel wheel_2;
	private LToupeeBoxWheel wheel_3;
	private LToupeeBoxWheel wheel_4;
	private LButton[] wheelButtons;
	private LSprite[] buttonImages;

	/**
	 * The index is shared with buttonImageNames and with the button id, so entry 4 is the bottom
	 * button of the first wheel.
	 */
	private int[][] buttonCoords = {
					{264, 106},
					{330, 106},
					{395, 106},
					{460, 106},
					{269, 224},
					{331, 224},
					{394, 224},
					{458, 224}
	};
	
	private String[] buttonImageNames = {
					"BT_FIRST_TOP_HIT",
					"BT_SECOND_TOP_HIT",
					"BT_THIRD_TOP_HIT",
					"BT_FOURTH_TOP_HIT",
					"BT_FIRST_BOT_HIT",
					"BT_SECOND_BOT_HIT",
					"BT_THIRD_BOT_HIT",
					"BT_FOURTH_BOT_HIT"
	};

	/**
	 * Once set, buttons and nav bar presses are ignored until the movie ends.
	 */
	private boolean isSolved = false;
	
	private long solvedPause;

	/**
	 * Set when exit opens another scene; render then draws nothing more.
	 */
	private boolean exited = false;
	/**
	 * Protected, so other classes in the package can set it; presses are ignored while it is true.
	 */
	protected boolean rotating = false;
	private LSoundPlayer soundPlayer;
	/**
	 * Holds a timestamp until the greeting check runs, then -1 so the check never runs again.
	 */
	private long soundDelay;
	private LBinkPlayer moviePlayer;

	
	public LToupeeBoxPuzzle()
	{
		super("toupeeBox", 0);

		bgSprite = new LSprite("bg", 0, "data/puzzle/toupeebox/TOUPEEBOX_BASE.tga");
		addDisplayObject(bgSprite);

		navBar = new LNavBar();
        navBar.setListener(this);
        addDisplayObject(navBar);

	    exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
	    addDisplayObject(exitButton);
	    
	    setup();
	    
	    soundDelay = LTimer.getTimeMillis();
	    
	    LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/mark_apartment/audio/summary.txt");
	    
	}

	public void buttonClicked(String id)
	{
		if(isSolved)
		{
			return;
		}
		if(id.equalsIgnoreCase("exit"))
		{
			exited = true;
			saveState();
			LGameState.openSearchScene(new String[] {"mark_apartment"});
		}
		else
		{
			if(isSolved || rotating)
			{
				return;
			}
			int which = -1;
			try
			{
				// A non-numeric id leaves which at -1, so nothing rotates.
				which = Integer.parseInt(id);
			}
			catch(Exception e)
			{
				
			}
			if(which >= 0)
			{
				// For example, id "5" sends wheel_2 to its current state minus one.
				switch(which)
				{
					case 0:
						wheel_1.rotateToState(wheel_1.getState() + 1);
						break;
					case 1:
						wheel_2.rotateToState(wheel_2.getState() + 1);
						break;
					case 2:
						wheel_3.rotateToState(wheel_3.getState() + 1);
						break;
					case 3:
						wheel_4.rotateToState(wheel_4.getState() + 1);
						break;
					case 4:
						wheel_1.rotateToState(wheel_1.getState() - 1);
						break;
					case 5:
						wheel_2.rotateToState(wheel_2.getState() - 1);
						break;
					case 6:
						wheel_3.rotateToState(wheel_3.getState() - 1);
						break;
					case 7:
						wheel_4.rotateToState(wheel_4.getState() - 1);
						break;
				}
				// Checked after every rotation request so the solve is caught on the move that
				// completes it.
				checkSolved();
			}
		}
	}
	
	/**
	 * Acts on press rather than release, showing the highlight and then running the click logic.
	 */
	public void buttonDown(String id)
	{
		int which = -1;
		try
		{
			which = Integer.parseInt(id);
		}
		catch(Exception e)
		{
			
		}
		if(which >= 0)
		{
			// Non-numeric ids such as "exit" have no highlight image, so only numeric ids reach
			// the array.
			buttonImages[which].setVisible(true);
		}
		buttonClicked(id);
	}


	public void buttonUp(String id)
	{
		int which = -1;
		try
		{
			which = Integer.parseInt(id);
		}
		catch(Exception e)
		{
			
		}
		if(which >= 0)
		{
			buttonImages[which].setVisible(false);
		}
	}
	
	/**
	 * All four wheels must reach state 2. LToupeeBoxState never generates 2, so a new game never
	 * starts solved.
	 */
	private void checkSolved()
	{
		if(wheel_1.getState() == 2 &&
		   wheel_2.getState() == 2 &&
		   wheel_3.getState() == 2 &&
		   wheel_4.getState() == 2)
		{
			solvedPause = LTimer.getTimeMillis();
			// Setting isSolved here makes soundDone start the movie when this line ends.
			soundPlayer = new LSoundPlayer("firstView", "data/puzzle/toupeebox/EMA14C_362LB.ogg", this);
			soundPlayer.play();
			isSolved = true;
		}
	}
	
	public void destroy() {
		if(soundPlayer != null)
		{
			soundPlayer.destroy();
			soundPlayer = null;
		}
		super.destroy();
	}

	/**
	 * Each navigation option saves the wheel states first, so returning restores the same
	 * positions.
	 */
	public void navbarButtonPressed(String id)
	{
		if(isSolved)
		{
			return;
		}
        if (id.equalsIgnoreCase("map"))
        {
        	saveState();
        	LGameState.openMap();
        }
        else if (id.equalsIgnoreCase("phone"))
        {
        	saveState();
        	LGameState.openPhone();
        }
        else if (id.equalsIgnoreCase("disk"))
        {
        	saveState();
        	LGameState.openMainMenu();
        }
        else if (id.equalsIgnoreCase("log"))
        {
        	saveState();
            LGameState.openCaseLog();
        }
	}
	
	public void render(LRenderCanvas canvas)
	{
		if(!exited)
		{
			// The greeting plays about 200 ms after construction, and only on the first visit
			// ever, as set by the event.
			if(soundDelay > 0 && LTimer.getTimeMillis() - soundDelay > 200)
			{
				soundDelay = -1;
				if(!LEventManager.get().exists("EVT_toupee_puzzleviewed"))
				{
					LEventManager.get().addEvent("EVT_toupee_puzzleviewed");
					soundPlayer = new LSoundPlayer("firstView", "data/puzzle/toupeebox/622_14LB.ogg", this);
					soundPlayer.play();
				}
			}
			super.render(canvas);
		}
	}
	
	private void saveState()
	{
		LToupeeBoxState.get().wheelState_1 = wheel_1.getState();
		LToupeeBoxState.get().wheelState_2 = wheel_2.getState();
		LToupeeBoxState.get().wheelState_3 = wheel_3.getState();
		LToupeeBoxState.get().wheelState_4 = wheel_4.getState();
	}
	
	/**
	 * Each wheel takes its saved state from the singleton. Each button gets a 29x36 hit area at
	 * the same spot as its highlight sprite, which starts hidden.
	 */
	private void setup()
	{
		wheel_1 = new LToupeeBoxWheel(this, 0);
		wheel_1.setState(LToupeeBoxState.get().wheelState_1);
		addDisplayObject(wheel_1);
		wheel_2 = new LToupeeBoxWheel(this, 1);
		wheel_2.setState(LToupeeBoxState.get().wheelState_2);
		addDisplayObject(wheel_2);
		wheel_3 = new LToupeeBoxWheel(this, 2);
		wheel_3.setState(LToupeeBoxState.get().wheelState_3);
		addDisplayObject(wheel_3);
		wheel_4 = new LToupeeBoxWheel(this, 3);
		wheel_4.setState(LToupeeBoxState.get().wheelState_4);
		addDisplayObject(wheel_4);
		wheelButtons = new LButton[8];
		buttonImages = new LSprite[8];
		for(int index=0; index<8; index++)
		{
			wheelButtons[index] = new LButton(Integer.toString(index), 10, "null", buttonCoords[index][0], buttonCoords[index][1], this);
			wheelButtons[index].setSize(29, 36);
			wheelButtons[index].registerDownListener(this);
			wheelButtons[index].registerUpListener(this);
			addDisplayObject(wheelButtons[index]);
			buttonImages[index] = new LSprite("button", 10, new StringBuffer().append("data/puzzle/toupeebox/").append(buttonImageNames[index]).append(".tga").toString(), buttonCoords[index][0], buttonCoords[index][1]);
			buttonImages[index].setVisible(false);
			addDisplayObject(buttonImages[index]);
		}
	}

	/**
	 * Finishing the greeting only clears the player. After the solved line, the board is cleared,
	 * a dummy nav bar is added, and the movie plays.
	 */
	public void soundDone(String id)
	{
		soundPlayer = null;
		if(isSolved)
		{
			LEventManager.get().addEvent("EVT_toupee_puzzlesolved");

			removeAll();
			addDisplayObject(new LNavBarDummy());

			moviePlayer = new LBinkPlayer("solvedmovie", 10,"data/puzzle/toupeebox/Toupee.bik", this);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);
			moviePlayer.play();
		}
	}

	/**
	 * Skips the next fade and opens the apartment search scene with the ids "bathroom" and
	 * "EMA06".
	 */
	public void movieFinished(String id) {
		LMainWindow.getMainWindow().skipNextFade();
		LGameState.openSearchScene(new String[] {"mark_apartment", "bathroom", "EMA06"});
	}
}
