/*
 * Top of the display tree: holds groups sorted by ascending z-order and renders each of them in
 * that order, so lower z draws first. A new group goes in before the first group with a greater z,
 * so equal z values keep insertion order. Removing a group destroys it, and destroying a group
 * destroys its children too.
 */
package com.oblarix.api.renderapi;

import java.util.Vector;

public class LDisplayManager
{
	private Vector displayGroups;

	public LDisplayManager()
	{
		displayGroups = new Vector();
	}
	
	public void addGroup( LDisplayGroup newGroup )
	{
		if ( displayGroups.size() == 0 )
			displayGroups.add( newGroup );
		else
		{
			for ( int i = 0; i < displayGroups.size(); i++ )
			{
				LDisplayGroup currentGroup = (LDisplayGroup)displayGroups.get( i );
				if ( newGroup.getZOrder() < currentGroup.getZOrder() )
				{
					displayGroups.add( i, newGroup );
					return;
				}
			}
			
			displayGroups.add( newGroup );
		}
	}
	
	public void removeAll()
	{
		for ( int i = 0; i < displayGroups.size(); i++ )
		{
			LDisplayGroup thisGroup = (LDisplayGroup)displayGroups.get( i );
			thisGroup.destroy();
		}
		
		displayGroups = new Vector();
	}
	
	/**
	 * Only the first group whose id matches is destroyed and removed; an unknown id changes
	 * nothing.
	 */
	public void removeGroup( String id )
	{
		for ( int i = 0; i < displayGroups.size(); i++ )
		{
			LDisplayGroup thisGroup = (LDisplayGroup)displayGroups.get( i );
			if ( thisGroup.getID().equals( id ) )
			{
				((LDisplayGroup)displayGroups.get( i )).destroy();
				displayGroups.remove( i );
				return;
			}
		}
	}
	
	public void render( LRenderCanvas renderer )
	{
		for ( int i = 0; i < displayGroups.size(); i++ )
		{
			LDisplayGroup thisGroup = (LDisplayGroup)displayGroups.get( i );
			thisGroup.render( renderer );
		}
	}
}
