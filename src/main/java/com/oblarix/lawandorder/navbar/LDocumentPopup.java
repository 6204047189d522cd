/*
 * Shows a document as a modal popup on a high layer. The constructor loads the sprites, starts a
 * fade-in, attaches the group to the main window and then takes all mouse input as the modal
 * listener. It forwards mouse input only to the exit button. Each render tiles a translucent shade
 * and then draws the contents with a rising alpha until the fade ends. Clicking the exit button
 * detaches the popup, releases the mouse and tells the listener that the popup closed.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;

/**
  * A modal popup that shows a document image over a shaded screen and is closed
  * with its exit button.
  */

public class LDocumentPopup extends LDisplayGroup implements LButtonListener,
													LMouseProxyListener
{   
    private LSprite documentSprite;
    private LSprite documentSprite2;
    private LButton closeButton;
    private LPopupListener listener;
    private String popupID;
    private LSprite shadeSprite = null;
    /**
     * The fade state below is set in setup and advanced only in render. fadeLoopNum counts the
     * steps taken, and reaching 8 ends the fade.
     */
    private boolean isFading = false;
    private long fadeTime;
    private int fadeAlphaValue;
    private int fadeStep;
	private int fadeLoopNum = 0;
    /**
     * Creates the popup, adds it to the main window and makes it the modal mouse listener.
     * @param popupID The popup's ID, passed back to the listener when it closes.
     * @param item The document item to display.
     * @param listener Notified when the popup is closed; may be null.
     */
    public LDocumentPopup(String popupID, LItem item,
    				        LPopupListener listener)
    {
    	super("popup", 1000);
        this.popupID = popupID;
        this.listener = listener;
        setup(item);
        LMouseProxy.get().registerModalListener(this);
    }

    /**
     * Any button id closes the popup, since the exit button is its only button. The listener is
     * cleared after the call, so popupClosed is sent at most once, always with response 0.
     */
    public void buttonClicked(String buttonid)
    {
    	LMouseProxy.get().unregisterModalListener(this);

    	LMainWindow.getMainWindow().removeDisplayGroup(this);
    	if (listener != null)
    	{
    		listener.popupClosed(popupID, 0);
    		listener = null;
    	}
    }

    public void destroy()
    {
    	if (shadeSprite != null)
    	{
	    	shadeSprite.destroy();
	    	shadeSprite = null;
    	}

    	super.destroy();
    }

	public void mouseDown(int x, int y, int button)
	{
		if (closeButton != null)
	    	closeButton.mouseDown(x, y, button);
	}

	public void mouseMoved(int x, int y)
	{
		if (closeButton != null)
	    	closeButton.mouseMoved(x, y);
	}

	public void mouseUp(int x, int y, int button)
	{
		if (closeButton != null)
	    	closeButton.mouseUp(x, y, button);
	}

	public void render(LRenderCanvas canvas)
	{
		if (shadeSprite != null)
		{
		   	// Alpha 0xaa dims whatever lies under the popup. The default alpha is restored before
		   	// the fade, so the shade is never affected by the content's alpha.
		   	LMainWindow.getMainWindow().getCanvas().setAlphaFactor(0xaa000000);
			// tile the shade over the screen, 4 columns by 2 rows
			for (int i = 0; i < 2; i++)
			{
				for (int j = 0; j < 4; j++)
		    	{
					// The tiles are placed at x = 0, 200, 400 and 600 and at y = 0 and 250.
					shadeSprite.setPosition(200 * j, 250 * i);
					shadeSprite.render(canvas);
		    	}
			}
	    	LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
		}
		
		// fade the contents in over 8 steps
	    if (isFading)
	    {
	    	long actualTime = LTimer.getTimeMillis();
	    	// One fade step is taken at most per rendered frame, and only after more than 15 ms
	    	// have passed. The fade therefore lasts at least 8 frames and roughly 128 ms.
	    	if ((actualTime - fadeTime) > 15)
	   		{
	    		// Alpha sits in the top byte. It rises 0x00, 0x20 and so on up to 0xE0. From the
	    		// fourth step the int goes negative, but the top byte still reads 0x80 and upward.
	    		// The eighth step sets 0xff directly, since 8 × 0x20 would wrap to 0.
	    		fadeAlphaValue += fadeStep;
				fadeLoopNum++;
	    		if (fadeLoopNum == 8) fadeAlphaValue = 0xff000000; // no fading
		        fadeTime = actualTime;
	    	}
	    	LMainWindow.getMainWindow().getCanvas().setAlphaFactor(fadeAlphaValue);
	    }
		
        super.render(canvas);

        // Restoring the default alpha keeps the fade from leaking into groups rendered after this
        // one.
        LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();

        // The fade is cleared only after drawing, so the eighth frame is still drawn with the full
        // alpha of 0xff.
        if (fadeLoopNum == 8) isFading = false;
	}

	private void setup(LItem item)
	{
        closeButton = new LButton("exit", 10, "data/scenes/cursors/exit", 
        		20, 425, this);
        addDisplayObject(closeButton);
        // The button is removed from the global mouse proxy, so it receives input only through
        // this popup's modal forwarding.
        LMouseProxy.get().unregister(closeButton);
        // shade

    	shadeSprite = new LSprite("shade", 0, "data/navbar/shade.bmp");
		String id = null;
		
		// Item EEA05 shows two fixed images side by side, at x = 20 and x = 400, instead of a
		// lookup.
		if (item.getID().equalsIgnoreCase("EEA05"))
		{
			documentSprite = new LSprite("doc1", 0, "data/puzzle/letter/Solved_front_complete.tga");
			documentSprite.setPosition(20, 10);
			documentSprite2 = new LSprite("doc2", 0, "data/puzzle/letter/Solved_back_complete.tga");
			documentSprite2.setPosition(400, 10);
			
		    addDisplayObject(documentSprite);
		    addDisplayObject(documentSprite2);
		}
		else
		{
			String data2 = "data/navbar/inventory/documents.txt"; 
			// The file holds "id=path" entries separated by semicolons. The first id that matches
			// case-insensitively supplies the image path.
			String readData = LFileReader.getData(data2);
			StringTokenizer dataTokenizer = new StringTokenizer(readData, ";");
	    	String str = "";
	    	String imgPath = null;
	    	while (dataTokenizer.hasMoreTokens())
	    	{
	    		str = dataTokenizer.nextToken();
	    		StringTokenizer eTok = new StringTokenizer(str,"=");
				id = eTok.nextToken();
	    		if (id.equalsIgnoreCase(item.getID()))
	    		{
	    			imgPath = eTok.nextToken();
	    			break;
	    		}
	    	}
			// If no id matches, no document sprite is added and only the exit button appears.
			if (imgPath != null)
			{
				// setup documentSprite
				documentSprite = new LSprite("doc", 0, imgPath);
			    // The image is centred in an 800×500 area. For example, a 600×400 image lands at
			    // (100, 50).
			    int x = (800 - documentSprite.getWidth()) / 2;
			    int y = (500 - documentSprite.getHeight()) / 2;
				documentSprite.setPosition(x, y);
				addDisplayObject(documentSprite);
			}
		}
		fadeAlphaValue = 0;
		fadeStep = 0x20000000;
		fadeLoopNum = 0;

		fadeTime = LTimer.getTimeMillis();
		isFading = true;
		// The popup attaches itself to the main window here, during construction, before the
		// constructor registers it as the modal listener.
		LMainWindow.getMainWindow().addDisplayGroup(this);

    }

}
