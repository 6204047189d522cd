package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;

/**
 * Slide-out menu at the navbar's left edge. It opens while invisibleOver reports state 2 and
 * closes otherwise.
 */
public class LMenuPanel extends LDisplayGroup implements LButtonListener
{
	private LSprite		menuBG;
	private LButton		menuPhone, menuMap, menuLog, menuDisk, invisibleOver;
	private LNavBar 		navBar;
	private boolean 		scrollLeft = false,
								scrollRight = false;
	protected boolean		isOpen = false;
	private long			scrollTime = 0;
	/**
	 * The closed x of -225 (-189-36) keeps the panel off the left edge. The open x is -5.
	 */
	private	int 			menuX = -1 * 189 - 36;
	private	int 			menuY = 10;
	private boolean		isEnabled = true;
	
	public LMenuPanel(LNavBar navBar)
	{
		// Create a new Graphic Display group.
		super("menuPanel", 30);
		this.navBar = navBar;
		
		// Create all of the sub-Objects.
		menuBG = new LSprite("menuBG", 0, "data/navbar/menu/menuBG.tga", 0, 0);
		
		menuMap = new LButton("map", 10, "data/navbar/menu/map", 25, 25, this);
		menuPhone = new LButton("phone", 10, "data/navbar/menu/phone", 80, 25, this);
		menuLog = new LButton("log", 10, "data/navbar/menu/log", 104, 22, this);
		menuDisk = new LButton("disk", 10, "data/navbar/menu/disk", 175, 25, this);
		
		// Covers the background minus 20 pixels of width and does not react to clicks, so it only
		// serves to detect the pointer.
		invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
		invisibleOver.setSize(menuBG.getWidth()-20, menuBG.getHeight());
		invisibleOver.setReactToClick(false);
	
		addDisplayObject(menuBG);
		addDisplayObject(menuMap);
		addDisplayObject(menuPhone);
		addDisplayObject(menuLog);
		addDisplayObject(menuDisk);
		addDisplayObject(invisibleOver);	
	}
	
	/**
	 * When a button is clicked inside the menu, tell the navbar.
	 */
	public void buttonClicked(String str) 
	{	
		if( !isEnabled )
			return;
			
		navBar.fireMenuSelection(str);
	}
	
	/**
	 * Returns true if the menu is open.  The menu is considered open if it is either open, or
	 * in the process of opening or closing.
	 */
	public boolean isOpen()
	{
		if( isOpen )
			return true;
		// A sliding panel counts as open, so the inventory ignores its buttons until the close
		// slide finishes.
		if( scrollLeft || scrollRight )
			return true;
		return false;
	}
	
	/**
	 * Overridden so the panel can move itself, or close itself up if the mouse goes away.
	 */
	public void render(LRenderCanvas canvas)
	{
		// Check to see if the menu bar needs to slide open.
		if( isEnabled )
		{
			// isOpen flips as soon as a slide starts, so each direction is started only once.
			if( invisibleOver.getState() == 2 )
			{				
				if( !isOpen && !scrollRight )
				{
					isOpen = true;
					scrollRight = true;
					scrollLeft = false;
					scrollTime = LTimer.getTimeMillis();
				}
			}
			else			
			{
				if( isOpen && !scrollLeft )
				{
					isOpen = false;
					scrollLeft = true;
					scrollRight = false;
					scrollTime = LTimer.getTimeMillis();
				}
			}
		}
		
		// This runs outside the isEnabled check, so a slide in progress still finishes after the
		// menu is disabled. It moves 10 pixels per step, so -225 to -5 takes 22 steps.
		if( scrollRight )
		{
			long currentTime = LTimer.getTimeMillis();
			int offset = 10;
			
			if( currentTime - scrollTime > 30 )
			{
				menuX += offset;
				if( menuX >= -5 )
				{
					menuX = -5;
					scrollRight = false;
				}

				this.setPosition(menuX, menuY);				
				updatePosition();
				
				scrollTime = currentTime;
			}
		}
		else if( scrollLeft )
		{
			long currentTime = LTimer.getTimeMillis();
			int offset = 10;
			
			if( currentTime - scrollTime > 30 )
			{
				menuX -= offset;
				if( menuX <= -1 * 189 - 36 )
				{
					menuX = -1 * 189 - 36;
					scrollLeft = false;
				}
			
				this.setPosition(menuX, menuY);
				updatePosition();

				scrollTime = currentTime;
			}		
		}
		
		super.render(canvas);
	}
	
	/**
	 * Enables or disables the menu.  A disabled menu ignores clicks and does not slide
	 * open or closed.
	 */
	public void setEnabled(boolean onOff)
	{
		this.isEnabled = onOff;
	}
	
	/**
	 * Overridden to reset the menu X location variable when the menu is made visible.
	 */
	public void setVisible(boolean setVisible)
	{
		if( setVisible )
		{
			// Each time the panel is shown it starts closed and still, never mid-slide.
			menuX = -1 * 189 - 36;
			scrollLeft = false;
			scrollRight = false;
			isOpen = false;
			setPosition(menuX,menuY);
			updatePosition();
		}
			
		super.setVisible(setVisible);		
	}
}
