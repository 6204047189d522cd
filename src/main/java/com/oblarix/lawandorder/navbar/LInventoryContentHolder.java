/*
 * Holds one inventory category as a row of item buttons and handles their clicks. The constructor
 * loads the items for the category into buttons spaced along x. A double click opens either a
 * document popup or a text dialog. When dragging is enabled, a press starts a mouse drag of the
 * item's image. Buttons outside x 50–750 are treated as scrolled out of view and ignore input. The
 * nav bar is closed while a document popup is shown and reopened when it closes.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;

import java.util.Vector;

public class LInventoryContentHolder extends LDisplayGroup implements LButtonListener,
																	LButtonDownListener,
																	LPopupListener
{
	private int invCategory;

    private LInventoryPanel invPanel;

    private Vector displayedInventory;
    private Vector itemButtons;

    private int posX = 13;
    private int posY = 15;
    
    private boolean dragEnabled = false;
    private LItem draggedItem;
    
    private int clickCount = 0;
    private long clickTime = 0;
	/**
	 * This holds the text dialog while it is open. It stays null for document popups.
	 * LInventoryItemButton reads it to suppress tooltips.
	 */
	protected LPopupDialog popup = null;
    
	public LInventoryContentHolder(int invCategory, LInventoryPanel invPanel)
    {
        super("invContent", 10);
        
        this.invPanel = invPanel;
        
        displayedInventory = new Vector();
        itemButtons = new Vector();

        this.invCategory = invCategory;
        
        // Categories 0–3 map to item types. Any other value loads nothing and leaves the row
        // empty.
        switch (invCategory)
        {
            case 0: // witnesses
                loadItems(LItem.TYPE_WITNESS);
                break;
            case 1: // evidence
                loadItems(LItem.TYPE_EVIDENCE);
                break;
            case 2: // documents
                loadItems(LItem.TYPE_DOCUMENT);
                break;
            case 3: // reports
                loadItems(LItem.TYPE_REPORT);
                break;
        }
    }

    public void addItem(String itemId, String imgPath, LItem item)
    {
        // Every button uses the current posX and posY. loadItems advances posX after each call, so
        // this method does no layout of its own.
        LInventoryItemButton button = new LInventoryItemButton(invPanel, itemId, 0, imgPath, posX, posY, this, item);
        button.registerDownListener(this);
        itemButtons.add(button);
        addDisplayObject(button);
    }

    public void buttonClicked(String buttonid)
    {
		if (!invPanel.navBar.isOpen()) return;
    	if (invPanel.navBar.menuPanel.isOpen()) return;
	    for (int i = 0; i < itemButtons.size(); i++)
	    {
	        // The check uses the first button whose id matches. Ids with no matching button skip
	        // the visibility check.
	        if (((LInventoryItemButton)itemButtons.get(i)).getID().equalsIgnoreCase(buttonid))
	        {
	        	LInventoryItemButton thebutton = (LInventoryItemButton)itemButtons.get(i);
	            //if the button isn't visible in the UI, don't do anything
	            if (thebutton.getPosition().getX() > 750)
	                return;
	            if (thebutton.getPosition().getX() < 50)
	                return;
	        }
	    }
		
		long now = LTimer.getTimeMillis();
		// a second click within 500 ms opens the item's popup
		if ( (now - clickTime) < 500L)
		{
			// A dialog that is already open blocks another one, and the panel can turn item popups
			// off.
			if (popup == null && invPanel.itemPopupsEnabled)
			{
				LItem item = LInventory.get().getItem(buttonid);
				if (item.getType().equalsIgnoreCase("document"))
				{
					// The nav bar is hidden while the document shows. popupClosed reopens it when
					// it receives the "docPop" id.
					invPanel.navBar.setOpen(false);
					new LDocumentPopup("docPop", item, this);
				}
				else
				{
					// The separator "* *" is placed between the name and the description in the
					// dialog text.
					String msg = item.getName() + "* *" + item.getDescription();
					popup = new LPopupDialog("popup", msg, 3, this);
				}
			}
		}
        clickTime = LTimer.getTimeMillis();
    }

    public void buttonDown(String buttonid)
    {
    	if (dragEnabled)
    	{
			if (!invPanel.navBar.isOpen()) return;
	    	if (invPanel.navBar.menuPanel.isOpen()) return;
	    	
		    for (int i = 0; i < itemButtons.size(); i++)
		    {
		        if (((LInventoryItemButton)itemButtons.get(i)).getID().equalsIgnoreCase(buttonid))
		        {
		        	LInventoryItemButton thebutton = (LInventoryItemButton)itemButtons.get(i);
		            //if the button isn't visible in the UI, don't do anything
		            if (thebutton.getPosition().getX() > 750)
		                return;
		            if (thebutton.getPosition().getX() < 50)
		                return;

		        	// The offset keeps the grab point under the cursor. With the mouse at x 130
		        	// over a button at x 112, offsetX is 18.
		        	int offsetX = LMouseProxy.get().getX() - thebutton.getPosition().getX();
		        	int offsetY = LMouseProxy.get().getY() - thebutton.getPosition().getY();
		        	LMouseProxy.get().setDragging(thebutton.getImageIndex(), offsetX, offsetY);
		            draggedItem = thebutton.getItem();
					return;
		        }
		    }
    	}
    }
    
    public void destroy()
    {
        invPanel = null;
        displayedInventory = null;
        itemButtons = null;
        
        super.destroy();
    }

	public LItem getDraggedItem()
	{
		return draggedItem;
	}

	public void setDraggedItem(LItem item)
	{
		draggedItem = item;
	}

	public boolean getDragEnabled()
	{
		return dragEnabled;
	}

	public void itemDeleted(String itemId)
	{
	    // Only the first matching button is hidden and disabled. It stays in the list and keeps
	    // its position, so the buttons after it do not move.
	    for (int i = 0; i < itemButtons.size(); i++)
	    {
	    	LInventoryItemButton thebutton = (LInventoryItemButton)itemButtons.get(i);
	        if (thebutton.getItem().getID().equalsIgnoreCase(itemId))
	        {
	        	thebutton.setVisible(false);
	        	thebutton.setEnabled(false);
	            return;
	        }
    	}
	}

    private void loadItems(String type)
    {
        LItem item;
        displayedInventory = LInventory.get().getInventory(type);
        int cnt = 0;
        for (int i = 0; i < displayedInventory.size(); i++)
        {
            item = (LItem)displayedInventory.get(i);
        	addItem(item.getID(), item.getImage(), item);
			// Buttons sit 99 px apart, with 7 px extra after each seventh. Items 1–7 therefore
			// start at x 13 through 607, and item 8 starts at 13 + 693 + 7 = 713.
			posX += 99;
			cnt++;
			if (cnt % 7 == 0) posX += 7; // extra gap after every seventh item
        }
	}

	public void setDragEnabled(boolean b)
	{
		dragEnabled = b;
	}

	public void popupClosed(String popupId, int response)
	{
		// Clearing the dialog reference allows the next double click to open another dialog.
		popup = null;
		if (popupId.equalsIgnoreCase("docpop"))
		{
			invPanel.navBar.setOpen(true);
		}
	}

}
