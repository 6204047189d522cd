/*
 * Switches the main window to each game screen and records which screen is live, so that a loaded
 * or paused game can reopen it. Each open method may set the static fields currentLiveType and
 * currentArgs, may advance the game clock through LClock, and then hands a new screen object to
 * LMainWindow.setDisplayGroup, sometimes calling start, go or play on it afterwards. resume()
 * reads currentLiveType, picks the matching open method and passes back the stored currentArgs.
 * Screens that leave these fields untouched, such as the phone, menus, movies and some puzzles,
 * are not resumable: after them resume() reopens whichever screen last set the fields. A single
 * shared instance is reachable through getGameState(), and reset() or setGameState() replace it.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.lawandorder.caselog.LCaseLog;
import com.oblarix.lawandorder.defense.LDefense;
import com.oblarix.lawandorder.interview.LInterview;
import com.oblarix.lawandorder.interview.expert.LExpertInterview;
import com.oblarix.lawandorder.interview.witnesssummary.LWitnessSummary;
import com.oblarix.lawandorder.lawcomputer.LLawComputer;
import com.oblarix.lawandorder.map.LDemoMap;
import com.oblarix.lawandorder.menu.LLoadGameMenu;
import com.oblarix.lawandorder.menu.LMainMenu;
import com.oblarix.lawandorder.menu.LOptionMenu;
import com.oblarix.lawandorder.menu.LSaveGameMenu;
import com.oblarix.lawandorder.modules.SophieHint;
import com.oblarix.lawandorder.modules.Trial_Day1Over;
import com.oblarix.lawandorder.modules.Trial_Day3Over;
import com.oblarix.lawandorder.modules.Trial_ReadyForDay1;
import com.oblarix.lawandorder.modules.Trial_ReadyForDay2;
import com.oblarix.lawandorder.modules.Trial_ReadyForDay3;
import com.oblarix.lawandorder.modules.Trial_StartDay1;
import com.oblarix.lawandorder.modules.Trial_StartDay3;
import com.oblarix.lawandorder.phone.LPhone;
import com.oblarix.lawandorder.prosecution.LProsecution;
import com.oblarix.lawandorder.prosecution.experts.LPExpertInterview;
import com.oblarix.lawandorder.prosecution.witnesslist.LPWitnessPanel;
import com.oblarix.lawandorder.puzzle.audiopuzzle.LAudioPuzzle;
import com.oblarix.lawandorder.puzzle.desk.LDeskPuzzle;
import com.oblarix.lawandorder.puzzle.dollwall.LDollwallPuzzle;
import com.oblarix.lawandorder.puzzle.elena_door.LElenaDoorPuzzle;
import com.oblarix.lawandorder.puzzle.fireplace.LFireplacePuzzle;
import com.oblarix.lawandorder.puzzle.flashlight.LFlashlightPuzzle;
import com.oblarix.lawandorder.puzzle.iconbox.LIconBoxPuzzle;
import com.oblarix.lawandorder.puzzle.letter.LLetterPuzzle;
import com.oblarix.lawandorder.puzzle.lockerdoor.LLockerPuzzle;
import com.oblarix.lawandorder.puzzle.musicbox.LMusicBoxPuzzle;
import com.oblarix.lawandorder.puzzle.padlock.LPadlockPuzzle;
import com.oblarix.lawandorder.puzzle.parrot.LParrotPuzzle;
import com.oblarix.lawandorder.puzzle.password.LPasswordPuzzle;
import com.oblarix.lawandorder.puzzle.postcard.LPostcardPuzzle;
import com.oblarix.lawandorder.puzzle.printer.LPrinterPuzzle;
import com.oblarix.lawandorder.puzzle.receipt.LReceiptPuzzle;
import com.oblarix.lawandorder.puzzle.russo_lock.LRussoLockPuzzle;
import com.oblarix.lawandorder.puzzle.safe.LSafePuzzle;
import com.oblarix.lawandorder.puzzle.storageroom.LStorageRoomPuzzle;
import com.oblarix.lawandorder.puzzle.toupeebox.LToupeeBoxPuzzle;
import com.oblarix.lawandorder.puzzle.typewriter.LTypewriterPuzzle;
import com.oblarix.lawandorder.requestforms.LRequestForms;
import com.oblarix.lawandorder.requestforms.LRequestFormsADA;
import com.oblarix.lawandorder.searchscene.LSearchScene;
import com.oblarix.lawandorder.util.LDataRoot;
import com.oblarix.lawandorder.util.LTextCache;

import java.io.Serializable;

/**
 * Keeps track of which part of the game is currently live and
 * handles opening the game's screens, so the game can be resumed
 * where it was left.
 */
public class LGameState implements Serializable
{
	/**
	 * Codes stored in currentLiveType; resume() has a case for every code except MAINMENU, which
	 * falls through to its default branch and opens the map.
	 */
	static final int MAINMENU = 0;
	static final int SEARCHSCENE = 1;
	static final int INTERVIEW = 2;
	static final int EXPERTINTERVIEW = 3;
	static final int MAP = 4;
	static final int PHONE = 5;
	static final int PROSECUTION = 6;
	static final int DEFENSE = 7;
	static final int PUZZLE_LOCKERDOOR = 8;
	static final int PUZZLE_MUSICBOX = 9;
	static final int REQUESTFORMS = 10;
	static final int PUZZLE_LETTER = 11;
	static final int PUZZLE_PARROT = 12;
	static final int PUZZLE_ELENADOOR = 13;
	static final int PUZZLE_SAFE = 14;
	static final int PUZZLE_TYPEWRITER = 15;
	static final int PUZZLE_POSTCARD = 16;
	static final int PUZZLE_FIREPLACE = 17;
	static final int PROSECUTION_SCENE = 18;
	static final int PUZZLE_TOUPEE = 19;
	static final int PUZZLE_RUSSOLOCK = 20;
	static final int PUZZLE_STORAGEROOM = 21;
	static final int WITNESS_SUMMARY = 22;
	static final int PROSECUTION_EXPERT = 23;
	static final int PUZZLE_DESK = 24;
	static final int PUZZLE_PASSWORD = 25;
	static final int PUZZLE_PRINTER = 26;
	static final int REQUESTFORMS_ADA = 27;
	static final int PUZZLE_RECEIPT = 28;
	static final int PUZZLE_FLASHLIGHT = 29;
	static final int LAWCOMPUTER = 30;
	static final int PUZZLE_PADLOCK = 31;

	/**
	 * Holds the disk request dialog created by openInterview; as a static field it is never part
	 * of the serialized object state.
	 */
	private static transient LPopupDialog popup;

	private final void hold()
	{
	}


	private final void clearHold()
	{
	}



	/**
	 * Wraps the single item in a one-element array and delegates to the array overload.
	 */
	public static final void openArrestPanel(String listItem)
	{
		openArrestPanel(new String[] { listItem });
	}

	/**
	 * The only work done is computing the detective score percent, and that value is discarded;
	 * any exception from that call is printed and not passed to the caller.
	 */
	public static final void openArrestPanel(String[] args)
	{
		try
		{
			LScoreEngine.getDetectiveScorePercent();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	* Opens the case log
	*/
	public static final void openCaseLog()
	{
		// Does not change currentLiveType, so resume() after the case log reopens the screen that
		// was live before it.
		LMainWindow.getMainWindow().setDisplayGroup(new LCaseLog());
	}

	/**
	 * Stores a normalized three-element copy in currentArgs: the first argument, the second or the
	 * string "null" when only one was given, and the marker "resume". Example: live {"X"} gives
	 * currentArgs {"X","null","resume"}. LDefense itself gets the caller's array, so the "resume"
	 * marker only reaches it when resume() calls back here with currentArgs. live must hold at
	 * least one element.
	 */
	public static final void openDefense(String[] live)
	{
		currentLiveType = DEFENSE;
		currentArgs = new String[3];
		currentArgs[0] = live[0];
		if (live.length>1)
		{
			currentArgs[1] = live[1];
		}
		else
		{
			currentArgs[1] = "null";
		}
		currentArgs[2] = "resume";

		LDefense def = new LDefense(live);
		LMainWindow.getMainWindow().setDisplayGroup(def);
		def.start();
	}

	/**
	 * Advances the clock 10 minutes, then stores live by reference rather than copying it. The
	 * display group is cleared before the new interview is set. start() is called through
	 * LExpertInterview.get(), which this code expects to return the interview built on the line
	 * before.
	 */
	public static final void openExpertInterview(String[] live)
	{
		LClock.getClock().advanceGameTime(10);
		currentArgs = live;
		currentLiveType = EXPERTINTERVIEW;
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().setDisplayGroup(new LExpertInterview(live));
		LExpertInterview.get().start();
	}

	public static final void openForceCaseFileSubpoena(boolean simulateFailure)
	{
	}

	public static final void openForceCaseFileRebuttal(boolean simulateFailure)
	{
	}

	/**
	 * Any exception from LGameStarter.go is printed with a prefix and swallowed, so the caller
	 * gets no signal that starting failed.
	 */
	public static final void openGame(String[] args)
	{
		try
		{
			LGameStarter.go(args);
		}
		catch (Exception e)
		{
			System.out.println("ERROR: LGameState.openGame(): " + e);
			e.printStackTrace();
		}
	}

	/**
	* Opens the game over panel for the scenario.
	*/
	public static final void openGameOverPanel(String scenario)
	{
		// Wraps the scenario key in a one-element array for the array overload.
		openGameOverPanel(new String[] { scenario });
	}

	/**
	 * These three shortcuts map game outcomes to the scenario keys "dismissed", "NotGuilty" and
	 * "guilty_verdict", passed verbatim with their exact case. None of them changes
	 * currentLiveType.
	 */
	public static final void openGameOverDay1()
	{
		openGameOverPanel("dismissed");
	}

	public static final void openGameOverDay3()
	{
		openGameOverPanel("NotGuilty");
	}
	public static final void openGameVictory()
	{
		openGameOverPanel("guilty_verdict");
	}
	/**
	* Opens the game over panel for the scenario.
	*/
	public static final void openGameOverPanel(String[] scenario)
	{
		LMainWindow.getMainWindow().setDisplayGroup(new LGameOverPanel(scenario));
	}

	/**
	 * The type and arguments are recorded before the disk check, so if the disk request popup is
	 * shown instead, a later resume() still targets the interview. findDataRoot runs first so that
	 * getDisk is read after the data root has been located.
	 */
	public static final void openInterview(String[] live)
	{
		currentArgs = live;
		currentLiveType = INTERVIEW;
		LDataRoot.getDataRoot().findDataRoot();
		// interviews need disk 2 unless a data root is given and no CD is forced
		if (LDataRoot.getDataRoot().getDisk() != 2 && (System.getProperty("data_root") == null || System.getProperty("forcecd") != null))
		{
			// In this branch the clock is not advanced and no screen is shown; the dialog's
			// LDiskRequestHandler receives the reply. Example: with disk 1, data_root set and
			// forcecd unset, the condition is false and the interview opens directly.
			popup = new LPopupDialog("diskrequest", LTextCache.getString("LGameState.insertDiskRequest"), 1, new LDiskRequestHandler());
		}
		else
		{
			LClock.getClock().advanceGameTime(10);
			LMainWindow.getMainWindow().setDisplayGroup(new LInterview(live));
			LInterview.get().start();
		}
	}

	/**
	 * Unlike most screens here, the law computer does not advance the game clock.
	 */
	public static final void openLawComputer()
	{
		currentLiveType = LAWCOMPUTER;
		LMainWindow.getMainWindow().setDisplayGroup(new LLawComputer());
	}

	/**
	* Opens main menu
	*/
	public static final void openMainMenu()
	{
		// Opens the main menu with inGame false. None of the menu openers touch currentLiveType,
		// so leaving a menu through resume() returns to the last recorded screen.
		openMainMenu(false);
	}

	/**
	* Opens main menu.
	*/
	public static final void openMainMenu(boolean inGame)
	{
		LMainWindow.getMainWindow().setDisplayGroup(new LMainMenu());
	}
	public static final void openMainMenuLoadGame()
	{
		LMainWindow.getMainWindow().setDisplayGroup(new LLoadGameMenu());
	}
	public static final void openMainMenuSaveGame()
	{
		LMainWindow.getMainWindow().setDisplayGroup(new LSaveGameMenu());
	}
	public static final void openMainMenuOptionMenu()
	{
		LMainWindow.getMainWindow().setDisplayGroup(new LOptionMenu());
	}
	/**
	* Opens the map
	*/
	public static final void openMap()
	{
		// Both the display group and the canvas are cleared before the map is shown. The map takes
		// no arguments and does not advance the clock, which is why resume() also uses it as its
		// fallback.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().clearAll();
		currentLiveType = MAP;
		LMainWindow.getMainWindow().setDisplayGroup(new LDemoMap());
	}

	public static final void openOpeningMovie()
	{
		// The movie becomes the display group before play() is called on it.
		LOpeningMovie openingMovie = new LOpeningMovie();
		LMainWindow.getMainWindow().setDisplayGroup(openingMovie);
		openingMovie.play();
	}

	/**
	* Opens the phone
	*/
	public static final void openPhone()
	{
		// Advances the clock 10 minutes but records no live type.
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LPhone());
	}

	/**
	* Opens prosecution panel
	*/
	public static final void openProsecution(String[] args)
	{
		// Uses the same three-element normalization as openDefense, with the code
		// PROSECUTION_SCENE (18). This is separate from PROSECUTION (6), which openWitnessList
		// records. args must hold at least one element.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().clearAll();
		currentLiveType = PROSECUTION_SCENE;

		currentArgs = new String[3];
		currentArgs[0] = args[0];
		if (args.length>1)
		{
			currentArgs[1] = args[1];
		}
		else
		{
			currentArgs[1] = "null";
		}
		currentArgs[2] = "resume";

		LMainWindow.getMainWindow().setDisplayGroup(new LProsecution(args));
	}

	/**
	 * Stores live by reference, so any later change to the caller's array also changes what
	 * resume() passes back.
	 */
	public static final void openProsecutionExpert(String[] live)
	{
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().clearAll();
		currentLiveType = PROSECUTION_EXPERT;
		currentArgs = live;
		LMainWindow.getMainWindow().setDisplayGroup(new LPExpertInterview(live));
	}

	/**
	 * Neither this puzzle nor the dollwall and icon box puzzles record a live type, so resume()
	 * skips past them.
	 */
	public static final void openPuzzle_AudioPuzzle()
	{
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LAudioPuzzle());
	}

	public static final void openPuzzle_Dollwall()
	{
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LDollwallPuzzle());
	}

	public static final void openPuzzle_Desk()
	{
		currentLiveType = PUZZLE_DESK;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LDeskPuzzle());
	}

	public static final void openPuzzle_ElenaDoor()
	{
		currentLiveType = PUZZLE_ELENADOOR;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LElenaDoorPuzzle());
	}

  public static void openPuzzle_Fireplace()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_FIREPLACE;
		LMainWindow.getMainWindow().setDisplayGroup(new LFireplacePuzzle());
	}

	public static void openPuzzle_Flashlight()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_FLASHLIGHT;
		LMainWindow.getMainWindow().setDisplayGroup(new LFlashlightPuzzle());
	}

	public static final void openPuzzle_IconBox()
	{
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LIconBoxPuzzle());
	}

	public static void openPuzzle_Letter()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_LETTER;
		LMainWindow.getMainWindow().setDisplayGroup(new LLetterPuzzle());
	}

	public static final void openPuzzle_LockerDoor()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_LOCKERDOOR;
		LMainWindow.getMainWindow().setDisplayGroup(new LLockerPuzzle());
	}

	public static final void openPuzzle_MusicBox()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_MUSICBOX;
		LMainWindow.getMainWindow().setDisplayGroup(new LMusicBoxPuzzle());
	}

	public static final void openPuzzle_Padlock()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_PADLOCK;
		LMainWindow.getMainWindow().setDisplayGroup(new LPadlockPuzzle());
	}

	public static final void openPuzzle_Parrot()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_PARROT;
		LMainWindow.getMainWindow().setDisplayGroup(new LParrotPuzzle());
	}

	public static final void openPuzzle_Password()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_PASSWORD;
		LMainWindow.getMainWindow().setDisplayGroup(new LPasswordPuzzle());
	}

	public static void openPuzzle_Postcard()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_POSTCARD;
		LMainWindow.getMainWindow().setDisplayGroup(new LPostcardPuzzle());
	}

	public static void openPuzzle_Printer()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_PRINTER;
		LMainWindow.getMainWindow().setDisplayGroup(new LPrinterPuzzle());
	}

	public static final void openPuzzle_Receipt()
	{
		currentLiveType = PUZZLE_RECEIPT;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LReceiptPuzzle());
	}

	public static final void openPuzzle_RussoLock()
	{
		currentLiveType = PUZZLE_RUSSOLOCK;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LRussoLockPuzzle());
	}

	public static void openPuzzle_Safe()
	{
		currentLiveType = PUZZLE_SAFE;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LSafePuzzle());
	}

	public static final void openPuzzle_ToupeeBox()
	{
		currentLiveType = PUZZLE_TOUPEE;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LToupeeBoxPuzzle());
	}

	/**
	 * The single argument is kept in a one-element array so that resume() can pass currentArgs[0]
	 * back to this method.
	 */
	public static void openPuzzle_Typewriter(String addOrMain)
	{
		currentLiveType = PUZZLE_TYPEWRITER;

		currentArgs = new String[1];
		currentArgs[0] = addOrMain;
		LClock.getClock().advanceGameTime(10);
		LMainWindow.getMainWindow().setDisplayGroup(new LTypewriterPuzzle(addOrMain));
	}

	public static final void openPuzzle_StorageRoom()
	{
		LClock.getClock().advanceGameTime(10);
		currentLiveType = PUZZLE_STORAGEROOM;
		LMainWindow.getMainWindow().setDisplayGroup(new LStorageRoomPuzzle());
	}

	/**
	 * Request forms, including the ADA variant below, advance the clock 5 minutes rather than 10.
	 */
	public static final void openRequestForms()
	{
		LClock.getClock().advanceGameTime(5);
		currentLiveType = REQUESTFORMS;
		LMainWindow.getMainWindow().setDisplayGroup(new LRequestForms());
	}

	public static final void openRequestFormsADA()
	{
		currentLiveType = REQUESTFORMS_ADA;
		LClock.getClock().advanceGameTime(5);
		LMainWindow.getMainWindow().setDisplayGroup(new LRequestFormsADA());
	}

	// Search Scene
	public static final void openSearchScene(String[] live)
	{
		// The clock is advanced before any redirect. Example: if the ADA scene diverts to a Day 1
		// trial movie, 10 minutes are added here and 30 more in playReadyForTrial, for a total of
		// 40.
		LClock.getClock().advanceGameTime(10);
		// Phase II (meaning Day 1 specific)
		if(live[0].equalsIgnoreCase("ADA"))
		{
			// For the ADA scene the three phases are checked in order. A phase fires when its
			// completion event is missing and every listed event exists. The first phase that
			// fires plays its movie and returns, leaving currentArgs and currentLiveType
			// unchanged.
			String[] pha61 = { "EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V",
			"EVT_406_09PL" };
			if(!LEventManager.get().exists("EVT_411_ALL") && LEventManager.get().existsAnd(pha61))
			{
				playReadyForTrial();
				return;
			}
			// Phase III (meaning Day 2 specific)
			String[] pha71 = { "EVT_434_15PL", "EVT_437_12PL",
				"EVT_435_01TJ_phone"};
			// Checked only if the Day 1 phase did not fire; it needs all three Day 2 events while
			// EVT_439_ALL is absent.
			if(!LEventManager.get().exists("EVT_439_ALL") && LEventManager.get().existsAnd(pha71))
			{
				playReadyForTrial2();
				return;
			}
			// Phase IV (meaning Day 3 specific)
			String[] pha81 = { "EVT_458_20PL", "EVT_459_13PL",
				"EVT_464_puzzlesolved"};
			// Day 3 check: all three listed events must exist and EVT_466_ALL must be absent;
			// otherwise the ADA scene opens normally.
			if(!LEventManager.get().exists("EVT_466_ALL") && LEventManager.get().existsAnd(pha81))
			{
				playReadyForTrial3();
				return;
			}
		}

		// In the precinct, the hint plays when its trigger event exists, EVT_369_ALL does not, and
		// neither start event exists. As with the trial movies, it returns before the scene is
		// recorded.
		if (live[0].equalsIgnoreCase("precinct") && LEventManager.get().exists("EVT_369_ALL_trigger") && !LEventManager.get().exists("EVT_369_ALL") &&  !(LEventManager.get().exists("EVT_370_start") || LEventManager.get().exists("EVT_309_370_start")))
		{
			playSophieHint();
			return;
		}

		// currentArgs refers to the caller's array itself. The rename below therefore changes both
		// the caller's live and the stored first argument.
		currentArgs = live;
		currentLiveType = SEARCHSCENE;

		// Until the flashlight puzzle has been solved, the scene name is replaced by its dark
		// variant before the scene is built.
		if (live[0].equalsIgnoreCase("jimmy_russo"))
		{
			if (!LEventManager.get().exists("EVT_flashlight_puzzlesolved"))
			{
				live[0] = "jimmy_russo_dark";
			}
		}

		// The old display group is cleared before the search scene replaces it.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().setDisplayGroup(new LSearchScene(live));
	}

	public static final void openTrial_Day1()
	{
		// Opening a trial day advances the clock 30 minutes, while the day-over movies below
		// advance it 60. None of these movies records a live type.
		LClock.getClock().advanceGameTime(30);
		Trial_StartDay1 endMovie = new Trial_StartDay1();
		LMainWindow.getMainWindow().setDisplayGroup(endMovie);
		endMovie.go();
	}

	public static final void openTrial_Day3()
	{
		LClock.getClock().advanceGameTime(30);
		Trial_StartDay3 endMovie = new Trial_StartDay3();
		LMainWindow.getMainWindow().setDisplayGroup(endMovie);
		endMovie.go();
	}
	public static final void openTrial_Day1_Over()
	{
		LClock.getClock().advanceGameTime(60);
		Trial_Day1Over endMovie = new Trial_Day1Over();
		LMainWindow.getMainWindow().setDisplayGroup(endMovie);
		endMovie.go();
	}

	public static final void openTrial_Day3_Over()
	{
		LClock.getClock().advanceGameTime(60);
		Trial_Day3Over endMovie = new Trial_Day3Over();
		LMainWindow.getMainWindow().setDisplayGroup(endMovie);
		endMovie.go();
	}

	/**
	* Opens prosecution witness list panel
	*/
	public static final void openWitnessList()
	{
		// The witness list is recorded as PROSECUTION, and this is the method resume() calls for
		// that code.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().clearAll();
		currentLiveType = PROSECUTION;
		LMainWindow.getMainWindow().setDisplayGroup(new LPWitnessPanel());
	}

	/**
	* Opens witness summary panel
	*/
	public static final void openWitnessSummary(String[] live)
	{
		// Stores live by reference and passes the same array to the summary panel.
		currentLiveType = WITNESS_SUMMARY;
		currentArgs = live;
		LMainWindow.getMainWindow().setDisplayGroup(new LWitnessSummary(live));
	}


	public static final void playReadyForTrial()
	{
		// Each ready-for-trial movie advances the clock 30 minutes and sets itself as the display
		// group before go() runs.
		LClock.getClock().advanceGameTime(30);
		Trial_ReadyForDay1 readyForTrial = new Trial_ReadyForDay1();
		LMainWindow.getMainWindow().setDisplayGroup(readyForTrial);
                readyForTrial.go();
	}

	public static final void playReadyForTrial2()
	{
		LClock.getClock().advanceGameTime(30);
		Trial_ReadyForDay2 readyForTrial = new Trial_ReadyForDay2();
		LMainWindow.getMainWindow().setDisplayGroup(readyForTrial);
                readyForTrial.go();
	}

	public static final void playReadyForTrial3()
	{
		LClock.getClock().advanceGameTime(30);
		Trial_ReadyForDay3 readyForTrial = new Trial_ReadyForDay3();
		LMainWindow.getMainWindow().setDisplayGroup(readyForTrial);
                readyForTrial.go();
	}

	public static final void playSophieHint()
	{
		// Adds 10 minutes. When reached from openSearchScene, 10 minutes have already been added,
		// so the total is 20.
		LClock.getClock().advanceGameTime(10);
		SophieHint hint = new SophieHint();
		LMainWindow.getMainWindow().setDisplayGroup(hint);
		hint.go();
	}

	public void popupClosed(String popupName, int buttonSelected)
	{
	}

	public static final void close(Object puzzleThatCalledThis)
	{
	}

	public static final void gameOverOutOfTime()
	{
	}

//********************** pausing/resuming

	public static int currentLiveType;
	/**
	 * Shared by every open method that records state. It stays null until one of them sets it, so
	 * the resume() cases that index it need a prior call that stored arguments.
	 */
	public static String[] currentArgs;

	public static boolean canResume()
	{
		// The answer comes entirely from LStoreManager; this class keeps no record of whether a
		// save exists.
		return LStoreManager.getStoreManager().canResume();
	}

	/**
	 * Instance getter for a static field, so every LGameState instance returns the same array.
	 */
	public String[] getCurrentArgs()
	{
		return currentArgs;
	}

	public final int getCurrentLiveType()
	{
		return currentLiveType;
	}

	public static final boolean isGameOver()
	{
		// Game over means a code of 1000 or more. No constant in this class reaches that value, so
		// the result can only be true if other code writes such a value into the public
		// currentLiveType.
		return (LGameState.getGameState().getCurrentLiveType() >= 1000);
	}

	public static final void main(String[] args)
	{
	}

	public static final void printSortedEventIDs()
	{
		// A null result prints a fallback message. An empty array prints only the header.
		String[] ids = LEventManager.getSortedEventIDs();

		System.out.println("SORTED EVENT IDS:");

		if (ids != null)
		{
			for (int i = 0; i < ids.length; i++)
			{
				System.out.println(ids[i]);
			}
		}
		else
		{
			System.out.println("No events entered.");
		}
	}

	protected static void reset()
	{
		// Replaces the shared instance only; the static currentLiveType and currentArgs keep their
		// values.
		gameState = new LGameState();
	}

	/**
	 * Reopening a screen goes through its normal open method, so screens that advance the clock
	 * add their minutes again on each resume.
	 */
	public static void resume()
	{
		// An int field starts at 0 (MAINMENU), so a resume before any screen has been recorded
		// goes to the default branch and opens the map.
		switch (currentLiveType)
		{
			case SEARCHSCENE:
				// Only the scene name is passed, in a fresh array. openSearchScene may still
				// divert to a trial movie or the hint if events have changed since the scene was
				// recorded.
				openSearchScene(new String[] { currentArgs[0] });
				break;
			case INTERVIEW:
				openInterview(currentArgs);
				break;
			case EXPERTINTERVIEW:
				// The second argument "noMovie" is always passed when an expert interview is
				// reopened here, whatever was stored.
				openExpertInterview(new String[] { currentArgs[0], "noMovie" });
				break;
			case MAP:
				openMap();
				break;
			case PROSECUTION:
				openWitnessList();
				break;
			case DEFENSE:
				// currentArgs already has three elements here, so openDefense rebuilds the same
				// array. Example: {"X","null","resume"} stays {"X","null","resume"}.
				openDefense(currentArgs);
				break;
			case PUZZLE_LOCKERDOOR:
				openPuzzle_LockerDoor();
				break;
			case PUZZLE_MUSICBOX:
				openPuzzle_MusicBox();
				break;
			case REQUESTFORMS:
				openRequestForms();
				break;
			case PUZZLE_LETTER:
				openPuzzle_Letter();
				break;
			case PUZZLE_PARROT:
				openPuzzle_Parrot();
				break;
			case PUZZLE_ELENADOOR:
				openPuzzle_ElenaDoor();
				break;
			case PUZZLE_SAFE:
				openPuzzle_Safe();
				break;
			case PUZZLE_TYPEWRITER:
				openPuzzle_Typewriter(currentArgs[0]);
				break;
			case PUZZLE_POSTCARD:
				openPuzzle_Postcard();
				break;
			case PUZZLE_FIREPLACE:
				openPuzzle_Fireplace();
				break;
			case PROSECUTION_SCENE:
				openProsecution(currentArgs);
				break;
			case PUZZLE_TOUPEE:
				openPuzzle_ToupeeBox();
				break;
			case PUZZLE_RUSSOLOCK:
				openPuzzle_RussoLock();
				break;
			case PUZZLE_STORAGEROOM:
				openPuzzle_StorageRoom();
				break;
			case PROSECUTION_EXPERT:
				openProsecutionExpert(currentArgs);
				break;
			case PUZZLE_DESK:
				openPuzzle_Desk();
				break;
			case PUZZLE_PASSWORD:
				openPuzzle_Password();
				break;
			case PUZZLE_PRINTER:
				openPuzzle_Printer();
				break;
			case REQUESTFORMS_ADA:
				openRequestFormsADA();
				break;
			case PUZZLE_RECEIPT:
				openPuzzle_Receipt();
				break;
			case PUZZLE_FLASHLIGHT:
				openPuzzle_Flashlight();
				break;
			case LAWCOMPUTER:
				openLawComputer();
				break;
			case PUZZLE_PADLOCK:
				openPuzzle_Padlock();
				break;
			case WITNESS_SUMMARY:
				openWitnessSummary(currentArgs);
				break;
			default:
				// Covers MAINMENU and any code with no case, including values of 1000 or more.
				System.out.println("LGameState.resume info missing. Defaulting to Map");
				openMap();
				break;
		}
	}

	protected static final void setGameState(LGameState state)
	{
		// Swaps in another instance, for example one read from storage; the static screen fields
		// are not part of it and stay as they were.
		gameState = state;
	}

//********************** main pieces

	private static transient LGameState gameState = new LGameState();
	/**
	 * Returns the shared instance. That instance is held in a static field, and the private
	 * constructor limits creation to this class.
	 */
	public static final LGameState getGameState()
	{
		return gameState;
	}

	// private constructor; use getGameState()
	private LGameState() { }
}
