package com.oblarix.lawandorder.prosecution.witnesslist;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This panel shows the available witnesses in pages. The player can flip between pages, call a
 * witness or rest the case, and only one choice is accepted.
 */
public class LPWitnessPanel extends LDisplayGroup implements LSoundListener, LNavBarListener, LButtonListener, LPopupListener {
	
	/** Reference to the main background sprite on layer 0. */
	private LSprite								bgSprite;
	
	/** a navbar for the scene panel to communicate with the system bar... */
	private LNavBar 							navBar;
	
	/** The global event manager, used to decide which witnesses are available. */
	private LEventManager 						eventManager;
	
	/** A tring arrya holding all of the witness names. */
	private String[]							witnessNames;
	
	/** The events associated with this witness.  We hide witnesses unless the event they represent has been received. */
	private String[]							dependentEventsPos;

	/** The events associated with this witness.  A witness is hidden once this event exists. */
	private String[]							dependentEventsNeg;

	/** To hold the witnessType string, can be "normal" "expert" etc... */
	private String[]							witnessTypes;
	
	/** Hold the scene name data1/prosecution/SCENENAME/ */
	private String[]							scenes;
	
	/** The witness id for the witnessList. */
	private String[]							witnessIDs;
	
	/** A vector of LEvent objects to represent those events and ensure validity of them. */
	private Vector								eventsPos;
	
	/** A vector of LEvent objects to represent those events and ensure validity of them. */
	private Vector								eventsNeg;
	
	/** A vector containing a page layout for each presentation of witnesses. */
	private Vector								subPanels;
	
	/** The index of the subPanel currently being displayed. */
	private int 								currentSubPanelIndex = 0;
	
	/** A boolean var to tell us if the user has made a selection. */
	private boolean								witnessChosen = false;
	
	/** Keeps track of the witness index that was chosen when a selection has been made. */
	private int									witnessChosenIndex = -1;
	
	/** right and left buttons to flip back and forth between witness pages. */
	private LButton 							rightButton, leftButton;
	
	/** The button to rest the case. */
	private LButton								doneButton;
	
	/** A boolean to keep track of whether the current new state is a resting case or not. */
	private boolean								restingCase = false;
	
	/** The sound announcing the witness being called to the stand. */
	LSoundPlayer sound = null;
	
	/** This popup is used to pass on hints to the user. */
	private LPopupDialog						hintPopup;
	
	/** Whether the hint popup check has already run for this panel.
	 * An event is recorded the first time the hint is shown so it only appears once. */
	private boolean								hintChecked = false;
	
	/**
	 * The constructor.
	 */
	public LPWitnessPanel() {
		super("witnessPanel", 0);
		
		// Grab the global instance of the event manager... all resident in memory.
		eventManager = LEventManager.get();
		
		// setup() runs after eventManager is set, because sortEvents() uses it to filter
		// witnesses.
		setup();
	}
	
	/**
	Overide for the button listener.
	@param name The name of the button clicked.
	*/
	public void buttonClicked(String name) {		
		// If the user has made a selection on an already close screen... don't allow them !
		if(witnessChosen)
			return;
			
		// Paging is ignored at the ends; the arrows are hidden and disabled at the first and last
		// page.
		if(name.equalsIgnoreCase("left")) {
			if(currentSubPanelIndex > 0) {
				// Turn off the current subpanel.
				((LPSubPanel)subPanels.get(currentSubPanelIndex)).setVisible(false);
			
				// Turn on the previous subpanel.
				currentSubPanelIndex--;
				((LPSubPanel)subPanels.get(currentSubPanelIndex)).setVisible(true);
				
				// On the first page the left arrow is hidden.
				if(currentSubPanelIndex == 0)
					{leftButton.setVisible(false);leftButton.setEnabled(false);}
					
				rightButton.setVisible(true);
				rightButton.setEnabled(true);
			}
		}else if(name.equalsIgnoreCase("right")) {
			// The right arrow only moves on if another page exists.
			if(currentSubPanelIndex + 1 < subPanels.size()) {
				// Turn off the current subpanel.
				((LPSubPanel)subPanels.get(currentSubPanelIndex)).setVisible(false);
			
				// Turn on the next subpanel.
				currentSubPanelIndex++;
				((LPSubPanel)subPanels.get(currentSubPanelIndex)).setVisible(true);
				
				leftButton.setVisible(true);
				leftButton.setEnabled(true);
				
				// On the last page the right arrow is hidden.
				if(currentSubPanelIndex + 1 == subPanels.size())
					{rightButton.setVisible(false);rightButton.setEnabled(false);}
			}
		}else if(name.equalsIgnoreCase("rest_case")) {
			// Resting the case ends day 1 unless the day 3 event exists.
			if(getTrialDay() == 1)
				LGameState.openTrial_Day1_Over();
			else
				LGameState.openTrial_Day3_Over();
		}
	}
	
	/**
	This method is called by a subPanel when a witness has been chosen....
	It plays the called-to-stand sound if there is one, then opens the witness scene.
	*/
	protected void chooseWitness(int choice) {
		// Don't re-make any selections.
		if(witnessChosen || restingCase)
			return;
		
		// Set this boolean so that the main setter menu can't be clicked.
		witnessChosen = true;
		// The index refers to the sorted arrays built by sortEvents().
		witnessChosenIndex = choice;
		
		// Get the correct scene string and find out which sound we should play...
		String contents = LFileReader.getData("data1/prosecution/" + scenes[choice] + "/calledtostand/summary.txt");
		// The first ";" token of summary.txt is the sound file name; an empty file makes
		// nextToken() throw.
		StringTokenizer data = new StringTokenizer(contents, ";");
		String soundName = data.nextToken();
		String fname = "data1/prosecution/" + "calledtostand/" + soundName;	
		
		// If there is no sound file, the scene opens straight away through soundDone(null).
		if(LStaticDataFileManager.exists(fname)) {
			// Make the bad boy.
			sound = new LSoundPlayer("calledToStand", fname, this);
			
			sound.play();
		}else{
			// Otherwise, just keep hoing...
			soundDone(null);
		}
	}

	private final int getTrialDay(){
		// Only day 1 or day 3 is ever returned.
		if (LEventManager.get().exists ("evt_467_all") == true) return 3;
		return 1;
	}
	
	/**
	The navbar button pressed event.  Opens the main menu when the disk
	is pressed and no witness has been chosen yet.
	@param button The name of the button pressed.
	*/
	public void navbarButtonPressed(String button) {
		// If the user has made a selection on an already close screen... don't allow them !
		if(witnessChosen)
			return;
		
		// If we press the disk icon, show the mainmenu.
		if(button.equalsIgnoreCase("disk"))
			LGameState.openMainMenu();
	}
	
	/**
	 * The override for the main display object render method.  Shows the witness list hint
	 * the first time the panel is rendered, unless it has been shown before.
	 * @param canvas The canvas to render the objects to.
	 */
	public void render(LRenderCanvas canvas) {
		
		// Render our objects
		super.render(canvas);
		
		// Show the witness list hint only once.
		if(!hintChecked) {
			// The flag is set first, so the event check runs once per panel. The event then keeps
			// the hint from showing again across panels.
			hintChecked = true;
			
			if(! LEventManager.get().exists("EVT_hint_witnesslist")) {
				// The event is recorded before the popup is made, so the hint is never created
				// twice.
				LEventManager.get().addEvent("EVT_hint_witnesslist");
				
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.witnesslist"), 3, 1, this);
			}
		}		
	}
	
	private void setup() {
		// Set up the background.
		bgSprite = new LSprite("bg", 0, "data1/prosecution/assets/witness_list.bmp");
		addDisplayObject(bgSprite);
		
		// a navbar for the scene panel to communicate with the system bar...
		navBar = new LNavBar();
		navBar.setPhoneCheck(false);
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		// Get witness list.
		String witnessData[][] = setupData();
		// The rows follow the record field order: name, positive event, negative event, type,
		// scene and id.
		witnessNames = witnessData[0];
		dependentEventsPos = witnessData[1];
		dependentEventsNeg = witnessData[2];
		witnessTypes = witnessData[3];
		scenes = witnessData[4];
		witnessIDs = witnessData[5];
		
		// sortEvents() must run before setupSubPanels(), because it drops unavailable witnesses
		// and reorders the arrays that the pages are built from.
		sortEvents();
		
		setupSubPanels();
		
		// The arrows are made after the pages, because the right arrow's visibility depends on the
		// page count.
		rightButton = new LButton("right", 20 , "data1/prosecution/assets/right_arrow" , 550, 470, this);
		addDisplayObject(rightButton);
		leftButton = new LButton("left", 20 , "data1/prosecution/assets/left_arrow" , 270, 470, this);
		addDisplayObject(leftButton);
		leftButton.setVisible(false);
		leftButton.setEnabled(false);
		
		// Now decide if the right button should appear or not appear.
		if(subPanels.size() > 1)
			{rightButton.setVisible(true);rightButton.setEnabled(true);}
		else
			{rightButton.setVisible(false);rightButton.setEnabled(false);}
		
		// Rest case
		if (getTrialDay() == 1) {
			doneButton = new LButton("rest_case", 20 , "data1/prosecution/assets/rest_case" , 355, 445, this);
			addDisplayObject(doneButton);
		}else{	
			doneButton = new LButton("rest_case", 20 , "data1/prosecution/assets/rest_case" , 355, 445, this);
			addDisplayObject(doneButton);
		}
	}

	/**
	Read the witness setup file for the current trial day.
	@return Six arrays: names, positive events, negative events, types, scenes and ids.
	*/
	private String[][] setupData() {
		String contents = "";
	
		// change the witness setup file depending on if we are in day 3 or not
		if (getTrialDay() == 1) {
			contents = LFileReader.getData("data1/prosecution/" + "witnesses/day1.txt");
		}else{
			contents = LFileReader.getData("data1/prosecution/" + "witnesses/day3.txt");
		}
		
		// Each ";" token is one witness record of six "|" fields. StringTokenizer skips empty
		// tokens, so an empty field shifts the later ones, and a record with fewer than six fields
		// throws.
		StringTokenizer data = new StringTokenizer(contents, ";");
		
		// Need to read in these suckers...
		String tempName[] 			= new String[data.countTokens()];
		// countTokens() is called before any nextToken(), so every array gets one slot per record.
		String tempEventsPos[]		= new String[data.countTokens()];
		String tempEventsNeg[]		= new String[data.countTokens()];
		String tempTypes[]			= new String[data.countTokens()];
		String tempScenes[]			= new String[data.countTokens()];
		String tempIDs[]			= new String[data.countTokens()];

		StringTokenizer subData;
		
		// Get the data fields...
		int index = 0;
		while(data.hasMoreTokens()) {
			String current = data.nextToken();
			
			subData = new StringTokenizer(current, "|");
			
			tempName[index] = subData.nextToken();
			tempEventsPos[index] = subData.nextToken();
			tempEventsNeg[index] = subData.nextToken();
			tempTypes[index] = subData.nextToken();
			tempScenes[index] = subData.nextToken();
			tempIDs[index] = subData.nextToken();
			
			index++;
		}
		
		return new String[][] {tempName, tempEventsPos, tempEventsNeg, tempTypes, tempScenes, tempIDs};
	}
	
	/**
	Called by the constructor to set up sub panels...
	*/
	private void setupSubPanels() {
		subPanels = new Vector();
		
		// Make the first sub panel...
		LPSubPanel panel = new LPSubPanel(this);
		addDisplayObject(panel);
		
		//Add all the witnesses.
		for(int i = 0; i < witnessNames.length; i++) {
			// false means the page filled up with this witness, so the page is stored and the next
			// witness starts a new page. Even with no witnesses, one empty page exists.
			if(!panel.addWitness(witnessNames[i], dependentEventsPos[i], i)) {
				// Panel is all full... get new panel.
				subPanels.add(panel);
				// Every stored page is hidden; only the page at currentSubPanelIndex is shown once
				// all are built.
				panel.setVisible(false);
				
				// Make a new one.
				panel = new LPSubPanel(this);
				addDisplayObject(panel);
			}
		}
	
		// And finally cap off the sub panels.
		subPanels.add(panel);
		panel.setVisible(false);
		
		// Finally, turn on the bad boy.
		((LPSubPanel)subPanels.get(currentSubPanelIndex)).setVisible(true);
	}
	
	/**
	Sort the dependent events in order so they can be displayed in time sequence.
	*/
	private void sortEvents() {
		// With no entries the arrays are left as read.
		int numberOfEntries = dependentEventsPos.length;
		
		if(numberOfEntries > 0) {
			Vector sortedNegEvents = new Vector();
			Vector sortedPosEvents = new Vector();
			Vector sortedNames = new Vector();
			Vector sortedTypes = new Vector();
			Vector sortedScenes = new Vector();
			Vector sortedWitnessIDs = new Vector();
			
			// Add each available witness in order of its event time.
			int addedFirst = 0;
			for(int i=0; i<numberOfEntries; i++) {
				// Make sure this event is legit.
				if(eventManager.exists(dependentEventsPos[i]) && !eventManager.exists(dependentEventsNeg[i])) {				
					LEvent compareEvent = eventManager.getEvent(dependentEventsPos[i]);
					
					// Once something has been added, find where this one goes.
					if(addedFirst != 0) {
						// Travese the list and find where to add this.
						int listLength = sortedNegEvents.size();
						boolean added = false;
						// This is an insertion sort on event time. A witness goes before the first
						// entry with a strictly later time, so equal times keep file order. For
						// example, times 5, 3, 5 give 3, then the first 5, then the second 5.
						for(int j=0; j<listLength; j++) {
							LEvent temp = (LEvent)sortedNegEvents.get(j);
						
							if(compareEvent.getTime() < temp.getTime()) {
								// This is the first event with a later time than this one...  we will add it in here...
								sortedNegEvents.add(j, compareEvent);
								// The same index is used in every vector, which keeps the parallel
								// lists aligned.
								sortedPosEvents.add(j, compareEvent);
								sortedNames.add(j, witnessNames[i]);
								sortedTypes.add(j, witnessTypes[i]);
								sortedScenes.add(j, scenes[i]);
								sortedWitnessIDs.add(j, witnessIDs[i]);
								added = true;
								break;
							}
						}// if we traveresed the list and it was latest event we'll tack it on end.
						if(!added) {	
							sortedNegEvents.add(compareEvent);
							sortedPosEvents.add(compareEvent);
							sortedNames.add(witnessNames[i]);
							sortedTypes.add(witnessTypes[i]);
							sortedScenes.add(scenes[i]);
							sortedWitnessIDs.add(witnessIDs[i]);
						}
					}else{
						// We have not yet added an events... just go with it.
						sortedNegEvents.add(compareEvent);
						sortedPosEvents.add(compareEvent);
						sortedNames.add(witnessNames[i]);
						sortedTypes.add(witnessTypes[i]);
						sortedScenes.add(scenes[i]);
						sortedWitnessIDs.add(witnessIDs[i]);
						addedFirst = 1;
					}
				}
			}
			
			// Now add all the events back to the event vector...
			eventsPos = null;
			// eventsPos now holds the sorted events, and its size is the number of available
			// witnesses.
			eventsPos = sortedNegEvents;
			eventsNeg = null;
			eventsNeg = null;
			
			// Move event names for lookups.
			witnessNames = new String[eventsPos.size()];
			// The arrays are sized exactly to the filtered list before copying.
			sortedNames.toArray(witnessNames);
			witnessTypes = new String[eventsPos.size()];
			sortedTypes.toArray(witnessTypes);
			scenes = new String[eventsPos.size()];
			sortedScenes.toArray(scenes);
			witnessIDs = new String[eventsPos.size()];
			sortedWitnessIDs.toArray(witnessIDs);
			dependentEventsPos = new String[eventsPos.size()];
			for(int i=0; i<dependentEventsPos.length; i++)
				dependentEventsPos[i] = ((LEvent)eventsPos.get(i)).getID();
		}
	}
	
	/**
	 * Nothing happens when the hint popup is closed.
	 */
	public void popupClosed(String name, int button) {
	}
	
	/**
	 * Called when the called-to-stand sound finishes (or directly when there is none).
	 * Marks the chosen witness as done and opens the witness's scene.
	 */
	public void soundDone(String name) {
		// sound is null when no sound file was found.
		if(sound != null)
			sound.destroy();
		sound = null;
		
		if(!restingCase) {	
			// witnessChosenIndex is set in chooseWitness() before any sound can finish, so it is
			// not -1 here.
			if(witnessTypes[witnessChosenIndex].equals("expert")) {
				// The "_done" event makes the sub panel disable this witness's button the next
				// time the list is built.
				LEventManager.get().addEvent(dependentEventsPos[witnessChosenIndex] + "_done");
				LGameState.openProsecutionExpert(new String[] {scenes[witnessChosenIndex]});
			}else{
				LEventManager.get().addEvent(dependentEventsPos[witnessChosenIndex] + "_done");
				LGameState.openProsecution(new String[] {scenes[witnessChosenIndex]});
			}
		}
	}
}
