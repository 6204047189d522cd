/*
 * Request form where an item placed in the drop box is submitted for surveillance, and each
 * request is logged as a line in a scrolling status panel. Progress lives only in flags in the
 * shared event manager: submitting request n of an item sets "EVT_<id>_JF_S_#n" at once and
 * schedules a clock trigger 30 later on the game clock that sets "EVT_<id>_JF_D_#n". Request n+1
 * is refused with an in-progress popup until flag D for n exists. Four item IDs take their own
 * routes keyed on other story flags, and the buttons, drop box, popups and scroll bar all report
 * back through this class's listener methods.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LTextCache;

public class LSurveillanceForm extends LDisplayGroup implements LButtonListener, LDropBoxListener, LPopupListener, LScrollBarListener {
	private LSprite formsBG;
	private LSprite bgSprite;
	private LSprite cutoutBGSprite;
	private LScrollBar scrollBar;
	private LFormsBase theRequestForms;
	private LButton backButton;
	private LButton submitButton;
	private LButton clearButton;
	private LItemDropBox dropBox;
	/**
	 * Holds the most recently created warning popup; each new warning replaces the reference, and
	 * closing any of them reaches popupClosed.
	 */
	private LPopupDialog invalidTypePopup;
	/**
	 * Its height sets the scroll bar's range, so the height is read again after every added entry.
	 */
	LStatusPanel statusPanel;
	
	public LSurveillanceForm(LFormsBase requestForms) {
		super("surveillanceForm", 20);
		theRequestForms = requestForms;
		
		formsBG = new LSprite("formsBG", 0, "data/requestforms/Request_Forms_BG.bmp");
		addDisplayObject(formsBG);
		
		bgSprite = new LSprite("labTestBG", 5, "data/requestforms/surveillance.tga",220, 0);
		addDisplayObject(bgSprite);
		
		cutoutBGSprite = new LSprite("cutoutBG",3,"data/requestforms/surveillance_bg.bmp",246,258);
		addDisplayObject(cutoutBGSprite);
		
		backButton = new LButton("backButton", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(backButton);
		
		// "JF" is the same tag that sits in the middle of every event flag this form sets.
		statusPanel = new LStatusPanel("JF");
		statusPanel.setPosition(260,270);
		addDisplayObject(statusPanel);
		// Art for the scroll bar: up arrow, down arrow and slider paths, then a fourth entry
		// passed through as is.
		String[] scrollArt = new String[4];
		scrollArt[0] = "data/requestforms/up_arrow";
		scrollArt[1] = "data/requestforms/down_arrow";
		scrollArt[2] = "data/requestforms/slider";
		scrollArt[3] = "px193";
		scrollBar = new LScrollBar("scrollbar", scrollArt, this);
		scrollBar.setPosition(617,258);
		// Sets the first scroll range from the empty panel; submissions refresh it as entries are
		// added.
		scrollBar.setScrollHeight(statusPanel.getHeight());
		addDisplayObject(scrollBar);
		
		// Registers this form as the drop box listener, so drops arrive in itemDropped.
		dropBox = new LItemDropBox(100, requestForms.navBar, this);
		dropBox.setPosition(250,120);
		addDisplayObject(dropBox);
		
		submitButton = new LButton("submit", 10, "data/requestforms/submitButton", 335, 114, this);
		addDisplayObject(submitButton);
		
		clearButton = new LButton("clear", 10, "data/requestforms/clear", 335, 152, this);
		addDisplayObject(clearButton);
		
		// Sends an "invWitness" click to the nav bar when the bar is not open, before the form is
		// used.
		if (!requestForms.navBar.isOpen()) {
			requestForms.navBar.buttonClicked("invWitness");
		}
	}
	
	/**
	 * Dispatches on the names the buttons were built with, ignoring case.
	 */
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("backButton")) {
			// Saves the status panel's state before control returns to the folder view.
			statusPanel.saveState();
			theRequestForms.showFolder(true);
		}
		else if (buttonName.equalsIgnoreCase("clear")) {
			dropBox.clear();
		}
		else if (buttonName.equalsIgnoreCase("submit")) {
			// An empty drop box makes submit do nothing.
			if (dropBox.getItem() == null)
				return;
			// CSK follows its own route only until "EVT_SvetlanaSurveillance2_Done" exists; after
			// that it falls through to the generic numbering below.
			if (dropBox.getItem().getID().equalsIgnoreCase("CSK") && !LEventManager.get().exists("EVT_SvetlanaSurveillance2_Done")) {
				doSpecialCaseSvetlana();
				dropBox.clear();
				return;
			}
			else if (dropBox.getItem().getID().equalsIgnoreCase("CIK")) {
				doSpecialCaseKirenikov();
				dropBox.clear();
				return;
			}
			else if (dropBox.getItem().getID().equalsIgnoreCase("COT")) {
				doSpecialCaseTalib();
				dropBox.clear();
				return;
			}
			else if (dropBox.getItem().getID().equalsIgnoreCase("CGO")) {
				// CGO is never submitted: only a message popup appears, and its closing clears the
				// drop box through popupClosed.
				invalidTypePopup = new LPopupDialog("CGOnotValid", LTextCache.getString("surveillance.gusolsen"), 3, this);
				return;
			}
			// find the first request number not yet submitted for this item
			int entry = 1;
			boolean done = false;
			// Walks up from 1 until it reaches the first number with no S flag. Example: with
			// S_#1, S_#2 and D_#1 set, entry 3 is the first free number; D_#2 is missing, so the
			// in-progress popup shows and nothing is scheduled.
			while (!done) {
				String prefix = "EVT_" + dropBox.getItem().getID() + "_JF_";
				if (!LEventManager.get().exists(prefix + "S_#" + entry)) {
					done = true;
					// Number 1 always goes ahead; any later number needs the done flag of the one
					// before it.
					if (entry != 1 && !LEventManager.get().exists("EVT_" + dropBox.getItem().getID() + "_JF_D_#" + (entry - 1))) {
						invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
					}
					else {
						LResultTrigger doneTrigger = new LResultTrigger();
						doneTrigger.setEvent(prefix + "D_#" + entry);
						// The done flag appears 30 after the current game time, through the
						// trigger the clock holds.
						doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
						doneTrigger.setExpert(2);
						LClock.getClock().addEventTrigger(doneTrigger);
					
						// The submit flag is set now, so pressing submit again skips this number.
						LEventManager.get().addEvent(prefix + "S_#" + entry);
					
						statusPanel.addEntry("#" + entry + "%" + dropBox.getItem().getID());
						// The panel has grown by one entry, so the scroll range is refreshed to
						// match.
						scrollBar.setScrollHeight(statusPanel.getHeight());
						dropBox.clear();
					}
				}
				// This also runs after the free number is found; the loop ends because done is
				// already true.
				entry++;
			}
		}
	}
	
	public void destroy() {
		theRequestForms = null;
		super.destroy();
	}
	
	/**
	 * CSK route split on two story gates. Before "EVT_CSKa_JF_V" only request #1 is possible: it
	 * is a normal result once "EVT_343_12PL" exists, and the special Svetlana event otherwise.
	 * After that flag, request #2 is a normal result once "EVT_430_ALL" exists and the second
	 * special event otherwise. Later numbers follow the done-before-next rule.
	 */
	private void doSpecialCaseSvetlana() {
		if (!LEventManager.get().exists("EVT_CSKa_JF_V")) {
			if (LEventManager.get().exists("EVT_343_12PL")) {
				if (!LEventManager.get().exists("EVT_CSK_JF_S_#1")) {
					//going to get first entry.
					LResultTrigger doneTrigger = new LResultTrigger();
					doneTrigger.setEvent("EVT_CSK_JF_D_#1");
					doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
					doneTrigger.setExpert(2);
					LClock.getClock().addEventTrigger(doneTrigger);
					
					LEventManager.get().addEvent("EVT_CSK_JF_S_#1");
					
					statusPanel.addEntry("#1%CSK");
					scrollBar.setScrollHeight(statusPanel.getHeight());
					dropBox.clear();
				}
				else {
					//still in progress
					invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
				}
			}
			else {
				if (LEventManager.get().exists("EVT_CSK_JF_S_#1")) {
					//you already have got first entry.
					invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
				}
				else {
					//special case, schedule
					// EVT_SpecialCase_SvetlanaSurveillance
					LResultTrigger specialCase = new LResultTrigger();
					// This path schedules the special-case event with expert -1 and never the D_#1
					// flag, yet still records S_#1, so a later press here gets the in-progress
					// popup.
					specialCase.setEvent("EVT_SpecialCase_SvetlanaSurveillance");
					specialCase.setTriggerTime(LClock.getClock().getGameTime() + 30L);
					specialCase.setExpert(-1);
					LClock.getClock().addEventTrigger(specialCase);
					
					LEventManager.get().addEvent("EVT_CSK_JF_S_#1");
					
					statusPanel.addEntry("#1%CSK");
					scrollBar.setScrollHeight(statusPanel.getHeight());
					dropBox.clear();
				}
			}
		}
		else {
			// Past the first gate, "EVT_430_ALL" picks between normal numbered results and the
			// second special case.
			if (LEventManager.get().exists("EVT_430_ALL")) {
				if (!LEventManager.get().exists("EVT_CSK_JF_S_#2")) {
					//you haven't got the next result.
					LResultTrigger doneTrigger = new LResultTrigger();
					doneTrigger.setEvent("EVT_CSK_JF_D_#2");
					doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
					doneTrigger.setExpert(2);
					LClock.getClock().addEventTrigger(doneTrigger);
					System.out.println("Adding event: EVT_CSK_JF_S_#2");
					LEventManager.get().addEvent("EVT_CSK_JF_S_#2");
					
					statusPanel.addEntry("#2%CSK");
					scrollBar.setScrollHeight(statusPanel.getHeight());
					dropBox.clear();
				}
				else if (!LEventManager.get().exists("EVT_CSK_JF_D_#2")) {
					//you are still in progress
					invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
				}
				else {
					//you get the next result
					int entry = 3;
					boolean done = false;
					while (!done) {
						String prefix = "EVT_CSK_JF_";
						if (!LEventManager.get().exists(prefix + "S_#" + entry)) {
							done = true;
							if (LEventManager.get().exists("EVT_CSK_JF_D_#" + (entry - 1))) {
								LResultTrigger doneTrigger = new LResultTrigger();
								doneTrigger.setEvent(prefix + "D_#" + entry);
								doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
								doneTrigger.setExpert(2);
								LClock.getClock().addEventTrigger(doneTrigger);
							
								LEventManager.get().addEvent(prefix + "S_#" + entry);
							
								statusPanel.addEntry("#" + entry + "%CSK");
								scrollBar.setScrollHeight(statusPanel.getHeight());
								dropBox.clear();
							}
							else {
								invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
							}
						}
						entry++;
					}
				}
			}
			else {
				// Without "EVT_430_ALL", request #2 becomes the second special event, and only
				// once.
				if (!(LEventManager.get().exists("EVT_CSK_JF_S_#2"))) {
					//special case, schedule
					// EVT_SpecialCase_SvetlanaSurveillance2
					LResultTrigger specialCase2 = new LResultTrigger();
					specialCase2.setEvent("EVT_SpecialCase_SvetlanaSurveillance2");
					specialCase2.setTriggerTime(LClock.getClock().getGameTime() + 30L);
					specialCase2.setExpert(-1);
					LClock.getClock().addEventTrigger(specialCase2);
					
					LEventManager.get().addEvent("EVT_CSK_JF_S_#2");
					
					statusPanel.addEntry("#2%CSK");
					scrollBar.setScrollHeight(statusPanel.getHeight());
					dropBox.clear();
				}
				else {
					invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
				}
			}
		}
	}
	
	/**
	 * CIK route gated on "EVT_454_02TJ_phone". Before that flag only request #1 is allowed, as the
	 * special Kirenikov event with expert -1. After it, a missing #1 is sent as a normal result,
	 * and later numbers need the previous number's done flag.
	 */
	private void doSpecialCaseKirenikov() {
		if (!LEventManager.get().exists("EVT_454_02TJ_phone")) {
			if (!LEventManager.get().exists("EVT_CIK_JF_S_#1")) {
				//you haven't got the first result.
				//do special case.
				LResultTrigger specialCase = new LResultTrigger();
				specialCase.setEvent("EVT_SpecialCase_KirenikovSurveillance");
				specialCase.setTriggerTime(LClock.getClock().getGameTime() + 30L);
				specialCase.setExpert(-1);
				LClock.getClock().addEventTrigger(specialCase);
				
				LEventManager.get().addEvent("EVT_CIK_JF_S_#1");
				
				statusPanel.addEntry("#1%CIK");
				scrollBar.setScrollHeight(statusPanel.getHeight());
				dropBox.clear();
			}
			else {
				//still in progress
				invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
			}
		}
		else {
			if (!LEventManager.get().exists("EVT_CIK_JF_S_#1")) {
				//you haven't got the first result yet.
				LResultTrigger doneTrigger = new LResultTrigger();
				doneTrigger.setEvent("EVT_CIK_JF_D_#1");
				doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
				doneTrigger.setExpert(2);
				LClock.getClock().addEventTrigger(doneTrigger);
				
				LEventManager.get().addEvent("EVT_CIK_JF_S_#1");
				
				statusPanel.addEntry("#1%CIK");
				scrollBar.setScrollHeight(statusPanel.getHeight());
				dropBox.clear();
			}
			else {
				//you have the result.
				int entry = 2;
				boolean done = false;
				while (!done) {
					// Unlike the generic loop, this prefix already ends in "S_#", so the done flag
					// is built separately below.
					String prefix = "EVT_CIK_JF_S_#";
					if (!LEventManager.get().exists(prefix + entry)) {
						done = true;
						// Example: S_#1 and D_#1 set, S_#2 missing, gives entry 2, so D_#2 is
						// scheduled and S_#2 is set.
						if (LEventManager.get().exists("EVT_CIK_JF_D_#" + (entry - 1))) {
							LResultTrigger doneTrigger = new LResultTrigger();
							doneTrigger.setEvent("EVT_CIK_JF_D_#" + entry);
							doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
							doneTrigger.setExpert(2);
							LClock.getClock().addEventTrigger(doneTrigger);
							
							LEventManager.get().addEvent(prefix + entry);
							
							statusPanel.addEntry("#" + entry + "%CIK");
							scrollBar.setScrollHeight(statusPanel.getHeight());
							dropBox.clear();
						}
						else {
							invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
						}
					}
					entry++;
				}
			}
		}
	}
	
	/**
	 * COT route, like the CIK route but gated on "EVT_453_ALL" and scheduling the special Talib
	 * event before that flag exists.
	 */
	private void doSpecialCaseTalib() {
		if (!LEventManager.get().exists("EVT_453_ALL")) {
			if (!LEventManager.get().exists("EVT_COT_JF_S_#1")) {
				//you haven't got the first result.
				//do special case.
				LResultTrigger specialCase = new LResultTrigger();
				specialCase.setEvent("EVT_SpecialCase_TalibSurveillance");
				specialCase.setTriggerTime(LClock.getClock().getGameTime() + 30L);
				specialCase.setExpert(-1);
				LClock.getClock().addEventTrigger(specialCase);
				
				LEventManager.get().addEvent("EVT_COT_JF_S_#1");
				
				statusPanel.addEntry("#1%COT");
				scrollBar.setScrollHeight(statusPanel.getHeight());
				dropBox.clear();
			}
			else {
				//still in progress
				invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
			}
		}
		else {
			if (!LEventManager.get().exists("EVT_COT_JF_S_#1")) {
				//you haven't got the first result yet.
				LResultTrigger doneTrigger = new LResultTrigger();
				doneTrigger.setEvent("EVT_COT_JF_D_#1");
				doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
				doneTrigger.setExpert(2);
				LClock.getClock().addEventTrigger(doneTrigger);
				
				LEventManager.get().addEvent("EVT_COT_JF_S_#1");
				
				statusPanel.addEntry("#1%COT");
				scrollBar.setScrollHeight(statusPanel.getHeight());
				dropBox.clear();
			}
			else {
				//you have the result.
				int entry = 2;
				boolean done = false;
				while (!done) {
					String prefix = "EVT_COT_JF_S_#";
					if (!LEventManager.get().exists(prefix + entry)) {
						done = true;
						// The next number needs the done flag of the one before it; without it the
						// in-progress popup shows and nothing is scheduled.
						if (LEventManager.get().exists("EVT_COT_JF_D_#" + (entry - 1))) {
							LResultTrigger doneTrigger = new LResultTrigger();
							doneTrigger.setEvent("EVT_COT_JF_D_#" + entry);
							doneTrigger.setTriggerTime(LClock.getClock().getGameTime() + 30L);
							doneTrigger.setExpert(2);
							LClock.getClock().addEventTrigger(doneTrigger);
							
							LEventManager.get().addEvent(prefix + entry);
							
							statusPanel.addEntry("#" + entry + "%COT");
							scrollBar.setScrollHeight(statusPanel.getHeight());
							dropBox.clear();
						}
						else {
							invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.inprogress"), 2, this);
						}
					}
					entry++;
				}
			}
		}
	}
	
	/**
	 * A drop of any type other than "witness" (ignoring case) only raises a popup; the item is
	 * cleared when that popup closes.
	 */
	public void itemDropped(int seq, LItem dropped) {
		if (!dropped.getType().equalsIgnoreCase("witness")) {
			invalidTypePopup = new LPopupDialog("invalidType", LTextCache.getString("surveillance.wrongtype"), 2, this);
		}
	}
	
	/**
	 * Every popup this form opens ends here, so a closed warning always leaves the drop box empty.
	 */
	public void popupClosed(String action, int result) {
		dropBox.clear();
	}
	
	/**
	 * Moves the panel up by the scroll value from its base y of 270; a value of 40 puts it at y
	 * 230.
	 */
	public void updateScrollPosition(String scrollbarName, int scrollPrct) {
		statusPanel.setPosition(260,270 - scrollPrct);
	}
}
