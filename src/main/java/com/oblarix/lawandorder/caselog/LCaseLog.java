/*
 * Shows case-log entries, each tied to an event ID, for the events that LEventManager reports as
 * existing, ordered by event time and paged across LCaseLogPanel pages. The constructor builds the
 * background, navbar and buttons, setupData reads and sorts the entries, and setupPanels packs
 * them into pages. It then opens on the last page. Arrow clicks swap the visible page and toggle
 * the arrows at either end. The exit button and navbar buttons hand control to LGameState.
 */
package com.oblarix.lawandorder.caselog;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;
import java.util.Vector;

public class LCaseLog extends LDisplayGroup implements LNavBarListener, LButtonListener {
	private LNavBar navBar = new LNavBar();
	private LSprite bgSprite;
	private LButton leftButton, rightButton, exitButton;
	private Vector events, entries, panels;
	private int currentPanelIndex;

	public LCaseLog() {
		super("caselog", 0);
		navBar.setListener(this);
		addDisplayObject(navBar);
		bgSprite = new LSprite("bg", 0, "data/gameengine/caselog/CaseLog_bg.bmp");
		addDisplayObject(bgSprite);
		exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		leftButton = new LButton("left", 10, "data/interviews/assets/left_arrow", 15, 25, this);
		addDisplayObject(leftButton);
		rightButton = new LButton("right", 10, "data/interviews/assets/right_arrow", 755, 25, this);
		addDisplayObject(rightButton);
		// setupPanels sets arrow visibility, so it must run after the buttons exist and after
		// setupData has filled entries.
		setupData();
		setupPanels();
		// setupPanels always enables the left arrow. With a single page both arrows are hidden,
		// because there is nothing to page to.
		if (panels.size() == 1) {
			leftButton.setVisible(false);
			leftButton.setEnabled(false);
			rightButton.setVisible(false);
			rightButton.setEnabled(false);
		}
	}

	public void buttonClicked(String name) {
		if (name.equalsIgnoreCase("exit")) {
			LGameState.resume();
		}
		
		if (name.equalsIgnoreCase("left")) {
			((LCaseLogPanel)panels.get(currentPanelIndex)).setVisible(false);
			// The left arrow is enabled only when the index is above 0, which keeps this decrement
			// within range.
			currentPanelIndex--;
			((LCaseLogPanel)panels.get(currentPanelIndex)).setVisible(true);
			if (currentPanelIndex == 0) {
				leftButton.setVisible(false);
				leftButton.setEnabled(false);
			}	
			rightButton.setVisible(true);
			rightButton.setEnabled(true);
		}
		
		if (name.equalsIgnoreCase("right")) {
			((LCaseLogPanel)panels.get(currentPanelIndex)).setVisible(false);
			// The right arrow is disabled on the last page, which keeps this increment within
			// range.
			currentPanelIndex++;
			((LCaseLogPanel)panels.get(currentPanelIndex)).setVisible(true);
			leftButton.setVisible(true);
			leftButton.setEnabled(true);
			if (currentPanelIndex == panels.size()-1) {
				rightButton.setVisible(false);
				rightButton.setEnabled(false);
			}	
		}
	}

	public void navbarButtonPressed(String name) {
		if (name.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if (name.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if (name.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		}
	}

	private void setupData() {
		String data = LFileReader.getData("data/gameengine/caselog/caselog.txt");
		// The expected format is "eventID=text;eventID=text". A token with no '=' makes the second
		// nextToken throw NoSuchElementException. Text is cut at its first '=' and split at every
		// ';'.
		StringTokenizer tok = new StringTokenizer(data, ";");
		Vector eventList = new Vector();
		Vector entryList = new Vector();
		while (tok.hasMoreTokens()) {
			StringTokenizer tok2 = new StringTokenizer(tok.nextToken(), "=");
			String eventID = tok2.nextToken();
			String entryText = tok2.nextToken();
			// Only events known to LEventManager are kept, so entries appear only once their
			// events exist.
			if (LEventManager.get().exists(eventID)) {
				eventList.add(eventID);
				entryList.add(entryText);
			}
		}
		
		events = new Vector();
		entries = new Vector();
		// Insertion sort by event time: each entry goes before the first stored event with a
		// strictly later time, otherwise at the end. For times A=5, B=3, C=5 in file order, the
		// result is B, A, C, so equal times keep their file order.
		for (int i = 0; i < eventList.size(); i++) {
			long time = LEventManager.get().getEvent((String)eventList.get(i)).getTime();
			if (events.size() != 0) {
				boolean inserted = false;
				for (int ii = 0; ii < events.size(); ii++) {
					if (time < LEventManager.get().getEvent((String)events.get(ii)).getTime()) {
						inserted = true;
						events.add(ii, eventList.get(i));
						entries.add(ii, entryList.get(i));
						break;
					}
				}
				if (!inserted) {
					events.add(eventList.get(i));
					entries.add(entryList.get(i));
				}
			} else {
				events.add(eventList.get(i));
				entries.add(entryList.get(i));
			}
		}
	}
	
	private void setupPanels() {
		panels = new Vector();
		LCaseLogPanel caselogPanel = new LCaseLogPanel();
		for (int i = 0; i < entries.size(); i++) {
			// A false return means the page is full. The full page is stored and the entry is
			// retried on a fresh page, whose own result is not checked.
			if (!caselogPanel.addEntry((String)entries.get(i))) {
				addDisplayObject(caselogPanel);
				panels.add(caselogPanel);
				caselogPanel = new LCaseLogPanel();
				caselogPanel.addEntry((String)entries.get(i));
			}
		}
		// The last page is always added, even when there are no entries, so panels is never empty
		// and the index below stays valid.
		addDisplayObject(caselogPanel);
		panels.add(caselogPanel);
		
		for (int i = 0; i < panels.size(); i++) {
			((LCaseLogPanel)panels.get(i)).setVisible(false);
		}
		
		// Opens on the newest entries, which are on the last page.
		currentPanelIndex = panels.size()-1;
		((LCaseLogPanel)panels.get(currentPanelIndex)).setVisible(true);
		leftButton.setVisible(true);
		leftButton.setEnabled(true);
		rightButton.setVisible(false);
		rightButton.setEnabled(false);
	}

}
