/*
 * Runs one expert interview screen. The constructor builds a nav bar, an interview panel, a movie
 * panel and an exit button into this display group, and loads background audio if the expert has
 * an audio file. start() then uses the optional topic argument to choose how the interview panel
 * begins. showReport() and reportDone() swap a single report panel in and out, hiding the exit
 * button while a report is up. Exit and nav bar presses hand control to LGameState to open other
 * scenes.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

public class LExpertInterview extends LDisplayGroup implements LNavBarListener,LButtonListener{

	protected LEIMoviePanel moviePanel;
	protected LEInterviewPanel interviewPanel;
	protected LNavBar navBar;
	private LButton exitButton;
	private LEIReportPanel reportPanel;
	/**
	 * Holds the most recently constructed interview, so get() returns that one; it is null until
	 * the first is built.
	 */
	private static LExpertInterview interview;
	
	
	protected String expertName;
	/**
	 * The literal string "null" stands for no topic passed, and start() compares against it.
	 */
	protected String topicID = "null";
	
	private boolean reportDone = false;
	
	/**
	 * args must hold at least the expert name at index 0, or this throws; args[1], if present, is
	 * a topic ID or "noMovie".
	 */
	public LExpertInterview( String[] args )
	{
		super( "expert", 0 );
		
		expertName = args[0];
		
		interview = this;
		
		if (args.length > 1) topicID = args[1];
		
		//create the navbar
		navBar = new LNavBar();
		navBar.setZOrder(20);
		navBar.setListener(this);
		this.addDisplayObject(navBar);
		
		//create the panel that has the interview stuff
		
		interviewPanel = new LEInterviewPanel( this, expertName );
		interviewPanel.setPosition( 500, 0);
		this.addDisplayObject(interviewPanel);
		
		//create the panel that has the movie
		
		moviePanel = new LEIMoviePanel( this );
		this.addDisplayObject(moviePanel);
		
		
		
		exitButton = new LButton( "exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		this.addDisplayObject(exitButton);
		
		//Adds in the background interview audio
		if( LStaticDataFileManager.exists( "data/interviews/experts/" + expertName +"/audio.txt" ) )
			LBackgroundAudioManager.get().setBackgroundAudio( "data/interviews/experts/" + expertName +"/audio.txt" );
	}

	public static LExpertInterview get() { return interview; }
	
	/**
	 * Name matching ignores case, and any name not listed is ignored.
	 */
	public void navbarButtonPressed(String buttonName) {
		if (buttonName.equalsIgnoreCase("disk"))
			{ LGameState.openMainMenu(); }
		else if (buttonName.equalsIgnoreCase("map"))
			{ LGameState.openMap(); }
		else if (buttonName.equalsIgnoreCase("log"))
			{ LGameState.openCaseLog(); }
		else if (buttonName.equalsIgnoreCase("phone"))
			{ LGameState.openPhone(); }

	}

	/**
	 * Nulling reportPanel after removing it makes the next showReport() build and start a fresh
	 * panel instead of calling switchReport on the removed one; selectedItemIndex -1 clears the
	 * item selection after the items are reset.
	 */
	public void reportDone()
	{
		interviewPanel.currentMode = LEInterviewPanel.FIDGETING;
		reportDone = true;
		
		exitButton.setVisible(true);
		exitButton.setEnabled(true);
		
		interviewPanel.itemHolder.resetItems();
		
		this.removeDisplayObject(reportPanel);
		
		reportPanel = null;

interviewPanel.selectedItemIndex = -1;

	}
	
	/**
	 * The first call, or the first after reportDone(), creates, adds and starts a panel; calls
	 * made while one is open reuse it through switchReport. Either way the exit button stays
	 * hidden until reportDone().
	 */
	public void showReport( String text, String audio, String eventToDisable)
	{
		exitButton.setVisible(false);
		exitButton.setEnabled(false);
		
		if (reportPanel == null)
		{
			reportPanel = new LEIReportPanel( text, audio, eventToDisable, this );
			this.addDisplayObject(reportPanel);
			reportPanel.start();
		}
		else
		{
			reportPanel.switchReport( text, audio, eventToDisable);
		}
		
		reportDone = false;
		
	}
	
	/**
	 * Example: args {"x","noMovie"} starts without the movie, {"x","T1"} plays report T1, and
	 * {"x"} leaves topicID as "null" and takes the plain start(). Because comparisons ignore case,
	 * a topic of "NULL" also takes the default branch.
	 */
	public void start()
	{
		if (topicID.equalsIgnoreCase("noMovie"))
		{
			interviewPanel.startWithoutMovie();
		}
		else if (!topicID.equalsIgnoreCase("null"))
		{
			interviewPanel.playReport(topicID);
		}
		else
		{
			interviewPanel.start();
		}
	}

	/**
	 * Only "exit" is handled: the records and surveillance experts return to the precinct search
	 * scene, and every other expert returns to the map.
	 */
	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("exit"))
		{
			
			if (expertName.equalsIgnoreCase("records") || 
				expertName.equalsIgnoreCase("surveillance") )
			{
				LGameState.openSearchScene( new String[] {"precinct"} );
			}
			else
			{
				LGameState.openMap();
			}
		}
	}
	
}
