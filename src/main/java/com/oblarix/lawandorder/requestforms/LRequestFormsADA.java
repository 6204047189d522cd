/*
 * Shows a second forms desk, tied to the ADA scene: four request buttons plus subpoena and
 * rebuttal buttons over its own background, with a draggable nav bar that setup builds once. A
 * desk button removes the desk and adds the matching form, except where an event gates it.
 * Subpoena does nothing once EVT_412_ALL is recorded, and rebuttal shows a popup until EVT_439_ALL
 * is recorded. showFolder removes opened forms and rebuilds the desk, and exit clears the main
 * window and opens the ADA scene. Nav bar presses go straight to LGameState with no form state
 * saved.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LTextCache;

public class LRequestFormsADA extends LFormsBase implements LNavBarListener, LButtonListener, LPopupListener {
	
	private LSprite bgSprite;
	private LSprite formsBG;
	private LButton labButton;
	private LButton researchButton;
	private LButton surveillanceButton;
	private LButton psychEvalButton;
	private LButton subpoenaButton;
	private LButton rebuttalButton;
	private LButton exitButton;
	private LLabTestForm labTestForm = null;
	private LResearchForm researchForm = null;
	private LSurveillanceForm surveillanceForm = null;
	private LPsychEvalForm psychEvalForm= null;
	private LSubpoenaForm subpoenaForm = null;
	private LRebuttalForm rebuttalForm = null;
	/**
	 * Holds the dialog shown when the rebuttal form is not yet available; popupClosed ignores how
	 * it was closed.
	 */
	private LPopupDialog popup;
	
	public LRequestFormsADA() {
		super("forms", 0);
		setup();
	}
	
	
	/**
	 * Names are matched case-insensitively. The four request forms open with no event condition,
	 * while subpoena and rebuttal are gated by events.
	 */
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("labRequest")) {
			clearAndAddNavbar();
			labTestForm = new LLabTestForm(this);
			addDisplayObject(labTestForm);
		}
		else if (buttonName.equalsIgnoreCase("researchRequest")) {
			clearAndAddNavbar();
			researchForm = new LResearchForm(this);
			addDisplayObject(researchForm);
		}
		else if (buttonName.equalsIgnoreCase("surveillanceRequest")) {
			clearAndAddNavbar();
			surveillanceForm = new LSurveillanceForm(this);
			addDisplayObject(surveillanceForm);
		}
		else if (buttonName.equalsIgnoreCase("psychEvalRequest")) {
			clearAndAddNavbar();
			psychEvalForm = new LPsychEvalForm(this);
			addDisplayObject(psychEvalForm);
		}
		else if (buttonName.equalsIgnoreCase("subpoena")) {
			// Once EVT_412_ALL is recorded, the click returns before clearAndAddNavbar, so the
			// desk stays on screen unchanged.
			if (LEventManager.get().exists("EVT_412_ALL")) {
				return;
			}
			
			clearAndAddNavbar();
			subpoenaForm = new LSubpoenaForm(this);
			addDisplayObject(subpoenaForm);
		}
		else if (buttonName.equalsIgnoreCase("rebuttal")) {
			// Without EVT_439_ALL the desk is left in place and only a popup with the
			// rebuttal.notavailable text appears; no form is created.
			if (!LEventManager.get().exists("EVT_439_ALL")) {
				popup = new LPopupDialog("popup", LTextCache.getString("rebuttal.notavailable"), 3, this);
			} else {
				clearAndAddNavbar();
				rebuttalForm = new LRebuttalForm(this);
				addDisplayObject(rebuttalForm);
			}
		}
		else if (buttonName.equalsIgnoreCase("exit")) {
			
			// clear the display group
			LMainWindow.getMainWindow().clearDisplayGroup();

			// open ADA scene
			String sceneName[] = new String[1];
			// Exit leads to the ADA scene instead of the precinct, after the main window's display
			// group is cleared.
			sceneName[0] = "ADA";
			LGameState.openSearchScene(sceneName);
		}
	}

	/**
	 * Removes the background and all six desk buttons, leaving the nav bar in place for the form
	 * added next.
	 */
	private void clearAndAddNavbar() {
		
		this.removeDisplayObject(bgSprite);
		this.removeDisplayObject(exitButton);
		this.removeDisplayObject(labButton);
		this.removeDisplayObject(researchButton);
		this.removeDisplayObject(surveillanceButton);
		this.removeDisplayObject(psychEvalButton);
		this.removeDisplayObject(subpoenaButton);
		this.removeDisplayObject(rebuttalButton);
	}

	/**
	 * Each recognised name hands off to LGameState; any other name does nothing, and no form state
	 * is saved first.
	 */
	public void navbarButtonPressed(String buttonName) {

		if (buttonName.equalsIgnoreCase("map")) {
			// open map
			LGameState.openMap();
		}
		else if (buttonName.equalsIgnoreCase("disk")) {
			// open main menu
			LGameState.openMainMenu();
		}
		else if (buttonName.equalsIgnoreCase("phone")) {
			// open phone
			LGameState.openPhone();
		}
		else if (buttonName.equalsIgnoreCase("log")) {
			// open log
			LGameState.openCaseLog();
		}
	}

	/**
	 * Removes any form that has been opened, since every form field keeps its last object, then
	 * builds a new background and new desk buttons and closes the nav bar.
	 */
	public void showFolder(boolean flag) {

		if (this.labTestForm != null) {
			removeDisplayObject(labTestForm);
		}
		if (this.researchForm != null) {
			removeDisplayObject(researchForm);
		}
		if (this.surveillanceForm != null) {
			removeDisplayObject(surveillanceForm);
		}
		if (this.psychEvalForm != null) {
			removeDisplayObject(psychEvalForm);
		}
		
		if (this.subpoenaForm != null) {
			removeDisplayObject(subpoenaForm);
		}
		if (this.rebuttalForm != null) {
			removeDisplayObject(rebuttalForm);
		}


		bgSprite = new LSprite("formsFolderBG", 0, "data/requestforms/ADA_submitforms_desktop.bmp");
		addDisplayObject(bgSprite);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		this.addDisplayObject(exitButton);
		
		labButton = new LButton("labRequest", 5, "data/requestforms/lab", 200, 95, this);
		labButton.setSize(98, 27);
		this.addDisplayObject(labButton);
		
		researchButton = new LButton("researchRequest", 5, "data/requestforms/research", 175, 145, this);
		researchButton.setSize(102, 25);
		this.addDisplayObject(researchButton);
		
		surveillanceButton = new LButton("surveillanceRequest", 5, "data/requestforms/surveillance", 208, 191, this);
		surveillanceButton.setSize(100, 22);
		this.addDisplayObject(surveillanceButton);
		
		psychEvalButton = new LButton("psychEvalRequest", 5, "data/requestforms/psychEval", 177, 238, this);
		psychEvalButton.setSize(104, 24);
		this.addDisplayObject(psychEvalButton);

		// The subpoena and rebuttal buttons get no setSize call, unlike the four request buttons.
		subpoenaButton = new LButton("subpoena", 5, "data/requestforms/subpoena", 582, 189, this);
		this.addDisplayObject(subpoenaButton);
		
		rebuttalButton = new LButton("rebuttal", 5, "data/requestforms/rebuttalSubpoena", 569, 227, this);
		this.addDisplayObject(rebuttalButton);
		
		navBar.setOpen(false);
	}


	/**
	 * Runs once, from the constructor. It is the only place the nav bar is made and wired to this
	 * screen, and unlike showFolder it does not call setOpen on it.
	 */
	private void setup() {

		navBar = new LNavBar();
		navBar.setDragEnabled(true);
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		bgSprite = new LSprite("formsFolderBG", 0, "data/requestforms/ADA_submitforms_desktop.bmp");
		addDisplayObject(bgSprite);
		
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		this.addDisplayObject(exitButton);
		
		labButton = new LButton("labRequest", 5, "data/requestforms/lab", 200, 95, this);
		labButton.setSize(98, 27);
		this.addDisplayObject(labButton);
		
		researchButton = new LButton("researchRequest", 5, "data/requestforms/research", 175, 145, this);
		researchButton.setSize(102, 25);
		this.addDisplayObject(researchButton);
		
		surveillanceButton = new LButton("surveillanceRequest", 5, "data/requestforms/surveillance", 208, 191, this);
		surveillanceButton.setSize(100, 22);
		this.addDisplayObject(surveillanceButton);
		
		psychEvalButton = new LButton("psychEvalRequest", 5, "data/requestforms/psychEval", 177, 238, this);
		psychEvalButton.setSize(104, 24);
		this.addDisplayObject(psychEvalButton);

		subpoenaButton = new LButton("subpoena", 5, "data/requestforms/subpoena", 582, 189, this);
		this.addDisplayObject(subpoenaButton);
		
		rebuttalButton = new LButton("rebuttal", 5, "data/requestforms/rebuttalSubpoena", 569, 227, this);
		this.addDisplayObject(rebuttalButton);
		
	}


	public void popupClosed(String name, int buttonIndex) {
	}
}
