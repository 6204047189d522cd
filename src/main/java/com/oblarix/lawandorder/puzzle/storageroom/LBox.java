/*
 * Makes one draggable box in a grid-based sliding puzzle. The box occupies a rectangle of cells in
 * the puzzle's shared puzzleGrid, where 1 marks an occupied cell, and it slides one cell at a time
 * into free neighbours. A drag begins in buttonDown on an invisible button covering the box.
 * mouseMoved then locks the drag to one axis and follows the mouse, and a pull past 40 pixels
 * snaps the box a cell over and rewrites the grid. buttonUp returns an unsnapped box to its cell's
 * screen position, and the grid marks must stay current because other boxes read them.
 */
package com.oblarix.lawandorder.puzzle.storageroom;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LButtonUpListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LMainWindow;

public class LBox extends LDisplayGroup implements LButtonListener, LButtonDownListener, 
											LButtonUpListener, LMouseProxyListener{

	private	LStorageRoomPuzzle thePuzzle;
	
	/**
	 * Values for motionDirection, chosen once per drag in mouseMoved.
	 */
	private final int MOVING_X = 0;
	private final int MOVING_Y = 1;
	

	/**
	 * Grid cell of the box's top-left corner; the screen position is 145+x*72, 110+y*70, so cell
	 * (2,1) sits at (289,180).
	 */
	protected int xCoord;
	protected int yCoord;
	private int gridWidth;
	private int gridHeight;
	
	/**
	 * Mouse anchor, set on buttonDown and reset when an axis is chosen; drag offsets are measured
	 * from it, and the cursor is pulled back to it when a move is refused.
	 */
	private int mouseX;
	private int mouseY;
	/**
	 * Screen position of the box when the drag began, the base that drag offsets are added to.
	 */
	private int dragFromX;
	private int dragFromY;
	

	private LSprite myBoxImage;
	
	private String myImagePath;	
	
	private LButton invButton;

	/**
	 * isDragging lasts from buttonDown until release or a snap; isMoving means an axis has been
	 * chosen for this drag.
	 */
	private boolean isDragging = false;
	private boolean isMoving = false;

	private int motionDirection = MOVING_X;


	
	public LBox(	LStorageRoomPuzzle thePuzzle, String myImagePath, 
			 				int xCoord, int yCoord, int gridWidth, int gridHeight) {
		
		super("box",0);
		
		this.thePuzzle = thePuzzle;
		
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		
		// Mark the box's cells as occupied (1)
		for( int i = 0; i < this.gridHeight; i++ ) {
			for( int j = 0; j < this.gridWidth; j++ ) {
				// The grid is indexed [column][row], and the box must be placed so that every
				// covered cell lies inside the grid.
				this.thePuzzle.puzzleGrid[this.xCoord+j]
				                          [this.yCoord+i] = 1; 
			}
		}
		
		this.myImagePath = myImagePath;
		
		setup();
		
		
	}
	
	
	public void buttonClicked( String id ) {}
	
	
	public void buttonDown( String id ) {
		
		mouseX = LMouseProxy.get().getX();
		mouseY = LMouseProxy.get().getY();
		
		dragFromX = absolutePos.getX();
		dragFromY = absolutePos.getY();
				
		isDragging = true;
	}
	
	
	public void buttonUp( String id ) {

		if( isDragging ) {
			// A release before any snap puts the box back at its cell's position; after a snap
			// isDragging is already false, so this step is skipped.
			setPosition( 145+(xCoord*72), 110+(yCoord*70) );				
		}
		
		isDragging = false;
	 	isMoving = false;
	}


	/**
	 * Checks the column just left of the box for every row it covers; column 0 has no left
	 * neighbour.
	 */
	private boolean canMoveLeft()  {
		
		if( this.xCoord == 0 ) {
			return false;
		}

		boolean free = true;
		
		for( int i = 0; i < gridHeight; i++ ) {

			if( thePuzzle.puzzleGrid[this.xCoord-1][this.yCoord+i] == 1 ) {
			
				free = false;
			
				break;
			}
			
		}
		
		return free;
		
	}
	
	
	private boolean canMoveRight() {

		// Column 6 is treated as the last grid column, just as row 4 is treated as the last row in
		// canMoveDown.
		if( this.xCoord + (this.gridWidth - 1) == 6 ) {
			return false;
		}
		
		boolean free = true;
	
		for( int i = 0; i < gridHeight; i++ ) {

			if( thePuzzle.puzzleGrid[this.xCoord + 
									(this.gridWidth - 1)+1][this.yCoord+i] == 1 ) {

				free = false;
			
				break;
			}
			
		}
		
		return free;		
		
		
	}
	
	
	private boolean canMoveUp() {

		if( this.yCoord == 0 ) {
			return false;
		}
	
		boolean free = true;
		
		for( int i = 0; i < gridWidth; i++ ) {

			if( thePuzzle.puzzleGrid[this.xCoord+i][this.yCoord-1] == 1 ) {
			
				free = false;
			
				break;

			}

		}
		
		return free;
		
	}
	
	
	private boolean canMoveDown() {

		if( this.yCoord + (this.gridHeight - 1) == 4 ) {
			return false;
		}		
		
		boolean free = true;
			
		for( int i = 0; i < gridWidth; i++ ) {

			if( thePuzzle.puzzleGrid[this.xCoord+i][this.yCoord +
						 (this.gridHeight - 1) + 1] == 1 ) {
			
				free = false;
				
				break;
				
			}
			
		}	
		
		return free;
		
	}
	
	
	public boolean isMouseOver() {
		
		// True during a drag or when the invisible button reports state 2, while isGrabbing looks
		// only at the drag.
		if( isDragging || invButton.getState() == 2 ) {
			return true;
		}
		else {
			return false;
		}
		
	}	
	
	
	public boolean isGrabbing() {
		if( isDragging ) {
			return true;
		}
		else {
			return false;
		}
		
	}

	
	public void mouseDown( int x, int y, int button ) {}
	
	public void mouseMoved( int x, int y ) {
		
		if( isDragging ) {
				
			// Until an axis is chosen the box stays put; a move of more than 2 pixels toward a
			// free neighbour picks the axis, tested in the order left, right, up, down, and moves
			// the anchor to the current mouse point.
			if( !isMoving ) {

				if( mouseX - x > 2 && canMoveLeft() ) {
					
					isMoving = true;
						
					motionDirection = MOVING_X;
					
					mouseX = x;
					mouseY = y;
					
				}
				else if( x - mouseX > 2 && canMoveRight() ) {
					
					isMoving = true;
						
					motionDirection = MOVING_X;
					
					mouseX = x;
					mouseY = y;
					
				}
				else if( mouseY - y > 2 && canMoveUp() ) {		
					
					isMoving = true;
						
					motionDirection = MOVING_Y;
					
					mouseX = x;
					mouseY = y;
						
				}
				else if( y - mouseY > 2 && canMoveDown() ) {
					
					isMoving = true;
					
					motionDirection = MOVING_Y;
					
					mouseX = x;
					mouseY = y;
					
				}
				else {
					// With no allowed direction the cursor is put back on the anchor, so it cannot
					// wander away from the box.
					LMouseProxy.get().moveNoUpdate(mouseX, mouseY);
				}
				
			}
			else {
				
				if( motionDirection == MOVING_X ) {
					
					if( x < mouseX && canMoveLeft() ) {
											 
						// Example: with the anchor at x=197 and the mouse at 150, the box is drawn
						// 47 pixels left of dragFromX, and because 47 > 40 it snaps one column
						// left.
						setPosition( dragFromX - (mouseX-x), dragFromY);
						
						if( mouseX - x > 40 ) {
							
							snapLeft();

						}
						
					}
					else if( x > mouseX && canMoveRight() ) {

						setPosition( dragFromX + (x - mouseX), dragFromY);

						if( x - mouseX > 40 ) {
						
							snapRight();

						}
						
					}
					else {
						// When the mouse heads toward a blocked side or sits on the anchor, the
						// cursor is pinned back to the anchor.
						LMouseProxy.get().moveNoUpdate(mouseX, mouseY);
					}
				}
				else {
					
					if( y < mouseY && canMoveUp() ) {
						
						setPosition( dragFromX, dragFromY - (mouseY-y));		 

						if( mouseY - y > 40 ) {
						
							snapUp();

						}

					}
					else if( y > mouseY && canMoveDown() ) {
						
						setPosition( dragFromX, dragFromY + (y - mouseY));		 
												
						if( y - mouseY > 40 ) {
						
							snapDown();

						}
						
					}

					else {
						LMouseProxy.get().moveNoUpdate(mouseX, mouseY);
					}
					
				}

			}
			
		}
		
	}
	
	
	public void mouseUp( int x, int y, int button ) {}	


	public void render( LRenderCanvas canvas ) {
		if( isDragging ) {
			
			// While dragging, the canvas alpha factor is changed for this box's drawing only and
			// is set back to the default afterwards.
			LMainWindow.getMainWindow().getCanvas().setAlphaFactor( 0xBB000000 );
			super.render( canvas );
			LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
			
		}
		else {
			super.render( canvas );
		}
		
	}
	
	
	private void setup() {
		
		myBoxImage = new LSprite(	"boxImage", 0,
									this.myImagePath );	
		addDisplayObject(myBoxImage);
		
		// Invisible hit area sized 70 pixels per cell; its down and up events start and end drags.
		invButton = new LButton("invButton",0, "null", 0, 0, this);
		invButton.setSize( 70 * this.gridWidth, 70 * this.gridHeight );
		invButton.registerDownListener(this);
		invButton.registerUpListener(this);		
		addDisplayObject(invButton);

		setPosition( 145+(this.xCoord * 72), 110+(this.yCoord * 70) );
		
		LMouseProxy.get().register(this);
		
	}


	/**
	 * A snap ends the drag, so moving another cell needs a new press; the old cells are cleared
	 * before the coordinate changes and the new ones are marked after, which keeps the grid in
	 * step with the box.
	 */
	private void snapLeft() {

		isMoving = false;
		isDragging = false;

		for( int i = 0; i < gridHeight; i++ ) {
			for( int j = 0; j < gridWidth; j++ ) {		
				thePuzzle.puzzleGrid[this.xCoord+j]
		                          	[this.yCoord+i] = 0;
			}
		}
	


		this.xCoord--;
		
		setPosition( 145+(this.xCoord * 72), 110+(this.yCoord * 70) );		


		for( int i = 0; i < gridHeight; i++ ) {
			for( int j = 0; j < gridWidth; j++ ) {		
				thePuzzle.puzzleGrid[this.xCoord+j]
		                          	[this.yCoord+i] = 1;
			}
		}

		
	}
	

	private void snapRight() {

		isMoving = false;
		isDragging = false;
		
		for( int i = 0; i < gridHeight; i++ ) {
			for( int j = 0; j < gridWidth; j++ ) {						
				thePuzzle.puzzleGrid[this.xCoord+j]
		                          	[this.yCoord+i] = 0;
			}
		}
		

		this.xCoord++;
		
		setPosition( 145+(this.xCoord * 72), 110+(this.yCoord * 70) );		

		for( int i = 0; i < gridHeight; i++ ) {
			for( int j = 0; j < gridWidth; j++ ) {		
				thePuzzle.puzzleGrid[this.xCoord+j]
		    	                      	[this.yCoord+i] = 1;
			}
		}

		
	}

	
	/**
	 * Same clear, shift and mark steps as snapLeft, on the row axis; snapRight and snapDown mirror
	 * these.
	 */
	private void snapUp() {
		
		isMoving = false;
		isDragging = false;

		for( int i = 0; i < gridWidth; i++ ) {

			for( int j = 0; j < gridHeight; j++ ) {
			
				thePuzzle.puzzleGrid[this.xCoord+i]
									[this.yCoord+j] = 0;

			}
		
		}

		
		this.yCoord--;
		
		setPosition( 145+(this.xCoord * 72), 110+(this.yCoord * 70) );		

		for( int i = 0; i < gridWidth; i++ ) {

			for( int j = 0; j < gridHeight; j++ ) {

				thePuzzle.puzzleGrid[this.xCoord+i]
					                [this.yCoord+j] = 1;

			}

		}

			
	}
	

	private void snapDown() {
		
		isMoving = false;
		isDragging = false;

		for( int i = 0; i < gridWidth; i++ ) {

			for( int j = 0; j < gridHeight; j++ ) {				
				thePuzzle.puzzleGrid[this.xCoord+i]
			                          [this.yCoord+j] = 0;
			}
						
		}

		
		this.yCoord++;
		
		setPosition( 145+(this.xCoord * 72), 110+(this.yCoord * 70) );		

		for( int i = 0; i < gridWidth; i++ ) {
				
			for( int j = 0; j < gridHeight; j++ ) {
				thePuzzle.puzzleGrid[this.xCoord+i]
									[this.yCoord+j] = 1;
			}
			
		}

		
	}
	
	
}
