/*
 * Runs one movable piece of a grid-based slider puzzle, drawn as a Bink movie with four clickable
 * circles around it. A click reaches buttonClicked, which checks the owning puzzle's shared
 * puzzleGrid and calls move. move queues up to three turn and walk clips and marks the target cell
 * occupied. movieFinished then plays the queued clips one by one as each ends, frees the old cell,
 * snaps to the new one and goes back to the idle clip. While the last clip plays, render slides
 * the piece by a per-frame pixel offset, and arriving at certain cells fires events, voice lines
 * or the puzzle's battery and solved callbacks.
 */
package com.oblarix.lawandorder.puzzle.storageroom;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 *	This class represents a main character piece in the Storage Room slider puzzle.
 */
public class LPuzzleCharacter extends LDisplayGroup implements LMoviePlayerListener, LButtonListener,
																LSoundListener
{
	private final float WALKANIMATION_FRAMES = 26f; //1-26
	
	/**
	 * These values also index fidgetPaths, so the order North, East, South, West must match that
	 * array.
	 */
	private final int FACING_NORTH = 0;
	private final int FACING_EAST  = 1;
	private final int FACING_SOUTH = 2;
	private final int FACING_WEST  = 3;
	
	/**
	 * movieFinished branches on these: FIDGETING replays the idle clip for the current facing,
	 * MOVING advances the motion queue.
	 */
	private final int FIDGETING = 0;
	private final int MOVING    = 1;
	
	private LBinkPlayer moviePlayer;
	
	private LStorageRoomPuzzle thePuzzle;
	
	private String[] fidgetPaths = { "data/puzzle/storageroom/fidgetNorth.bik",
									 "data/puzzle/storageroom/fidgetEast.bik",
									 "data/puzzle/storageroom/fidgetSouth.bik", 
									 "data/puzzle/storageroom/fidgetWest.bik" };
									 
	/**
	 * Holds up to three clip paths, with zero to two turn clips followed by the walk clip;
	 * maxMotionIndex is the last slot to play and motionIndex is the next one.
	 */
	private String[] motionQueue;
	private int motionIndex;
	private int maxMotionIndex;
	
	private int currentState = FIDGETING;
	private int currentDirection;
	
	/**
	 * Grid cell of the piece; its pixel position is 130 + x*72, 85 + y*72, so cell (2,1) sits at
	 * (274,157).
	 */
	protected int xCoord, yCoord;
	/**
	 * Cell being left during a move; it stays marked 1 in the grid until the walk ends, and render
	 * measures the slide from it.
	 */
	private int oldX, oldY;
	
	private LButton[] movementButtons;
	private LSprite[] movementSprites;
	
	/**
	 * moveCharacter is true only while the final walk clip plays; characterActive gates both
	 * clicks and the highlight circles.
	 */
	private boolean moveCharacter, characterActive;
	private int currentMovementDirection;

	/**
	 * Pixel distance walked at each movie frame, ending at 72, one full cell; for example frame 10
	 * gives 27 pixels. render indexes it by the frame number, so walk clips must stay within
	 * frames 0 to 26.
	 */
	private int[]	movementOffset = { 0, 1, 2, 3, 5, 8, 11, 14, 18, 23, 27, 31, 35, 40, 44, 50, 56, 61, 65, 67, 68, 69, 70, 71, 71, 72, 72 };
	private LSprite tempImage;
		
	/**
	 * Set on a click and cleared when the move finishes, so buttonClicked ignores input during a
	 * move.
	 */
	private boolean motionTriggered;
	
	/**
	 * Null when no voice line is loaded; soundDone and destroy clear it.
	 */
	private LSoundPlayer soundPlayer; 
	
	public LPuzzleCharacter(LStorageRoomPuzzle thePuzzle, int xCoord, int yCoord)
	{
		// The group id matches the one given to the movie player in setup and movieFinished.
		super("briscoe", 0);
		currentDirection = FACING_EAST;
		moveCharacter = false;
		characterActive = true;
		motionTriggered = false;
		soundPlayer = null;
		
		this.thePuzzle = thePuzzle;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		// 1 marks an occupied tile in the puzzle grid
		thePuzzle.puzzleGrid[xCoord][yCoord] = 1;
		setup();
	}
	
	/**
	 * Returns false at column 0 or when the cell to the left is marked 1 in the shared grid.
	 */
	private boolean canMoveLeft()
	{
		if (xCoord == 0)
		{	return false;	}
		else if (thePuzzle.puzzleGrid[xCoord - 1][yCoord] == 1)
		{	return false;	}
		else
		{	return true;	}
	}
	
	/**
	 * Column 6 is the right edge, so the grid's columns run 0 to 6.
	 */
	private boolean canMoveRight()
	{
		if (xCoord == 6)
		{	return false;	}
		else if (thePuzzle.puzzleGrid[xCoord + 1][yCoord] == 1)
		{	return false;	}
		else
		{	return true;	}		
	}
	
	/**
	 * Row 0 is the top edge; up means a smaller y.
	 */
	private boolean canMoveUp()
	{
		if (yCoord == 0)
		{	return false;	}
		else if (thePuzzle.puzzleGrid[xCoord][yCoord - 1] == 1)
		{	return false;	}
		else
		{	return true;	}		
	}
	
	/**
	 * Row 4 is the bottom edge, so the grid's rows run 0 to 4.
	 */
	private boolean canMoveDown()
	{
		if (yCoord == 4)
		{	return false;	}
		else if (thePuzzle.puzzleGrid[xCoord][yCoord + 1] == 1)
		{	return false;	}
		else
		{	return true;	}
	}	

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayObject#destroy()
	 */
	public void destroy()
	{
		// Drops the puzzle reference and stops any playing voice line before the display group
		// tears down its children.
		thePuzzle = null;
		
		if (soundPlayer != null)
		{	soundPlayer.destroy();	}
		
		super.destroy();
	}

	/**
	 * Expects a free orthogonal neighbour cell, as buttonClicked checks; move itself does no
	 * check. It picks clips from the current facing and the direction of travel, for example
	 * facing west and moving east queues West_South, South_East, East with maxMotionIndex 2.
	 */
	public void move(int xCoord, int yCoord)
	{	
		String filePath = "data/puzzle/storageroom/";
		
		// Clearing all slots keeps paths from an earlier, longer queue from playing, since
		// movieFinished stops at a null slot.
		motionQueue[2] = motionQueue[1] = motionQueue[0] = null;
		
		// Same column means a vertical move, and a larger y means moving down, which counts as
		// south.
		if (xCoord == this.xCoord)
		{	
			if (yCoord > this.yCoord)
			{
				switch (currentDirection)
				{
					case FACING_NORTH:
					{
						motionQueue[0] = filePath + "North_East.bik";
						motionQueue[1] = filePath + "East_South.bik";
						motionQueue[2] = filePath + "South.bik";
						
						currentDirection = FACING_SOUTH;
						
						maxMotionIndex = 2;
						break;
					}
					
					case FACING_EAST:
					{
						motionQueue[0] = filePath + "East_South.bik";
						motionQueue[1] = filePath + "South.bik";
						
						currentDirection = FACING_SOUTH;
						
						maxMotionIndex = 1;
						break;
					}
					
					case FACING_SOUTH:
					{
						motionQueue[0] = filePath + "South.bik";
						
						maxMotionIndex = 0;
						break;
					}
					
					case FACING_WEST:
					{
						motionQueue[0] = filePath + "West_South.bik";
						motionQueue[1] = filePath + "South.bik";
						
						currentDirection = FACING_SOUTH;
						maxMotionIndex = 1;
						break;
					}
				}
			}
			else
			{
				switch (currentDirection)
				{
					case FACING_NORTH:
					{
						motionQueue[0] = filePath + "North.bik";
						
						maxMotionIndex = 0;
						break;
					}
					
					case FACING_EAST:
					{
						motionQueue[0] = filePath + "East_North.bik";
						motionQueue[1] = filePath + "North.bik";
						
						currentDirection = FACING_NORTH;
						maxMotionIndex = 1;
						break;
					}
					
					case FACING_SOUTH:
					{
						motionQueue[0] = filePath + "South_West.bik";
						motionQueue[1] = filePath + "West_North.bik";
						motionQueue[2] = filePath + "North.bik";
						
						currentDirection = FACING_NORTH;
						maxMotionIndex = 2;
						break;
					}

					case FACING_WEST:
					{
						motionQueue[0] = filePath + "West_North.bik";
						motionQueue[1] = filePath + "North.bik";
						
						currentDirection = FACING_NORTH;
						maxMotionIndex = 1;
						break;
					}

				}
			}
		}
		else
		{
			if (xCoord > this.xCoord)
			{
				switch (currentDirection)
				{
					case FACING_NORTH:
					{
						motionQueue[0] = filePath + "North_East.bik";
						motionQueue[1] = filePath + "East.bik";
						
						currentDirection = FACING_EAST;
						maxMotionIndex = 1;
						break;
					}
					
					case FACING_EAST:
					{
						motionQueue[0] = filePath + "East.bik";
						
						maxMotionIndex = 0;
						break;
					}
					
					case FACING_SOUTH:
					{
						motionQueue[0] = filePath + "South_East.bik";
						motionQueue[1] = filePath + "East.bik";
						
						currentDirection = FACING_EAST;
						maxMotionIndex = 1;
						break;
					}
					
					case FACING_WEST:
					{
						motionQueue[0] = filePath + "West_South.bik";
						motionQueue[1] = filePath + "South_East.bik";
						motionQueue[2] = filePath + "East.bik";
						
						currentDirection = FACING_EAST;
						maxMotionIndex = 2;
						break;
					}
				}
			}
			else
			{
				switch (currentDirection)
				{
					case FACING_NORTH:
					{
						motionQueue[0] = filePath + "North_West.bik";
						motionQueue[1] = filePath + "West.bik";
						
						currentDirection = FACING_WEST;
						maxMotionIndex = 1;
						break;
					}
					
					case FACING_EAST:
					{
						motionQueue[0] = filePath + "East_South.bik";
						motionQueue[1] = filePath + "South_West.bik";
						motionQueue[2] = filePath + "West.bik";
						
						currentDirection = FACING_WEST;
						maxMotionIndex = 2;
						break;				
					}
					case FACING_SOUTH:
					{
						motionQueue[0] = filePath + "South_West.bik";
						motionQueue[1] = filePath + "West.bik";
						
						currentDirection = FACING_WEST;
						maxMotionIndex = 1;
						break;				
					}
					
					case FACING_WEST:
					{
						motionQueue[0] = filePath + "West.bik";
						
						maxMotionIndex = 0;
						break;				
					}					
				}	
			}
		}
		
		// Nothing plays here: the next movieFinished, fired when the current idle clip ends, sees
		// MOVING and starts slot 0.
		motionIndex = 0;

		oldX = this.xCoord;
		oldY = this.yCoord;
		
		// Both cells stay marked occupied during the walk, the new one from now and the old one
		// until movieFinished releases it.
		this.xCoord = xCoord;
		this.yCoord = yCoord;	
		thePuzzle.puzzleGrid[this.xCoord][this.yCoord] = 1;
		currentState = MOVING;
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
	 */
	public void movieFinished(String movieName)
	{
		// Drives all playback: each finished clip either restarts the idle loop or starts the next
		// queued clip.
		switch (currentState)
		{
			case FIDGETING:
			{
				moviePlayer.setMovie(fidgetPaths[currentDirection]);
				moviePlayer.set3D(true);		
				moviePlayer.play();			
				break;						
			}
					
			case MOVING:
			{
				// Plays the next queued clip while slots remain, then falls through to finishing
				// the move on the call after the last clip.
				if (motionIndex <= maxMotionIndex && motionQueue[motionIndex] != null)
				{
					if (moviePlayer == null)
					{
						moviePlayer = new LBinkPlayer("briscoe", 10, motionQueue[motionIndex], this, false);					
						moviePlayer.set3D(true);	
						addDisplayObject(moviePlayer);					
					}
					else
					{	moviePlayer.setMovie(motionQueue[motionIndex]);	}
					
					moviePlayer.play();
					
					// The last queued clip is always the walk, so render starts sliding the piece
					// now.
					if (motionIndex == maxMotionIndex)
					{	moveCharacter = true;	}
					
					motionIndex++;
				}
				else
				{
					// Move done: free the old cell, snap to the exact cell pixel position, and
					// resume idling in the new facing.
					motionTriggered = false;
					moveCharacter = false;
					thePuzzle.puzzleGrid[oldX][oldY] = 0;
					setPosition(130 + (xCoord * 72),85 + (yCoord * 72));
					updatePosition();
					moviePlayer.setMovie(fidgetPaths[currentDirection]);	
					moviePlayer.set3D(true);	
					moviePlayer.play();
					currentState = FIDGETING;
							
					// At cell (6,2), unless event EVT_EJA01_A already exists, the piece is
					// deactivated and the puzzle is told the battery was reached; the return skips
					// the column-0 check.
					if (xCoord == 6 && yCoord == 2)
					{	if (LEventManager.get().exists("EVT_EJA01_A") == false)
						{
							setOn(false);
							thePuzzle.batteryReached();
							return;
						}
					}
					else if (xCoord == 6)
					{
						// On the other rows of column 6, each row plays the voice line only once,
						// recorded by its own event; any earlier player is destroyed first so only
						// one line plays.
						if (yCoord == 0)
						{
							if (LEventManager.get().exists("EVT_EJA01b_330LB_0") == false)
							{
								LEventManager.get().addEvent("EVT_EJA01b_330LB_0");
						
								if (soundPlayer != null)
								{	soundPlayer.destroy();	}
												
								soundPlayer = new LSoundPlayer("VO", "data/puzzle/storageroom/EJA01b_330LB.ogg", this);
								soundPlayer.play();			
							}
						}
							
						if (yCoord == 1)
						{	
							if (LEventManager.get().exists("EVT_EJA01b_330LB_1") == false)
							{
								LEventManager.get().addEvent("EVT_EJA01b_330LB_1");
						
								if (soundPlayer != null)
								{	soundPlayer.destroy();	}
												
								soundPlayer = new LSoundPlayer("VO", "data/puzzle/storageroom/EJA01b_330LB.ogg", this);
								soundPlayer.play();			
							}
						}	
							
						if (yCoord == 3)
						{
							if (LEventManager.get().exists("EVT_EJA01b_330LB_3") == false)
							{
								LEventManager.get().addEvent("EVT_EJA01b_330LB_3");
						
								if (soundPlayer != null)
								{	soundPlayer.destroy();	}
												
								soundPlayer = new LSoundPlayer("VO", "data/puzzle/storageroom/EJA01b_330LB.ogg", this);
								soundPlayer.play();			
							}
						}	
						
						if (yCoord == 4)
						{
							if (LEventManager.get().exists("EVT_EJA01b_330LB_4") == false)
							{
								LEventManager.get().addEvent("EVT_EJA01b_330LB_4");
						
								if (soundPlayer != null)
								{	soundPlayer.destroy();	}
												
								soundPlayer = new LSoundPlayer("VO", "data/puzzle/storageroom/EJA01b_330LB.ogg", this);
								soundPlayer.play();			
							}
						}
					}						
					
					// Once the battery event exists, reaching column 0 deactivates the piece and
					// reports the puzzle solved.
					if (xCoord == 0)
					{	if (LEventManager.get().exists("EVT_storageroom_batteryReached"))
						{
							setOn(false);
							thePuzzle.puzzleSolved();
							return;
						}
					}
				}

				break;			
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayObject#render(com.oblarix.api.renderapi.LRenderCanvas)
	 */
	public void render(LRenderCanvas canvas)
	{
		// The offset is added to the old cell's pixel position along the facing that move set. For
		// example, moving east from oldX 2 at frame 10 puts x at 130 + 144 + 27 = 301.
		if (moveCharacter)
		{
			int currentFrame = moviePlayer.getFrame();
			int yPos; 
			
			// A negative frame is clamped to 0 so movementOffset is never indexed below zero.
			if (currentFrame < 0)
			{	currentFrame = 0;	}
			
			switch (currentDirection)
			{
				case FACING_NORTH:
				{
					yPos = (85 + (oldY * 72)) - movementOffset[currentFrame];
					setPosition(130 + (xCoord * 72), yPos);
					updatePosition();
					break;
				}
				case FACING_SOUTH:
				{
					yPos = (85 + (oldY * 72)) + movementOffset[currentFrame];
					setPosition(130 + (xCoord * 72), yPos);
					updatePosition();
					break;
				}
				case FACING_EAST:
				{
					setPosition((130 + (oldX * 72)) + movementOffset[currentFrame],85 + (yCoord * 72));
					updatePosition();
					break;				
				}
				case FACING_WEST:
				{
					setPosition((130 + (oldX * 72)) - movementOffset[currentFrame],85 + (yCoord * 72));
					updatePosition();
					break;				
				}
			}			
		}	
		
		// A circle shows only while its button reports state 2 and that move is currently legal.
		if (characterActive)
		{ 
			// Check for Up button.
			if (movementButtons[0].getState() == 2 && canMoveUp())
			{	movementSprites[0].setVisible(true);	}	
			else
			{	movementSprites[0].setVisible(false);	}		

			// Check for Down button.
			if (movementButtons[1].getState() == 2 && canMoveDown())
			{	movementSprites[1].setVisible(true);	}	
			else
			{	movementSprites[1].setVisible(false);	}				

			// Check for Left button.
			if (movementButtons[2].getState() == 2 && canMoveLeft())
			{	movementSprites[2].setVisible(true);	}	
			else
			{	movementSprites[2].setVisible(false);	}				

			// Check for Right button.
			if (movementButtons[3].getState() == 2 && canMoveRight())
			{	movementSprites[3].setVisible(true);	}	
			else
			{	movementSprites[3].setVisible(false);	}				
		}
		
		super.render(canvas);
	}
	
	/**
	 * Turning it off hides no sprites that are already visible; it only stops updates and clicks.
	 */
	public void setOn(boolean active)
	{
		characterActive = active;
	}
	
	/**
	 * Called once from the constructor after the coordinates are set; it builds the buttons, the
	 * sprites and the movie player.
	 */
	public void setup()
	{	
		motionQueue = new String[3];
		motionIndex = -1;
		setPosition(130 + (xCoord * 72), 85 + (yCoord * 72));
		updatePosition();
		
		movementButtons = new LButton[4];
		movementSprites = new LSprite[4];

		// Each button takes its sprite's size, so the click area matches the circle. Offsets are
		// relative to the group: up (25,-30), down (25,100), left (-40,40), right (90,40).
		movementButtons[0] = new LButton("up", 10, "null", 25, -30, this); 
		movementSprites[0] = new LSprite("sUp", 10, "data/puzzle/storageroom/circleCursor.tga", 25, -30);
		movementButtons[0].setSize(movementSprites[0].getWidth(), movementSprites[0].getHeight());
		movementSprites[0].setVisible(false);
		addDisplayObject(movementButtons[0]);
		addDisplayObject(movementSprites[0]);
		
		movementButtons[1] = new LButton("down", 10, "null", 25, 100, this); 
		movementSprites[1] = new LSprite("sDown", 10, "data/puzzle/storageroom/circleCursor.tga", 25, 100);
		movementButtons[1].setSize(movementSprites[1].getWidth(), movementSprites[1].getHeight());
		movementSprites[1].setVisible(false);
		addDisplayObject(movementButtons[1]);
		addDisplayObject(movementSprites[1]);
		
		movementButtons[2] = new LButton("left", 10, "null", -40, 40, this); 
		movementSprites[2] = new LSprite("sLeft", 10, "data/puzzle/storageroom/circleCursor.tga", -40, 40);
		movementButtons[2].setSize(movementSprites[2].getWidth(), movementSprites[2].getHeight());
		movementSprites[2].setVisible(false);
		addDisplayObject(movementButtons[2]);
		addDisplayObject(movementSprites[2]);

		movementButtons[3] = new LButton("right", 10, "null", 90, 40, this); 
		movementSprites[3] = new LSprite("sRight", 10, "data/puzzle/storageroom/circleCursor.tga", 90, 40);
		movementButtons[3].setSize(movementSprites[3].getWidth(), movementSprites[3].getHeight());
		movementSprites[3].setVisible(false);
		addDisplayObject(movementButtons[3]);
		addDisplayObject(movementSprites[3]);

		moviePlayer = new LBinkPlayer("briscoe",	//Group ID
								  		 10,									//Player layer
								  		 fidgetPaths[currentDirection],			//Path of the video to play
								  		 this,									//Listener to notify about player events
								  		 false);
		moviePlayer.set3D(true);							  		 
		addDisplayObject(moviePlayer);
		
		// Starting in FIDGETING makes each end of the idle clip restart it until a move is queued.
		currentState = FIDGETING;
		moviePlayer.play();
	}
	
	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LButtonListener#buttonClicked(java.lang.String)
	 */
	public void buttonClicked(String name)
	{
		// Clicks are ignored until the running move finishes.
		if (motionTriggered)
		{	return;			}
			
		if (characterActive)
		{
			// Names match those given to the buttons in setup; legality is checked again because
			// other pieces may have moved.
			if (name.equalsIgnoreCase("up") && canMoveUp())
			{	motionTriggered = true;
				move(xCoord, yCoord - 1);
			}
			else if (name.equalsIgnoreCase("down") && canMoveDown())
			{	motionTriggered = true;
				move(xCoord, yCoord + 1);
			}
			else if (name.equalsIgnoreCase("left") && canMoveLeft())
			{	motionTriggered = true;
				move(xCoord - 1, yCoord);			
			}
			else if (name.equalsIgnoreCase("right") && canMoveRight())
			{	motionTriggered = true;
			    move(xCoord + 1, yCoord);			
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.soundapi.LSoundListener#soundDone(java.lang.String)
	 */
	public void soundDone(String soundId)
	{
		// Only drops the reference; movieFinished and destroy call destroy on a player that is
		// still held.
		soundPlayer = null;
	}

}
