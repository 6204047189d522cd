/*
 * Shows a centered modal message box with one or two buttons, fades it in over eight steps, and
 * reports which button closed it to an LPopupListener. The constructors run setup, which loads the
 * background, buttons and text and adds the group to the main window. They then make the dialog
 * the mouse proxy's modal listener, so clicks reach its buttons only through the forwarding mouse
 * methods. A button click unhooks the modal listener, removes the group and calls the listener
 * once with the popup ID and response.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LFont;

public class LPopupDialog extends LDisplayGroup implements LButtonListener, LMouseProxyListener
{
    public static final int YES_NO = 0;
    public static final int OK_CANCEL = 1;
    public static final int OK_ONLY = 2;
    public static final int CLOSE_ONLY = 3;

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_CANCEL = 1;
    public static final int RESPONSE_YES = 0;
    public static final int RESPONSE_NO = 1;

    private LButton okButton = null;
    private LButton cancelButton = null;
    private LSprite bgSprite;
    private LTextSprite textSprite;

    private int textAlign = ALIGN_CENTER;
    private LPopupListener listener;

    private boolean isFading = false;
    private int fadeStep;
    private int fadeLoopNum = 0;
    private int fadeAlphaValue;
    private long fadeTime;
    private String popupID;

    public LPopupDialog(String popupID,String text,int buttonType,LPopupListener listener)
    {
        super("popup", 1000);

    	this.popupID = popupID;
        this.listener = listener;

        setup(text, buttonType);

        // Takes the buttons off the proxy's general listener list so their events arrive only
        // through this dialog's forwarding methods.
        if (okButton != null)
        	LMouseProxy.get().unregister(okButton);

        if (cancelButton != null)
        	LMouseProxy.get().unregister(cancelButton);

        // A background that failed to load (index -1) leaves the dialog empty and not added to the
        // window, so it must not capture mouse input.
        if (bgSprite.getImage().getIndex() != -1)
        	LMouseProxy.get().registerModalListener(this);

    }

	public LPopupDialog(String popupID,String text,int buttonType,int textAlign,LPopupListener listener)
	{
		super("popup", 1000);

		this.popupID = popupID;
		this.listener = listener;
		this.textAlign = textAlign;

		setup(text, buttonType);

        if (okButton != null)
        	LMouseProxy.get().unregister(okButton);

        if (cancelButton != null)
        	LMouseProxy.get().unregister(cancelButton);

        if (bgSprite.getImage().getIndex() != -1)
        	LMouseProxy.get().registerModalListener(this);
	}

	/**
	 * Clears the proxy's modal slot whatever it currently holds, then runs the group's own
	 * destroy.
	 */
	public void destroy()
	{
		LMouseProxy.get().unregisterModalListener(this);

		super.destroy();
	}

    private void setup(String text,int buttonType)
    {
    	int fontSize = 14;
    	boolean centered;

        bgSprite = new LSprite("popupBG", 0, "data/gameengine/popupBG.bmp");

        if (bgSprite.getImage().getIndex() == -1)
            return;

        addDisplayObject(bgSprite);

        // Centers on an 800-wide, 500-high area: a 400 by 250 background lands at (200, 125).
        setPosition((800 - bgSprite.getWidth()) / 2, (500 - bgSprite.getHeight()) / 2);

        switch (buttonType)
        {
            case YES_NO:
            {
                okButton = new LButton("ok", 10, "data/gameengine/yesPopupButton", 160, 225, this);
                addDisplayObject(okButton);

                cancelButton = new LButton("cancel", 10, "data/gameengine/noPopupButton", 210, 225, this);
                addDisplayObject(cancelButton);
                break;
            }
            case OK_CANCEL:
            {
                okButton = new LButton("ok", 10, "data/gameengine/okPopupButton", 135, 225, this);
                addDisplayObject(okButton);

                cancelButton = new LButton("cancel", 10, "data/gameengine/cancelPopupButton", 190, 225, this);
                addDisplayObject(cancelButton);
                break;
            }
            case CLOSE_ONLY:
            {
                okButton = new LButton("ok", 10, "data/gameengine/closePopupButton", 180, 225, this);
                addDisplayObject(okButton);
                break;
            }
            case OK_ONLY:
            {
                okButton = new LButton("ok", 10, "data/gameengine/okPopupButton", 180, 225, this);
                addDisplayObject(okButton);
                break;
            }
            default:
            {
                break;
            }
        }


    	if (textAlign == ALIGN_CENTER)
    		centered = true;
    	else
    		centered = false;

        textSprite = new LTextSprite("text", 20, text, bgSprite.getWidth(), bgSprite.getHeight(), 0xff000000, 0xffffff, 30, 30, 30, 30, LFont.getFont("popup"), fontSize, false, true, centered);

		// Each pass lowers the size by 2 and rebuilds the sprite, destroying the old one first,
		// until the text height is at most 180; from 14 it tries 12, then 10, and so on.
		while (textSprite.getTextHeight() > 180)
		{
			//text must be too big for the box. Drop down a font size.
			fontSize -= 2;

			textSprite.destroy();

			textSprite = new LTextSprite("text", 20, text, bgSprite.getWidth(), bgSprite.getHeight(), 0xff000000, 0xffffff, 30, 30, 30, 30, LFont.getFont("popup"), fontSize, false, true, centered);
		}

        addDisplayObject(textSprite);

        // The fade starts transparent and gains 0x20000000 per step in render.
        fadeAlphaValue = 0;
        fadeStep = 0x20000000;
        fadeLoopNum = 0;
        fadeTime = LTimer.getTimeMillis();

        isFading = true;

        LMainWindow.getMainWindow().addDisplayGroup(this);
    }

    public void buttonClicked(String buttonID)
    {
    	LMouseProxy.get().unregisterModalListener(this);

    	LMainWindow.getMainWindow().removeDisplayGroup(this);

    	if (listener != null)
    	{
        	// The yes button also has ID ok and RESPONSE_YES equals RESPONSE_OK, so it reports 0;
        	// any other ID reports RESPONSE_CANCEL.
        	if (buttonID.equalsIgnoreCase("ok"))
        	{
        		listener.popupClosed(popupID, RESPONSE_OK);

        		// Clearing the listener after the call means a repeated click cannot report twice.
        		listener = null;
        	}
        	else
        	{
        		listener.popupClosed(popupID, RESPONSE_CANCEL);

        		listener = null;
        	}

    	}
    }

    /**
     * Forwards the event to each button that exists, as if they were registered with the proxy
     * directly.
     */
    public void mouseDown(int x,int y,int buttonID)
    {
    	if (okButton != null)
    		okButton.mouseDown(x, y, buttonID);

    	if (cancelButton != null)
    		cancelButton.mouseDown(x, y, buttonID);
    }

    public void mouseMoved(int x,int y)
    {
    	if (okButton != null)
    		okButton.mouseMoved(x, y);

    	if (cancelButton != null)
    		cancelButton.mouseMoved(x, y);
    }

    public void mouseUp(int x,int y,int buttonID)
    {
    	if (okButton != null)
    		okButton.mouseUp(x, y, buttonID);

    	if (cancelButton != null)
    		cancelButton.mouseUp(x, y, buttonID);
    }

	public void render(LRenderCanvas canvas)
	{
        long newTime;

        if (isFading)
        {
            newTime = LTimer.getTimeMillis();

            // Advances at most one step per call, and only once more than 15 ms have passed, so
            // the fade spans at least eight such intervals.
            if (newTime - fadeTime > 15L)
            {
                fadeAlphaValue += fadeStep;
                // Seven steps reach 0xE0000000; an eighth addition would wrap the int to 0, which
                // is why the check below sets full opacity directly.
                fadeLoopNum++;

                // after the last step, snap to fully opaque
                if (fadeLoopNum == 8)
                    fadeAlphaValue = 0xff000000;

                fadeTime = newTime;
            }

            LMainWindow.getMainWindow().getCanvas().setAlphaFactor(fadeAlphaValue);
        }

        super.render(canvas);
        // Alpha applies only around this group's render and is reset straight after, so other
        // groups draw at default alpha.
        LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();

        // Fading stops only after the fully opaque frame has been drawn.
        if (fadeLoopNum == 8)
            isFading = false;

	}

}
