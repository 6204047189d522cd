/*
 * Single-line text input drawn as a text sprite with a blinking cursor and a background shown
 * while focused. Keys arrive through LKeyProxy, registered in the constructor, and take effect
 * only with focus. mouseDown inside the box's rectangle or select() gives focus and saves the
 * current text; mouseDown outside removes focus and restores that saved text. setText updates both
 * the shown text and the saved copy, so only text set that way survives a click outside.
 */
package com.oblarix.api.renderapi;

public class LTextBox
	extends LDisplayGroup
	implements LKeyProxyListener, LButtonListener, LMouseProxyListener
{
	private LTextSprite textSprite;
	private LButton invisibleButton;
	private LSprite cursorSprite;
	private LSprite selectedBGSprite;

	private int height;
	private int width;

	private long blinkTimer;
	private boolean hasFocus;
	
	/**
	 * Text restored when mouseDown removes focus; refreshed on each focus gain and by setText.
	 */
	private String textCache = " ";

	private int maxLength = 18;

	public LTextBox(
		String id,
		int zOrder,
		int width,
		int height,
		int textColor,
		int bgColor,
		String fontName,
		int pointSize )
	{
		super( id, zOrder );
		this.width = width;
		this.height = height;

		this.blinkTimer = 0;

		this.textSprite = new LTextSprite(
			id,
			10,
			" ",
			width,
			height,
			textColor,
			bgColor,
			2,
			0,
			6,
			0,
			fontName,
			pointSize,
			false,
			false,
			false );

		this.cursorSprite = new LSprite( "cursor", 15, "data/menu/textCursor.tga" );
		this.cursorSprite.setVisible( false );

		this.selectedBGSprite = new LSprite( id + "_bg", 5, "data/menu/textBoxBG.bmp" );
		this.selectedBGSprite.setVisible( false );

		this.addDisplayObject( this.cursorSprite );
		this.addDisplayObject( this.textSprite );
		this.addDisplayObject( this.selectedBGSprite );

		this.setCursorPosition();
		
		LKeyProxy.get().register( this );
	}

	public void buttonClicked( String id )
	{
		// Sets only the flag; the cursor and background stay hidden until select or mouseDown
		// shows them.
		this.hasFocus = true;
	}

	public void destroy()
	{
		LKeyProxy.get().unregister( this );
		LMouseProxy.get().unregister( this );
		super.destroy();
	}

	public boolean getFocus()
	{
		return this.hasFocus;
	}

	public String getText()
	{
		return this.textSprite.getText();
	}

	public void keyPressed( int keyID )
	{
		if ( ! this.hasFocus )
		{
			return;
		}

		// Enter
		if ( keyID == DIK_RETURN )
		{
			return;
		}

		// Backspace
		if ( keyID == 14 )
		{
			// On empty text nothing is deleted, but the cursor is still repositioned.
			if ( this.textSprite.getText().length() > 0 )
			{
				this.textSprite.setText( this.textSprite.getText().substring( 0, this.textSprite.getText().length() - 1 ) );
			}
			this.setCursorPosition();
		}
		else if ( this.textSprite.getTextWidth() < this.width - 20 )
		{
			this.textSprite.setText( this.textSprite.getText() + LKeyProxy.get().getASCII( keyID ) );
			this.setCursorPosition();
		}
	}

	public void mouseDown( int x, int y, int button )
	{
		// Strict comparisons, so a click exactly on the edge counts as outside and drops focus.
		if (
			x > this.getPosition().getX()
			&& x < this.getPosition().getX() + this.width
			&& y > this.getPosition().getY()
			&& y < this.getPosition().getY() + this.height )
		{
			this.hasFocus = true;
			this.textCache = this.textSprite.getText();
			this.setCursorPosition();

			this.cursorSprite.setVisible( true );
			this.selectedBGSprite.setVisible( true );
			this.blinkTimer = LTimer.getTimeMillis();
		}
		else
		{
			this.hasFocus = false;
			this.cursorSprite.setVisible( false );
			this.selectedBGSprite.setVisible( false );
			
			// Discards characters typed since focus was gained.
			this.textSprite.setText( this.textCache );
		}
	}

	public void mouseMoved( int x, int y )
	{
		return;
	}

	public void mouseUp( int x, int y, int button )
	{
		return;
	}

	public void render( LRenderCanvas canvas )
	{
		super.render( canvas );

		if ( ! this.hasFocus )
		{
			return;
		}

		// While focused, the cursor flips visibility every 400 ms of the canvas clock.
		if ( this.blinkTimer + 400 < LTimer.getTimeMillis() )
		{
			this.cursorSprite.setVisible( ! this.cursorSprite.isVisible() );
			this.blinkTimer = LTimer.getTimeMillis();
		}
	}

	public void select()
	{
		this.hasFocus = true;

		this.textCache = this.textSprite.getText();
		this.setCursorPosition();

		this.cursorSprite.setVisible( true );
		this.selectedBGSprite.setVisible( true );
		this.blinkTimer = LTimer.getTimeMillis();
	}

	public void setCursorPosition()
	{
		// Placing the cursor 2 pixels past the measured text width makes it follow the end of the
		// text after each edit.
		this.cursorSprite.setPosition( 2 + this.textSprite.getTextWidth(), 2 );
	}

	public void setFocus( boolean focusState )
	{
		this.hasFocus = focusState;
	}

	public void setText( String text )
	{
		this.textCache = text;
		this.textSprite.setText( text );
	}
}
