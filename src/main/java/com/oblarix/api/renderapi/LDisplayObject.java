/*
 * Base of the display tree: holds an id, a z-order, visibility and active flags, and a position
 * relative to the parent group. hasMoved marks the absolute position as stale, and getPosition
 * rebuilds it on demand from the parent's absolute position plus the relative offset.
 */
package com.oblarix.api.renderapi;

public abstract class LDisplayObject
{
	protected LDisplayGroup parentGroup;
	protected String id;
	protected int relativeZ;
	protected boolean isActive;
	protected boolean isVisible;
	protected boolean hasMoved;
	protected LPosition relativePos;
	protected LPosition absolutePos;
	
	public LDisplayObject( String id, int absoluteZ )
	{
		this.id = id;
		this.relativeZ = 0;
		this.isActive = true;
		this.isVisible = true;
		// Starts stale so the first getPosition computes the absolute position.
		this.hasMoved = true;
		this.relativeZ = absoluteZ;
		
		relativePos = new LPosition( 0, 0 );
		absolutePos = new LPosition( 0, 0 );
	}
	
	public abstract void render( LRenderCanvas renderer );
	
	public abstract void destroy();
	
	public boolean getActive()
	{
		return isActive;
	}
	
	public String getID()
	{
		return id;
	}
	
	public LPosition getPosition()
	{
		if ( hasMoved == true )
			updatePosition();
		return absolutePos;
	}
	
	public int getZOrder()
	{
		return relativeZ;
	}
	
	public boolean isVisible()
	{
		return isVisible;
	}
	
	public void setActive( boolean state )
	{
		isActive = state;
	}
	
	public void setParent( LDisplayGroup parent )
	{
		parentGroup = parent;
	}
	
	public void setPosition( int x, int y )
	{
		hasMoved = true;
		relativePos.setPosition( x, y );
	}
	
	public void setPosition( LPosition newPos )
	{
		hasMoved = true;
		// Stores the given object itself rather than a copy; hasMoved is set only here and in the
		// other setPosition.
		relativePos = newPos;
	}
	
	public void setVisible( boolean state )
	{
		isVisible = state;
	}
	
	/**
	 * Changing z re-sorts the object inside its parent: it is detached without being destroyed,
	 * then added again at the place its new z gives.
	 */
	public void setZOrder( int theZ )
	{
		relativeZ = theZ;
		
		if ( parentGroup != null )
		{
			parentGroup.detachDisplayObject( this );
			parentGroup.addDisplayObject( this );
		}
	}
	
	/**
	 * Example: a parent at absolute (10, 20) with a relative offset of (5, -3) gives (15, 17);
	 * with no parent the offset itself becomes the absolute position.
	 */
	public void updatePosition()
	{
		// figure out absolute position based on parent object
		if ( parentGroup == null )
			absolutePos = new LPosition( 0, 0 );
		else
			absolutePos = parentGroup.getPosition().copy();
		absolutePos.translate( relativePos.getX(), relativePos.getY() );
		hasMoved = false;
	}
}
