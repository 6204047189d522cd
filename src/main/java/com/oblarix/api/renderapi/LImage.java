/*
 * Drawable image backed by a native image index on the main window's canvas. Built from a file
 * name, it loads the file if the static data manager reports it exists, owns the index and frees
 * it on destroy. Built from an index, it shares an image loaded elsewhere and never frees it.
 * Rendering draws at the stored position with no rotation and is skipped while the index is
 * negative.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

public class LImage implements LRenderable
{
	private LRenderCanvas renderCanvas;
	private int imageIndex;
	private int xPos;
	private int yPos;
	private int width;
	private int height;
	private int alpha;
	private long colorKey;
	private boolean imageIsCopy;

	public LImage( String filename )
	{
		xPos = 0;
		yPos = 0;
		width = 0;
		height = 0;
		alpha = 256;
		colorKey = 0;
		imageIsCopy = false;
		// Stays -1 when the file is missing or loadImage throws, and render then draws nothing.
		imageIndex = -1;

		try
		{
			LRenderCanvas canvas = LMainWindow.getMainWindow().getCanvas();
			if ( LStaticDataFileManager.exists( filename ) )
			{
				imageIndex = canvas.loadImage( LStaticDataFileManager.getFilePath( filename ) );
				width = canvas.getImageWidth( imageIndex );
				height = canvas.getImageHeight( imageIndex );
			}
			else
				imageIndex = -1;
		}
		catch ( Exception e ) { e.printStackTrace(); }
	}
	
	public LImage( int index )
	{
		xPos = 0;
		yPos = 0;
		width = 0;
		height = 0;
		alpha = 256;
		colorKey = 0;
		// Marks the index as borrowed so destroy leaves the native image alone; LImageCache hands
		// out images of this kind.
		imageIsCopy = true;
		
		imageIndex = index;
		LRenderCanvas canvas = LMainWindow.getMainWindow().getCanvas();
		width = canvas.getImageWidth( imageIndex );
		height = canvas.getImageHeight( imageIndex );
	}
	
	public void destroy()
	{
		if ( imageIsCopy == false )
			LMainWindow.getMainWindow().getCanvas().dumpImage( imageIndex );
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getIndex()
	{
		return imageIndex;
	}
	
	public int getWidth()
	{
		return width;
	}

	public void render( LRenderCanvas renderer )
	{
		if ( imageIndex >= 0 )
			renderer.renderImage( imageIndex, xPos, yPos, 0.0f, alpha, colorKey );
	}

	public void setAlpha( int alphaValue )
	{
		alpha = alphaValue;
	}
}
