package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Shared map from file name to native image index, so each file loads once. Every request gets
 * a copy that does not free the image on destroy.
 */
public class LImageCache
{
	private Hashtable imageCache = new Hashtable();

	private static LImageCache sImageCache = new LImageCache();
	
	public void dumpAll()
	{
		imageCache = new Hashtable();
		LMainWindow.getMainWindow().getCanvas().dumpAllImages();
	}
	
	/**
	 * Removes the first name mapped to this index and frees the native image. An index not in the
	 * cache does nothing.
	 */
	public void dumpImage( int value )
	{
		if ( imageCache.containsValue( new Integer( value ) ) )
		{
			Enumeration keys = imageCache.keys();
			while ( keys.hasMoreElements() )
			{
				String thisKey = (String)keys.nextElement();
				Integer thisValue = (Integer)imageCache.get( thisKey );
				if ( thisValue.intValue() == value )
				{
					imageCache.remove( thisKey );
					LMainWindow.getMainWindow().getCanvas().dumpImage( value );
					return;
				}				
			}
		}
		
	}
		
	public static LImageCache get()
	{
		return sImageCache;
	}

	public LImage getImage( String filename )
	{
		if ( imageCache.containsKey( filename ) )
		{
			Integer imageIndex = (Integer)imageCache.get( filename );
			return new LImage( imageIndex.intValue() );
		}
		else
		{
			LImage value = new LImage( filename );
			// The index is cached even when it is -1 for a missing file. Later calls for that name
			// return a copy holding -1 without checking the file again.
			imageCache.put( filename, new Integer( value.getIndex() ) );
			return new LImage( value.getIndex() );
		}
	}
}
