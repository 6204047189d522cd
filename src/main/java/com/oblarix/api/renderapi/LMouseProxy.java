/*
 * Turns raw mouse input from the render canvas into a clamped absolute cursor position and button
 * edge events, held in one shared instance reached through get(). Each update() call reads
 * movement deltas and button states from the canvas, moves and clamps the position, then
 * dispatches one button-down, button-up or move event and redraws the cursor. A modal listener,
 * when set, receives each event alone; otherwise every registered listener is called in turn. A
 * drag started with setDragging lasts until the next button-up dispatched without a modal
 * listener, which clears the dragged sprite and tells each drop listener where it landed.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.util.Iterator;
import java.util.Vector;

public class LMouseProxy
{
	public static final int CURSOR_DEFAULT = 0;
	public static final int CURSOR_OVER = 1;
	public static final int CURSOR_GRAB = 2;
	public static final int CURSOR_MAGNIFY = 3;
	public static final int CURSOR_QUESTION = 4;
	public static final int CURSOR_TALK = 5;
	public static final int CURSOR_OBJECTION = 6;

	/**
	 * Button codes passed to listeners; update maps mouse info slot 3 to BUTTON_LEFT and slot 4 to
	 * BUTTON_RIGHT.
	 */
	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;

	/**
	 * When non-null, takes every mouse event in place of the normal listeners, and its early
	 * return also skips the drag-drop finish in dispatchUpEvent.
	 */
	private LMouseProxyListener modalListener = null;

	private LRenderCanvas mainCanvas;

	/**
	 * Position starts inside the 0..795 by 0..595 range that update clamps to.
	 */
	private int mouseX = 400;
	private int mouseY = 300;

	private boolean leftButtonDown = false;
	private boolean rightButtonDown = false;
    private boolean active = true;
    private boolean visible = true;
    private boolean isDragging = false;

	private Vector listeners;
	private Vector dropListeners;

	/**
	 * Built when the class initializes, so the main window must already have a canvas the first
	 * time this class is used; the canvas is captured only once.
	 */
	public static LMouseProxy s_mouseProxy = new LMouseProxy();

	private void dispatchDownEvent(int buttonCode)
	{
		if (modalListener != null)
		{
			modalListener.mouseDown(mouseX, mouseY, buttonCode);
			return;
		}

		LMouseProxyListener listener;

		// Iterating over a clone lets a listener register or unregister during its callback
		// without breaking the fail-fast Vector iterator.
		for (Iterator iter=((Vector) listeners.clone()).iterator(); iter.hasNext(); )
		{
			listener = (LMouseProxyListener) iter.next();
			listener.mouseDown(mouseX, mouseY, buttonCode);
		}
	}

	private void dispatchMoveEvent()
	{
		if (modalListener != null)
		{
			modalListener.mouseMoved(mouseX, mouseY);
			return;
		}

		LMouseProxyListener listener;

		for (Iterator iter=((Vector) listeners.clone()).iterator(); iter.hasNext(); )
		{
			listener = (LMouseProxyListener) iter.next();
			listener.mouseMoved(mouseX, mouseY);
		}

	}

	private void dispatchUpEvent(int buttonCode)
	{
		if (modalListener != null)
		{
			modalListener.mouseUp(mouseX, mouseY, buttonCode);
			return;
		}

		LMouseProxyListener listener;

		for (Iterator iter=((Vector) listeners.clone()).iterator(); iter.hasNext(); )
		{
			listener = (LMouseProxyListener) iter.next();

			listener.mouseUp(mouseX, mouseY, buttonCode);
		}

		// Any button release ends a drag: the dragged sprite is cleared with -1, and each drop
		// listener gets the release position after the ordinary up listeners have run.
		if (isDragging)
		{
			mainCanvas.setDraggedSprite(-1, 0, 0);
			isDragging = false;

			LDragDropListener dropListener;
			for (Iterator iter=((Vector) dropListeners.clone()).iterator(); iter.hasNext(); )
			{
				dropListener = (LDragDropListener) iter.next();

				dropListener.dragDropped(mouseX, mouseY);
			}
		}
	}

	public LMouseProxy()
	{
		listeners = new Vector();
		dropListeners = new Vector();

		mainCanvas = LMainWindow.getMainWindow().getCanvas();
	}

	public static LMouseProxy get()
	{
		return s_mouseProxy;
	}

	public int getX()
	{
		return mouseX;
	}

	public int getY()
	{
		return mouseY;
	}

	public boolean getRightButtonDown()
	{
		return rightButtonDown;
	}

	public boolean getLeftButtonDown()
	{
		return leftButtonDown;
	}

    public void initCursor()
    {
    	String[] cursors;

    	cursors = new String[7];

    	// A 32-bit device gets the plain file names and other modes the _16 variants; array order
    	// must match the CURSOR_ constants.
    	if (LMainWindow.getMainWindow().getCanvas().isDevice32Bit())
    	{
	    	cursors[0] = LStaticDataFileManager.getFilePath("data/cursors/cursor.tga");
	    	cursors[1] = LStaticDataFileManager.getFilePath("data/cursors/cursor_rollover.tga");
	    	cursors[2] = LStaticDataFileManager.getFilePath("data/cursors/cursor_grab.tga");
	    	cursors[3] = LStaticDataFileManager.getFilePath("data/cursors/cursor_magnifying.tga");
	    	cursors[4] = LStaticDataFileManager.getFilePath("data/cursors/cursor_rollover_question.tga");
	    	cursors[5] = LStaticDataFileManager.getFilePath("data/cursors/cursor_talk.tga");
	    	cursors[6] = LStaticDataFileManager.getFilePath("data/cursors/cursor_objection.tga");
    	}
    	else
    	{
	    	cursors[0] = LStaticDataFileManager.getFilePath("data/cursors/cursor_16.tga");
	    	cursors[1] = LStaticDataFileManager.getFilePath("data/cursors/cursor_rollover_16.tga");
	    	cursors[2] = LStaticDataFileManager.getFilePath("data/cursors/cursor_grab_16.tga");
	    	cursors[3] = LStaticDataFileManager.getFilePath("data/cursors/cursor_magnifying.tga");
	    	cursors[4] = LStaticDataFileManager.getFilePath("data/cursors/cursor_rollover_question_16.tga");
	    	cursors[5] = LStaticDataFileManager.getFilePath("data/cursors/cursor_talk_16.tga");
	    	cursors[6] = LStaticDataFileManager.getFilePath("data/cursors/cursor_objection_16.tga");
    	}

    	mainCanvas.initCustomCursor(cursors);
    }

    public boolean isDragging()
    {
    	return isDragging;
    }

	public void move(int newX, int newY)
	{
		mouseX = newX;
		mouseY = newY;

		update();
	}

	/**
	 * Sets the position without reading the canvas or redrawing the cursor; the next update
	 * applies its deltas on top of this position.
	 */
	public void moveNoUpdate(int newX, int newY)
	{
		mouseX = newX;
		mouseY = newY;
	}

	public void register(LMouseProxyListener listener)
	{
		listeners.add(listener);
	}

	public void registerDropListener(LDragDropListener listener)
	{
		dropListeners.add(listener);
	}

	public void registerModalListener(LMouseProxyListener listener)
	{
		modalListener = listener;
	}

    public void setActive(boolean active)
    {
        this.active = active;

        if (this.active)
            mainCanvas.setCursorEnabled(1);
        else
            mainCanvas.setCursorEnabled(0);

    }

	public void setCursor(int cursorID)
	{
		mainCanvas.setCursorImage(cursorID);
	}

	public void setDragging(int imageID, int offsetX, int offsetY)
	{
		mainCanvas.setDraggedSprite(imageID, offsetX, offsetY);

		isDragging = true;
	}

    /**
     * Only toggles the canvas cursor display; unlike setActive it does not stop update from
     * processing input.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;

        if (this.visible)
        	mainCanvas.setCursorEnabled(1);
        else
        	mainCanvas.setCursorEnabled(0);
    }

    public void toggleActive()
    {
        setActive(! active);
    }

    public void unregister(LMouseProxyListener listener)
    {
    	listeners.remove(listener);
    }

	public void unregisterDropListener(LDragDropListener listener)
	{
		dropListeners.remove(listener);
	}

	/**
	 * Clears the modal slot whatever listener is passed.
	 */
	public void unregisterModalListener(LMouseProxyListener listener)
	{
		modalListener = null;
	}

	public void update()
	{
		// mouseInfo: [0]/[1] movement deltas, [3]/[4] left/right button state
		int[] mouseInfo;

		// Mouse info is fetched before the active check, so while inactive the fetched deltas are
		// not applied.
		mouseInfo = mainCanvas.getMouseInfo();

		if (! active)
			return;

		mouseX += mouseInfo[0];
		mouseY += mouseInfo[1];

		// Example: mouseX 790 with a delta of 10 gives 800, clamped to 795; any negative result
		// becomes 0.
		if (mouseX < 0)
			mouseX = 0;

		if (mouseX > 795)
			mouseX = 795;

		if (mouseY < 0)
			mouseY = 0;

		if (mouseY > 595)
			mouseY = 595;

		// One transition per call, in the order left down, right down, left up, right up; a
		// release pending alongside a new press waits for the next update, and no move event fires
		// in a call that sends a button event.
		if (mouseInfo[3] > 0 && ! leftButtonDown)
		{
			leftButtonDown = true;
			dispatchDownEvent(BUTTON_LEFT);
		}
		else if (mouseInfo[4] > 0 && ! rightButtonDown)
		{
			rightButtonDown = true;
			dispatchDownEvent(BUTTON_RIGHT);
		}
		else if (mouseInfo[3] == 0 && leftButtonDown)
		{
			leftButtonDown = false;
			dispatchUpEvent(BUTTON_LEFT);
		}
		else if (mouseInfo[4] == 0 && rightButtonDown)
		{
			rightButtonDown = false;
			dispatchUpEvent(BUTTON_RIGHT);
		}
		else
		{
			dispatchMoveEvent();
		}

        mainCanvas.renderCursor(mouseX, mouseY);
    }

}
