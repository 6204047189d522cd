package com.oblarix.api.renderapi;

/**
 * 
 * This is the image based button class.
 * 
 * Each LButton can have up to 5 images. If the file name passed in ends with
 * '.bmp' or '.tga', that single image is used for every face. Otherwise it is
 * treated as a base name, so for 'foo' this class will look for 'foo_n.tga',
 * 'foo_d.tga', etc. The order is normal, down, hover ('o'), disabled ('x'), and
 * highlighted ( 'h' ).
 * 
 * If a face image cannot be loaded (index -1), the normal face is used instead,
 * except for the highlighted face, which falls back to the down face.
 * 
 * The button is drawn at its absolute position, and mouse hits are tested within
 * its width and height from that position.
 */
public class LButton extends LDisplayObject implements LMouseProxyListener 
{
	/** Represents the up image */
	public static final int BUTTON_UP = 0;
	/** represents the down image */
	public static final int BUTTON_DOWN = 1;
	/** represents the 'over' image, displayed when the mouse is over the button */
	public static final int BUTTON_OVER = 2;
	/** represents the disabled button image */
	public static final int BUTTON_DISABLED = 3;
	/** represents the button state in the highlighted state */
	public static final int BUTTON_HIGHLIGHTED = 4;
	
	/**
	 * Indexed by the BUTTON_* constants. This stays null when noImage is set.
	 */
	protected LImage[] buttonFaces;
	protected boolean noImage = false;
	
	private boolean reactToClick = true;
	private boolean isHighlighted = false;

	private boolean isFlashing = false;
	/**
	 * The number of flashes left. A negative value flashes forever.
	 */
	private int flashCount = 0;
	private boolean flashStateOn = false;
	private long flashTime = 0;
	
	/**
	 * Also used by render as the index into buttonFaces.
	 */
	private int buttonState = BUTTON_UP;
	private int width = 0;
	private int height = 0;
	
	private LButtonListener listener = null;
	private LButtonDownListener downListener = null;
	private LButtonUpListener upListener = null;
	
	/**
	 * Create a button with the specified properties.
	 * @param imageName the image file or base name for the five button state images
	 */
	public LButton(String id, int priority, String imageName, int x, int y, LButtonListener listener)
	{
		super(id, priority);
		setPosition(x, y);
		this.listener = listener;
		setupImages(imageName);
		// Width and height come from the normal face. Without an image they stay 0 until setSize,
		// so mouse hits never register.
		if (!noImage) {
			width = buttonFaces[0].getWidth();
			height = buttonFaces[0].getHeight();
		}
		LMouseProxy.get().register(this);
	}


	/**
	 * Destroy the button, unregister it from the mouse proxy and release its images.
	 */
	public void destroy() 
	{
		downListener = null;
		upListener = null;
		LMouseProxy.get().unregister(this);
		if (!noImage) {
			// A face may be null if the normal image failed to load.
			for (int i = 0;i < 5;i++) {
				if (buttonFaces[i] != null) {
					buttonFaces[i].destroy();
					buttonFaces[i] = null;
				}
			}
		}
		listener = null;
	}
	
	/**
	 * Make the button "flash" for a number of times.
	 * <p>A flash is defined a switching the button on and then off.
	 * <p>Flashing can be forever if the flash count is < than 0. If greater than 0
	 * the button will 'stop' on the 'off' state. 
	 * A flash count of 1 will flash once and 3 will show the button 3 times.
	 * @param count the number of times to 'blink' the button 
	 */
	public void flash(int count)
	{
		flashCount = count;
		// A count of 0 stops flashing at once and raises the button.
		if (count == 0) {
			isFlashing = false;
			buttonState = BUTTON_UP;
		} else {
			// Flashing starts in the off state, so the first toggle, after 300 ms, turns the
			// button on.
			flashStateOn = false;
			flashTime = System.currentTimeMillis();
			isFlashing = true;
		}
	}
	
	/**
	 * Returns the height of the button.
	 * @return the button height
	 */
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * Returns the image index of the normal face.
	 * @return buttonFaces[0].getIndex()
	 */
	public int getImageIndex()
	{
		return buttonFaces[0].getIndex();
	}
	
	/**
	 * Returns the width of the button.
	 * @return the button width
	 */
	public int getWidth()
	{
    return width;
	}
	
  /**
   * Returns the state of the button.
   * @return the current state of the button. One of BUTTON_UP, BUTTON_DOWN,
   * BUTTON_OVER, BUTTON_DISABLED, and BUTTON_HIGHLIGHTED
   */
  public int getState()
  {
    return buttonState;
  }
  
	  /**
	   * Returns the highlight state of the button.
	   * @return the highlight state of the button. if it is true, the button does not react to
	   * mouse events and needs to be unhighlighted before it can continue.
	   */
	  public boolean isHighlighted()
	  {
	    return isHighlighted;
	  }

	/**
	 * Pushes the button down when the left mouse button is pressed over it.
	 * Other mouse buttons are ignored.
	 */
	public void mouseDown(int x, int y, int mouseButton)
	{
		if (mouseButton == 0) {
			if ( isActive && reactToClick ) {
				// A press goes down only from the hover state, so a press that starts outside the
				// button is ignored.
				if (buttonState == BUTTON_OVER) {
					buttonState = BUTTON_DOWN;
					if (downListener != null) downListener.buttonDown(id);
				}
			}
		}
	}
	
	/**
	 * Reacts to the mouse being over the button.
	 */
	public void mouseMoved(int x, int y)
	{
		// Down, disabled and highlighted states are not changed by mouse movement.
		if ( ( buttonState != BUTTON_DOWN ) && ( buttonState != BUTTON_DISABLED ) && 
		     ( buttonState != BUTTON_HIGHLIGHTED ) ) {
			 // Edges are excluded: with x at 10 and width 50, hits run from 11 to 59.
			 if (isActive && (x > ( absolutePos.getX() )) && (x < ( absolutePos.getX() + width )) &&
					 (y > ( absolutePos.getY() )) && (y < ( absolutePos.getY() + height )) ) {
				 buttonState = BUTTON_OVER;
			 } else {
			   buttonState = BUTTON_UP;
			 }
		 }
	}
		
	/**
	 * Raises the button up and fires the listener.
	 */	
	public void mouseUp(int x, int y, int mouseButton)
	{
		if (mouseButton == 0) {
			if (isActive && reactToClick) {
				// The button is raised on any left release while active, even outside it.
				buttonState = BUTTON_UP;
				// A registered up listener replaces the click listener. No hit test is done in
				// that case.
				if (upListener != null) {
					upListener.buttonUp(id);
				} else if  ( ( x > absolutePos.getX() ) && ( x < ( absolutePos.getX() + width ) ) &&
							( y > absolutePos.getY() ) && ( y < ( absolutePos.getY() + height ) ) ) {
					buttonState = BUTTON_OVER;
					listener.buttonClicked(id);
				}
			}
		} 
	}
	
	/**
	 * If the listeners are different, register the 'down' listener here
	 * @param listener
	 */
	public void registerDownListener(LButtonDownListener listener)
	{
		this.downListener = listener;
	}

	/**
	 * If the listeners are different, register the 'up' listener here
	 * @param listener
	 */
	public void registerUpListener(LButtonUpListener listener)
	{
		this.upListener = listener;
	}

	/**
	 * Render the button and update for flashing
	 */
	public void render(LRenderCanvas canvas)
	{
		if (hasMoved) updatePosition();
		
		if (isFlashing) {
			long ttNow = System.currentTimeMillis();
			// The button toggles every 300 ms, so one flash, on then off, takes about 600 ms. The
			// count drops on each off toggle.
			if (ttNow - flashTime > 300) {
				if (flashStateOn) {
					flashStateOn = false;
					buttonState = BUTTON_UP;
					flashCount--;
					if (flashCount == 0) isFlashing = false;
					// Clamping to -1 keeps endless flashing from counting down forever.
					if (flashCount < 0) flashCount = -1;
				} else {
					flashStateOn = true;
					buttonState = BUTTON_HIGHLIGHTED;
				}
				flashTime = ttNow;
			}
		}
		
		if ( isVisible() && (!noImage) && (buttonFaces[buttonState] != null) ) {
			canvas.renderImage(buttonFaces[buttonState].getIndex(), absolutePos.getX(), absolutePos.getY(), 0.0f, 256, 0);
		}
	}
	
	/**
	 * Set the button enabled or disabled. 
	 * <p>When a button is disabled, it does not
	 * react and does not update the LButtonListener. If enabling, the button is raised.
	 */
	public void setEnabled(boolean setEnabled)
	{
		if (setEnabled) {
			buttonState = BUTTON_UP;
			isActive = true;
		} else {
			buttonState = BUTTON_DISABLED;
			isActive = false;
		}
	}	
	
	/**
	 * Sets the highlight state of the button. <p>A highlighted button stays in the highlighted
	 * state and does not react to mouse presses
	 * @param setHighlighted
	 */
	public void setHighlighted(boolean setHighlighted)
	{
		isHighlighted = setHighlighted;
		if (isHighlighted) {
			buttonState = BUTTON_HIGHLIGHTED;
			// Unhighlighting turns click reaction back on, even if setReactToClick(false) was
			// called earlier.
			setReactToClick(false);
		} else {
			setReactToClick(true);
			buttonState = BUTTON_UP;
		}
	}
	
	/**
	 * This allows buttons to ignore their click action and be instead just indicators
	 * @param reactToClick true react, false never react
	 */
	public void setReactToClick(boolean reactToClick)
	{
		this.reactToClick = reactToClick;
	}
	
    /**
     * This sets the size of the button used for mouse hit testing.
     * @param newWidth the new width
     * @param newHeight the new height
     */
    public void setSize(int newWidth, int newHeight)
    {
    	width = newWidth;
    	height = newHeight;
    }
    
	public void setupImages(String fileName)
	{
    	// The name "null", in any case, creates a button with no image.
    	if (fileName.equalsIgnoreCase("null")) {
    		noImage = true;
    		return;
    	}
		buttonFaces = new LImage[5];
		if ((fileName.toUpperCase().endsWith(".BMP")) || (fileName.toUpperCase().endsWith(".TGA"))) {
			buttonFaces[BUTTON_UP] = new LImage(fileName);
			// If the normal face fails to load, the other faces stay null.
			if (buttonFaces[BUTTON_UP].getIndex() == -1) {
				return;
			}
			// A single file shares one loaded image index across all five faces.
			buttonFaces[BUTTON_DOWN] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			buttonFaces[BUTTON_OVER] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			buttonFaces[BUTTON_DISABLED] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			buttonFaces[BUTTON_HIGHLIGHTED] = new LImage(buttonFaces[BUTTON_UP].getIndex());
		} else {
			buttonFaces[BUTTON_UP] = new LImage(fileName + "_n" + ".tga");
			if (buttonFaces[BUTTON_UP].getIndex() == -1) {
				return;
			}
			buttonFaces[BUTTON_DOWN] = new LImage(fileName + "_d" + ".tga");
			if (buttonFaces[BUTTON_DOWN].getIndex() == -1) {
				buttonFaces[BUTTON_DOWN] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			}
			buttonFaces[BUTTON_OVER] = new LImage(fileName + "_o" + ".tga");
			if (buttonFaces[BUTTON_OVER].getIndex() == -1) {
				buttonFaces[BUTTON_OVER] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			}
			buttonFaces[BUTTON_DISABLED] = new LImage(fileName + "_x" + ".tga");
			if (buttonFaces[BUTTON_DISABLED].getIndex() == -1) {
				buttonFaces[BUTTON_DISABLED] = new LImage(buttonFaces[BUTTON_UP].getIndex());
			}
			buttonFaces[4] = new LImage(fileName + "_h" + ".tga");
      // A missing highlighted image falls back to the down face, not the normal face.
      if (buttonFaces[BUTTON_HIGHLIGHTED].getIndex() == -1) {
        buttonFaces[BUTTON_HIGHLIGHTED] = new LImage(buttonFaces[BUTTON_DOWN].getIndex());
      }
		}
	}
}
