/*
 * Shows a briefcase inventory strip made of a background sprite, a holder of item content, left
 * and right buttons and seven page indicators, and animates moves between pages and categories. A
 * button or indicator click changes currentInventoryPosition, selects the matching indicator
 * through setInventoryRange, places a spare background beside the main one and sets a scroll flag.
 * render then moves the sprites one step per tick until that flag clears. The page chosen for each
 * category is read from LStaticInventoryRange in the constructor and in setCategory, and written
 * back in setCategory and destroy.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LImage;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.inventory.LItem;

public class LInventoryPanel extends LDisplayGroup implements LButtonListener
{
	public static final int 	INVENTORY_WITNESSES = 0;
	public static final int		INVENTORY_EVIDENCE = 1;
	public static final int 	INVENTORY_DOCUMENTS = 2;
	public static final int		INVENTORY_REPORTS = 3;
	
	/**
	 * The spare background uses the same image as the main one and is shown only during a slide,
	 * next to or below the main background, so no gap appears as the main one moves away.
	 */
	private LSprite			invPanelBackground, invScrollTempBackground;
	private LSprite			briefcaseInside;
	private LButton				leftButton,rightButton;
	private LInventoryIndicator	indicator_1, indicator_2, indicator_3, indicator_4,
												 indicator_5, indicator_6, indicator_7;
	private boolean					dragItemEnabled = false;
	private boolean					scrollLeft = false,
													scrollRight = false,
													scrollDown = false,
													scrollUp = false;
	/**
	 * Amount subtracted from currentScrollPos on each horizontal step; 35 steps take it from 26.45
	 * down to about 0.75.
	 */
	private float						scrollStepX = 0.756f;
	private float						currentScrollPos = 0;
	/**
	 * Counts horizontal animation steps; render ends a left or right slide after 35.
	 */
	int									scrollCount = 0;
	/**
	 * Time of the last animation step, used to space steps more than 30 ms apart.
	 */
	long								scrollTime;
	/**
	 * Y position of the incoming holder during a category slide; it falls from 100 toward 24.
	 */
	int									scrollY = 0;
	protected LInventoryContentHolder inventoryContent;
	protected boolean					itemPopupsEnabled = true;
	protected LNavBar					navBar;
	
	private int 						currentCategory = 0;
	/**
	 * Selected page, from 1 to 7, matching the indicator numbers; scrollLeft and scrollRight stop
	 * at those limits.
	 */
	private int 						currentInventoryPosition = 1;
	/**
	 * Holds the incoming content holder while a category slide runs; render makes it the new
	 * inventoryContent when the slide ends.
	 */
	private LInventoryContentHolder tempInvHolder;

	public LInventoryPanel(LNavBar navBar)
	{
		super("inventory", 5);
		this.navBar = navBar;
		
		// Create the subelements of the panel - background graphic, buttons, and indicators.
		invPanelBackground = new LSprite("invBG", 5);
		invPanelBackground.setImage(new LImage("data/navbar/inventory/inventory_evidence_holder.bmp"));
		invPanelBackground.setPosition(50, 24);
		
		invScrollTempBackground = new LSprite("invBG", 5);
		invScrollTempBackground.setImage(new LImage("data/navbar/inventory/inventory_evidence_holder.bmp"));
		invScrollTempBackground.setPosition(50, 24);
		invScrollTempBackground.setVisible(false);
		
		briefcaseInside = new LSprite("bcInside", 15);
		briefcaseInside.setImage(new LImage("data/navbar/inventory/inventory_inside_frame.tga"));
		briefcaseInside.setPosition(0, 0);
				
		// The button names "left" and "right" are the strings buttonClicked compares against.
		leftButton = new LButton("left", 20, "data/navbar/inventory/inventory_left_button", 17, 40, this);
		rightButton = new LButton("right", 20, "data/navbar/inventory/inventory_right_button", 743, 40, this);
		
		// Indicators sit 17 pixels apart from x = 345, and their numbers 1 to 7 match the case
		// values in setInventoryRange.
		indicator_1 = new LInventoryIndicator("inv1", 20, 1, this);
		indicator_1.setPosition(345, 27);
		
		indicator_2 = new LInventoryIndicator("inv2", 20, 2, this);
		indicator_2.setPosition(362, 27);
		
		indicator_3 = new LInventoryIndicator("inv3", 20, 3, this);
		indicator_3.setPosition(379, 27);
		
		indicator_4 = new LInventoryIndicator("inv4", 20, 4, this);
		indicator_4.setPosition(396, 27);
		
		indicator_5 = new LInventoryIndicator("inv5", 20, 5, this);
		indicator_5.setPosition(413, 27);
	
		indicator_6 = new LInventoryIndicator("inv6", 20, 6, this);
		indicator_6.setPosition(430, 27);
		
		indicator_7 = new LInventoryIndicator("inv7", 20, 7, this);
		indicator_7.setPosition(447, 27);
		
		inventoryContent = new LInventoryContentHolder(currentCategory, this);
		inventoryContent.setPosition(50, 24);
		
		// Add all the sub-elements to the panel.
		addDisplayObject(invPanelBackground);
		addDisplayObject(invScrollTempBackground);
		addDisplayObject(briefcaseInside);
		addDisplayObject(leftButton);
		addDisplayObject(rightButton);
		addDisplayObject(indicator_1);
		addDisplayObject(indicator_2);
		addDisplayObject(indicator_3);
		addDisplayObject(indicator_4);
		addDisplayObject(indicator_5);
		addDisplayObject(indicator_6);
		addDisplayObject(indicator_7);
		addDisplayObject(inventoryContent);	
		
		// The constructor reads the stored page for category 0, because currentCategory is still 0
		// at this point.
		currentInventoryPosition = LStaticInventoryRange.get().getRange(currentCategory);
		setInventoryRange(currentInventoryPosition);
	}

	/**
	 * Called when a button owned by the inventory panel is clicked.  Since there are
	 * only two buttons (scroll left or right), handle them here.
	 */
	public void buttonClicked(String str) 
	{
		// If the menu panel is open stop doing anything else.
		if( navBar.menuPanel.isOpen() )
			return;
			
		if( str.equalsIgnoreCase("left") )
		{
			// A click that arrives during a slide is dropped, not queued.
			if( !isScrolling() )
				scrollLeft();
		}
		else if( str.equalsIgnoreCase("right") ) 
		{
			if( !isScrolling() )
				scrollRight();
		}
	}
	
	/**
	 * Stores the current range and category before destroying the panel.
	 */
	public void destroy()
	{
		// The page and category are saved before super.destroy, so a later panel can restore them.
		LStaticInventoryRange.get().setRange(currentCategory, currentInventoryPosition);
		LStaticInventoryRange.get().setCurrentCategory(currentCategory);
		super.destroy();
	}
	/**
	 * Returns the item that was most recently dragged.
	 */
	public LItem getDraggedItem()
	{
		return inventoryContent.getDraggedItem();
	}
	
	public void setDraggedItem(LItem item)
	{
		inventoryContent.setDraggedItem(item);
	}
	
	/**
	 * A click on one of the indicator buttons was received.  Set the inventory range to be
	 * the range corresponding to the indicator clicked.
	 */
	protected void indicatorClicked(int position)
	{
		// Indicator clicks are ignored while the nav bar is closed or still running its open or
		// close animation.
		if( navBar.closed || navBar.openingAnim || navBar.closingAnim )
			return;
			
		if( isScrolling() )
			return;
			
		if( position == currentInventoryPosition )
			return;
		
		// A jump of several pages still animates one 700-pixel slide, because the page is set to
		// the target first. For example, clicking 4 from 1 makes render start the content at 50 -
		// 2*700 = -1350 and end it at -2050.
		if( position > currentInventoryPosition )
		{
			currentInventoryPosition = position;
			setInventoryRange(currentInventoryPosition);
	
			// This spot holds only until the first render step, which moves the spare background
			// to tempX + 700.
			invScrollTempBackground.setPosition(126, 24);
			invScrollTempBackground.setVisible(true);
			
			currentScrollPos = 26.45f;
			
			scrollTime = LTimer.getTimeMillis();	
			scrollCount = 0;
			
			scrollRight = true;	
		}
		else
		{
			currentInventoryPosition = position;
			setInventoryRange(currentInventoryPosition);
		
			invScrollTempBackground.setPosition(-26, 24);
			
			
			invScrollTempBackground.setVisible(true);
			
			currentScrollPos = 26.45f;
			scrollTime = LTimer.getTimeMillis();
			
			scrollCount = 0;
			
			scrollLeft = true;
		}
	}

	/**
	 * Returns true if the inventory panel is scrolling.
	 */
	public boolean isScrolling()
	{
		if( scrollDown || scrollUp || scrollLeft || scrollRight )
			return true;
			
		return false;
	}
	
	/**
	 * An item was deleted from the inventory - clean it up all the way
	 * @param itemName
	 */
	public void itemDeleted(String itemName)
	{
		inventoryContent.itemDeleted(itemName);
	}

	/**
	 * Force the inventory to redraw.
	 */
	public void resetInventory()
	{
		// The x offset is kept so the rebuilt holder shows the same page; y is reset to the fixed
		// 24.
		int xPos = inventoryContent.getPosition().getX();
		removeDisplayObject(inventoryContent);
		
		inventoryContent = new LInventoryContentHolder(currentCategory, this);
		
		// If the inventory was draggable be sure to set it back to draggable.
		inventoryContent.setDragEnabled(dragItemEnabled);
		inventoryContent.setPosition(xPos, 24);		
		addDisplayObject(inventoryContent);		
	}
	
	/**
	 * Enable or disable the item info popups when the user hovers over items.
	 */
	protected void setItemPopupsEnabled(boolean enabled)
	{
		itemPopupsEnabled = enabled;
	}

	/**
	 * Scroll the inventory down.
	 */
	public void scrollDown()
	{
		// Places the spare background one row (76 pixels) below home and records the time. Only
		// the scrollDown flag, which switchInventoryCategory sets, makes render animate.
		invScrollTempBackground.setPosition(50, 24 + 76);
		invScrollTempBackground.setVisible(true);
		
		scrollTime = LTimer.getTimeMillis();	
	}
	
	/**
	 * Scroll the inventory to the left.
	 */
	public void scrollLeft()
	{
		if( currentInventoryPosition == 1 )
			return;
			
		currentInventoryPosition--;
		setInventoryRange(currentInventoryPosition);
		
		invScrollTempBackground.setPosition(-26, 24);
		invScrollTempBackground.setVisible(true);
		
		// 26.45 squared is about 699.6, so the first step's tempX comes out about 50, the home x.
		currentScrollPos = 26.45f;
		scrollTime = LTimer.getTimeMillis();
		
		scrollCount = 0;
		
		scrollLeft = true;
	}
	
	/**
	 * Scroll the inventory to the right.
	 */
	public void scrollRight()
	{
		// Page 7 is the last one, so a right scroll from there does nothing.
		if( currentInventoryPosition == 7 )
			return;
			
		currentInventoryPosition++;
		setInventoryRange(currentInventoryPosition);

		invScrollTempBackground.setPosition(126, 24);
		invScrollTempBackground.setVisible(true);
		
		currentScrollPos = 26.45f;
		
		scrollTime = LTimer.getTimeMillis();	
		scrollCount = 0;
		
		scrollRight = true;
	}
	
	/**
	 * Does nothing.
	 */
	public void scrollUp() 
	{
	
	}
	
	/**
	 * Sets the category of inventory item to be displayed.
	 */
	public void setCategory(int category, boolean animateCategoryChange)
	{
		if( category != currentCategory )
		{
			// The old category's page must be saved before currentCategory changes at the
			// assignment below; the new category's stored page then replaces the position.
			LStaticInventoryRange.get().setRange(currentCategory, currentInventoryPosition);
			currentInventoryPosition = LStaticInventoryRange.get().getRange(category);
		}
		setInventoryRange(currentInventoryPosition);
	
		// The category is updated before switchInventoryCategory runs, so the new holder is built
		// for the new category.
		this.currentCategory = category;
		
		if( animateCategoryChange )
		{
			switchInventoryCategory();
		}
		else
		{
			removeDisplayObject(inventoryContent);
			
			inventoryContent = new LInventoryContentHolder(currentCategory, this);
			
			// If the inventory was draggable be sure to set it back to draggable.
			inventoryContent.setDragEnabled(dragItemEnabled);
			// Pages are 700 pixels apart; for example, page 3 puts the holder at 50 - 2*700 =
			// -1350.
			inventoryContent.setPosition(50 - (currentInventoryPosition-1)*700, 24);		
			addDisplayObject(inventoryContent);	
		}
	}
	
	/**
	 * Enables users to drag items out of the briefcase.
	 */
	public void setDragEnabled(boolean onOff)
	{
		// The flag is kept so that holders rebuilt by resetInventory and setCategory start with
		// the same drag setting.
		this.dragItemEnabled = onOff;
		inventoryContent.setDragEnabled(onOff);
	}
		
	/**
	 * Sets the inventory range.
	 */
	public void setInventoryRange(int rangeNumber)
	{
		// Any value outside 1 to 7 leaves every indicator unchanged.
		switch( rangeNumber )
		{
			case 1 : indicator_1.setSelected(true);
						indicator_2.setSelected(false);
						indicator_3.setSelected(false);
						indicator_4.setSelected(false);
						indicator_5.setSelected(false);
						indicator_6.setSelected(false);
						indicator_7.setSelected(false);
						break;
			case 2 : indicator_1.setSelected(false);
						indicator_2.setSelected(true);
						indicator_3.setSelected(false);
						indicator_4.setSelected(false);
						indicator_5.setSelected(false);
						indicator_6.setSelected(false);
						indicator_7.setSelected(false);
						break;
			case 3 : indicator_1.setSelected(false);
						indicator_2.setSelected(false);
						indicator_3.setSelected(true);
						indicator_4.setSelected(false);
						indicator_5.setSelected(false);
						indicator_6.setSelected(false);
						indicator_7.setSelected(false);
						break;
			case 4 : indicator_1.setSelected(false);
						indicator_2.setSelected(false);
						indicator_3.setSelected(false);
						indicator_4.setSelected(true);
						indicator_5.setSelected(false);
						indicator_6.setSelected(false);
						indicator_7.setSelected(false);
						break;
			case 5 : indicator_1.setSelected(false);
						indicator_2.setSelected(false);
						indicator_3.setSelected(false);
						indicator_4.setSelected(false);
						indicator_5.setSelected(true);
						indicator_6.setSelected(false);
						indicator_7.setSelected(false);
						break;
			case 6 : indicator_1.setSelected(false);
						indicator_2.setSelected(false);
						indicator_3.setSelected(false);
						indicator_4.setSelected(false);
						indicator_5.setSelected(false);
						indicator_6.setSelected(true);
						indicator_7.setSelected(false);
						break;
			case 7 : indicator_1.setSelected(false);
						indicator_2.setSelected(false);
						indicator_3.setSelected(false);
						indicator_4.setSelected(false);
						indicator_5.setSelected(false);
						indicator_6.setSelected(false);
						indicator_7.setSelected(true);
						break;
		}	
	}
	
	/**
	 * Switches to the current category with an animation: the new items slide up into
	 * place while the current items slide down.
	 */
	public void switchInventoryCategory()
	{
		tempInvHolder = new LInventoryContentHolder(currentCategory, this);
		if( inventoryContent.getDragEnabled() )
			tempInvHolder.setDragEnabled(true);
		
		// The incoming holder starts one 76-pixel row below home, at the x of the current page.
		tempInvHolder.setPosition(50 - (currentInventoryPosition-1)*700, 24+76);
		addDisplayObject(tempInvHolder);	
		
		invScrollTempBackground.setPosition(50, 24+76);
		invScrollTempBackground.setVisible(true);
			
		scrollY = 24 + 76;
		
		scrollTime = LTimer.getTimeMillis();	
		
		scrollDown = true;
	}
	
	/**
	 * Custom render function to animate inventory actions.
	 */
	public void render(LRenderCanvas canvas)
	{
		// Distance between pages and between the main and spare backgrounds during a horizontal
		// slide.
		int stepSize = 700;
		long currentTime;

		if( scrollRight )
		{
			currentTime = LTimer.getTimeMillis();
			
			// A step happens only after more than 30 ms, so a 35-step slide takes at least about a
			// second whatever the frame rate.
			if( currentTime - scrollTime > 30 )
			{
				// tempX = currentScrollPos² - 650 runs from about 49 (26.45²) to about -649
				// (0.746²). The squared term makes each step smaller than the one before, so the
				// slide slows as it ends.
				float tempX = (currentScrollPos*currentScrollPos) - (stepSize-50);
				currentScrollPos -= scrollStepX;

				invPanelBackground.setPosition((int)tempX, 24);
				invScrollTempBackground.setPosition((int)tempX + stepSize, 24);
				// The page number was already raised, so (position - 2) starts the content at the
				// old page and ends it near the new one's x of 50 - (position - 1)*700.
				inventoryContent.setPosition((int)tempX - (currentInventoryPosition-2)*stepSize, 24);
				
				scrollCount++;
				
				// After the last step, positions snap to exact values so rounding from the (int)
				// casts does not build up.
				if( scrollCount >= 35 )
				{
					scrollRight = false;
					invPanelBackground.setPosition(50, 24);
					inventoryContent.setPosition(50 - (currentInventoryPosition-1)*stepSize, 24);
					invScrollTempBackground.setVisible(false);
				}

				// The time is taken from this step, not from the start, so each step waits its own
				// 30 ms.
				scrollTime = currentTime;
			}
				
		}
		else if( scrollLeft )
		{
			currentTime = LTimer.getTimeMillis();
			
			if( currentTime - scrollTime > 30 )
			{
				// The mirror of the right slide: tempX = 750 - currentScrollPos² runs from about
				// 50 to about 749, and the spare background trails 700 pixels behind.
				float tempX = (((currentScrollPos*currentScrollPos) * -1) + (stepSize+50));
				currentScrollPos -= scrollStepX;

				invPanelBackground.setPosition((int)tempX, 24);
				invScrollTempBackground.setPosition((int)tempX - stepSize, 24);

				// The page number was already lowered, so position*700 starts the content at the
				// old page's x.
				inventoryContent.setPosition((int)tempX - currentInventoryPosition*stepSize, 24);

				scrollCount++;
				
				if( scrollCount >= 35 )
				{
					scrollLeft = false;
					invPanelBackground.setPosition(50, 24);
					inventoryContent.setPosition(50 - (currentInventoryPosition-1)*stepSize, 24);
					invScrollTempBackground.setVisible(false);
				}

				scrollTime = currentTime;
			}
			
		}
		else if( scrollDown )
		{
			currentTime = LTimer.getTimeMillis();
			
			if( currentTime - scrollTime > 30 )
			{
				// After 16 steps of 5 pixels, scrollY goes from 100 to 20 and the slide ends. The
				// old content moves down by the same amount that the new content rises.
				scrollY -= 5;
				
				invPanelBackground.setPosition(50, 24 + (24+76 - scrollY));
				inventoryContent.setPosition(inventoryContent.getPosition().getX(), 24 + (24+76 - scrollY));
				
				invScrollTempBackground.setPosition(50, scrollY);
				tempInvHolder.setPosition(tempInvHolder.getPosition().getX(), scrollY);
			
				if( scrollY <= 24 )
				{
					scrollDown = false;
					invPanelBackground.setPosition(50, 24);
					invScrollTempBackground.setVisible(false);
					
					// The old holder is removed and the incoming one takes its place, then snaps
					// to y = 24 from its last value of 20.
					removeDisplayObject(inventoryContent);
					inventoryContent = tempInvHolder;
					inventoryContent.setPosition(inventoryContent.getPosition().getX(), 24);
				}
				
				scrollTime = currentTime;
			}
		}
		
		// The group is drawn after the positions are updated, so this frame shows the moved
		// sprites.
		super.render(canvas);
	}

}
