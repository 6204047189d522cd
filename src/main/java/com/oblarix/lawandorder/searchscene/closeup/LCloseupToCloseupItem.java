package com.oblarix.lawandorder.searchscene.closeup;

import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;

/**
 * Clickable hotspot in a closeup that opens another closeup. It exists only when its activate
 * event is set and its deactivate event is not.
 */
public class LCloseupToCloseupItem
				extends LDisplayGroup
				implements LMouseProxyListener,
						   LButtonListener
{
	private String posEvent;		//Positive Presence Event string
	private String negEvent;		//Negative Presence Event String
	private String theModule; 		//The closeup to open when this item is clicked
	private LCloseup theCloseup;	//The LCloseup that created this
	private int width;				//Clickable width; the sprite's width if 0
	private int height;				//Clickable height; the sprite's height if 0
	private LSprite itemImage;		//The sprite to display if the item is active
	private boolean isPresent;		//True if the Items is Present, false if it is not (Event/Neg Event)
	private boolean isGrabbing = false;
	private boolean isOver = false;
	

	public LCloseupToCloseupItem( 	String closeupName, 
								String displayImage, 
								int buttonX, 
								int buttonY, 
								int layer, 
								int buttonWidth, 
								int buttonHeight, 
								String activateEvent, 
								String deactivateEvent, 
								String nextCloseup, 
								LCloseup theCloseup )
	{
		super( closeupName, layer );
		setPosition( buttonX, buttonY );
		
		this.theCloseup	= theCloseup;
		width			= buttonWidth;
		height			= buttonHeight;
		

		theModule		= nextCloseup;
		
		// Check for Event and/or Negative Event
		if( LEventManager.get().exists( activateEvent ) && !LEventManager.get().exists( deactivateEvent ) )
		{
			// Only a present item loads a sprite and registers for mouse events, so an absent item
			// never reacts.
			isPresent = true;  //By nature a button is added into a scene if ActivateEvent exists
			// A display image of "NULL", in any case, means no sprite. A zero width or height then
			// stays zero, and nothing can be hit.
			if( !displayImage.equalsIgnoreCase( "NULL" ) )
			{
				itemImage = new LSprite( "im", 0, displayImage );
				addDisplayObject( itemImage );
				if( width == 0 )
				width = itemImage.getWidth();
				if( height == 0 )
				height = itemImage.getHeight();
			}
			LMouseProxy.get().register( this );
		}
		
		else
		{
			isPresent = false;
		}
	}
	
	public void destroy()
	{
		LMouseProxy.get().unregister( this );
		theCloseup = null;
		super.destroy();
	}
	
	public boolean isGrabbing()
	{
		return isGrabbing;
	}
	
	public boolean isOver()
	{
		return isOver;
	}
	
	public boolean isPresent()
	{
		return isPresent;
	}
	
	public void mouseDown( int mouseX, int mouseY, int buttonNum )
	{
		// A pointer at y 480 or below clears the hover and grab state.
		if( mouseY >= 480 ) 
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
		if( !isPresent )
			return;
		// The edges are excluded: at x 100 with width 50, only x 101 to 149 hit.
		if( mouseX > absolutePos.getX() && 
			mouseX < absolutePos.getX() + width && 
			mouseY > absolutePos.getY() && 
			mouseY < absolutePos.getY() + height )
		{
			isGrabbing = true;
		}
	}
	
	public void mouseMoved( int mouseX, int mouseY )
	{
		if( mouseY >= 480 ) 
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		if( !isPresent )
			return;
		if( mouseX > absolutePos.getX() && 
			mouseX < absolutePos.getX() + width && 
			mouseY > absolutePos.getY() && 
			mouseY < absolutePos.getY() + height )
		{
			// Hover is frozen while a press is held.
			if( !isGrabbing )
			{
				isOver = true;
			}
		}
		else
		{
			if( !isGrabbing )
				isOver = false;
		}
	}
		
	
	public void mouseUp( int mouseX, int mouseY, int buttonNum )
	{
		if( mouseY >= 480 ) 
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		if( !isPresent )
			return;
		// A release inside opens the next closeup even if the press began outside.
		isGrabbing = false;
		isOver = false;
		
		if( mouseX > absolutePos.getX() && 
			mouseX < absolutePos.getX() + width && 
			mouseY > absolutePos.getY() && 
			mouseY < absolutePos.getY() + height )
		{
			theCloseup.buttonClickedCloseup( theModule );
		}
	}
	
	public void buttonClicked( String closeupName )
	{
		// The clicked name is ignored, so this always opens theModule.
		theCloseup.buttonClickedCloseup( theModule );
	}
}
