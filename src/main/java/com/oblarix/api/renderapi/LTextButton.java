/*
 * Clickable text label that swaps between three pre-rendered copies of the same text: black at
 * rest, red while the left button is held over it, gray when disabled. setup measures the text,
 * builds the three sprites and registers with LMouseProxy; mouseDown turns the label red, and
 * mouseUp inside it while red restores black and reports the click to the LButtonListener.
 * setEnabled registers or unregisters the mouse handling and shows the gray copy, while setVisible
 * stops both drawing and mouse handling.
 */
package com.oblarix.api.renderapi;

public class LTextButton
	extends LDisplayGroup
	implements LMouseProxyListener
{
	private LTextSprite blackText;
	private LTextSprite redText;
	private LTextSprite grayText;

	/**
	 * Separate from the children's visibility; false makes render and both mouse handlers return
	 * early.
	 */
	private boolean isVisible = true;

	private LButtonListener listener;

	public LTextButton(	String id, int zOrder, String text, String fontID, int fontSize )
	{
		super( id, zOrder );

		this.setup( text, fontID, fontSize );
	}

	public void destroy()
	{
		this.listener = null;
		LMouseProxy.get().unregister( this );
		super.destroy();
	}

	public int getHeight()
	{
		return this.blackText.getTextHeight() + 6;
	}

	public int getWidth()
	{
		return this.blackText.getTextWidth() + 6;
	}

	public void mouseDown( int x, int y, int button )
	{
		if ( button != 0 || ! this.isVisible )
		{
			return;
		}

		// Hit area is the measured text plus 6 pixels each way, with edges excluded.
		if (
			x > this.getPosition().getX()
			&& x < this.getPosition().getX() + this.blackText.getTextWidth() + 6
			&& y > this.getPosition().getY()
			&& y < this.getPosition().getY() + this.blackText.getTextHeight() + 6 )
		{
			this.blackText.setVisible( false );
			this.redText.setVisible( true );
		}
	}

	public void mouseMoved( int x, int y )
	{}

	public void mouseUp( int x, int y, int button )
	{
		if ( button != 0 || ! this.isVisible )
		{
			return;
		}

		if (
			x > this.getPosition().getX()
			&& x < this.getPosition().getX() + this.blackText.getTextWidth() + 6
			&& y > this.getPosition().getY()
			&& y < this.getPosition().getY() + this.blackText.getTextHeight() + 6 )
		{
			// Requiring the red copy means the press must have started on this button; a release
			// after a press elsewhere does nothing.
			if ( this.redText.isVisible() )
			{
				this.blackText.setVisible( true );
				this.redText.setVisible( false );
				if ( this.listener != null )
				{
					this.listener.buttonClicked( this.id );
				}
			}
		}
		else
		{
			// Releasing outside cancels the press without notifying the listener.
			this.blackText.setVisible( true );
			this.redText.setVisible( false );
		}
	}

	public void render( LRenderCanvas canvas )
	{
		if ( ! this.isVisible )
		{
			return;
		}

		super.render( canvas );

	}

	public void setEnabled( boolean isEnabled )
	{
		if ( isEnabled )
		{
			LMouseProxy.get().register( this );
			this.blackText.setVisible( true );
			this.redText.setVisible( false );
			this.grayText.setVisible( false );
		}
		else
		{
			// Unregistering stops mouseDown and mouseUp calls until setEnabled(true) registers
			// again.
			LMouseProxy.get().unregister( this );
			this.blackText.setVisible( false );
			this.redText.setVisible( false );
			this.grayText.setVisible( true );
		}
	}

	public void setListener( LButtonListener listener )
	{
		this.listener = listener;
	}

	public void setVisible( boolean isVisible )
	{
		this.isVisible = isVisible;
	}
	
	private void setup( String text, String fontID, int fontSize )
	{
		// A throwaway 500 by 500 sprite exists only to measure the text; e.g. text measuring 80 by
		// 14 gives visible sprites of 90 by 24.
		LTextSprite sizeSprite = new LTextSprite(
			"test",
			0,
			text,
			500, // width
			500, // height
			0xFF000000, // text color
			0x00000000, // bg color
			3, // left margin
			3, // right margin
			3, // top margin
			3, // bottom margin
			fontID,
			fontSize,
			false,
			false,
			false );
		int width = sizeSprite.getTextWidth() + 10;
		int height = sizeSprite.getTextHeight() + 10;
		// Measurement done, its canvas text sprite is released.
		sizeSprite.destroy();
		
		this.blackText = new LTextSprite(
			"black",
			0,
			text,
			width, // width
			height, // height
			0xFF000000, // text color
			0x00FFFFA3, // bg color
			3, // left margin
			3, // right margin
			3, // top margin
			3, // bottom margin
			fontID,
			fontSize,
			false,
			false,
			false );

		this.redText = new LTextSprite(
			"red",
			0,
			text,
			width, // width
			height, // height
			0xFFFF0000, // text color
			0x00FFFFA3, // bg color
			3, // left margin
			3, // right margin
			3, // top margin
			3, // bottom margin
			fontID,
			fontSize,
			false,
			false,
			false );

		this.grayText = new LTextSprite(
			"gray",
			0,
			text,
			width, // width
			height, // height
			0xFF999999, // text color
			0x00FFFFA3, // bg color
			3, // left margin
			3, // right margin
			3, // top margin
			3, // bottom margin
			fontID,
			fontSize,
			false,
			false,
			false );

		this.addDisplayObject( this.blackText );
		this.addDisplayObject( this.redText );
		this.addDisplayObject( this.grayText );

		// Starts in the black state.
		this.redText.setVisible( false );
		this.grayText.setVisible( false );

		LMouseProxy.get().register( this );
	}
}
