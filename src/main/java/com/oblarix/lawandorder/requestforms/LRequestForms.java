/*
 * Shows a desk of six request-form buttons and an exit button, on a background, with a draggable
 * nav bar that setup builds once. A click on one of the six buttons removes the desk and adds a
 * new form for that kind, with this screen passed to it. showFolder later removes any forms and
 * rebuilds the desk from fresh objects. Nav bar presses first save whichever warrant forms are
 * held, then hand off to LGameState. On its first render the screen may raise a one-time hint
 * popup and play a hint sound; soundDone drops that sound's player, and destroy destroys it if it
 * is still held.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LTextCache;

public class LRequestForms extends LFormsBase implements LNavBarListener, LButtonListener, LPopupListener, LSoundListener {
	
	private LSprite bgSprite;
	private LSprite formsBG;
	private LButton labButton;
	private LButton researchButton;
	private LButton surveillanceButton;
	private LButton psychEvalButton;
	private LButton searchWarrantButton;
	private LButton arrestWarrantButton;
	private LButton subpoenaButton;
	private LButton rebuttalButton;
	private LButton exitButton;
	private LLabTestForm labTestForm = null;
	private LResearchForm researchForm = null;
	private LSurveillanceForm surveillanceForm = null;
	private LPsychEvalForm psychEvalForm= null;
	private LSearchWarrantForm searchWarrantForm = null;
	private LArrestWarrantForm arrestWarrantForm = null;
	private LSubpoenaForm subpoenaForm = null;
	private LRebuttalForm rebuttalForm = null;
	private LPopupDialog hintPopup;
	/**
	 * Set on the first render, so the hint check and hint sound run at most once for each instance
	 * of this screen.
	 */
	private boolean hintChecked = false;
	
	/**
	 * Held only while the hint sound plays, because soundDone clears it; destroy acts on it only
	 * while it is still set.
	 */
	private LSoundPlayer soundPlayer = null;

	public LRequestForms() {
		super("forms", 0);
		// setup runs after the base constructor because it assigns the inherited navBar and then
		// adds the desk.
		setup();
	}
	
	
	/**
	 * Names are matched case-insensitively against the names given to the buttons. Each form
	 * branch first removes the desk, then keeps the new form in its field so showFolder can remove
	 * it, and so nav bar presses can save the warrant forms. A name that matches no branch does
	 * nothing.
	 */
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("labRequest")) {
			System.out.println("Showing lab form");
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
		else if (buttonName.equalsIgnoreCase("searchWarrant")) {
			clearAndAddNavbar();
			searchWarrantForm = new LSearchWarrantForm(this);
			addDisplayObject(searchWarrantForm);
		}
		else if (buttonName.equalsIgnoreCase("arrestWarrant")) {
			clearAndAddNavbar();
			arrestWarrantForm = new LArrestWarrantForm(this);
			addDisplayObject(arrestWarrantForm);

		}
		else if (buttonName.equalsIgnoreCase("subpoena")) {
			clearAndAddNavbar();
		}
		else if (buttonName.equalsIgnoreCase("rebuttal")) {
			clearAndAddNavbar();
		}
		else if (buttonName.equalsIgnoreCase("exit")) {
			
			// clear the display group
			LMainWindow.getMainWindow().clearDisplayGroup();

			System.out.println("displayGroup should be cleared. Opening precinct");
			//open precinct scene
			String sceneName[] = new String[1];
			// openSearchScene takes an array of scene names; here the array holds only the
			// precinct scene, and the main window's display group has already been cleared.
			sceneName[0] = "precinct";
			LGameState.openSearchScene(sceneName);
		}
	}

	/**
	 * Removes the background and the six desk buttons but not the nav bar, which stays on screen
	 * with the form the caller adds next.
	 */
	private void clearAndAddNavbar() {
		
		this.removeDisplayObject(bgSprite);
		this.removeDisplayObject(exitButton);
		this.removeDisplayObject(labButton);
		this.removeDisplayObject(researchButton);
		this.removeDisplayObject(surveillanceButton);
		this.removeDisplayObject(psychEvalButton);
		this.removeDisplayObject(searchWarrantButton);
		this.removeDisplayObject(arrestWarrantButton);
	}


	/**
	 * Destroys a hint sound that is still playing before the base class tears down the rest.
	 * Nulling the field means a second call does not destroy the player again.
	 */
	public void destroy() {
		
		if (soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
		
		super.destroy();
	}


	/**
	 * Returns from a form to the desk. It removes any form that was opened, then builds the
	 * background and buttons as new objects, the same way setup does, and closes the nav bar.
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
		// Only the warrant forms are reset to null, so navbarButtonPressed stops calling saveState
		// on them once the desk is back; the other form fields keep their last objects.
		if (this.searchWarrantForm != null) {
			removeDisplayObject(searchWarrantForm);
			searchWarrantForm = null;
		}
		if (this.arrestWarrantForm != null) {
			removeDisplayObject(arrestWarrantForm);
			arrestWarrantForm = null;
		}
		
		if (this.subpoenaForm != null) {
			removeDisplayObject(subpoenaForm);
		}
		if (this.rebuttalForm != null) {
			removeDisplayObject(rebuttalForm);
		}


		// New objects are made instead of re-adding the ones clearAndAddNavbar removed, so every
		// desk field is replaced on each return.
		bgSprite = new LSprite("formsFolderBG", 0, "data/requestforms/submitforms_desktop.bmp");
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

		searchWarrantButton = new LButton("searchWarrant", 5, "data/requestforms/searchWarrant", 552, 85, this);
		searchWarrantButton.setSize(98,  31);
		this.addDisplayObject(searchWarrantButton);
		
		arrestWarrantButton =new LButton("arrestWarrant", 5, "data/requestforms/arrestWarrant", 546, 133, this);
		arrestWarrantButton.setSize(97, 27);
		this.addDisplayObject(arrestWarrantButton);
		
		navBar.setOpen(false);
	}


	/**
	 * Saves any held warrant form before anything else, even for a name that matches no branch, so
	 * saveState always runs before a scene change.
	 */
	public void navbarButtonPressed(String buttonName) {

		if (searchWarrantForm != null) {
			searchWarrantForm.saveState();
		}
		if (arrestWarrantForm != null) {
			arrestWarrantForm.saveState();
		}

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
	 * The base render runs on every frame; the hint work below runs only on the first.
	 */
	public void render(LRenderCanvas renderCanvas) {

		super.render(renderCanvas);
		
		if (!hintChecked) {
			hintChecked = true;
			
			// Recording the event means any later instance of this screen skips the popup for as
			// long as the event manager keeps that event.
			if (!LEventManager.get().exists("EVT_hint_forms")) {
				LEventManager.get().addEvent("EVT_hint_forms");
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.forms"), 3, 1, this);
			}
			
			// The hint sound is checked separately from the popup, so it can play on a visit where
			// the popup is skipped.
			if (LFormsHintHandler.get().hasHint()) {
				soundPlayer = new LSoundPlayer("hintAudio", LFormsHintHandler.get().getHint(), this);
				soundPlayer.play(true);
			}
		}
	}
	
	
	public void reset() {
	}
	
	/**
	 * Runs once, from the constructor. It is the only place the nav bar is made and given this
	 * screen as its listener.
	 */
	private void setup() {

		navBar = new LNavBar();
		navBar.setDragEnabled(true);
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		bgSprite = new LSprite("formsFolderBG", 0, "data/requestforms/submitforms_desktop.bmp");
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

		searchWarrantButton = new LButton("searchWarrant", 5, "data/requestforms/searchWarrant", 552, 85, this);
		searchWarrantButton.setSize(98,  31);
		this.addDisplayObject(searchWarrantButton);
		
		arrestWarrantButton =new LButton("arrestWarrant", 5, "data/requestforms/arrestWarrant", 546, 133, this);
		arrestWarrantButton.setSize(97, 27);
		this.addDisplayObject(arrestWarrantButton);

		
	}
	
	
	public void popupClosed(String name, int buttonIndex)
	{
		
	}
	
	/**
	 * Drops the finished player, so destroy does not act on it.
	 */
	public void soundDone(String name) {
		soundPlayer = null;
	}
}
