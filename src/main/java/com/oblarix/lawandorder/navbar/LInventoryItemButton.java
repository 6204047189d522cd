/*
 * Adds a hover tooltip to an inventory button and keeps the item the button represents. On each
 * render it tracks the hover state. After one second over a visible button, with the nav bar open
 * and the menu closed, it asks the nav bar to show the item's name. It hides the tooltip again
 * once the hover ends. hasTooltip pairs each showTooltip call with a single hideTooltip call.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.inventory.LItem;

public class LInventoryItemButton extends LButton
{
	private LInventoryPanel panel;
	private LItem myItem;
	private boolean cursorIsOver = false;
	private long tooltipDelay;    
	private boolean tooltipShowing = false;
	private boolean hasTooltip = false;
    
	public LInventoryItemButton(LInventoryPanel panel, String name, int layer, String imgPath, 
	                                 int posX, int posY, LButtonListener buttonListener, 
	                                 LItem myItem)
	{
	    super(name, layer, imgPath, posX, posY, buttonListener);
	    this.panel = panel;
	    this.myItem = myItem;
	}

	public void destroy()
	{
	    panel = null;
	    myItem = null;
	    super.destroy();
	}
	
	/**
	  * Gets the item associated with this inventory item button.
	  */

	public LItem getItem()
	{
		return myItem;
	}

	public void render(LRenderCanvas canvas)
	{	    
		// state 2: mouse over the button; start the tooltip timer
		if (getState() == 2 && panel.navBar.isOpen())
		{
			if (getPosition().getX() < 750 && getPosition().getX() > 50)
			{
				// The timer starts only on entering the hover, so staying over the button does not
				// reset the one-second wait.
				if (!cursorIsOver && !panel.navBar.menuPanel.isOpen)
				{
					cursorIsOver = true;
					tooltipDelay = LTimer.getTimeMillis();
				}
			}
		}
		else
		{
			cursorIsOver = false;
			tooltipShowing = false;
			if (hasTooltip)
			{
				hasTooltip = false;
				panel.navBar.hideTooltip();
			}
		}

		// show the tooltip after hovering for one second
		if (!tooltipShowing && cursorIsOver && LTimer.getTimeMillis() - tooltipDelay > 1000L)
		{
			// While an item dialog is open, no tooltip is shown. Clearing cursorIsOver makes the
			// next hovered frame restart the one-second wait.
			if (panel.inventoryContent.popup != null)
			{
				cursorIsOver = false;
				super.render(canvas);
				return;
			}
			if (!hasTooltip)
			{
				hasTooltip = true;
				panel.navBar.showTooltip(myItem.getName());
			}
		}
	    super.render(canvas);
	}
}
