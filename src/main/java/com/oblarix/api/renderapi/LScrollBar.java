/*
 * Vertical scroll bar built from up and down arrow buttons, a draggable slider and an optional
 * background, which turns slider travel into a content offset sent to an LScrollBarListener. The
 * slider moves in three ways: render polls the arrow buttons and steps by sliderStep at most every
 * 60 ms, buttonDown on the slider registers with LMouseProxy so mouseMoved can drag it, and
 * setSliderPos sets it directly. Each path updates currentSliderPos, reports currentSliderPos
 * times scrollTargetCoefficient to the listener, and moves the slider. setScrollHeight must be
 * given the content height first, or every reported offset is zero.
 */
package com.oblarix.api.renderapi;

public class LScrollBar
	extends LDisplayGroup
	implements LButtonListener, LButtonDownListener, LMouseProxyListener
{
	private LButton scrollUpButton;
	private LButton scrollDownButton;
	private LButton sliderButton;
	private LSprite scrollBarBG;
	/**
	 * Slider offset in pixels below minScrollY; render and mouseMoved keep it between 0 and
	 * maxScrollY.
	 */
	private int currentSliderPos = 0;
	public int minScrollY;
	public int maxScrollY;
	private int scrollHeight;
	/**
	 * Content pixels per slider pixel; it stays 0 until setScrollHeight sees content taller than
	 * scrollHeight.
	 */
	private float scrollTargetCoefficient = 0.0f;
	private int sliderStep;
	private long scrollTimer;
	private boolean isDragging = false;
	/**
	 * -1 means no grab offset has been measured; the first mouseMoved of a drag replaces it with
	 * the pointer's distance from the slider top.
	 */
	private int dragOffset = -1;
	private LScrollBarListener listener;
	private String myID;

	public LScrollBar( String id, String[] assetIDs, LScrollBarListener lScrollBarListener )
	{
		super( id, 50 );

		this.myID = id;

		// With fewer than four asset IDs the constructor returns after the warning, before the
		// listener or any button is set.
		if ( assetIDs.length < 4 )
		{
			System.out.println( "WARNING! Not enough assets passed to LScrollBar" );
			return;
		}

		this.listener = lScrollBarListener;

		this.scrollUpButton = new LButton( "scrollUp", 10, assetIDs[ 0 ], 0, 0, this  );
		this.scrollDownButton = new LButton( "scrollDown", 10, assetIDs[ 1 ], 0, 0, this );

		this.sliderButton = new LButton( "slider",10, assetIDs[ 2 ], 0, 0, this );
		this.sliderButton.registerDownListener( this );

		int scrollbarHeight = 0;

		// Asset index 3 is either a background image or "px" followed by a pixel height, e.g.
		// "px200" gives a 200-pixel track with no background sprite.
		if ( assetIDs[ 3 ].startsWith( "px" ))
		{
			// No image is used here, instead, get the height from the asset name
			scrollbarHeight = Integer.parseInt( assetIDs[ 3 ].substring( 2 ));
		}
		else
		{
			this.scrollBarBG = new LSprite( "scrollBG", 0, assetIDs[ 3 ]);
			scrollbarHeight = this.scrollBarBG.getHeight();
			this.scrollBarBG.setPosition( 0, this.scrollUpButton.getHeight() );
			this.addDisplayObject( this.scrollBarBG );
		}

		this.scrollDownButton.setPosition( 0, this.scrollUpButton.getHeight() + scrollbarHeight );

		// Travel starts below the up arrow and spans the track minus the slider's own height; e.g.
		// a 120-pixel track with a 20-pixel slider gives maxScrollY and scrollHeight of 100.
		this.minScrollY = this.scrollUpButton.getHeight();
		this.maxScrollY = scrollbarHeight - this.sliderButton.getHeight();
		this.scrollHeight = scrollbarHeight - this.sliderButton.getHeight();

		this.sliderButton.setPosition( 0, this.minScrollY );

		this.addDisplayObject( this.scrollUpButton );
		this.addDisplayObject( this.scrollDownButton );
		this.addDisplayObject( this.sliderButton );

		this.scrollTimer = System.currentTimeMillis();
	}

	public void buttonClicked( String buttonID )
	{
		// Nothing to do here; the up/down arrows are polled for their held
		// state in the render method
	}

	public void buttonDown( String buttonID )
	{
		this.isDragging = true;
		// Registering for mouse events lets mouseMoved drag the slider until mouseUp unregisters.
		LMouseProxy.get().register( this );
	}

	public int getSliderPos()
	{
		return this.currentSliderPos;
	}
	
	/**
	 * Maps the slider range onto the given content height.
	 * @param height
	 */
	public void setScrollHeight( int height )
	{
		// Example: scrollHeight 100 and content 300 give a difference of 200, a coefficient of 2.0
		// and a factor of 20, so each arrow step moves 100 / 20 = 5 slider pixels, i.e. 10 content
		// pixels. Content no taller than scrollHeight gives a step of the whole track and a
		// coefficient of 0.
		int workingHeightDiff = height - this.scrollHeight;
		
		if ( workingHeightDiff <= 0 )
		{
			this.sliderStep = this.scrollHeight;
			this.scrollTargetCoefficient = 0;
		}
		else
		{
			this.scrollTargetCoefficient = ( (float)workingHeightDiff ) / this.scrollHeight;

			float factor = workingHeightDiff / 10.0f;

			this.sliderStep = (int)( (float)this.scrollHeight / factor );

			// Very tall content can make the division round down to 0, which would leave the
			// arrows unable to move the slider.
			if ( this.sliderStep == 0 )
			{
				this.sliderStep = 1;
			}
		}
	}

	public void setSliderPos( int sliderPos )
	{
		// The caller must keep the value within 0 to maxScrollY; it is stored and reported as
		// given.
		this.currentSliderPos = sliderPos;

		this.listener.updateScrollPosition( this.myID, (int)( (float)this.currentSliderPos * this.scrollTargetCoefficient ));
		this.sliderButton.setPosition( 0, this.minScrollY + this.currentSliderPos );
	}
	
	public void render( LRenderCanvas canvas )
	{
		super.render( canvas );

		long curTimer = System.currentTimeMillis();
		// Only one arrow acts per frame, the up arrow first, and only when getState() returns 2
		// and more than 60 ms have passed; resetting scrollTimer limits a held arrow to one step
		// per 60 ms.
		if ( this.scrollUpButton.getState() == 2 && curTimer - this.scrollTimer > 60 )
		{
			this.currentSliderPos -= this.sliderStep;
			{
				if ( this.currentSliderPos <= 0 )
				{
					this.currentSliderPos = 0;
				}
			}

			this.listener.updateScrollPosition( this.myID, (int)( (float)this.currentSliderPos * this.scrollTargetCoefficient ));
			this.sliderButton.setPosition( 0, this.minScrollY + this.currentSliderPos );
			this.scrollTimer = curTimer;
		}
		else if ( this.scrollDownButton.getState() == 2 && curTimer - this.scrollTimer > 60 )
		{
			this.currentSliderPos += this.sliderStep;
			{
				if ( this.currentSliderPos >= this.maxScrollY )
				{
					this.currentSliderPos = this.maxScrollY;
				}
			}

			this.listener.updateScrollPosition( this.myID, (int)( (float)this.currentSliderPos * this.scrollTargetCoefficient ));
			this.sliderButton.setPosition( 0, this.minScrollY + this.currentSliderPos );
			this.scrollTimer = curTimer;
		}
	}
	
	public void mouseDown( int x, int y, int button )
	{
		// Do nothing, we're taken care of by the listener notification already
	}

	public void mouseMoved( int x, int y )
	{
		if ( this.dragOffset < 0 )
		{
			// Example: minScrollY 16, slider offset 30 and pointer y 50 give a dragOffset of 4; a
			// later y of 70 then sets the offset to 70 - 16 - 4 = 50, keeping the grab point under
			// the pointer.
			this.dragOffset = y - ( this.minScrollY + this.currentSliderPos );
		}

		this.currentSliderPos = y - this.minScrollY - this.dragOffset;

		if ( this.currentSliderPos <= 0 )
		{
			this.currentSliderPos = 0;
		}

		if ( this.currentSliderPos >= this.maxScrollY )
		{
			this.currentSliderPos = this.maxScrollY;
		}

		this.listener.updateScrollPosition( this.myID, (int)( (float)this.currentSliderPos * this.scrollTargetCoefficient ));
		this.sliderButton.setPosition( 0, this.minScrollY + this.currentSliderPos );
	}

	public void mouseUp( int x, int y, int button )
	{
		if ( this.isDragging )
		{
			this.isDragging = false;
			LMouseProxy.get().unregister( this );
			// Resetting to -1 makes the next drag measure a fresh grab offset.
			this.dragOffset = -1;
		}
	}
}
