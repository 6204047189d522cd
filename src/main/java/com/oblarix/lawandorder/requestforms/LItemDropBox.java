/*
 * Slot that holds one inventory item shown as a button; it accepts items dragged from the nav bar
 * and lets the player drag them out again. It registers with the shared mouse proxy for drop
 * notifications, and destroy unregisters it. dragDropped accepts drops inside its 75 by 56 area
 * and notifies the optional listener. render, called each frame, starts a drag when the button is
 * pressed and shows the item name after a one-second hover.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.navbar.LNavBar;

public class LItemDropBox extends LDisplayGroup implements LDragDropListener,LButtonListener
{
	private int index;
	private LItem myItem = null;
	private LButton itemButton;
	private LNavBar navBar;
	private LDropBoxListener listener = null;
	/**
	 * Set only by setActiveScreenArea; the bounds are exclusive on every side.
	 */
	private boolean hasAreaRestriction = false;
	private int restrictTop, restrictLeft, restrictBottom, restrictRight;
	private boolean cursorIsOver = false;
	/**
	 * Millisecond time at which hovering began; the tooltip appears once more than 1000 ms have
	 * passed.
	 */
	private long tooltipDelay;
	private boolean tooltipShowing = false;
	private boolean hasTooltip = false;
	private boolean dragEnabled = true;
	/**
	 * True while this box's item is being dragged out, so render does not start a second drag and
	 * an out-of-area drop can remove the hidden button.
	 */
	private boolean draggedFromHere = false;
	
	public LItemDropBox(int theID,LNavBar theNavBar)
	{
		super("dropBox",10);
		index = theID;
		navBar = theNavBar;
		LMouseProxy.get().registerDropListener(this);
	}
	
	public LItemDropBox(int theID,LNavBar theNavBar,LDropBoxListener theListener)
	{
		super("dropBox",5);
		index = theID;
		navBar = theNavBar;
		listener = theListener;
		LMouseProxy.get().registerDropListener(this);
	}

	public void buttonClicked(String theId){}
	
	public void clear()
	{
		if(itemButton != null)
			removeDisplayObject(itemButton);
		
		myItem = null;
	}
	
	public void destroy()
	{
		LMouseProxy.get().unregisterDropListener(this);
		navBar = null;
		myItem = null;
		listener = null;
		super.destroy();
	}
	
	public void dragDropped(int theX,int theY)
	{
		if(hasAreaRestriction)
		{
			// A drop outside the allowed area is ignored; if the item came from this box, its
			// button is removed too, since the item itself already went to the nav bar.
			if( (theX <= restrictLeft || theX >= restrictRight) || (theY <= restrictTop || theY >= restrictBottom) )
			{
				if(draggedFromHere)
				{
					if(itemButton != null)
						removeDisplayObject(itemButton);
					itemButton = null;
					draggedFromHere = false;
				}
				return;
			}
		}
		
		// Hit test against a fixed 75 by 56 area from the box position; for a box at (247,338), a
		// drop at (300,380) lands but one at (322,380) does not.
		if(theX > getPosition().getX() && theX < getPosition().getX()+75 &&
				theY > getPosition().getY() && theY < getPosition().getY()+56)
		{
			// Every box that receives a drop clears this flag, including the source box when an
			// item is dropped back onto it.
			draggedFromHere = false;
			if(itemButton != null)
				removeDisplayObject(itemButton);
			
			myItem = navBar.getDraggedItem();
			itemButton = new LButton("item",5,myItem.getImage(),0,0,this);
			addDisplayObject(itemButton);
			
			if(listener != null)
				listener.itemDropped(index,myItem);
		}
	}
	
	public LItem getItem()
	{
		return myItem;
	}
	
	public void render(LRenderCanvas theCanvas)
	{
		int x = absolutePos.getX();
		int y = absolutePos.getY();
		
		//answer the tooltip question...
		if(itemButton != null && itemButton.isVisible() && itemButton.getState() == 2 && myItem != null)
		{
			if(hasAreaRestriction)
			{
				if(x > restrictLeft && x < restrictRight)
				{
					if(y > restrictTop && y < restrictBottom)
					{
						if(!cursorIsOver)
						{
							cursorIsOver = true;
							tooltipDelay = LTimer.getTimeMillis();
						}
					}
				}
			}
			else if(!cursorIsOver)
			{
				cursorIsOver = true;
				tooltipDelay = LTimer.getTimeMillis();
			}
		}
		else
		{
			cursorIsOver = false;
			tooltipShowing = false;
			if(hasTooltip)
			{
				hasTooltip = false;
				navBar.hideTooltip();
			}
		}

		//check for dragging...
		if(dragEnabled)
		{
			// A pressed button (state 1) starts a drag: the mouse proxy gets the image and the
			// grab offset, the button is hidden, and the item moves to the nav bar, leaving myItem
			// null until a drop.
			if(itemButton != null && itemButton.getState() == 1 && !draggedFromHere)
			{
				if(hasAreaRestriction)
				{
					if(x > restrictLeft && x < restrictRight)
					{
						if(y > restrictTop-itemButton.getHeight()/3 && y < restrictBottom-itemButton.getHeight()/2)
						{
							LMouseProxy.get().setDragging(itemButton.getImageIndex(),LMouseProxy.get().getX()-absolutePos.getX(),LMouseProxy.get().getY()-absolutePos.getY());
							itemButton.setVisible(false);
							draggedFromHere = true;	
							cursorIsOver = false;
							navBar.setDraggedItem(myItem);
							myItem = null;
						}
					}
				}
				else
				{
					LMouseProxy.get().setDragging(itemButton.getImageIndex(),LMouseProxy.get().getX()-absolutePos.getX(),LMouseProxy.get().getY()-absolutePos.getY());
					itemButton.setVisible(false);
					draggedFromHere = true;	
					cursorIsOver = false;
					navBar.setDraggedItem(myItem);
					myItem = null;
				}
			}
		}
		
		//check if the tooltip should be shown...
		if(!tooltipShowing && cursorIsOver)
		{
			if(LTimer.getTimeMillis()-tooltipDelay > 1000)
			{
				if(!hasTooltip)
				{
					hasTooltip = true;
					navBar.showTooltip(myItem.getName());
				}
			}
		}
		
		//render normally
		super.render(theCanvas);
	}
	
	//limits the screen area in which drops and drags are accepted
	public void setActiveScreenArea(int theLeft,int theTop,int theRight,int theBottom)
	{
		restrictTop = theTop;
		restrictLeft = theLeft;
		restrictBottom = theBottom;
		restrictRight = theRight;
		hasAreaRestriction = true;
	}
	
	/**
	 * The string "null" marks an empty box; an ID the inventory does not know leaves the box
	 * showing no button.
	 */
	public void setItem(String theID)
	{
		if(itemButton != null)
			removeDisplayObject(itemButton);
		
		if(!theID.equalsIgnoreCase("null"))
		{
			myItem = LInventory.get().getItem(theID);
			if(myItem != null)
			{
				itemButton = new LButton("item",5,myItem.getImage(),0,0,this);
				addDisplayObject(itemButton);
			}
		}
		else
			myItem = null;
	}
}
