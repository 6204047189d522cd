/*
 * Clickable area inside a closeup that opens a module by name. Presence is decided once at
 * construction: posEvent must exist and negEvent must not. Only a present item registers with the
 * mouse proxy and can call LCloseup.buttonClickedModule. The hover and grab flags work as in
 * LCloseupItem but have no active state and no button filter. The closeup's render() reads those
 * flags to pick its cursor.
 */
package com.oblarix.lawandorder.searchscene.closeup;

import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;

// -------------------------------------------
public class LCloseupModuleItem extends LDisplayGroup implements LMouseProxyListener,LButtonListener
{
	
	// -------------------------------------------
	private String posEvent, negEvent;
	private String theModule;
	
	private LCloseup theCloseup;
	
	/**
	 * A width or height of 0 given to the constructor means the sprite's size; with no image, a 0
	 * stays 0 and the area cannot be hit.
	 */
	private int width;
	private int height;
	
	private LSprite itemImage;
	
	private boolean isPresent;
	private boolean isGrabbing = false;
	private boolean isOver = false;
	private boolean isTriggered = false;
	
	// -------------------------------------------
	public LCloseupModuleItem(String id, String imagePath, int x, int y, int z, int theWidth, int theHeight, 
								String _posEvent, String _negEvent, String _theModule, LCloseup theCloseup)
	{
		super(id, z);
		setPosition( x, y );
		
		this.theCloseup = theCloseup;
		
		this.width = theWidth;
		this.height = theHeight;
		
		this.theModule = _theModule;
		
		if ( (LEventManager.get().exists(_posEvent)) && (!LEventManager.get().exists(_negEvent) ))
		{
			isPresent = true;
			// The literal NULL as image path gives an invisible hotspot that uses only the given
			// width and height.
			if (!imagePath.equalsIgnoreCase("NULL"))
			{
				itemImage = new LSprite("im", 0, imagePath);
				addDisplayObject(itemImage);
				
				if (this.width == 0)
					this.width = itemImage.getWidth();
				if (this.height == 0)
					this.height = itemImage.getHeight();
			}
			LMouseProxy.get().register(this);
		}
		else
			isPresent = false;
	}
	
	public void destroy()
	{
		// Unregistering happens even when the item was never registered because it was not
		// present.
		LMouseProxy.get().unregister(this);
		theCloseup = null;
		super.destroy();
	}
	
	// -------------------------------------------
	public boolean isPresent(){ return isPresent; }
	public boolean isGrabbing(){ return isGrabbing; }
	public boolean isOver(){ return isOver; }
	
	// -------------------------------------------
	public void mouseDown(int x, int y, int mouseButton){
		
		// As in LCloseupItem, positions at or below y 480 clear both flags.
		if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
			
		if(this.isPresent)
        {
            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
                && (y > absolutePos.getY())             && (y < (absolutePos.getY()+height)))
            {
                isGrabbing = true;
            }
         }
    }

    // -------------------------------------------
	public void mouseUp(int x, int y, int mouseButton){
		
		if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
        if(this.isPresent)
        {
		    // Flags are cleared on every release inside the present state, and the module opens
		    // only when the release is inside the box.
		    isGrabbing = false;
			isOver = false;
            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
                && (y > absolutePos.getY())             && (y < (absolutePos.getY()+height)))
           	{
           		isOver = false;
           		theCloseup.buttonClickedModule(this.theModule);
           	}
        }
    }
	
	// -------------------------------------------
	public void mouseMoved(int x, int y){
		
		if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
        if(this.isPresent)
        {
            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
                && (y > absolutePos.getY())          && (y < (absolutePos.getY()+height)))
            {
                // The hover flag is held while grabbing, so a drag keeps the grab state.
                if (!isGrabbing) isOver = true;
            }
            else
            {
                if (!isGrabbing) isOver = false;
            }
        }
    }
	
	public void buttonClicked(String id)
	{
		// do nothing
	}
}
