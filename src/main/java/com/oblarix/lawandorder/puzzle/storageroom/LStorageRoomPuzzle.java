/*
 * Runs the storage room sliding-box puzzle scene and the battery close-up that follows it. The
 * constructor and setup build the boxes from boxData, plus a character and an overlay. Each frame,
 * render draws them cell by cell and advances a timed sequence driven by flags. batteryReached
 * starts a 1000 ms wait, after which render shows the close-up and registers for mouse input. A
 * release inside the item's rectangle collects it and starts a 2000 ms return phase. puzzleSolved
 * opens a search scene after 1000 ms, and LEventManager events keep the greeting and the battery
 * pickup from repeating.
 */
package com.oblarix.lawandorder.puzzle.storageroom;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

public class LStorageRoomPuzzle extends LDisplayGroup implements LNavBarListener, LMouseProxyListener, LKeyProxyListener, LButtonListener, LSoundListener
{
	private LSprite bgSprite;
	private LSprite batterySprite;
	private LSprite overlaySprite;
    private LNavBar navBar;
    private LButton exitButton;
	
	private LSprite solvedBG = null;
	private LSprite solvedItem = null;
	
	protected int [][] puzzleGrid;
	
	private LBox [] boxes;
	/**
	 * The first column only picks the image file, so rows that share 1, 2 or 3 reuse box1.tga to
	 * box3.tga. Each row becomes one LBox in setup, so the row count fixes boxes.length.
	 */
	private int [][] boxData = {
									{9, 4, 2, 1, 3}, 	// Box 9, xCoord = 4, yCoord = 2, width = 1, height = 3
									{10, 0, 0, 3, 1},
									{6, 2, 2, 1, 2},
									{4, 5, 2, 2, 1},
									{5, 2, 4, 2, 1},
									{8, 6, 0, 1, 2},
									{7, 3, 0, 1, 2},
									{1, 0, 2, 1, 1},
									{2, 1, 3, 1, 1},
									{3, 0, 4, 1, 1},
									{1, 1, 2, 1, 1},
									{2, 1, 4, 1, 1},
									{3, 1, 1, 1, 1},
									{1, 3, 3, 1, 1},
									{2, 2, 1, 1, 1},
									{3,3, 2, 1, 1},
									{1,4, 0, 1, 1},
									{2, 6, 3, 1, 1},
									{3, 5, 0, 1, 1},
									{1, 5, 3, 1, 1},
									{2, 6, 4, 1, 1},
									{3, 4, 1, 1, 1},
									{1, 5, 4, 1, 1}
								};
	private LPuzzleCharacter briscoe;
	/**
	 * Toggled by the S key; shadeIs32Bit is set from the canvas in setup, and the overlay draws
	 * only when both are true.
	 */
	private boolean showShade = true;
	private boolean shadeIs32Bit = true;
	private LSoundPlayer soundPlayer;
	private boolean greetingPlayed = false;
	/**
	 * Both hold millisecond timestamps that render compares against. timer is reused in turn by
	 * the battery wait, the return phase and the solved wait.
	 */
	private long greetingTimer;
	private long timer;
	/**
	 * The close-up moves through batteryPending, then batteryShowing, then returnPending; render
	 * checks them in that order.
	 */
	private boolean batteryPending = false;
	private boolean batteryShowing = false;
	private boolean returnPending = false;
	private boolean solvedPending = false;
	
	public LStorageRoomPuzzle()
	{
		super("storageRoom", 0);
        
		bgSprite = new LSprite("bg", 0, "data/puzzle/storageroom/set.tga");
		addDisplayObject(bgSprite);
		
		batterySprite = new LSprite("battery", 5, "data/puzzle/storageroom/EJA01_hs.tga", 721, 222);
		addDisplayObject(batterySprite);
		
		// The battery hotspot stays hidden once its pickup event exists, so it cannot be collected
		// twice.
		if(LEventManager.get().exists("EVT_EJA01_A"))
		{
			batterySprite.setVisible(false);
		}

		navBar = new LNavBar();
        navBar.setListener(this);

	    exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
	    
	    puzzleGrid = new int[10][10];
	    for(int y=0; y<10; y++)
	    {
	    	for(int x=0; x<10; x++)
	    	{
	    		puzzleGrid[y][x] = 0;
	    	}
	    }
	    // setup creates boxes and briscoe, which render and destroy use without null checks, so it
	    // must run before the first frame.
	    setup();
	    LKeyProxy.get().register(this);
	    
		// If the first-view event already exists, the greeting is marked as played and render
		// never plays it again.
		if(LEventManager.get().exists("EVT_storageroom_firstview"))
		{
			greetingPlayed = true;
		}
	    
	    greetingTimer = LTimer.getTimeMillis();
	}

	/**
	 * Records the view event and starts the 1000 ms countdown that render checks. It disables exit
	 * so the pending close-up cannot be skipped. The voice line plays only on the first reach, and
	 * any running player is destroyed first so two voices never overlap.
	 */
	public void batteryReached() {
		
		LEventManager.get().addEvent("EVT_EJA01_V");
		timer = LTimer.getTimeMillis();
		batteryPending = true;
		exitButton.setEnabled( false );
		if(!LEventManager.get().exists("EVT_storageroom_batteryReached")) {
			LEventManager.get().addEvent("EVT_storageroom_batteryReached");
			if(soundPlayer != null)
			{
				soundPlayer.destroy();
				soundPlayer = null;
			}
			soundPlayer = new LSoundPlayer("firstView", "data/puzzle/storageroom/622_11LB.ogg", this);
			soundPlayer.play();
		}
		
	}
	
	public void buttonClicked(String identifier) {
		if(identifier.equalsIgnoreCase("exit"))
		{
			// While the close-up shows, exit only closes it: mouse input stops, the close-up
			// sprites are freed and the character is switched back on. The scene itself is left
			// only when no close-up is showing.
			if(batteryShowing) {
				LMouseProxy.get().unregister(this);
				batteryPending = false;
				batteryShowing = false;
				if(solvedBG != null)
				{
					solvedBG.destroy();
				}
				if(solvedItem != null)
				{
					solvedItem.destroy();
				}
				briscoe.setOn(true);
			}
			else {
				LGameState.openSearchScene(new String[] { "jimmy_russo" });
			}
		} 		
	}
	
	/**
	 * Only bg and battery were added to the group, so the boxes, character, overlay, nav bar and
	 * exit button are destroyed explicitly here before super.destroy.
	 */
	public void destroy() {
		if(soundPlayer != null)
		{
			soundPlayer.destroy();
			soundPlayer = null;
		}
		LKeyProxy.get().unregister(this);
		LMouseProxy.get().unregister(this);
		for(int i=0; i<boxes.length; i++)
		{
			boxes[i].destroy();
		}
		if(solvedBG != null)
		{
			solvedBG.destroy();
		}
		if(solvedItem != null)
		{
			solvedItem.destroy();
		}
		briscoe.destroy();
		overlaySprite.destroy();
		navBar.destroy();
		exitButton.destroy();
		super.destroy();
	}

	public void navbarButtonPressed(String id)
	{
        if (id.equalsIgnoreCase("map"))
        {
        	LGameState.openMap();
        }
        else if (id.equalsIgnoreCase("phone"))
        {
        	LGameState.openPhone();
        }
        else if (id.equalsIgnoreCase("disk"))
        {
        	LGameState.openMainMenu();
        }
        else if (id.equalsIgnoreCase("log"))
        {
            LGameState.openCaseLog();
        }
	}
	
	/**
	 * For example, row {9, 4, 2, 1, 3} gives "data/puzzle/storageroom/box9.tga" at cell (4, 2),
	 * one cell wide and three high. The character starts at cell (0, 3).
	 */
	private void setup()
	{
		boxes = new LBox[boxData.length];
		for(int index=0; index < boxData.length; index++)
		{
			boxes[index] = new LBox(this, new StringBuffer("data/puzzle/storageroom/box").append(boxData[index][0]).append(".tga").toString(), boxData[index][1], boxData[index][2], boxData[index][3], boxData[index][4]);
		}
		briscoe = new LPuzzleCharacter(this, 0, 3);
		overlaySprite = new LSprite("overlay", 100, "data/puzzle/storageroom/shadow_overlay.tga");
		shadeIs32Bit = LMainWindow.getMainWindow().getCanvas().isDevice32Bit();
	}
	
	public void render(LRenderCanvas canvas)
	{
		super.render(canvas);
		
		// The greeting plays once, about 200 ms after construction, and its event blocks it on
		// later visits.
		if(!greetingPlayed && LTimer.getTimeMillis() - greetingTimer > 200)
		{
			greetingPlayed = true;
			LEventManager.get().addEvent("EVT_storageroom_firstview");
			soundPlayer = new LSoundPlayer("firstView", "data/puzzle/storageroom/622_10LB.ogg", this);
			soundPlayer.play();
		}
		
		// After 1000 ms the close-up is built at depths 50 and 60, with the item at 375,104, the
		// same corner the mouse rectangle uses. Exit is then enabled again.
		if(batteryPending && LTimer.getTimeMillis() - timer > 1000) {
			solvedBG = new LSprite("solvedBG", 50, "data/puzzle/storageroom/EJA01_bg.bmp");
			solvedItem = new LSprite("solvedItem", 60, "data/puzzle/storageroom/EJA01_cu.tga");			
			solvedItem.setPosition(375, 104);
			LMouseProxy.get().register( this );
			batteryPending = false;
			batteryShowing = true;
			exitButton.setEnabled( true );
		}
		
		// While the close-up shows, the board is not drawn; only the close-up, exit and nav bar
		// render.
		if(batteryShowing) {
			solvedBG.render( canvas );
			solvedItem.render( canvas );
			exitButton.render( canvas );
			navBar.render(canvas);
			return;
		}
		else if (returnPending) {
			solvedBG.render( canvas );
			navBar.render(canvas);
			if(LTimer.getTimeMillis() - timer > 2000) {
				returnPending = false;
				if(solvedBG != null)
				{
					solvedBG.destroy();
				}
				if(solvedItem != null)
				{
					solvedItem.destroy();
				}
			}
			return;
		}
		
		// Runs 1000 ms after puzzleSolved, giving the last move time to show before the search
		// scene opens.
		if(solvedPending && LTimer.getTimeMillis() - timer > 1000)
        {
            solvedPending = false;
            LGameState.openSearchScene( new String[] { "jimmy_russo" } );
        }
		
		boolean hovering = false;
		boolean grabbing = false;
		// Walks the 7x5 board row by row, so boxes in later rows draw over earlier ones. Each box
		// draws at its top-left cell, and the character draws after any box in the same cell.
		for(int y = 0; y<5; y++)
		{
			for(int x=0; x<7; x++)
			{
				for(int b=0; b<boxes.length; b++)
				{
					int bx = boxes[b].xCoord;
					int by = boxes[b].yCoord;
					if(by == y && bx == x)
					{
						boxes[b].render(canvas);
						// Once any box reports hover or grab, the flag stays true for the rest of
						// the frame.
						hovering = hovering? true : boxes[b].isMouseOver();
						grabbing = grabbing? true : boxes[b].isGrabbing();
					}
				}
				if(briscoe.xCoord == x && briscoe.yCoord == y)
				{
					briscoe.render(canvas);
				}
			}
		}
		// Cursor 2 shows while grabbing, 1 while hovering, and 0 otherwise.
		if(hovering)
		{
			if(grabbing)
			{
				LMouseProxy.get().setCursor(2);
			}
			else
			{
				LMouseProxy.get().setCursor(1);
			}
		}
		else
		{
			LMouseProxy.get().setCursor(0);
		}
		// The shade needs a 32-bit device. The S key toggles it.
		if(showShade && shadeIs32Bit)
		{
			overlaySprite.render(canvas);
		}
		// The nav bar and exit button draw last, so they sit above the board and the shade.
		navBar.render(canvas);
		exitButton.render( canvas );
	}
	
	public void keyPressed(int key)
	{
		if(key == DIK_S)
		{
			showShade = !showShade;
		}
	}

	/**
	 * Only starts the 1000 ms countdown; render performs the scene change.
	 */
	public void puzzleSolved() {
		timer = LTimer.getTimeMillis();
		solvedPending = true;
	}

	/**
	 * Clears the reference so later code does not destroy a player that has already finished.
	 */
	public void soundDone(String id) {
		soundPlayer = null;
	}

	/**
	 * The mouse handlers are registered only while the close-up shows. The bounds are exclusive,
	 * for example x from 376 to 499.
	 */
	public void mouseDown(int x, int y, int button) {
		if(x > 375 && x < 500 && y > 104 && y < 233)
			LMouseProxy.get().setCursor(2);
		else
			LMouseProxy.get().setCursor(0);
	}

	public void mouseMoved(int x, int y) {
		if(x > 375 && x < 500 && y > 104 && y < 233)
			LMouseProxy.get().setCursor(1);
		else
			LMouseProxy.get().setCursor(0);
	}

	/**
	 * A release inside the item collects it. It records the pickup and solved events, hides the
	 * hotspot, adds EJA01 to the nav bar and starts the 2000 ms return phase.
	 */
	public void mouseUp(int x, int y, int button)
	{
		if(x > 375 && x < 500 && y > 104 && y < 233)
		{
			LMouseProxy.get().setCursor(0);
			LMouseProxy.get().unregister( this );
			timer = LTimer.getTimeMillis();
			returnPending = true;
			batteryShowing = false;
			LEventManager.get().addEvent("EVT_EJA01_A");
			batterySprite.setVisible(false);
			LEventManager.get().addEvent("EVT_boxes_puzzlesolved");
			navBar.addItem("EJA01");
			briscoe.setOn(true);
		}
	}
	
	
}
