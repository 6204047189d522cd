/*
 * Holds one text sprite created on the main window's canvas and referenced by the index it
 * returns, together with the style used to create it. Measuring, drawing and releasing all go
 * through that index, so setText releases the old canvas sprite and creates a new one with the
 * same size, colors, margins and font. The five-argument constructor uses the field defaults for
 * style.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;

public class LTextSprite extends LDisplayObject
{
	private String text;
	private int width;
	private int height;
	private int textColor = 0xFFFFFFFF;
	private int bgColor = 0xCC000000;
	private int leftMargin = 0;
	private int rightMargin = 0;
	private int topMargin = 0;
	private int bottomMargin = 0;
	private String fontName = "Arial";
	private int pointSize = 18;
	private boolean italic = false;
	private boolean bold = false;
	private boolean centered = false;

	/**
	 * Canvas handle; -1 until created, and render skips any negative value.
	 */
	private int textSpriteIndex = -1;
	
	public LTextSprite( String id, int zOrder, String text, int width, int height )
	{
		super( id, zOrder );
		
		this.text = text;
		this.width = width;
		this.height = height;

		this.textSpriteIndex = LMainWindow.getMainWindow().getCanvas().createTextSprite(
			this.text,
			this.width,
			this.height,
			this.textColor,
			this.bgColor,
			this.leftMargin,
			this.rightMargin,
			this.topMargin,
			this.bottomMargin,
			this.fontName,
			this.pointSize,
			this.italic,
			this.bold,
			this.centered );
	}

	public LTextSprite(
		String id,
		int zOrder,
		String text,
		int width,
		int height,
		int textColor,
		int bgColor,
		int leftMargin,
		int rightMargin,
		int topMargin,
		int bottomMargin,
		String fontName,
		int pointSize,
		boolean italic,
		boolean bold,
		boolean centered )
	{
		super( id, zOrder );
		this.text = text;
		this.width = width;
		this.height = height;
		this.textColor = textColor;
		this.bgColor = bgColor;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.fontName = fontName;
		this.pointSize = pointSize;
		this.italic = italic;
		this.bold = bold;
		this.centered = centered;

		this.textSpriteIndex = LMainWindow.getMainWindow().getCanvas().createTextSprite(
			this.text,
			this.width,
			this.height,
			this.textColor,
			this.bgColor,
			this.leftMargin,
			this.rightMargin,
			this.topMargin,
			this.bottomMargin,
			this.fontName,
			this.pointSize,
			this.italic,
			this.bold,
			this.centered );
	}

	public boolean containsPoint( int x, int y )
	{
		// Uses the box size, not the measured text, with edges excluded: at absolute x 10 and
		// width 100, x 10 and x 110 are outside and x 50 is inside.
		if (
			x > this.absolutePos.getX()
			&& x < this.absolutePos.getX() + this.width
			&& y > this.absolutePos.getY()
			&& y < this.absolutePos.getY() + this.height )
		{
			return true;
		}

		return false;
	}
	public void destroy()
	{
		// textSpriteIndex is left unchanged; setText relies on this call to release the old sprite
		// before creating its replacement.
		LMainWindow.getMainWindow().getCanvas().dumpTextSprite( this.textSpriteIndex );
	}

	public int getTextHeight()
	{
		// Measured height of the rendered text, which can differ from the box height given at
		// creation.
		return LMainWindow.getMainWindow().getCanvas().getTextHeight( this.textSpriteIndex );
	}

	public int getTextWidth()
	{
		return LMainWindow.getMainWindow().getCanvas().getTextWidth( this.textSpriteIndex );
	}

	public String getText()
	{
		return this.text;
	}

	public void setText( String text )
	{
		this.text = text;
		// Releasing first keeps each text change to one canvas sprite per object.
		this.destroy();
		this.textSpriteIndex = LMainWindow.getMainWindow().getCanvas().createTextSprite(
			text,
			this.width,
			this.height,
			this.textColor,
			this.bgColor,
			this.leftMargin,
			this.rightMargin,
			this.topMargin,
			this.bottomMargin,
			this.fontName,
			this.pointSize,
			this.italic,
			this.bold,
			this.centered );
	}

	public void render( LRenderCanvas canvas )
	{
		if ( this.hasMoved )
		{
			// Recomputes absolutePos before drawing when the object has moved.
			this.updatePosition();
		}
		
		// TextSprites can come into existence with invalid values (like -1), do not render the given indices
		if ( this.textSpriteIndex >= 0 )
		{
			canvas.renderTextSprite( this.textSpriteIndex, this.absolutePos.getX(), this.absolutePos.getY() );
		}
	}
}
