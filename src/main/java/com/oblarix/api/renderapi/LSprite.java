/*
 * Draws one LImage at the sprite's absolute position with an optional rotation angle, rotation
 * point and alpha factor. render refreshes the position when it has moved, sends a changed
 * rotation point to the canvas once, and wraps the draw in setAlphaFactor and setDefaultAlpha on
 * the main window's canvas when a blend was set. destroy releases the image and blocks further
 * drawing.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;

public class LSprite extends LDisplayObject
{
	private LImage spriteImage;
	private float rotation = 0.0f;
	private int rotPoint_X = 0;
	private int rotPoint_Y = 0;
	private boolean rotPointHasChanged = false;
	/**
	 * -1 leaves the canvas alpha untouched; any other value set by setBlend is applied around this
	 * sprite's draw only.
	 */
	private int alphaBlend = -1;

	public boolean destroyed = false;

	public LSprite( String id, int zOrder )
	{
		super( id, zOrder );
	}

	public LSprite( String id, int zOrder, String imageID )
	{
		super( id, zOrder );
		this.setImage( new LImage( imageID ) );
	}

	public LSprite( String id, int zOrder, String imageID, int xPos, int yPos )
	{
		super( id, zOrder );
		this.setImage( new LImage( imageID ) );
		this.setPosition( xPos, yPos );
	}

	public void destroy()
	{
		this.destroyed = true;
		if ( this.spriteImage != null )
		{
			this.spriteImage.destroy();
			this.spriteImage = null;
		}
	}

	public int getHeight()
	{
		// Requires an image; after destroy or setImage("null") there is none to measure.
		return this.spriteImage.getHeight();
	}

	public LImage getImage()
	{
		return this.spriteImage;
	}

	public int getWidth()
	{
		return this.spriteImage.getWidth();
	}

	public void render( LRenderCanvas canvas )
	{
		if ( this.hasMoved )
		{
			this.updatePosition();
		}

		if ( this.rotPointHasChanged )
		{
			canvas.setImageRotatePoint( this.spriteImage.getIndex(), this.rotPoint_X, this.rotPoint_Y );
			this.rotPointHasChanged = false;
		}
		
		if ( this.alphaBlend != -1 )
		{
			LMainWindow.getMainWindow().getCanvas().setAlphaFactor( this.alphaBlend );
		}

		// A missing image or negative index skips only the draw; the alpha is still set and
		// restored around it.
		if ( ! this.destroyed && this.spriteImage != null && this.spriteImage.getIndex() >= 0 )
		{
			canvas.renderImage(
				this.spriteImage.getIndex(),
				this.absolutePos.getX(),
				this.absolutePos.getY(),
				this.rotation,
				256,
				0L );
		}
		
		if ( this.alphaBlend != -1 )
		{
			LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
		}
	}
	
	public void setBlend( int blend )
	{
		this.alphaBlend = blend;
	}

	public void setImage( LImage image )
	{
		this.spriteImage = image;
	}

	public void setImage( String imageID )
	{
		// The string "null", in any letter case, clears the image so render draws nothing.
		if ( imageID.equalsIgnoreCase( "null" ) )
		{
			this.spriteImage = null;
		}
		else
		{
			this.spriteImage = new LImage( imageID );
		}
	}

	public void setRotateAngle( float angle )
	{
		this.rotation = angle;
	}

	public void setRotatePoint( int xPos, int yPos )
	{
		// Ignored while no loaded image exists, because the point is sent against the image's
		// index.
		if ( this.spriteImage != null && this.spriteImage.getIndex() >= 0 )
		{
			this.rotPoint_X = xPos;
			this.rotPoint_Y = yPos;
			this.rotPointHasChanged = true;
		}
	}
}
