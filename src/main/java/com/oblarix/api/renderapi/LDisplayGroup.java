/*
 * Display-tree node that keeps its children sorted by ascending z-order in two parallel lists, one
 * of ids and one of objects, sharing indexes. Adding inserts before the first child with a greater
 * z, so equal z values keep insertion order; rendering walks the list from the front, so lower z
 * draws first. Removal destroys the child, and moving the group recomputes its own absolute
 * position, then every child's.
 */
package com.oblarix.api.renderapi;

import java.util.Vector;

public class LDisplayGroup extends LDisplayObject
{
	/**
	 * Kept index-aligned with memberChildren: every insert and remove touches both lists at the
	 * same index, so the id at i names the object at i.
	 */
	private Vector idChildren = new Vector();
	private Vector memberChildren = new Vector();

	public LDisplayGroup( String id, int zOrder )
	{
		super( id, zOrder );
	}

	/**
	 * Example: with children of z 1, 5, 5, a new child with z 3 goes in at index 1, before the
	 * first 5, while a new child with z 5 finds no greater z and is appended after both 5s.
	 */
	public void addDisplayObject( LDisplayObject newChild )
	{
		if ( memberChildren.size() == 0 )
		{
			idChildren.add( newChild.getID() );
			memberChildren.add( newChild );
			newChild.setParent( this );
		}
		else
		{
			for ( int i = 0; i < memberChildren.size(); i++ )
			{
				LDisplayObject thisChild = (LDisplayObject)memberChildren.get( i );
				if ( newChild.getZOrder() < thisChild.getZOrder() )
				{
					idChildren.add( i, newChild.getID() );
					memberChildren.add( i, newChild );
					newChild.setParent( this );
					return;
				}
			}
			
			idChildren.add( newChild.getID() );
			memberChildren.add( newChild );
			newChild.setParent( this );
		}
	}

	public void destroy()
	{
		isVisible = false;
		parentGroup = null;
		removeAll();
	}

	public void removeAll()
	{
		for ( int i = 0; i < memberChildren.size(); i++ )
		{
			LDisplayObject thisChild = (LDisplayObject)memberChildren.get( i );
			thisChild.destroy();
		}
		
		// Fresh vectors replace the old ones only after every child has been destroyed.
		memberChildren = new Vector();
		idChildren = new Vector();
	}

	/**
	 * Only the first child with a matching id is destroyed and removed; an unknown id changes
	 * nothing.
	 */
	public void removeDisplayObject( String id )
	{
		for ( int i = 0; i < idChildren.size(); i++ )
		{
			String thisId = (String)idChildren.get( i );
			if ( thisId.equals( id ) )
			{
				((LDisplayObject)memberChildren.get( i )).destroy();
				idChildren.remove( i );
				memberChildren.remove( i );
				return;
			}
		}
	}
	
	/**
	 * Matches by identity, not equals; the loop can bound on idChildren because both lists always
	 * have the same size.
	 */
	public void removeDisplayObject( LDisplayObject dispChild )
	{
		for ( int i = 0; i < idChildren.size(); i++ )
		{
			if ( (LDisplayObject)memberChildren.get( i ) == dispChild )
			{
				((LDisplayObject)memberChildren.get( i )).destroy();
				idChildren.remove( i );
				memberChildren.remove( i );
				return;
			}
		}
	}
	
	/**
	 * Takes the child out of both lists without destroying it, so setZOrder can add it again.
	 */
	void detachDisplayObject( LDisplayObject dispChild )
	{
		int i = memberChildren.indexOf( dispChild );
		if ( i >= 0 )
		{
			idChildren.remove( i );
			memberChildren.remove( i );
		}
	}
	
	/**
	 * A stale position is refreshed first, which also refreshes every child; a hidden group draws
	 * none of its children.
	 */
	public void render( LRenderCanvas renderer )
	{
		if ( hasMoved == true )
			updatePosition();

		if ( isVisible == true )
		{
			// render children
			for ( int i = 0; i < memberChildren.size(); i++ )
			{
				if (((LDisplayObject)memberChildren.get( i )).isVisible() == true)
					((LDisplayObject)memberChildren.get( i )).render( renderer );
			}
		}
	}
	
	/**
	 * Overrides the base version so a move cascades: each child then re-reads this group's new
	 * absolutePos through getPosition.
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
		
		// update position of children
		for ( int i = 0; i < memberChildren.size(); i++ )
			((LDisplayObject)memberChildren.get( i )).updatePosition();
	}
}
