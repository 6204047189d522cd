/*
 * Pickup item drawn inside a closeup that turns mouse events into a click on its owner. Whether it
 * is present is fixed at construction from the add event, and whether it is active comes from the
 * active event and can be refreshed through checkActive(). Its hit box is the texture size at its
 * absolute position, and a release inside that box while present and active calls
 * LCloseup.buttonClicked with the item's ID. The hover and grab flags are read each frame by the
 * closeup's render().
 */
package com.oblarix.lawandorder.searchscene.closeup;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LImage;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.lawandorder.gameengine.LEventManager;

public class LCloseupItem extends LDisplayObject implements LMouseProxyListener
{
    protected String addEvent;
    protected String activeEvent;
    protected String addVoiceOver;
    
    /**
     * False when the add event already exists; in that case no texture is loaded, the item is
     * never drawn, and width and height stay 0, so no hit test can pass.
     */
    private boolean isPresent = true;
    
    LCloseup theCloseup;
    LImage itemTexture;
    
    private int width = 0;
    private int height = 0;
    private boolean isGrabbing = false;
    private boolean isOver = false;
    
    public LCloseupItem(String id, String imagePath, int x, int y, int zIndex, String addEvent, String activeEvent, String addVoiceOver,  LCloseup theCloseup)
    {
        super(id, zIndex);
        
        this.addEvent = addEvent;
        this.activeEvent = activeEvent;
        
        // Presence and activity come from two separate events, so an item can be visible but not
        // yet clickable.
        if ( LEventManager.get().exists(this.addEvent) )
        {
        	isPresent = false;
        }
        
        if (LEventManager.get().exists(this.activeEvent) )
        {
        	setActive(true);
        }
            else
        {
        	setActive(false);
        }
        
        this.addVoiceOver = addVoiceOver;
        this.theCloseup = theCloseup;
        
        setPosition(x, y);
        
		setupImages( imagePath );
        
        // Registration lasts until destroy(), which must be called to stop the item from getting
        // mouse events.
        LMouseProxy.get().register(this);
    }
    
    public void destroy()
    {
        LMouseProxy.get().unregister(this);
        
        if( itemTexture != null )
        {
			itemTexture.destroy();
			itemTexture = null;
		}
        
        theCloseup = null;
        System.out.println("LCloseupItem destroyed");
    }
    
    public boolean isPresent(){ return isPresent; }
    public boolean isOver(){ return isOver; }
    public boolean isGrabbing(){ return isGrabbing; }
    
    public void mouseDown(int x, int y, int mouseButton){
    	// Button 1 is ignored both here and in mouseUp, while mouseMoved has no button filter.
    	if (mouseButton ==1 ) return;
    	
    	// Positions at or below y 480 clear both flags and skip the hit test.
    	if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
        if(this.isPresent)
        {
	    	if(isActive)
	    	{
	            // Bounds are exclusive; with x 100 and width 50, only x 101 to 149 hits.
	            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
	                && (y > absolutePos.getY())             && (y < (absolutePos.getY()+height)))
	            {
	                isGrabbing = true;
	            }
	        }
	     }
    }

    
    public void mouseUp(int x, int y, int mouseButton){
    	if (mouseButton ==1 ) return;
    	
    	if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
        if(this.isPresent)
        {
	    
	    	if(isActive)
	    	{
	    		// Both flags are cleared on any release, and a click fires only if the release is
	    		// inside the box; it does not need a matching press.
	    		isGrabbing = false;
	    		isOver = false;
	            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
	                && (y > absolutePos.getY())             && (y < (absolutePos.getY()+height)))
	                {
	                    isOver = false;
	                    theCloseup.buttonClicked(this.id);
	                }
            }
        }
    }
    
    public void mouseMoved(int x, int y){
    	
    	if( y >= 480 )
		{
			isOver = false;
			isGrabbing = false;
			return;
		}
		
        if(this.isPresent)
        {
	    
	    	if(isActive)
	    	{
	            if(    (x > absolutePos.getX())             && (x < (absolutePos.getX()+width))
	                && (y > absolutePos.getY())          && (y < (absolutePos.getY()+height)))
	            {
	                // While grabbing, the hover flag is frozen so the grab cursor is not replaced
	                // during a drag.
	                if (!isGrabbing) isOver = true;
	            }
	            else
	            {
	                if (!isGrabbing) isOver = false;
	            }
            }
        }
    }
    
    
    
    public void checkActive()
    {
        if ( LEventManager.get().exists(activeEvent) )
        	setActive(true);
        else
        	setActive(false);
    }
    
    public void setupImages( String _imageString)
    {
        if(isPresent)
        {
			itemTexture = new LImage(_imageString);
			width = itemTexture.getWidth();
	    	height = itemTexture.getHeight();
		}
    }
    
    public void setVisible(boolean visible)
    {
    	// Hiding also marks the item not present, which turns off its drawing and its hit tests.
    	isPresent = visible;
    	super.setVisible(visible);
    }
    
    public void render(LRenderCanvas canvas)
    {
        if(isPresent)
        {
            canvas.renderImage(itemTexture.getIndex(), absolutePos.getX(), absolutePos.getY(), 0.0F, 256, 0L);
        }
    }
}
