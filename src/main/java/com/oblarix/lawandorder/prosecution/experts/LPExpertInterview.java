package com.oblarix.lawandorder.prosecution.experts;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

/**
 * The LPExpertInterview class holds the movie panel and interview panel for an expert witness.
 */
public class LPExpertInterview extends LDisplayGroup implements LNavBarListener{

	/** This navbar is used mostly to catch events before the system bar gets to it.... */
	private LNavBar 							navBar = new LNavBar();	
	
	/** Reference to the interview panel, which holds questions / topics and controls loading of the scene. */
	protected LPEInterviewPanel					interviewPanel;
	
	/** This class makes all of the movies and animations. */
	protected LPEMoviePanel						moviePanel;
	
	/** A path to the data for this scene.  Computed in constructor. */
	private String 								scenePath;
	
	/** The raw name of the scene, set by the constructor. */
	private String								expertName;
	
	/**
	The constructor.
	@param args The arguments for this scene.  The first entry is the expert's scene name.
	***/
	public LPExpertInterview(String[] args) {
		super("expertProsecution", 0);
		
		// The phone check is turned off for this navbar.
		navBar.setPhoneCheck(false);
		navBar.setListener(this);
		// The navbar is added before the panels, and this listener receives its button presses.
		addDisplayObject(navBar);
		
		// Set the expert name.
		expertName = args[0];
     	// args must hold at least one entry. For example, a scene name "x" gives
     	// "data1/prosecution/x/".
     	scenePath = "data1/prosecution/" + expertName + "/";
		
		// setup() needs expertName, which is passed to the interview panel.
		setup();
	}
	
	/**
	The navbar button pressed event.  Opens the main menu when the disk
	is pressed while topics are showing.
	@param button The name of the button pressed.
	*/
	public void navbarButtonPressed(String button) {
		
		// The main menu opens only while topics are showing, so the disk does nothing while a
		// question is in progress.
		if(button.equalsIgnoreCase("disk") && interviewPanel.showingTopics)				
			LGameState.openMainMenu();
	
	}
	
	/**
	Create the movie panel and the interview panel.
	*/
	private void setup() {
		// The movie panel is added before the interview panel, and both receive this scene as
		// their owner.
		moviePanel = new LPEMoviePanel(this);
		addDisplayObject(moviePanel);
		interviewPanel = new LPEInterviewPanel(expertName, this);
		addDisplayObject(interviewPanel);
	}
}
