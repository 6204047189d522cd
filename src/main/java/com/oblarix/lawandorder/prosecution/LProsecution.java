package com.oblarix.lawandorder.prosecution;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;

/**
 * Runs one prosecution scene. args are scene name, then expert topic or "cross", then "resume".
 */
public class LProsecution extends LDisplayGroup implements LNavBarListener {

	//--------------------------------------------------
	// References

	protected LNavBar navBar;
	protected LPMoviePanel moviePanel;
	protected LPInterviewPanel interviewPanel;

	//--------------------------------------------------
	// Initialization

	private String[] args;
	private String sceneName;
	private String witnessName;
	private String expertTopic;
	
	protected boolean sceneIsCrossExam = false;
	
	private boolean resumeFromSavedState = false;
	
	/***
	 * Creates a new LProsecution.
	 */
	public LProsecution(String[] _args) {
		super("prosecution", 0);
		args = _args;

		if(args.length > 0 && args[0] != null) {
			sceneName = args[0];
		} else {
			System.out.println("ERROR: LProsecution(): args[0] should be the sceneName!");
		}
		
		// expert
		if(args.length > 1 && args[1] != null && !args[1].equals("-") 
				&& !args[1].equalsIgnoreCase("null")) {
			if(args[1].equalsIgnoreCase("cross")) {
				sceneIsCrossExam = true;
			} else {
				expertTopic = args[1];
			}
		}
		
		if(args.length > 2 && args[2] != null && args[2].equals("resume")) {
			resumeFromSavedState = true;
		}
		
		// Must run after args are parsed, because setup reads sceneName, expertTopic and
		// resumeFromSavedState.
		setup();

		LBackgroundAudioManager.get().setBackgroundAudio(
				"data1/prosecution/" + 
				sceneName + "/" +
				"audio.txt");
	}

	//--------------------------------------------------
	// Event handling

	/***
	 * Handles navbar button events. If the <disk> is pressed while
	 * interviewing, the current state is saved and the user is taken to main menu.
	 * 
	 * @param buttonName the name of the pressed button.
	 */
	public void navbarButtonPressed(String buttonName) {
		// Other buttons are ignored. "disk" saves and leaves only while the interview panel is in
		// mode 1, and does nothing otherwise.
		if (buttonName.equalsIgnoreCase("disk")) {
		    if (interviewPanel.currentMode == LPInterviewPanel.FIDGETING) {
		        saveState();
		        LGameState.openMainMenu();
		    }
		}
	}

	//--------------------------------------------------
	// State Management

	private void saveState() { interviewPanel.saveState(); }

	//--------------------------------------------------
	// Internal Methods

	/***
	 * Creates and sets up the buttons and the movie panel and the interview
	 * panel.
	 */
	public void setup() {
		//navbar
		navBar = new LNavBar();
        navBar.setPhoneCheck(false);
        navBar.setListener(this);
        addDisplayObject(navBar);
		
		//witnessName
		setupWitnessName();
		
        //movie panel
        setupMoviePanel();

        //interviewPanel
        setupInterviewPanel();

        // Uses the scene name from its sixth character on: "abcdeX1" gives "EVT_X1_start". Names
        // shorter than five characters throw here.
        LEventManager.get().addEvent("EVT_" + sceneName.substring(5) + "_start");

        // Either start fresh or restore the saved queues, never both from this branch.
        if (resumeFromSavedState == false) {
            interviewPanel.start();
        }
        else {  // load in the queue if we're loading the game
            interviewPanel.loadState();
        }
	}

	private void setupInterviewPanel() {
        interviewPanel = new LPInterviewPanel(sceneName, expertTopic, this);
        if(resumeFromSavedState == true) {
        	interviewPanel.loadState();
        }
        interviewPanel.setPosition(500, 0);
        addDisplayObject(interviewPanel);
	}

	private void setupMoviePanel() {
        moviePanel = new LPMoviePanel(this);
        addDisplayObject(moviePanel);
	}

	private final void setupWitnessName() {
		// the first token of the summary is the witness name
		String data = LFileReader.getData("data1/prosecution/" +
									sceneName +
									"/summary.txt");
		// summary.txt is ';'-separated. If it has no tokens, nextToken throws, the error is logged
		// and the name stays "notfound".
		StringTokenizer tokenizer = new StringTokenizer(data, ";");
		witnessName = "notfound";

		try {
			witnessName = tokenizer.nextToken();
		} catch(Exception ex) {
			System.out.println(	"ERROR: LProsecution.setupWitnessName():"
								+ " No witnessName found in scene " + sceneName + "!");
			ex.printStackTrace();
		}
	}
}
