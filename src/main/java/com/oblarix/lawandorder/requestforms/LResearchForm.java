/*
 * Runs the research request screen, where one item is dropped into a box and submitted to schedule
 * a delayed result. On submit, a per-item tracking event ending in "_S" marks the item as already
 * requested. A new request queues an LResultTrigger on the game clock, adds a line to the status
 * panel and resizes the scroll bar to the panel's new height. A repeat request shows a popup
 * instead. Closing any popup clears the drop box.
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

public class LResearchForm extends LDisplayGroup implements LButtonListener,
		LDropBoxListener, LScrollBarListener, LPopupListener {
	private LSprite formsBG;
	private LSprite bgSprite;
	private LSprite cutoutBGSprite;
	private LScrollBar scrollBar;
	private LFormsBase theRequestForms;
	private LButton backButton;
	private LButton submitButton;
	private LButton clearButton;
	private LPopupDialog invalidTypePopup;
	private LItemDropBox dropBox;
	private LStatusPanel statusPanel;

	public LResearchForm(LFormsBase theRequestForms) {

		super("researchForm", 20);

		this.theRequestForms = theRequestForms;

		this.formsBG = new LSprite("formsBG", 0,
				"data/requestforms/Request_Forms_BG.bmp");
		this.addDisplayObject(this.formsBG);

		bgSprite = new LSprite("labTestBG", 5,
				"data/requestforms/research.tga", 220, 0);
		this.addDisplayObject(bgSprite);

		cutoutBGSprite = new LSprite("cutoutBG", 3,
				"data/requestforms/research_bg.bmp", 243, 294);
		this.addDisplayObject(cutoutBGSprite);

		backButton = new LButton("backButton", 10, "data/scenes/cursors/exit",
				20, 425, this);
		this.addDisplayObject(backButton);

		// The position (260, 305) is also the baseline that updateScrollPosition offsets from, so
		// the two must change together.
		statusPanel = new LStatusPanel("TJ");
		statusPanel.setPosition(260, 305);
		addDisplayObject(statusPanel);

		String arrow[] = { "data/requestforms/up_arrow",
				"data/requestforms/down_arrow", "data/requestforms/slider",
				"px169" };
		scrollBar = new LScrollBar("scrollbar", arrow, this);
		scrollBar.setPosition(600, 295);
		// The scroll range follows the panel height and is set again after every entry is added on
		// submit.
		scrollBar.setScrollHeight(statusPanel.getHeight());
		addDisplayObject(scrollBar);

		dropBox = new LItemDropBox(100, theRequestForms.navBar, this);
		dropBox.setPosition(272, 111);
		addDisplayObject(dropBox);

		submitButton = new LButton("submit", 10,
				"data/requestforms/submitButton", 360, 100, this);
		addDisplayObject(submitButton);

		clearButton = new LButton("clear", 10, "data/requestforms/clear", 360,
				138, this);
		addDisplayObject(clearButton);

		// The nav bar is opened by simulating its "invEvidence" button click only when it is
		// closed, so an already open bar is left as it is.
		if (!theRequestForms.navBar.isOpen())
			theRequestForms.navBar.buttonClicked("invEvidence");
	}

	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("backButton")) {
			// The status panel state is saved before switching back to the folder view, so the
			// submitted entries are kept.
			statusPanel.saveState();
			theRequestForms.showFolder(true);
		} else if (buttonName.equalsIgnoreCase("clear")) {
			dropBox.clear();
		} else if (buttonName.equalsIgnoreCase("submit")) {
			// With an empty box, submit does nothing, and the box is not cleared either.
			if (dropBox.getItem() == null)
				return;

			// CPH shares the tracking event "EVT_CPH_TJ_S" with the generic path, but its
			// scheduled result depends on whether "EVT_Hamlin_Research" already exists.
			if (dropBox.getItem().getID().equalsIgnoreCase("CPH")) {
				if (!LEventManager.get().exists("EVT_CPH_TJ_S")) {
					if (LEventManager.get().exists("EVT_Hamlin_Research")) {
						LResultTrigger rt = new LResultTrigger();
						rt.setEvent("EVT_CPH_TJ_D");
						rt.setTriggerTime(LClock.getClock().getGameTime()
								+ 30L);
						rt.setExpert(1);
						LClock.getClock().addEventTrigger(rt);

						// The "_S" event is added at once rather than when the trigger fires, so a
						// second submit before the result arrives is already treated as a repeat.
						LEventManager.get().addEvent("EVT_CPH_TJ_S");

						statusPanel.addEntry("CPH");
						scrollBar.setScrollHeight(statusPanel.getHeight());
					} else {
						LResultTrigger rt = new LResultTrigger();
						rt
								.setEvent("EVT_SpecialCase_HamlinResearch");
						rt.setTriggerTime(LClock.getClock().getGameTime()
								+ 120L);
						// An expert index of -1 makes LResultTrigger skip the expert phone
						// message.
						rt.setExpert(-1);
						LClock.getClock().addEventTrigger(rt);

						LEventManager.get().addEvent("EVT_CPH_TJ_S");

						statusPanel.addEntry("CPH");
						scrollBar.setScrollHeight(statusPanel.getHeight());

					}
				} else {
					String message = LTextCache.getString("requestforms.repeated");

					invalidTypePopup = new LPopupDialog("submitrepeat", message,
							3, this);
				}
			} else {
				// For an item ID "ABC", the tracking name is "EVT_ABC_TJ_", giving "EVT_ABC_TJ_S"
				// for the sent mark and "EVT_ABC_TJ_D" for the delayed result.
				String trackingName = "EVT_" + dropBox.getItem().getID()
						+ "_TJ_";

				if (!LEventManager.get().exists(trackingName + "S")) {
					LResultTrigger rt = new LResultTrigger();
					rt.setEvent(trackingName + "D");
					rt.setTriggerTime(LClock.getClock().getGameTime()
							+ 30L);
					rt.setExpert(1);
					LClock.getClock().addEventTrigger(rt);

					LEventManager.get().addEvent(trackingName + "S");

					statusPanel.addEntry(dropBox.getItem().getID());
					scrollBar.setScrollHeight(statusPanel.getHeight());
				} else {
					String message = LTextCache.getString("requestforms.repeated");

					invalidTypePopup = new LPopupDialog("submitrepeat", message,
							3, this);
				}
			}

			// Reached on every path with an item, including repeats, so the box is always emptied
			// after a submit attempt.
			dropBox.clear();
		}
	}

	public void destroy() {
		theRequestForms = null;
		super.destroy();
	}

	public void itemDropped(int boxId, LItem item) {
		// Report-type items are refused with a popup, and the box is emptied when that popup
		// closes, through popupClosed.
		if (item.getType().equalsIgnoreCase("report")) {
			String message = LTextCache.getString("research.wrongtype");

			invalidTypePopup = new LPopupDialog("invalidType", message,
					2, this);
		}
	}

	public void updateScrollPosition(String name, int y) {
		// The panel moves up as the bar scrolls: y = 40 places it at 305 - 40 = 265.
		statusPanel.setPosition(260, 305 - y);
		
	}

	/**
	 * Every popup this form opens, whether wrong type or repeat, ends by emptying the drop box.
	 */
	public void popupClosed(String name, int result) {
		dropBox.clear();
		
	}
}
