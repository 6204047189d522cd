/*
 * Builds a Swing panel of labels, buttons and drop-down lists that each jump straight into one
 * part of the game, and shows it in its own window from main. The constructor fills a one-column
 * grid in order. Each button carries an action command that ButtonAction reads. Each drop-down is
 * filled from a semicolon-separated data file by parseData and carries a combo ID that ComboAction
 * reads together with the chosen entry. Both listeners dispatch by string comparison to static
 * calls on LGameState, LEventManager, LClock and the state classes, while screenMode, set in main,
 * is turned back into game launch arguments by ButtonAction.
 */
package com.oblarix.lawandorder.itool;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LScoreEngine;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.interview.LInterviewState;
import com.oblarix.lawandorder.searchscene.LSearchSceneState;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 *	Utility for testing all game components
 *
 *
 */
public class LComponentTesting extends JPanel {
	/**
	 * Display mode code built in main from command-line words: the ones digit counts nomoviealpha
	 * and the tens digit counts locolor. ButtonAction reads it only when a start button is
	 * clicked, so setting it after construction is enough.
	 */
	public int screenMode = 0;

	String[] searchScenes = null;
	String[] interviews = null;
	String[] expertInterviews = null;

	// action listeners for this app
	ButtonAction buttonAction;
	ComboAction comboAction;

	/**
	 *	Main constructor
	 */
	public LComponentTesting() {
		// The constructor adds exactly 39 components (12 labels, 14 buttons, 13 drop-downs), one
		// per row. GridLayout derives the column count from the component count when rows is
		// fixed, so adding a control without raising 39 would open a second column.
		setLayout(new java.awt.GridLayout(39,1));

		// Both listeners must exist before any setup call, because setupButton and setupComboBox
		// attach these shared instances, and a null listener is silently ignored by Swing, leaving
		// the control dead.
		buttonAction = new ButtonAction();
		comboAction = new ComboAction();

		setupLabel("Main");
		setupButton("Start Game (window)", "main");
		setupButton("Start Game (centered window)", "maincw");
		setupButton("Start Game (fullscreen)", "mainfs");
		setupButton("Opening Frame", "opening");

		setupLabel("Events");
		// Entries here are either event IDs or names of files under data/testing/events;
		// ComboAction decides which.
		setupComboBox("data/testing/events.txt", "events");
		setupButton("Show Events", "showevents");

		setupLabel("Movies");


		String movieData = "data/testing/movies.txt";
		setupButton("Jump to map", "map");
		setupComboBox(movieData, "movies");

		setupLabel("Phone messages");
		setupComboBox("data/testing/phone.txt", "phone");

		setupLabel("Search Scenes");
		// Clearing entries are passed to LSearchSceneState.deleteData by ComboAction rather than
		// opening anything.
		setupComboBox("data/testing/clearsearchscenes.txt", "clearssd");


		setupComboBox("data/testing/searchscenes.txt", "searchscene");
		
		setupLabel("Puzzles");					
		setupComboBox("data/testing/puzzles.txt", "puzzle");
		
		setupLabel("Non-Trial Interviews");


		setupComboBox("data/testing/clearinterviews.txt", "clearid");
		setupComboBox("data/testing/interviews.txt", "interview");

		setupLabel("Expert Non-Trial Interviews");
		setupComboBox("data/testing/expertinterviews.txt", "expertinterview");


		setupLabel("Prosecution Questioning");
		setupButton("Witness List", "witnesslist");
		setupComboBox("data/testing/clearprosecution.txt", "clearprosecution");
		setupComboBox("data/testing/prosecution.txt", "prosecution");


		setupLabel("Defense Questioning");
		setupComboBox("data/testing/defense.txt", "defense");

		setupLabel("Trial");
		setupButton("Trial Day 1", "trialday1");
		setupButton("Trial Day 2", "trialday2");

		setupLabel("Game Over");
		setupComboBox("data/testing/gameover.txt", "gameover");

		setupButton("Advance Time (1 hour)", "advance");
		setupButton("Advance Time (1 day)", "advance_day");

		setupButton("show score", "score");

		setupButton("garbage collect", "gc");		
		
		setupButton("Case Summary", "casesummary");

		// Adds a 20-pixel margin on every side between the frame edge and the grid.
		setBorder(BorderFactory.createEmptyBorder(20,20,20,20));


	}  // end ctor

	/**
	 * The look and feel is set before any component is created so the panel is built with it.
	 * Running with the system property log defined sends both standard output and standard error
	 * to lawandorder.log in the working directory; that stream stays open for the rest of the run.
	 */
	public static void main(String[] args) throws Exception {
		// use native l&f
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		// redirect logging
		if ( System.getProperty("log") != null ) {
			PrintStream ps = new PrintStream(new FileOutputStream("lawandorder.log"));
			System.setErr(ps);
			System.setOut(ps);
		}
		
		// 0  = normal
		// 1 = nomoviealpha
		// 10 = locolor
		// 11 = locolor and nomoviealpha
		int mode = 0;
		// Worked example: arguments "locolor nomoviealpha" give 10 + 1 = 11, and order does not
		// matter. Repeating a word stacks it, so two nomoviealpha give 2, which ButtonAction's
		// switch treats like 0 through its default branch.
		for ( int i = 0 ; i < args.length ; i++ ) {
			if ( args[i].equalsIgnoreCase("nomoviealpha") ) {
				mode++;
			}
			if ( args[i].equalsIgnoreCase("locolor") ) {
				mode+=10;
			}

		} // end for loop
		
		// walk the system property keys
		Iterator propKeys = System.getProperties().keySet().iterator();
		while ( propKeys.hasNext() ) {
			String propName = (String)propKeys.next();
		}

		JFrame frame = new JFrame("Component Testing");

		// System.exit ends the whole JVM, so closing this window also closes any game window
		// opened from it.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});


		// the main panel for the app
		LComponentTesting _tmpPanel = new LComponentTesting();
		// Set after construction; the constructor never reads screenMode, so only later button
		// clicks see this value.
		_tmpPanel.screenMode = mode;
		frame.setContentPane(_tmpPanel);

		// pack and show
		frame.pack();

		// Keeps the packed width but forces the height to 730 and places the window at x 800 on
		// the top edge.
		frame.setBounds(800, 0, frame.getWidth(), 730);
		frame.setVisible(true);
		frame.toFront();
	}
	
	/**
	 * Reads the whole file as one string and splits it on semicolons, then splits each piece on
	 * colons, storing every resulting token in file order. The array is sized from the semicolon
	 * count. For example "a;b;c" yields {"a","b","c"}, and an entry's text becomes the string
	 * ComboAction later receives.
	 */
	public static String[] parseData(String path) {
		String dataString = LFileReader.getData(path);
		StringTokenizer data = new StringTokenizer(dataString, ";");
		String[] dataArr = new String[data.countTokens()];

		int index = 0;

		while (data.hasMoreTokens()) {
			String currentToken = data.nextToken();

			StringTokenizer currentData = new StringTokenizer(currentToken, ":");

			while (currentData.hasMoreTokens()) {
				String token = currentData.nextToken();
				dataArr[index++] = token;
			}
		} // end while(data.hasMoreTokens())

		return dataArr;

	} // end parseData()

	// generically set-up a button and it's action listener
	private final JButton setupButton(String buttonText, String actionText) {

		JButton btn = new JButton(buttonText);
		// This command string is the only thing ButtonAction uses to decide what to open, so it
		// must match one of its comparisons exactly.
		btn.setActionCommand(actionText);

		btn.addActionListener(buttonAction);
		btn.setBackground(new java.awt.Color(175,175,175));
		// Mapping the space key to "none" stops a focused button from being clicked by the space
		// bar; only the mouse or other bindings trigger it.
		btn.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none" );


		add(btn);
		return btn;
	} // end setupButton()

	private final JComboBox setupComboBox(String dataFile, String actionText) {

		// parseData runs during construction, so a missing or unreadable data file affects
		// building the whole panel, not just this control.
		JComboBox combo = new JComboBox(parseData(dataFile));
		// The first item is selected before the listener is attached, so building the panel fires
		// no combo action.
		combo.setSelectedIndex(0);
		combo.addActionListener(comboAction);
		combo.setActionCommand(actionText);
		combo.setBackground(new java.awt.Color(175,175,175));

		add(combo);

		return combo;
	} // end setupComboBox()

	private final JLabel setupLabel(String labelText) {
		JLabel label = new JLabel(labelText);
		add(label);

		return label;
	} // end setupLabel()
	
	/**
	 * Builds the detective, trial day 1 and final trial score engines in turn and prints score,
	 * total and percent for each as a tab-separated table on standard output. Any exception is
	 * printed and swallowed, so a failing score stops the table but leaves the testing window
	 * running.
	 */
	private void showScore() {
		try {
			System.out.println();
			System.out.println("================== SCORE ===================");
			System.out.println("                  score\tpercent");
			LScoreEngine engine = LScoreEngine.createDetectiveScore();
			System.out.println("DETECTIVE SCORE   : " + engine.getScore() + "/" + engine.getTotalScore()	+ "\t" + engine.getScorePercent() + "%");
			engine = LScoreEngine.createTrialDay1Score();
			System.out.println("TRIAL DAY 1 SCORE : " + engine.getScore() + "/" + engine.getTotalScore()	+ "\t" + engine.getScorePercent() + "%");
			engine = LScoreEngine.createTrialFinalScore();
			System.out.println("FINAL TRIAL SCORE : " + engine.getScore() + "/" + engine.getTotalScore()	+ "\t" + engine.getScorePercent() + "%");
			System.out.println("============================================");
			System.out.println();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// setup an action listener for button clicking
	private class ButtonAction implements java.awt.event.ActionListener {
		/**
		 * Dispatches on the clicked button's action command. An unmatched command, or one whose
		 * branch is empty, does nothing.
		 */
		public void actionPerformed(ActionEvent event) {
			// what do we need to open, based on the action command
			String args = ((JButton)event.getSource()).getActionCommand();

			// MAIN APP ---------------------------
			if ( args.equals("main") ) {
				// The default case shares the normal branch, so any screenMode other than 1, 10 or
				// 11 launches with a single empty argument.
				String[] mainArgs = {""};

				switch ( screenMode ) {
					case 0: // normal
					default:
						mainArgs = new String[1];
						mainArgs[0] = "";
						break;

					case 1: // nomoviealpha
						mainArgs = new String[1];
						mainArgs[0] = "nomoviealpha";
						break;

					case 10: // locolor
						mainArgs = new String[1];
						mainArgs[0] = "locolor";						
						break;

					case 11: // locolor and nomoviealpha
						mainArgs = new String[2];
						mainArgs[0] = "locolor";
						mainArgs[1] = "nomoviealpha";
						break;
				} // end switch

				// Worked example: screenMode 11 opens the game with {"locolor","nomoviealpha"}.
				LGameState.openGame(mainArgs);

			} else if ( args.equals("mainfs") || args.equals("maincw") ) {
				String[] mainArgs = {""};

				// Same mode mapping as "main", with "fullscreen" (or "centered" for maincw) always first.
				switch ( screenMode ) {
					case 0: // normal
					default:
						mainArgs = new String[1];
						mainArgs[0] = "fullscreen";
						break;

					case 1: // nomoviealpha
						mainArgs = new String[2];
						mainArgs[0] = "fullscreen";						
						mainArgs[1] = "nomoviealpha";
						break;
						
					case 10: // locolor
						mainArgs = new String[2];
						mainArgs[0] = "fullscreen";
						mainArgs[1] = "locolor";						
						break;

					case 11: // locolor and nomoviealpha
						mainArgs = new String[3];
						mainArgs[0] = "fullscreen";						
						mainArgs[1] = "locolor";
						mainArgs[2] = "nomoviealpha";
						break;
				} // end switch

				// Only index 0 is overwritten, so centered keeps the same mode words after it;
				// screenMode 10 gives {"centered","locolor"}.
				if ( args.equals("maincw") ) {
					mainArgs[0] = "centered";
				}
				LGameState.openGame(mainArgs);

			} else if (args.equals("opening")) {
				LGameState.openOpeningMovie();

			// DATA STUFF ---------------------------
			} else if (args.equals("showevents")) {	
				LGameState.printSortedEventIDs();
				

			} else if (args.equals("witnesslist")) {	
				LGameState.openWitnessList();

			} else if (args.equals("advance")) {
				// One-hour button; the day button below uses the same call with a larger amount.
				LClock.getClock().advanceGameTime(60);

			} else if (args.equals("advance_day")) {
				LClock.getClock().advanceGameTime(480);

			} else if (args.equals("score")) {
				showScore();

			} else if (args.equals("audiothread")) {

			} else if (args.equals("gc")) {				
				System.gc();

			} else if (args.equals("clocklisteners")) {
				LClock.getClock().showListeners();

			// TRIAL & OTHER QUESTIONING ---------------------------
			} else if (args.equals("trialday1")) {
				LGameState.openTrial_Day1();

			} else if (args.equals("trialday2")) {
				LGameState.playReadyForTrial2();

			} else if (args.equals("map")) {
				LGameState.openMap();

			} else if (args.equals("casesummary")) {
			}

		} // end actionPerformed
	} // end ButtonAction class

	// setup a combo for loading easy data resources and an action
	// listener to handler the events
	private class ComboAction implements java.awt.event.ActionListener {
		/**
		 * Reads the combo ID from the source's action command and the chosen entry as the string
		 * argument, then dispatches on the ID. Whatever branch runs, the selection is put back to
		 * the first item at the end.
		 */
		public void actionPerformed(ActionEvent event) {
			// what do we need to open, based on the combo ID
			JComboBox currentSelection = (JComboBox)event.getSource();
			String comboID = currentSelection.getActionCommand();

			// what was selected?
			String args = (String)currentSelection.getSelectedItem();

			// SEARCH SCENE ID ---------------------------
			if (comboID.equals("searchscene")) {
				String[] readySearchScene = { args };

				// fire it up!
				System.out.println("Opening searchscene: " + args);
				LGameState.openSearchScene(readySearchScene);

			// INTERVIEW ID ---------------------------
			} else if (comboID.equals("interview")) {
				// These events are recorded before the interview opens, so the interview starts
				// with them already present in the event manager.
				LEventManager.get().addEvent("EVT_ELR01_A");
				
				LEventManager.get().addEvent("EVT_ELR02_A");  
				
				LEventManager.get().addEvent("EVT_ELR03_A");
				
				LEventManager.get().addEvent("EVT_ELR04_A");
				
				LEventManager.get().addEvent("EVT_ELR05_A");
				
				LEventManager.get().addEvent("EVT_EEA02_A");
				
				LEventManager.get().addEvent("EVT_CMG_A");
				
				LEventManager.get().addEvent("EVT_EME03_EH_A");
				
				String[] interviewArgs = { args };

				
				LGameState.openInterview(interviewArgs);
				
			// EXPERT INTERVIEW ID ---------------------------
			} else if (comboID.equals("expertinterview")) {
				
				// As with ordinary interviews, this fixed set of events is recorded first so the
				// expert interview opens with them present.
				LEventManager.get().addEvent("EVTPK503-02_s");
				LEventManager.get().addEvent("EVTPK503-28_s");
				LEventManager.get().addEvent("EVTPK509-09_s");
				LEventManager.get().addEvent("EVTPK520-01_s");
				LEventManager.get().addEvent("EVTPK520-17_s");
				LEventManager.get().addEvent("EVTPK503-09_s");
				LEventManager.get().addEvent("EVTPK503-09_d");
				LEventManager.get().addEvent("EVTPK529-02_s");
				LEventManager.get().addEvent("EVTPK590-19_s");
				LEventManager.get().addEvent("EVTPK590-07_s");

				String[] expertInterviewArgs = { args };
				LGameState.openExpertInterview(expertInterviewArgs);

			// PUZZLE ID ---------------------------
			} else if (comboID.equals("puzzle")) {
				// Puzzle names are matched case-insensitively in order; the first match wins, and
				// a name with no branch does nothing.
				if ( args.equalsIgnoreCase("lockerdoor")) {
					LGameState.openPuzzle_LockerDoor();

				} else if ( args.equalsIgnoreCase("audiopuzzle")) {
					LGameState.openPuzzle_AudioPuzzle();

				} else if ( args.equalsIgnoreCase("russo_lock")) {
					LGameState.openPuzzle_RussoLock();

				} else if ( args.equalsIgnoreCase("musicbox")) {
					LGameState.openPuzzle_MusicBox();

				} else if ( args.equalsIgnoreCase("iconbox")) {
					LGameState.openPuzzle_IconBox();

				} else if ( args.equalsIgnoreCase("toupeebox")) {
					LGameState.openPuzzle_ToupeeBox();

				} else if ( args.equalsIgnoreCase("storageroom")) {
					LGameState.openPuzzle_StorageRoom();

				} else if ( args.equalsIgnoreCase("dollwall")) {
					LGameState.openPuzzle_Dollwall();
					
				} else if ( args.equalsIgnoreCase("letter")) {
					LGameState.openPuzzle_Letter();

				} else if ( args.equalsIgnoreCase("typewriter")) {
					// The typewriter puzzle is always opened with this one fixed argument.
					LGameState.openPuzzle_Typewriter("EJA04");
				} else if ( args.equalsIgnoreCase("dollwall")) {
					LGameState.openPuzzle_Dollwall();
				} else if ( args.equalsIgnoreCase("safe")) {
					LGameState.openPuzzle_Safe();
				} else if ( args.equalsIgnoreCase("postcard")) {
					LGameState.openPuzzle_Postcard();
				} else if ( args.equalsIgnoreCase("fireplace")) {
					LGameState.openPuzzle_Fireplace();
				} else if ( args.equalsIgnoreCase("desk")) {
					// The desk puzzle gets its event recorded before it opens, the only puzzle
					// here with a setup step.
					LEventManager.get().addEvent("EVT_EMA04_A");
					LGameState.openPuzzle_Desk();
				} else if ( args.equalsIgnoreCase("receipt")) {
					LGameState.openPuzzle_Receipt();
				}


				
			// EVENT ID ---------------------------
			} else if (comboID.equals("events")) {
				// If a matching file exists under data/testing/events, every token parsed from it
				// is added as an event in file order. Otherwise the entry text itself is added as
				// one event ID, so picking "X" with no X.txt adds event X.
				if ( LStaticDataFileManager.exists("data/testing/events/"+args+".txt") ) {
					String[] newEvents = parseData("data/testing/events/"+args+".txt");
					for ( int i=0; i<newEvents.length; i++ ) {
						LEventManager.get().addEvent(newEvents[i]);
					}
					LEventManager.get().exists(newEvents[0]);
				} else {
					LEventManager.get().addEvent(args);
				}

			// CLEAR SEARCH SCENES ---------------------------
			} else if (comboID.equals("clearssd")) {
				// Passes the chosen entry to deleteData so that search scene can be reopened from
				// a cleared state.
				LSearchSceneState.deleteData(args);

			// clear the interview ---
			} else if (comboID.equals("clearid")) {
				// Same as the search-scene clear, but for interview data via LInterviewState.
				LInterviewState.deleteData(args);
			// clear the prosecution ---
			} else if (comboID.equals("clearprosecution")) {
			// PROSECUTION QUESTIONING ID ---------------------------
			} else if (comboID.equals("prosecution")) {
				String[] openProsecution = { args };
				// The chosen entry is wrapped as the single element of the argument array, the
				// same form used for search scenes and interviews.
				LGameState.openProsecution(openProsecution);
				
			// DEFENSE QUESTIONING ID ---------------------------
			} else if (comboID.equals("defense")) {
				String[] openDefense = { args };
				LGameState.openDefense(openDefense);

			// GAMEOVER ---------------------------
			} else if (comboID.equals("gameover")) {
				// Each game-over entry triggers its own path: the first pushes the clock far
				// forward, the trial entries record an event and then open their game-over screen,
				// and the force entries open the case-file screens with false.
				if ( args.equalsIgnoreCase("detective out of time") ) {
					LClock.getClock().advanceGameTime(230400);

				} else if ( args.equalsIgnoreCase("arrest") ) {
					
				} else if ( args.equalsIgnoreCase("trial day 1") ) {
					// The event is recorded before the screen opens, so the game-over screen sees
					// it.
					LEventManager.get().addEvent("evt_trialDay1");
					LGameState.openGameOverDay1();
					
				} else if ( args.equalsIgnoreCase("trial day 3") ) {
					LEventManager.get().addEvent("evt_trialDay2");
					LGameState.openGameOverDay3();
					
				} else if ( args.equalsIgnoreCase("force subpoena") ) {
					LGameState.openForceCaseFileSubpoena(false);

				} else if( args.equalsIgnoreCase("force rebuttal") ) {
					LGameState.openForceCaseFileRebuttal(false);

				}

			// MOVIES ---------------------------
			} else if (comboID.equals("movies")) {
				// Movie names are matched case-insensitively; names without a call in their branch
				// do nothing.
				if ( args.equalsIgnoreCase("opening_movie") ) {
					LGameState.openOpeningMovie();
				} else if ( args.equalsIgnoreCase("bad_arrest_warrant") ) {

				} else if ( args.equalsIgnoreCase("bad_search_warrant") ) {

				} else if ( args.equalsIgnoreCase("closing_arguments") ) {
					LGameState.openWitnessList();
				}
				

			// PHONE MESSAGE ---------------------------
			} else if (comboID.equals("phone")) {
				String messageAudioFile = "data/audio/"+args+".mp3";
			}

			// keep it fresh...
			currentSelection.setSelectedIndex(0);
		} // end actionPerformed

		/**
		 * Asks the store manager to start new data; any exception is printed to standard output
		 * rather than rethrown.
		 */
		private void doNew() {
			try {
				LStoreManager.getStoreManager().doNew();
			} catch (Exception ex) {
				System.out.println("ERROR: LComponentTesting.ComboAction.actionPerformed()" + ex);
			}

		}
	} // end ComboAction class

} // end LComponentTesting class
