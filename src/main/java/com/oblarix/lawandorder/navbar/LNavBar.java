/*
 * Runs a briefcase-style bar at the bottom of the screen. It holds four inventory category
 * buttons, an inventory panel that shows when the briefcase opens, a menu panel, tooltips and a
 * phone-message indicator. Clicks arrive in buttonClicked, which highlights a category, tells the
 * inventory panel and starts an open or close animation. render then moves that animation forward
 * in fixed time steps and also polls for new phone messages. Every open and close path shares the
 * flags closed, openingAnim and closingAnim, and a new animation starts only while neither
 * animation flag is set.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;
import com.oblarix.lawandorder.util.LFont;

public class LNavBar extends LDisplayGroup implements LButtonListener, LSoundListener {
	/**
	 * Vertical offset of the category buttons from the briefcase top. The animation adds it to
	 * animTopY so the buttons move with the lid.
	 */
	private final int INV_BUTTONS_Y = 4;

	private LNavBarListener listener = null;

	private LInventoryPanel inventoryPanel;
	protected LMenuPanel menuPanel;
	
	private LSprite briefcaseTop;
	private LSprite briefcaseBottom;
	private LSprite blackBackground;

	private LButton openButton;
	private LButton invWitnessButton;
	private LButton invEvidenceButton;
	private LButton invDocumentsButton;
	private LButton invReportsButton;
	private LButton closeButtonLeft;
	private LButton closeButtonRight;
	
	private boolean isEnabled = true;
	/**
	 * closed flips when an animation starts, not when it ends, so isOpen() reports the target
	 * state while the lid is still moving.
	 */
	protected boolean closed = true;
	protected boolean openingAnim = false;
	protected boolean closingAnim = false;
	
	/**
	 * Time of the last animation step; animBottomY and animTopY hold the current y of the bottom
	 * and top briefcase sprites.
	 */
	private long time = 0;
	private int animBottomY = 0;
	private int animTopY = 0;
	
	private boolean checkForPhoneMessages = true;
	/**
	 * Time of the last phone-message poll; render polls again only after more than 1000 ms.
	 */
	private long phoneMessageTimer;
	
    private LPhoneMessageIndicator phoneMessageIndicator = null;
    
    private LSoundPlayer soundPlayer = null;

	/**
	 * The tooltip is never added to the group; render draws it itself after all the group's
	 * children.
	 */
	private LTextSprite tooltip = null;
	
	public LNavBar() {
		super("navbar",500);
		setPosition(0,500);
		
		blackBackground = new LSprite("blackBG",1,"data/navbar/blackBG.bmp",45,25);
		addDisplayObject(blackBackground);
		
		briefcaseTop = new LSprite("bcTop",10,"data/navbar/briefcase_top.bmp");
		briefcaseTop.setPosition(0,0);
		briefcaseBottom = new LSprite("bcBottom",10,"data/navbar/briefcase_bottom.bmp");
		briefcaseBottom.setPosition(0,45);
		
		// Both close buttons use "null" as image and a fixed size, so they act as hit areas above
		// the briefcase (x 0 to 277 and 525 to 802, y -20). They stay inactive until an opening
		// animation finishes.
		closeButtonLeft = new LButton("close",50,"null",0,-20,this);
		closeButtonLeft.setSize(277,45);
		closeButtonLeft.setActive(false);
		
		closeButtonRight = new LButton("close",50,"null",525,-20,this);
		closeButtonRight.setSize(277,45);
		closeButtonRight.setActive(false);

		invWitnessButton = new LButton("invWitness",20,"data/navbar/briefcase_button1",300,INV_BUTTONS_Y,this); 
		addDisplayObject(invWitnessButton);
		
		invEvidenceButton = new LButton("invEvidence",20,"data/navbar/briefcase_button2",355,INV_BUTTONS_Y,this); 
		addDisplayObject(invEvidenceButton);

		invDocumentsButton = new LButton("invDocuments",20,"data/navbar/briefcase_button3",410,INV_BUTTONS_Y,this);
		addDisplayObject(invDocumentsButton);

		invReportsButton = new LButton("invReports",20,"data/navbar/briefcase_button4",465,INV_BUTTONS_Y,this); 
		addDisplayObject(invReportsButton);
		
		inventoryPanel = new LInventoryPanel(this);
		menuPanel = new LMenuPanel(this);
		menuPanel.setPosition(-225, 10);
		
		addDisplayObject(briefcaseTop);
		addDisplayObject(briefcaseBottom);
			
		addDisplayObject(inventoryPanel);
		addDisplayObject(menuPanel);
		addDisplayObject(closeButtonLeft);
		addDisplayObject(closeButtonRight);
		
		// Starting the poll timer here makes the first phone check in render come about a second
		// after construction.
		phoneMessageTimer = LTimer.getTimeMillis();
		LPhoneMessageHandler.get().refresh();
	}
	

	public void addItem(String id) {
        if(!closed)
            inventoryPanel.resetInventory();
        
		// An unknown id returns here without a flash or sound, although an open panel has already
		// been reset.
		LItem item = LInventory.get().getItem(id);
		if(item == null)
			return;

		// Types are matched ignoring case; a type matching none of the four flashes nothing, but
		// the sound below still plays.
		if (item.getType().equalsIgnoreCase("evidence"))
			invEvidenceButton.flash(3);
		if (item.getType().equalsIgnoreCase("witness"))
			invWitnessButton.flash(3);
		if (item.getType().equalsIgnoreCase("document"))
			invDocumentsButton.flash(3);
		if (item.getType().equalsIgnoreCase("report"))
			invReportsButton.flash(3);
        
        // Only one sound player is kept, so any earlier one is destroyed before it is replaced;
        // soundDone clears the reference when a sound ends.
        if(soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer=null;
		}
		
        soundPlayer = new LSoundPlayer("grabAudio","data/audio/Collect.ogg",this);
        soundPlayer.play();
	}
	
	public void buttonClicked(String buttonName) {
		if (!isEnabled)
			return;
		
		// The "open" name opens the bar starting from bottom 49 and top 0, and hides the menu
		// panel until a closing animation completes. When the bar is already open, the same name
		// closes it starting from bottom 110 and top -20.
		if (closed && buttonName.equalsIgnoreCase("open") && !openingAnim && !closingAnim) {
			closed = false;
			time = LTimer.getTimeMillis();
			animBottomY = 49;
			animTopY = 0;
			openingAnim = true;
			
			menuPanel.setVisible(false);
		}
		else if (!closed && buttonName.equalsIgnoreCase("open") && !openingAnim && !closingAnim) {
			closed = true;
			time = LTimer.getTimeMillis();
			animBottomY = 110;
			animTopY = -20;
			closingAnim = true;
		}
		else if (buttonName.equalsIgnoreCase("invWitness")) {
			if (inventoryPanel.isScrolling())
				return;
			
			if (closed) {
				invWitnessButton.setHighlighted(true);
				inventoryPanel.setCategory(0,false);
				toggleOpen();
			}
			else {
				invWitnessButton.setHighlighted(true);
				invEvidenceButton.setHighlighted(false);
				invDocumentsButton.setHighlighted(false);
				invReportsButton.setHighlighted(false);
				
				inventoryPanel.setCategory(0,true);
			}			
		}
		else if (buttonName.equalsIgnoreCase("invEvidence")) {
			if (inventoryPanel.isScrolling())
				return;
			
			if (closed) {
				invEvidenceButton.setHighlighted(true);
				inventoryPanel.setCategory(1,false);
				
				toggleOpen();
			}
			else {
				invWitnessButton.setHighlighted(false);
				invEvidenceButton.setHighlighted(true);
				invDocumentsButton.setHighlighted(false);
				invReportsButton.setHighlighted(false);
				
				inventoryPanel.setCategory(1,true);
			}
		}
		else if (buttonName.equalsIgnoreCase("invDocuments")) {
			if (inventoryPanel.isScrolling())
				return;

			if (closed) {
				invDocumentsButton.setHighlighted(true);
				inventoryPanel.setCategory(2,false);
				toggleOpen();
			}
			else {
				invWitnessButton.setHighlighted(false);
				invEvidenceButton.setHighlighted(false);
				invDocumentsButton.setHighlighted(true);
				invReportsButton.setHighlighted(false);
				
				inventoryPanel.setCategory(2,true);
			}
		}
		else if (buttonName.equalsIgnoreCase("invReports")) {
			if (inventoryPanel.isScrolling())
				return;

			if (closed) {
				invReportsButton.setHighlighted(true);
				inventoryPanel.setCategory(3,false);
				toggleOpen();
			}
			else {
				invWitnessButton.setHighlighted(false);
				invEvidenceButton.setHighlighted(false);
				invDocumentsButton.setHighlighted(false);
				invReportsButton.setHighlighted(true);
				
				inventoryPanel.setCategory(3,true);
			}
		}
		else if (buttonName.equalsIgnoreCase("close")) {
			closeButtonLeft.setActive(false);
			closeButtonRight.setActive(false);
			
			toggleOpen();
		}
	}

	public void deleteItem(String id) {
		// The event is posted even while closed, for example id "key" gives "EVT_key_X"; the panel
		// is told only when open.
		LEventManager.get().addEvent("EVT_"+id+"_X");
        if(!closed) {
            inventoryPanel.itemDeleted(id);
        }
	}
	
	public void destroy() {
		if(soundPlayer!=null) {
			soundPlayer.destroy();
			soundPlayer=null;
		}
		
		if (tooltip != null)
			tooltip.destroy();
		
		// The open state is saved in the shared LStaticInventoryRange so it can still be read
		// after this bar is destroyed.
		LStaticInventoryRange.get().setOpen(!closed);
		
		listener = null;
		super.destroy();
	}
	
	public void fireMenuSelection(String name) {
		// Selections are dropped while the bar is disabled or while the mouse proxy reports a
		// drag.
		if (!isEnabled || LMouseProxy.get().isDragging())
			return;
		
		if (listener != null) {
			listener.navbarButtonPressed(name);
		}
	}
	
	public LItem getDraggedItem() {
		return inventoryPanel.getDraggedItem();
	}
	
	public void setDraggedItem(LItem item) {
		inventoryPanel.setDraggedItem(item);
	}
	
	public void hideTooltip() {
		if (tooltip != null)
			tooltip.destroy();
		
		tooltip = null;
	}
	
	public boolean isOpen() {
		return !closed;
	}
	
	/**
	 * Same panel refresh and button flash as addItem, but it takes the type directly: no lookup
	 * and no sound.
	 */
	public void itemAdded(String type) {
        if(!closed) {
            inventoryPanel.resetInventory();
        }
        
		if (type.equalsIgnoreCase("evidence"))
			invEvidenceButton.flash(3);
		if (type.equalsIgnoreCase("witness"))
			invWitnessButton.flash(3);
		if (type.equalsIgnoreCase("document"))
			invDocumentsButton.flash(3);
		if (type.equalsIgnoreCase("report"))
			invReportsButton.flash(3);
	}
	
	public void render(LRenderCanvas canvas) {
        // On the first poll that finds new messages, the indicator is created, added, flashed and
        // the message sound plays. Later hits only flash it again. The poll timer is reset whether
        // or not messages were found.
        if(checkForPhoneMessages && (LTimer.getTimeMillis()-phoneMessageTimer)>1000) {
            if(LPhoneMessageHandler.get().hasNewMessages()) {
                if(phoneMessageIndicator==null) {
                    phoneMessageIndicator = new LPhoneMessageIndicator();
                  
                    addDisplayObject(phoneMessageIndicator);
                    
                    phoneMessageIndicator.flash();
                    
                    if(soundPlayer!=null) {
                        soundPlayer.destroy();
                        soundPlayer=null;
                    }
                    
                    soundPlayer = new LSoundPlayer("messageAudio","data/audio/Message.ogg",this);
                    soundPlayer.play();
				}
				else {
                    phoneMessageIndicator.flash();
                }
			}
			phoneMessageTimer = LTimer.getTimeMillis();
		}
        
		// Each step after more than 30 ms moves the bottom down 5 and the top up 2 until the top
		// reaches -20. From toggleOpen's start (45, 0), the top reaches -20 after 10 steps and the
		// bottom passes 100 at 105 after 12. Then the close hit areas become active.
		if (openingAnim) {
			long t = LTimer.getTimeMillis();
			if (t - time > 30) {
				animBottomY += 5;
 				if (animTopY > -20) 
					animTopY -= 2;
				
				briefcaseBottom.setPosition(0,animBottomY);
				briefcaseTop.setPosition(0,animTopY);
				
				invWitnessButton.setPosition(300,animTopY+INV_BUTTONS_Y);
				invEvidenceButton.setPosition(355,animTopY+INV_BUTTONS_Y);
				invDocumentsButton.setPosition(410,animTopY+INV_BUTTONS_Y);
				invReportsButton.setPosition(465,animTopY+INV_BUTTONS_Y);
				
				if (animBottomY > 100) {
					animTopY = -20;
					openingAnim = false;
					
					closeButtonLeft.setActive(true);
					closeButtonRight.setActive(true);
				}
				time = t;
			}
		}
		else if (closingAnim) {
			long t = LTimer.getTimeMillis();
			if (t - time > 30) {
				animBottomY -= 5;
				if (animTopY < 0) 
					animTopY += 2;
				
				if (animBottomY <= 45) {
					animBottomY = 45;
					animTopY = 0;
					closingAnim = false;
					closeButtonLeft.setActive(false);
					closeButtonRight.setActive(false);
					menuPanel.setVisible(true);
				}
				
				briefcaseBottom.setPosition(0,animBottomY);
				briefcaseTop.setPosition(0,animTopY);
				
				invWitnessButton.setPosition(300,animTopY+INV_BUTTONS_Y);
				invEvidenceButton.setPosition(355,animTopY+INV_BUTTONS_Y);
				invDocumentsButton.setPosition(410,animTopY+INV_BUTTONS_Y);
				invReportsButton.setPosition(465,animTopY+INV_BUTTONS_Y);
				
				time = t;
			}
		}
		
		super.render(canvas);
		
		if (tooltip != null) {
			tooltip.render(canvas);
		}
	}

	public void setItemPopupsEnabled(boolean enabled) {
		inventoryPanel.setItemPopupsEnabled(enabled);
	}
	
	public void setDragEnabled(boolean enabled) {
		inventoryPanel.setDragEnabled(enabled);
	}
	
	/**
	 * Disabling blocks buttonClicked, setOpen, toggleOpen and fireMenuSelection, but render still
	 * finishes any running animation.
	 */
	public void setEnabled(boolean val) {
		isEnabled = val;
		
		menuPanel.setEnabled(val);
	}

	public void setListener(LNavBarListener lis) {
		this.listener = lis;
	}
	
	/**
	 * Requests a target state: nothing happens if the bar is already in it or is animating. The
	 * start values match toggleOpen.
	 */
	public void setOpen(boolean val) {
		if (!isEnabled)
			return;
		
		if (val) {
			if (closed && !openingAnim && !closingAnim) {
				closed = false;
				time = LTimer.getTimeMillis();
				animBottomY = 45;
				animTopY = 0;
				openingAnim = true;
			}
		}
		else {
			if (!closed && !openingAnim && !closingAnim) {
				invWitnessButton.setHighlighted(false);
				invEvidenceButton.setHighlighted(false);
				invDocumentsButton.setHighlighted(false);
				invReportsButton.setHighlighted(false);
				
				closed = true;
				time = LTimer.getTimeMillis();
				animBottomY = 100;
				animTopY = -20;
				closingAnim = true;
			}
		}
	}
	
	public void setPhoneCheck(boolean val) {
		checkForPhoneMessages = val;
	}
	
    /**
     * The first sprite is built only to measure the text, then replaced by one sized to the text
     * plus 6 pixels each way. It is placed 10 px right of and 15 px above the pointer. With the
     * pointer at x 700 and width 120, 710+120+10 exceeds 800, so x becomes 670.
     */
    public void showTooltip(String text) {
		if (tooltip != null) {
			tooltip.destroy();
		}
		tooltip = new LTextSprite("tooltip",100,text,200,30,0xFF000000,0xFFF9ED9C,3,3,3,3,LFont.getFont("tooltip"),8,false,false,false);
		
		int w = tooltip.getTextWidth();
		int h = tooltip.getTextHeight();
		
		tooltip.destroy();
		
		tooltip = new LTextSprite("tooltip",100,text,w+6,h+6,0xFF000000,0xFFF9ED9C,3,3,3,3,LFont.getFont("tooltip"),8,false,false,false);
		
		int x = LMouseProxy.get().getX()+10;
		int y = LMouseProxy.get().getY()-15;
		
		if (x+tooltip.getTextWidth()+10 > 800) {
			x = 790 - tooltip.getTextWidth();
		}
		
		tooltip.setPosition(x,y);
	}
	
	/**
	 * Opening starts the bottom at 45 and the top at 0. Closing starts them at 100 and -20 and
	 * clears every category highlight first.
	 */
	public void toggleOpen() {
		if (!isEnabled)
			return;
		
		if (closed && !openingAnim && !closingAnim) {
			closed = false;
			time = LTimer.getTimeMillis();
			animBottomY = 45;
			animTopY = 0;
			openingAnim = true;
		}
		else if (!closed && !openingAnim && !closingAnim) {
			invWitnessButton.setHighlighted(false);
			invEvidenceButton.setHighlighted(false);
			invDocumentsButton.setHighlighted(false);
			invReportsButton.setHighlighted(false);
			
			closed = true;
			time = LTimer.getTimeMillis();
			animBottomY = 100;
			animTopY = -20;
			closingAnim = true;
		}
	}

	public void soundDone(String id) {
		soundPlayer=null;
	}
}
