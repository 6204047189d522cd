package com.oblarix.lawandorder.interview;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.interview.witnesssummary.LWitnessSummary;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LDataList;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LProperties;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * <p>This class represents the visual components and the rule logic to handle
 * Interview scenes in Law & Order.
 * <p>An interview scene will pass a single parameter string into the 
 * LInterview constructor.
 * <p> Calling the method 'getScenePath()' will return a String reference to the
 * full path of the scene directory name so this class can locate the necessary 
 * data files.  The format of the constructor parameter is as follows:
 * <p><i>"[scene_folder_name]"</i>
 * where:  scene_folder_name = Name of the directory that this scene will be 
 * loaded from.
 */
public class LInterview extends LDisplayGroup implements LNavBarListener, LMoviePlayerListener, LPopupListener {

	protected LNavBar					navBar;
	protected LNavBarDummy				navBarDummy;

	protected LInterviewPanel			interviewPanel;
	protected LIMoviePanel				moviePanel;

	private LPopupDialog				hintPopup;

	protected String					sceneName;
	protected String					scenePath;

	private LBinkPlayer					moviePlayer;

	/**
	 * The text "null" means the exit goes back to a search scene in movieFinished; "map" means the
	 * map opens instead.
	 */
	private String					exitComponent		= "null";

	/**
	 * The one current interview, set in the constructor and cleared in destroy. get() returns null
	 * when none exists.
	 */
	private static LInterview				theInterview		= null;

	/**
	 * <p>This LInterview constructor will take an interview scene parameters as
	 * a String array.  The array elements must match the following format:
	 * <p>String[] formated as: [index] = value:
	 * [0] = scene name, e.g. "Scene110".
	 * 
	 * @param args
	 */
	public LInterview(String[] args) {

		super("interview", 0);

		// extract the scene path name...
		sceneName = args[0];
		// The path is always built under data1 here, whatever getScenePath would return.
		scenePath = "data1/interviews/" + sceneName + "/";

		// set the reference to self...
		theInterview = this;

		// call the default setup()...
		setup();

		// set the background sound...
		LBackgroundAudioManager.get().dumpAll();
		// Existing audio is dumped first, so the previous scene's sounds stop before this scene's
		// background starts.
		LBackgroundAudioManager.get().setBackgroundAudio("data1/interviews/" + sceneName + "/summary/audio.txt");

	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayGroup#destroy()
	 */
	public void destroy() {
		// Cleared so get() returns null once this interview is gone.
		theInterview = null;
		super.destroy();
	}

	/**
	 * <p>Retrieves a static reference to the current LInterview object
	 * @return LInterview (current LInterview object)
	 */
	public static LInterview get() {
		return theInterview;
	}

	/**
	 * <p>Given a scene name, this method will locate the correct data/resource paths
	 * and return them.
	 * @param scene is a String reference to a particular scene name.
	 * @return a String reference to the correct scene name for the scene specified.
	 */
	public static final String getScenePath(String scene) {

		// open the interview properties file described relative to the ROOT loader directory...
		Hashtable h = LProperties.getProperties("data/interviews/pathinfo/summary.txt");

		// get the data1 listing
		String tempString = (String) h.get("data1");

		// build a tokenizer to break apart the string...
		StringTokenizer st = new StringTokenizer(tempString, "|");
		// The "data1" list is searched before "data2". Names are "|"-separated and compared
		// case-insensitively, so "Scene110" listed under data2 yields
		// "data2/interviews/Scene110/". If a key is missing from the file, tempString is null and
		// the tokenizer throws.
		String[] zipNames = new String[st.countTokens()];

		for (int i = 0; i < zipNames.length; i++) {

			zipNames[i] = st.nextToken();

			// compare scene names...
			if (scene.equalsIgnoreCase(zipNames[i]))
				// match found, return the correct path string...
				return "data1/interviews/" + scene + "/";
		}

		// get the data2 listing
		tempString = (String) h.get("data2");

		// build a tokenizer to break apart the string...
		st = new StringTokenizer(tempString, "|");
		zipNames = new String[st.countTokens()];

		for (int i = 0; i < zipNames.length; i++) {

			zipNames[i] = st.nextToken();

			// compare scene names...
			if (scene.equalsIgnoreCase(zipNames[i]))
				// match found, return the correct path string...
				return "data2/interviews/" + scene + "/";
		}

		// The scene is in neither list, so callers get null.
		System.out.println("ERROR: LInterview.getScenePath(): Could not match scene name.");
		return null;

	}

	/**
	 * <p>This method will provide the String array of parameters that will be 
	 * required to initialize an LWitnessSummary display group.
	 * @return String array of parameters sufficient to initialize an LWitnessSummary object.
	 */
	private static final String[] getWitnessSummaryArgs() {

		// check to see if the scene has been completed...
		if (LEventManager.get().exists("EVT" + get().sceneName + "-done")) {

			// look up the required data for the missing scene exit event...
			Hashtable h = LProperties.getProperties(get().scenePath + "exit/summary.txt");
			// Reached only when "EVT<sceneName>-done" exists. Without a "lastgood" key the method
			// returns null instead of summary args.
			if (h.containsKey("lastgood")) {

				String tempString = (String) h.get("lastgood");

				// check to see if the last good story event has occurred and display summary
				// data appropriately...
				if (LEventManager.get().exists(tempString)) {

					// seed and build the path string for the LWitnessSummary...
					String[] witnessPaths = LDataList.getData(get().scenePath + "positive/summary.txt");

					// Only the first entry of the positive list is used.
					String[] nextWitnessSummaryData = { get().scenePath + "positive/" + witnessPaths[0] };

					return LWitnessSummary.formatArgs(get().sceneName, nextWitnessSummaryData);

				} else {

					// Whether "evt_trialDay1" exists selects the negative or the negative2 pool.
					if (!LEventManager.get().exists("evt_trialDay1")) {
						// last good event missing, trial not yet started: pick a random negative summary...
						String[] witnessPaths = LDataList.getData("data/interviews/negative/summary.txt");
						// The generator is seeded from the clock. An empty list makes nextInt
						// throw.
						int index = new Random(System.currentTimeMillis()).nextInt(witnessPaths.length);

						String[] nextWitnessSummaryData = { "data/interviews/negative/" + witnessPaths[index] };

						return LWitnessSummary.formatArgs(get().sceneName, nextWitnessSummaryData);
					} else {
						// last good event missing, trial started: pick a random negative2 summary...
						String[] witnessPaths = LDataList.getData("data/interviews/negative2/summary.txt");
						int index = new Random(System.currentTimeMillis()).nextInt(witnessPaths.length);

						String[] nextWitnessSummaryData = { "data/interviews/negative2/" + witnessPaths[index] };

						return LWitnessSummary.formatArgs(get().sceneName, nextWitnessSummaryData);
					}
				}

			} else {
				System.out.println("ERROR: LInterview.getWitnessSummaryArgs(): " + "Missing 'lastGood' exit data for scene: " + get().sceneName);
				return null;
			}
		} else {

			// return null in the witness summary case stating there is no summary
			return LWitnessSummary.formatArgs(get().sceneName, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.lawandorder.navbar.LNavBarListener#navbarButtonPressed(java.lang.String)
	 */
	public void navbarButtonPressed(String buttonName) {

		// All buttons are ignored unless the interview panel is fidgeting.
		if (interviewPanel.currentMode != LInterviewPanel.FIDGETING)
			return;

		// NAVBAR: map button...
		if (buttonName.equalsIgnoreCase("map")) {
			// add the map item to the navbar
			String evt = LFileReader.getData("data1/interviews/" + sceneName + "/summary/ID.txt");
			// The event is both the guard and the record, so the map item is added to the nav bar
			// only once. It uses the same "EVT_<id>_A" form as a taken evidence item.
			if (!LEventManager.get().exists("EVT_" + evt + "_A")) {
				LEventManager.get().addEvent("EVT_" + evt + "_A");
				navBar.addItem(evt);
			}

			// see if this interview has exit data
			if (LStaticDataFileManager.exists("data1/interviews/" + sceneName + "/exit/summary.txt")) {

				// exit data exists...
				String exitDataPath = LFileReader.getData("data1/interviews/" + sceneName + "/exit/summary.txt");

				// set up to exit the scene as soon as the movie is done playing...
				exitComponent = "map";
				// Either plays an exit movie and opens the map from movieFinished when it ends, or
				// calls movieFinished at once.
				playExitMovie(exitDataPath);

			} else {

				LGameState.getGameState();
				LGameState.openMap();

			}
		}
		// NAVBAR: disk button...
		else if (buttonName.equalsIgnoreCase("disk")) {
			LGameState.getGameState();
			LGameState.openMainMenu();
		}
		// NAVBAR: phone button...
		else if (buttonName.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		}
		// NAVBAR: log button...
		else if (buttonName.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}

	}

	/**
	 * <p>This method will configure and execute an appropriate movie animation
	 * sequences to execute the scene exit functionality of the interview scene.
	 * @param exitDataPath is a String reference to the scene exit data
	 */
	private void playExitMovie(String exitDataPath) {

		// vars to hold the exit data
		String movieFile = "";
		// The exit data is ";"-separated tag:value pairs. For "movie:exit1.bik;event:E1",
		// movieFile is "exit1.bik", movieEvent is "EVT_exit1" and displayEvent is "E1". Tags match
		// case-insensitively and any others are ignored.
		String displayEvent = "";
		String movieEvent = "";

		// get the basic exit data...
		StringTokenizer st = new StringTokenizer(exitDataPath, ";");
		while (st.hasMoreTokens()) {

			// extract the next tag:value pair
			StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");

			// feed the exit data to the correct vars...
			String tempString = st2.nextToken();
			if (tempString.equalsIgnoreCase("movie")) {
				movieFile = st2.nextToken();

				// generate the movie event...
				StringTokenizer st3 = new StringTokenizer(movieFile, ".");
				// Only the text before the first "." forms the event name.
				movieEvent = "EVT_" + st3.nextToken();
			}
			if (tempString.equalsIgnoreCase("event"))
				displayEvent = st2.nextToken();

		}

		// now check the state of the episode...
		if (LEventManager.get().exists(displayEvent) && !movieFile.equalsIgnoreCase("") && !LEventManager.get().exists(movieEvent)) {

			// there is a movie to play, so add the event to prevent it from 
			// happening again and play it...
			LEventManager.get().addEvent(movieEvent);

			// get rid of current music and sounds...
			LBackgroundAudioManager.get().dumpAll();

			// remove and dispose all the current widgets so they're 
			// not clickable any longer...			
			removeAll();

			// add a dummy navbar as a clickable button so the player
			// cannot click on anything now except for the spacebar...							
			addDisplayObject(new LNavBarDummy());

			// The movie plays only if displayEvent exists, a movie was named and its event is new.
			// Recording the event first makes it play once. The listener is this, so the exit
			// continues in movieFinished.
			moviePlayer = new LBinkPlayer("exitMovie", 10, scenePath + "/exit/" + movieFile, this, true);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);

			// play the movie
			moviePlayer.play();

		} else {

			// no exit movie to play, finish the exit right away...
			movieFinished("null");

		}

	}

	/**
	 * <p>This method will configure the LInterview group to 'just
	 * work right' based on the state of the application.
	 */
	private void setup() {

		// setup the navbar...
		navBar = new LNavBar();
		// The navbar is configured now but only added in startMovieDone; the dummy stands in until
		// then.
		navBar.setZOrder(20);
		navBar.setListener(this);
		navBar.setDragEnabled(true);
		navBarDummy = new LNavBarDummy();
		navBarDummy.setVisible(true);
		addDisplayObject(navBarDummy);

		// setup the interview panel...
		interviewPanel = new LInterviewPanel(this);
 		// Positioned now but, like the navbar, added only in startMovieDone.
 		interviewPanel.setPosition(500, 0);

		// setup the interview movie panel
		moviePanel = new LIMoviePanel(this);
		// Unlike the navbar and interview panel, the movie panel is added right away.
		addDisplayObject(moviePanel);

	}

	/**
	 * <p>This method will begin the execution of the interview scene.
	 * @see LInterviewPanel
	 */	
	public void start() {
		interviewPanel.start();
	}
	
	/**
	 * Called once the start movie is done; shows the navbar and the
	 * interview panel.
	 */
	protected void startMovieDone() {

		// add the visible navbar...
		addDisplayObject(navBar);

		// add the interview panel...
		addDisplayObject(interviewPanel);
		// The dummy is hidden once the real navbar is shown.
		navBarDummy.setVisible(false);

		// show the interview hint only once...
		if (!LEventManager.get().exists("EVT_hint_interview")) {
			// The event is recorded before the popup opens, so the hint shows only while the event
			// is absent.
			LEventManager.get().addEvent("EVT_hint_interview");
			hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.interview"), 
					3, 1, this);
		}

	}

	/** 
	 * <p>This is the movie done notification handler.  It will exit the scene.
	 * @param movieName is a String reference to the name of the movie that has been played.
	 */
	public void movieFinished(String movieName) {

		// check to see whether we're exiting the scene...
		if (exitComponent.equalsIgnoreCase("null")) {

			// pick the search scene to return to based on this scene...
			if (sceneName.equalsIgnoreCase("scene302")) {

				// The return scene is picked from sceneName case-insensitively. Anything other
				// than scene302 or scene309 goes to the precinct.
				LGameState.openSearchScene(new String[] { "crime_scene" });

			} else if (sceneName.equalsIgnoreCase("scene309")) {

				LGameState.openSearchScene(new String[] { "elena" });

			} else {

				LGameState.openSearchScene(new String[] { "precinct" });

			}

		} else if (exitComponent.equalsIgnoreCase("map")) {

			// set the state to handle a map button request...
			LGameState.openMap();

		}

	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LPopupListener#popupClosed(java.lang.String, int)
	 */
	public void popupClosed(String popupName, int choice) {
	}

}
