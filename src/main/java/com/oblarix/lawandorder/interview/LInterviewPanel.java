/*
 * Runs one witness interview screen. It loads a scene's good and bad questions, item replies,
 * fidget clips, evidence offer and puzzle from text files under scenePath, then drives a small
 * state machine. A fidget clip plays until the player picks a question or shows an item, and the
 * pick is asked only when that clip ends. movieDone() is the hub, called when a clip finishes: it
 * moves currentMode from STARTMOVIEPLAYING, FIDGETING, ANSWERWAITING or ANSWERPLAYING to the next
 * step, and replyDone() then rebuilds the question list. Good questions come one at a time from a
 * queue, each shown beside two bad questions drawn from a cyclic bad queue. Asked questions and
 * first-time item replies record events in LEventManager, and those events decide which questions
 * load, which item replies apply and whether a puzzle takes over the list.
 */
package com.oblarix.lawandorder.interview;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Listens to the scroll bar so scrolling moves the question list, and to the hint and notice
 * popups; the panel is built hidden and made visible when questioning begins.
 */
public class LInterviewPanel extends LDisplayGroup implements LScrollBarListener, LPopupListener
{
	// ---------------
	// constants
	// ---------------
	
	public static final int STARTMOVIEPLAYING = 0;
	/**
	 * Values for currentMode, which movieDone() switches on to decide what the end of a clip
	 * means; the field's default 0 is STARTMOVIEPLAYING.
	 */
	public static final int FIDGETING = 1;
	public static final int ANSWERPLAYING = 2;
	public static final int ANSWERWAITING = 3;

	/**
	 * Kinds of request; the same numbers are passed as the button type to
	 * questionHolder.addQuestion and come back through chooseQuestion(), and askedType reuses
	 * GOOD, BAD and EVIDENCE to remember what was last asked.
	 */
	public static final int REQUEST_NONE = 0;
	public static final int REQUEST_GOOD = 1;
	public static final int REQUEST_BAD = 2;
	public static final int REQUEST_EVIDENCE = 3;
	public static final int REQUEST_DONE = 4;


	// ---------------
	// data
	// ---------------

	// ---- references ----
	private LInterview theInterview;

	/**
	 * Copied from the interview at construction; sceneName keys saved state and scene events, and
	 * scenePath is the folder relative media names resolve against, while names starting with
	 * "data" are used as full paths.
	 */
	private String sceneName;
	private String scenePath;

	// ---- question data ----
	private String[] goodQuestions;
	/**
	 * Parallel arrays from good/summary.txt, where entry i of each belongs to one question; only
	 * questions whose event had not happened at load time are kept, so an index here need not
	 * match the entry's place in the file.
	 */
	private String[] goodResponses;
	private String[] goodSummaries;
	private String[] goodEvents;

	/**
	 * Parallel arrays from bad/summary.txt holding every bad question, reordered and rotated at
	 * load; badQuestionQueue and the bad indices point into these arrays.
	 */
	private String[] badQuestions;
	private String[] badResponses;
	private String[] badSummaries;
	private String[] badEvents;

	// ---- item data ----

	private String[] goodItems;
	private String[] goodItemImages;
	/**
	 * goodItemAudio, goodItemSummaries and goodItemEvents line up by index with goodItems, all
	 * read from items/summary.txt and looked up by a shown item's possibly remapped ID.
	 */
	private String[] goodItemAudio;
	private String[] goodItemSummaries;
	private String[] goodItemEvents;

	/**
	 * Fidget clip names; fidget() picks among entries 0 to 2.
	 */
	private String[] fidgetList;
	private String [] genericItemAudio;
	/**
	 * Generic witness replies split by gender from items/generic.txt; genderTable maps a witness
	 * item ID to its gender letter from genders.txt.
	 */
	private String[] genericMaleWitnessAudio;
	private String[] genericFemaleWitnessAudio;
	private Hashtable genderTable;

	/**
	 * Replies used when an item that has its own answer is shown again.
	 */
	private String[] repeatedItemAudio;


	// ---- start movie data ----
	
	private String introMovieName;
	/**
	 * Null when start/summary.txt has no entry, which makes playStartMovie() skip the start movie.
	 */
	private String startMovieName;


	// ----- offer evidence data ----
	private String evidenceTriggerEvent = "null"; // event that triggers evidence offer
	/**
	 * Filled from the optional evidence/summary.txt; when the answered question's event equals
	 * evidenceTriggerEvent, replyDone() shows the item described here instead of new questions.
	 */
	private String evidenceBackground = "";
	private String evidenceImage = "";
	private String evidenceItemID = "";	// item ID of the offered evidence
	private String evidenceVoiceOver = "";

	// ----- puzzle data -----
	private String puzzleTriggerEvent = "";	// event that will trigger the puzzle
	/**
	 * Filled from the optional puzzle/summary.txt; while the trigger event exists and the solved
	 * event does not, the list shows only puzzlePrompt and the thanks entry.
	 */
	private String puzzleCorrectItem = ""; // item ID that solves the puzzle
	private String puzzlePrompt = ""; // text for 'promptText' button
	private String puzzleReturnMovie = ""; // movie that plays when puzzle is reopened
	private String puzzleSolvedEvent = ""; // event triggered when puzzle solved
	private String puzzleSolvedMovie = ""; // movie or scene that follows a solved puzzle
	/**
	 * Filled from the '|'-separated badMovies entry; a wrong item plays one of these at random.
	 */
	private Vector puzzleBadMovies = null; // bad movies for incorrect attempts
	/**
	 * Set when the puzzle prompt is shown and cleared when the correct item is given; while set,
	 * askEvidenceQuestion() treats any item except the ELR01 cases as a puzzle answer.
	 */
	private boolean puzzleActive = false;

	// ---- panel state data ----


	private int goodPosition;
	private int badPosition1;
	private int badPosition2;

	private int clickedPosIndex;	// index of the clicked question

	private int bad1Chosen;
	private int[] fidgetIndexes;
	private int fidgetCount;
	/**
	 * Index into fidgetList of the clip now playing; set to -1 when a fidget ends and replaced at
	 * once by the next pick.
	 */
	private int fidgetingIndex;

	/**
	 * The pick waiting for the current clip to end; chooseQuestion() accepts clicks only while
	 * this is REQUEST_NONE, and movieDone() resets it before asking.
	 */
	private int request = REQUEST_NONE;


	private int askedType;		// REQUEST_GOOD/BAD/EVIDENCE of the last question asked
	private int askedIndex;

	/**
	 * Item passed to chooseItem(), read when the evidence question is asked.
	 */
	private LItem requestedItem;

	protected int currentMode;

	private boolean movieDone = false;

	/**
	 * When true, start() skips the start movie and queue filling and lays out the current indices
	 * straight away.
	 */
	private boolean savedState;
	/**
	 * When true the next fidget() is forced to clip 0; it starts true so the first fidget is clip
	 * 0, and is set again after clips 1 or 2 and after every answer.
	 */
	private boolean suppressFidgetC = true;

	private int startMovieIndex;

	/**
	 * Set once the good queue runs out; from then replyDone() offers only the item and thanks
	 * entries, and the flag travels with saved state.
	 */
	public boolean interviewOver = false;
	private boolean setupDone = false;

	private Random random;
	/**
	 * Incremented as questions are asked and carried through saveData() and restoreData().
	 */
	private int numGoodQuestionsAsked;
	private int numBadQuestionsAsked;

	/**
	 * Indices of the three questions on screen; goodIndex is -1 when no good question remains,
	 * which makes layoutQuestions() skip the three-question block.
	 */
	private int goodIndex;
	private int badIndex1;
	private int badIndex2;

	/**
	 * goodQuestionQueue is consumed from the front, one entry per good answer; badQuestionQueue is
	 * cyclic, its head being read and moved to the tail, so bad questions repeat once all have
	 * been shown.
	 */
	private Vector goodQuestionQueue;
	private Vector badQuestionQueue;
	private Vector askedEvents;

	/**
	 * Event of the last question or first-time item reply, compared with evidenceTriggerEvent in
	 * replyDone(); cleared after a puzzle is solved and on return from the evidence screen.
	 */
	private String questionAsked = "";
	/**
	 * Good questions already asked on earlier visits, counted while loading good/summary.txt and
	 * used to rotate the bad list.
	 */
	private int goodAsked = 0;

	// ----------------
	// display objects
	// ----------------

	private LSprite bgSprite;
	private LSprite frameSprite;
	private LInterviewQuestionHolder questionHolder;
	private LScrollBar questionScrollBar;
	
	/**
	 * Holds the last hint or notice dialog; popupClosed() ignores its result.
	 */
	private LPopupDialog hintPopup;

	// --------------
	// methods
	// --------------

	public LInterviewPanel(LInterview theInterview)
	{
		super("interviewPanel", 10);
		this.theInterview = theInterview;

		sceneName = this.theInterview.sceneName;
		scenePath = this.theInterview.scenePath;

		random = new Random(System.currentTimeMillis());

		goodQuestionQueue = new Vector();
		badQuestionQueue = new Vector();
		askedEvents = new Vector();

		// Loads all scene data before any display object exists; it reads scenePath, so it must
		// follow the copy above.
		setupAssets();

		bgSprite = new LSprite("questionsBG", 0, "data/interviews/assets/interviewBG.tga", 0, 0);

		bgSprite.setPosition(-7, 15);
		addDisplayObject(bgSprite);

		frameSprite = new LSprite("questionsFrame", 30, "data/interviews/assets/interviewFrame.tga", -27, 0);
		addDisplayObject(frameSprite);

		String scrollImages[] = {
			"data/interviews/assets/scrollUp",
			"data/interviews/assets/scrollDown",
			"data/interviews/assets/slider",
			"data/interviews/assets/scrollBG.tga"
		};

		// This panel receives the bar's updateScrollPosition() calls and moves questionHolder in
		// response.
		questionScrollBar = new LScrollBar("scrollbar", scrollImages, this);
		questionScrollBar.setPosition(267, 15);
		addDisplayObject(questionScrollBar);

		questionHolder = new LInterviewQuestionHolder(this);
		questionHolder.setPosition(0, 0);
		addDisplayObject(questionHolder);

		// Stays hidden until the start movie ends or is skipped; playStartMovie() and movieDone()
		// make it visible.
		setVisible(false);

	}

	/**
	 * Asks the bad question at clickedPosIndex: advances the clock by 5, records the question's
	 * event and plays its response, resolved under bad/ unless the name starts with "data"; the
	 * panel then waits in ANSWERPLAYING until movieDone() calls replyDone().
	 */
	private void askBadQuestion() {
		LClock.getClock().advanceGameTime(5);
		LEventManager.get().addEvent(badEvents[clickedPosIndex]);
		// Kept so replyDone() can tell whether this question triggers the evidence offer.
		questionAsked = badEvents[clickedPosIndex];

		String movieName;

		if(badResponses[clickedPosIndex].toLowerCase().startsWith("data")) {
			movieName = badResponses[clickedPosIndex];
		} else {
			movieName = (scenePath + "bad/" + badResponses[clickedPosIndex]);
		}

		theInterview.moviePanel.playMovie(movieName, false);
		askedType = REQUEST_BAD;
		currentMode = ANSWERPLAYING;

		numBadQuestionsAsked++;
	}

	/**
	 * Same steps as askBadQuestion() for good questions; askedType REQUEST_GOOD makes replyDone()
	 * pull the next good question from the queue.
	 */
	private void askGoodQuestion() {
		LClock.getClock().advanceGameTime(5);
		LEventManager.get().addEvent(goodEvents[clickedPosIndex]);
		questionAsked = goodEvents[clickedPosIndex];

		String movieName;

		if(goodResponses[clickedPosIndex].toLowerCase().startsWith("data")) {
			movieName = goodResponses[clickedPosIndex];
		} else {
			movieName = (scenePath + "good/" + goodResponses[clickedPosIndex]);
		}

		theInterview.moviePanel.playMovie(movieName, false);
		askedType = REQUEST_GOOD;
		currentMode = ANSWERPLAYING;

		numGoodQuestionsAsked++;
	}

	/**
	 * Answers requestedItem, checked in this order: the scene 315 CPH_TJ jump to another
	 * interview, the puzzle when one is active, the item's own reply or a repeat, and finally a
	 * generic reply chosen by item type.
	 */
	private void askEvidenceQuestion() {
		LClock.getClock().advanceGameTime(5);

		String itemID = requestedItem.getID();


		// ELR01 shown in scene 315 or 328 skips the puzzle check and goes to the normal item
		// lookup.
		boolean doingELR01 = false;
		if(scenePath.endsWith("315/") && itemID.equalsIgnoreCase("ELR01")) {
			doingELR01 = true;
		}

		// Showing CPH_TJ in scene 315 records these events and replaces this interview with
		// scene328; the return skips every mode change below.
		if(scenePath.endsWith("315/") && itemID.equalsIgnoreCase("CPH_TJ")) {
			LEventManager.get().addEvent("EVT_315_03PL");
			LEventManager.get().addEvent("EVT_315_05PL");
			LEventManager.get().addEvent("EVT_315_06PL");
			LEventManager.get().addEvent("EVT_315_08PL");
			LEventManager.get().addEvent("EVT_315_10PL");
			LEventManager.get().addEvent("EVT_315_12PL");
			LEventManager.get().addEvent("EVT_JR_CPH_TJ");
			LMainWindow.getMainWindow().clearDisplayGroup();
			LGameState.openInterview(new String[] {"scene328"});
			return;
		}

		if(scenePath.endsWith("328/") && itemID.equalsIgnoreCase("ELR01")) {
			doingELR01 = true;
		}
		
		if(puzzleActive && !doingELR01) {
			// The puzzle compares the raw item ID, ignoring case, before any conditional
			// remapping.
			if(puzzleCorrectItem.equalsIgnoreCase(itemID)) {
				LEventManager.get().addEvent(puzzleSolvedEvent);
				
				// remove items used up by the solved puzzle
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_459_puzzlesolved")) {
					theInterview.navBar.deleteItem("EMO07");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_461_puzzlesolved")) {
					theInterview.navBar.deleteItem("EDB01");
					theInterview.navBar.deleteItem("EDB01_TJ");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_464_puzzlesolved")) {
					theInterview.navBar.deleteItem("ECN02");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_432_puzzlesolved")) {
					theInterview.navBar.deleteItem("ECN01");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_306_puzzlesolved")) {
					theInterview.navBar.deleteItem("ELR03");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_324_puzzlesolved")) {
					theInterview.navBar.deleteItem("ESH02");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_342_puzzlesolved")) {
					theInterview.navBar.deleteItem("EEA02");
				}
				if(puzzleSolvedEvent.equalsIgnoreCase("EVT_359_puzzlesolved")) {
					theInterview.navBar.deleteItem("ECT01");
				}

				questionAsked = "";
				puzzleActive = false;
				// A solved-movie name starting with "scene" is a scene to open; otherwise the clip
				// plays as a good answer, so replyDone() moves on to the next good question once
				// the solved event exists.
				if(puzzleSolvedMovie.startsWith("scene")) {
					// clear panel first
					LMainWindow.getMainWindow().clearDisplayGroup();
					LGameState.openInterview(new String[] {puzzleSolvedMovie});
				} else {
					String movieName;
					if(puzzleSolvedMovie.toLowerCase().startsWith("data")) {
						movieName = puzzleSolvedMovie;
					} else {
						movieName = (scenePath + "puzzle/" + puzzleSolvedMovie);
					}
					theInterview.moviePanel.playMovie(movieName, false);
					askedType = REQUEST_GOOD;
					currentMode = ANSWERPLAYING;
				}
			} else {
				// A wrong item plays a random bad movie; when it ends, replyDone() finds the
				// puzzle still unsolved and shows the prompt again.
				int index = random.nextInt(puzzleBadMovies.size());
				String msName = (String)puzzleBadMovies.get(index);
				
				if(!msName.toLowerCase().startsWith("data")) {
					msName = (scenePath + "puzzle/" + (String)puzzleBadMovies.get(index));
				} 
				
				theInterview.moviePanel.playMovie(msName, false);
				askedType = REQUEST_EVIDENCE;
				currentMode = ANSWERPLAYING;
			}
			return;
		}

		// The remapped ID is used only to find the good-item entry; the polaroid file name below
		// still comes from itemID.
		String conditionalID = checkConditionalComments(itemID);
		
		// check this item has a good question
		int index = -1;
		// First case-insensitive match wins; index stays -1 when the item has no entry of its own.
		for(int i = 0; i < goodItems.length; i++) {
			if(goodItems[i].equalsIgnoreCase(conditionalID)) {
				index = i;
				break;
			}
		}

		// change itemID so the shared polaroid image is used
		if(itemID.equalsIgnoreCase("CSKa_jf")) {
			itemID = "CSK_jf";
		}
		if(itemID.equalsIgnoreCase("CSKb_jf")) {
			itemID = "CSK_jf";
		}
		if(itemID.equalsIgnoreCase("COTa_jf")) {
			itemID = "COT_jf";
		}
		if(itemID.equalsIgnoreCase("COTb_jf")) {
			itemID = "COT_jf";
		}
		if(itemID.equalsIgnoreCase("CIKa_jf")) {
			itemID = "CIK_jf";
		}
		if(itemID.equalsIgnoreCase("CIKb_jf")) {
			itemID = "CIK_jf";
		}

        // The item's event records that its own reply has been given; later showings of the same
        // item get a random repeat reply instead.
        if(index >= 0) {
            // item that has a proper question, or a repeat
            if(LEventManager.get().exists(goodItemEvents[index])) {
                String audioName;
                audioName = getRepeatItemAudio();
                // WI_<ITEMID>.bmp
                theInterview.moviePanel.showItemReply("data/interviews/polaroids/WI_" + itemID + ".bmp", audioName);
            } else {
                LEventManager.get().addEvent(goodItemEvents[index]);
                questionAsked = goodItemEvents[index];

                // Audio names ending in "bik" are played as movies; other names are shown as a
                // polaroid with that audio.
                if(goodItemAudio[index].endsWith("bik")) {
                    theInterview.moviePanel.playMovie("data1/interviews/" + goodItemAudio[index], false);
                    askedType = REQUEST_EVIDENCE;
                    currentMode = ANSWERPLAYING;
                } else {
                    theInterview.moviePanel.showItemReply("data/interviews/polaroids/WI_" + itemID + ".bmp", "data1/interviews/" + goodItemAudio[index]);
                }
            }
        } else {
			// need to set the reply for all other items
			String audioName;
			// An item with no entry gets a gender-matched reply if it is a witness and a generic
			// one otherwise; no event is recorded, so it can be shown again freely.
			audioName = getGenericItemAudio(requestedItem.getType(), requestedItem.getID());

			// Returning here leaves currentMode at FIDGETING from fidget(), so the player can pick
			// again.
			if(audioName.equals("")) {
				// could get into a deadlock here if there arent any possible questions.
				// best to just allow player to continue with other questions
				questionHolder.clearQuestions();
				layoutQuestions();
				fidget();
				return;
			}
			theInterview.moviePanel.showItemReply("data/interviews/polaroids/WI_" + itemID + ".bmp", audioName);
		}

		// Every reply path that reaches here leaves the panel in ANSWERPLAYING, so movieDone()
		// treats the next finish as the end of an answer and replyDone() rebuilds the same
		// question set for REQUEST_EVIDENCE.
		askedType = REQUEST_EVIDENCE;
		currentMode = ANSWERPLAYING;
	}

	// maps an item ID to the variant whose reply depends on the events seen so far
	private String checkConditionalComments(String itemID) {
		
		// Rules are tried in order and the first matching item and scene group returns; an ID with
		// no rule for the current scene comes back unchanged. Example: EEA04 in scene 321 after
		// EVT_postcard_puzzlesolved gives EEA04a, in scene 317 it gives EEA04b, and in any other
		// scene it stays EEA04.
		if(itemID.equalsIgnoreCase("EME05")) {
			// scenes 321, 352, 365
			if(scenePath.endsWith("321/") ||  scenePath.endsWith("352/") ||  scenePath.endsWith("365/")) {
				if(LEventManager.get().exists("EVT_EMA06c_363EH_phone")) {
					return "EME05a";
				}
				return "EME05";
			}
		}
		if(itemID.equalsIgnoreCase("EEA04")) {
			// scenes 321, 352, 365
			if(scenePath.endsWith("321/") ||  scenePath.endsWith("352/") ||  scenePath.endsWith("365/")) {
				if(LEventManager.get().exists("EVT_postcard_puzzlesolved")) {
					return "EEA04a";
				}
				return "EEA04";
			}
		}
		// Scenes 321, 352 and 365 map both EMA06 variants to EMA06b_EH until the toupee event
		// exists, while the 317 group below maps the same inputs differently, so the scene test
		// decides the reply.
		if(itemID.equalsIgnoreCase("EMA06b_EH") || itemID.equalsIgnoreCase("EMA06a_EH")) {
			// scenes 321, 352, 365
			if(scenePath.endsWith("321/") ||  scenePath.endsWith("352/") ||  scenePath.endsWith("365/")) {
				if(LEventManager.get().exists("EVT_hairs_toupee_match")) {
					if(LEventManager.get().exists("EVT_EMA06c_363EH_phone")) {
						return "EMA06c_EH";
					}
					return "EMA06_EH";
				}
				return "EMA06b_EH";
			}
		}
		// EME03_EH keeps its own ID only once the phone event exists; before that the EME03_EHa
		// entry is used.
		if(itemID.equalsIgnoreCase("EME03_EH")) {
			// scenes 321, 352, 365
			if(scenePath.endsWith("321/") ||  scenePath.endsWith("352/") ||  scenePath.endsWith("365/")) {
				if(LEventManager.get().exists("EVT_EMA06c_363EH_phone")) {
					return "EME03_EH";
				}
				return "EME03_EHa";
			}
		}
		if(itemID.equalsIgnoreCase("EEA04")) {
			// scenes 317, 337, 343, 437
			if(scenePath.endsWith("317/") ||  scenePath.endsWith("337/") ||  scenePath.endsWith("343/")|| scenePath.endsWith("437/")) {
				if(LEventManager.get().exists("EVT_postcard_puzzlesolved")) {
					return "EEA04b";
				}
				return "EEA04";
			}
		}
		if(itemID.equalsIgnoreCase("EJA05_TJ")) {
			// scenes 317, 337, 343, 437
			if(scenePath.endsWith("317/") ||  scenePath.endsWith("337/") ||  scenePath.endsWith("343/")|| scenePath.endsWith("437/")) {
				if(LEventManager.get().exists("EVT_EJA05_341TJ_phone")) {
					return "EJA05b_TJ";
				}
				return "EJA05_TJ";
			}
		}
		if(itemID.equalsIgnoreCase("EMA06b_EH") || itemID.equalsIgnoreCase("EMA06a_EH")) {
			// scenes 317, 337, 343, 437
			if(scenePath.endsWith("317/") ||  scenePath.endsWith("337/") ||  scenePath.endsWith("343/") ||  scenePath.endsWith("437/")) {
				if(LEventManager.get().exists("EVT_hairs_toupee_match")) {
					if(LEventManager.get().exists("EVT_EMA06c_363EH_phone")) {
						return "EMA06c_EH";
					}
					return "EMA06b_EH";
				}
				return "EMA06_EH";
			}
		}
		if(itemID.equalsIgnoreCase("EME04_EH")) {
			// scenes 317, 337, 343, 437
			if(scenePath.endsWith("317/") ||  scenePath.endsWith("337/") ||  scenePath.endsWith("343/")|| scenePath.endsWith("437/")) {
				if(LEventManager.get().exists("EVT_hairs_toupee_match")) {
					return "EME04b";
				}
				return "EME04";
			}
		}
		if(itemID.equalsIgnoreCase("EEA06")) {
			// scenes 317, 337, 343, 437
			if(scenePath.endsWith("317/") ||  scenePath.endsWith("337/") ||  scenePath.endsWith("343/")|| scenePath.endsWith("437/")) {
				if(LEventManager.get().exists("EVT_EEA06b_EH_V")) {
					return "EEA06b";
				}
				return "EEA06";
			}
			
		}
		if(itemID.equalsIgnoreCase("EEA03")) {
			// scenes 315, 328, 357
			if(scenePath.endsWith("315/") || scenePath.endsWith("328/") || scenePath.endsWith("357/")) {
				if(LEventManager.get().exists("EVT_typewriter_puzzlesolved")) {
					return "EEA03b";
				}
				return "EEA03";
			}
		}
		
		if(itemID.equalsIgnoreCase("CMG")) {
			// scenes 342, 459
			if(scenePath.endsWith("342/") || scenePath.endsWith("459/")) {
				if(LEventManager.get().exists("EVT_437_08PL")) {
					return "CMG";
				}
				return "CMGa";
			}
		}
		return itemID;
	}

	// click on item. grey out question buttons so player can
	// click on only one.

	public void chooseItem(LItem requestedItem)
	{
		// The item is asked when the current clip ends, as movieDone() then sees ANSWERWAITING
		// with REQUEST_EVIDENCE.
		request = REQUEST_EVIDENCE;
		this.requestedItem = requestedItem;

		questionHolder.dimNonSelectedQuestions();

		currentMode = ANSWERWAITING;

	}

	// button pressed. grey out item and question buttons so player can
	// click on only one.

	public void chooseQuestion(int button, int questionIndex)
	{
		// Clicks count only while a fidget clip plays and no pick is pending, so a second click
		// before the answer starts is dropped.
		if(currentMode != FIDGETING) return;

		if(request == REQUEST_NONE) {
			// The item entry only opens the evidence inventory; the item pick itself is handled by
			// chooseItem().
			if(button == REQUEST_EVIDENCE) {
				if(!theInterview.navBar.isOpen()) theInterview.navBar.buttonClicked("invEvidence");
			} else {
				// The thanks entry leaves at once for this scene's witness summary without waiting
				// for the clip.
				if(button == REQUEST_DONE) {
					LGameState.openWitnessSummary(new String[] {sceneName});
				} else {
					// Good and bad picks store the button type and question index;
					// askGoodQuestion() or askBadQuestion() reads the index when the clip ends.
					request = button;
					clickedPosIndex = questionIndex;

					questionHolder.dimNonSelectedQuestions();

					currentMode = ANSWERWAITING;
				}
			}
		}
	}

	// show the evidence the witness offers

	private void displayOfferedEvidence() {
		// The question list stays empty while the offer is shown; returnFromEvidence() rebuilds
		// it.
		questionHolder.clearQuestions();

		LEventManager.get().addEvent("EVT_" + evidenceItemID + "_A");

		String background;
		if(evidenceBackground.toLowerCase().startsWith("data")) {
			background = evidenceBackground;
		} else {
			background = (scenePath + "evidence/" + evidenceBackground);
		}

		String image;
		if(evidenceImage.toLowerCase().startsWith("data")) {
			image = evidenceImage;
		} else {
			image = (scenePath + "evidence/" + evidenceImage);
		}

		// The voice-over resolves under audio/, not evidence/ like the two images.
		String audio;
		if(evidenceVoiceOver.toLowerCase().startsWith("data")) {
			audio = evidenceVoiceOver;
		} else {
			audio = (scenePath + "audio/" + evidenceVoiceOver);
		}

		theInterview.moviePanel.displayOfferedEvidence(evidenceItemID, background, image, audio);

	}

	public void fidget()
	{
		// Picks clip 0 with probability 0.7, clip 1 with 0.2 and clip 2 with 0.1; a draw of 0.85
		// gives clip 1. After clip 1 or 2 the flag forces the next pick to clip 0, so those two
		// never play back to back.
		double pickOne = random.nextDouble();
		int pick;

		if(suppressFidgetC) {
			pick = 0;
			suppressFidgetC = false;
		} else {
			if(pickOne < 0.7) {
				pick = 0;
			} else {
				if(pickOne < 0.9) {
					pick = 1;
					suppressFidgetC = true;
				} else {
					pick = 2;
					suppressFidgetC = true;
				}
			}
		}
		// Entering FIDGETING is what lets chooseQuestion() accept the next click.
		fidgetingIndex = pick;
		currentMode = FIDGETING;

		String fidgetName;
		if(fidgetList[fidgetingIndex].toLowerCase().startsWith("data")) {
			fidgetName = fidgetList[fidgetingIndex];
		} else {
			fidgetName = scenePath + "fidget/" + fidgetList[fidgetingIndex];
		}

		theInterview.moviePanel.playMovie(fidgetName, true);
	}

	// get an audio name for an item reply that isnt using an audio file
	// from summary list (eg remote fan)

	private String getGenericItemAudio(String type, String id)
	{
		// different code for witnesses for matching gender
		String audioName;
		// For witnesses, an "M" entry in genderTable (any case) draws from the male list and any
		// other recorded letter from the female list; a witness with no entry gets an empty name,
		// which makes the caller skip the reply.
		if(type.equalsIgnoreCase("witness")) {
			if(genderTable.containsKey(id)) {
				if(((String)genderTable.get(id)).equalsIgnoreCase("M")) {
					int index = random.nextInt(genericMaleWitnessAudio.length);
					audioName = "data1/interviews/" + genericMaleWitnessAudio[index];
				} else {
					int index = random.nextInt(genericFemaleWitnessAudio.length);
					audioName = "data1/interviews/" + genericFemaleWitnessAudio[index];
				}
				return audioName;
			}
			return "";
		}

		// An empty name makes askEvidenceQuestion() reset the questions instead of replying.
		if(genericItemAudio.length == 0) {
			return "";
		}

		int index = random.nextInt(genericItemAudio.length);
		audioName = "data1/interviews/" + genericItemAudio[index];
		return audioName;
	}

	// use a repeated item response when the player shows an item
	// in evidence more than once. If an item has its own reponse, the audio name will
	// be in the static interview data for a scene.

	private String getRepeatItemAudio()
	{
		// Draws uniformly from repeats.txt and prefixes data1/interviews/ like the other item
		// replies.
		int index = random.nextInt(repeatedItemAudio.length);
		String audioName = "data1/interviews/" + repeatedItemAudio[index];
		return audioName;
	}


	// lays out the questions:
	//	- the good question and two bad questions, in random order
	//	- ask witness question
	//	- thank witness question

	private void layoutQuestions()
	{
		// The three questions appear only when a good question remains; in the switch, slot 1 is
		// the good question and slots 2 and 3 the two bad ones.
		if(goodIndex >= 0) {
			Vector positions = new Vector();
			positions.add(new Integer(1));
			positions.add(new Integer(2));
			positions.add(new Integer(3));

			int[] layout = new int[3];

			// Builds a random order by drawing without replacement: draws of 2 then 0 give layout
			// {3, 1, 2}, that is the second bad question, the good one, then the first bad one.
			int pick = random.nextInt(3);
			layout[0] = ((Integer)positions.get(pick)).intValue();

			positions.remove(pick);

			pick = random.nextInt(2);
			layout[1] = ((Integer)positions.get(pick)).intValue();

			positions.remove(pick);

			layout[2] = ((Integer)positions.get(0)).intValue();

			for(int i = 0; i < 3; i++){
				switch(layout[i]) {
					case 1:
						questionHolder.addQuestion(scenePath + "good/" + goodQuestions[goodIndex], REQUEST_GOOD, goodIndex);
						break;
					case 2:
						questionHolder.addQuestion(scenePath + "bad/" + badQuestions[badIndex1], REQUEST_BAD, badIndex1);
						break;
					case 3:
						questionHolder.addQuestion(scenePath + "bad/" + badQuestions[badIndex2], REQUEST_BAD, badIndex2);
						break;
					default:
						break;
				};
			}
		}

		// The item and thanks entries always come last; this method only appends, so callers clear
		// the holder first when rebuilding.
		questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);

		questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);

		// The scroll range is reset to the new list height after every layout.
		questionScrollBar.setScrollHeight(questionHolder.getHeight());
	}

	// called when the current movie finishes; the next step depends on the current mode

	public void movieDone()
	{

		switch(currentMode) {
			// The start movie has ended; its _startmovieover event is recorded again (it was added
			// before playing), then either the puzzle prompt or the first question set is shown.
			case STARTMOVIEPLAYING:
				theInterview.startMovieDone();
				LEventManager.get().addEvent(sceneName + "_startmovieover");
				setVisible(true);


				if(!puzzleTriggerEvent.equals("") && LEventManager.get().exists(puzzleTriggerEvent) && !LEventManager.get().exists(puzzleSolvedEvent)) {
					questionHolder.clearQuestions();
					questionHolder.addQuestion(puzzlePrompt, REQUEST_EVIDENCE, 0);
					questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
					puzzleActive = true;
					fidget();
				} else {
					startQuestions();
					fidget();
				}
				break;

			// A finished fidget with no pending pick just chains another one.
			case FIDGETING:
				fidgetingIndex = -1;
				fidget();
				break;

			case ANSWERPLAYING:
				// Forces the next fidget to clip 0 after every answer.
				suppressFidgetC = true;
				replyDone();
				// show the deleted items notice once, after the 306 puzzle is solved
				if(LEventManager.get().exists("EVT_306_puzzlesolved") && (!LEventManager.get().exists("EVT_deleteditems_notice"))) {
					LEventManager.get().addEvent("EVT_deleteditems_notice");
					hintPopup = new LPopupDialog("notice", LTextCache.getString("deleteditems.notice"), 3, 1, this);
				}
				break;

			// A pick was made during the last clip; request is cleared before asking because
			// chooseQuestion() accepts clicks only while it is REQUEST_NONE.
			case ANSWERWAITING:
				if(request == REQUEST_GOOD) {
					request = REQUEST_NONE;
					askGoodQuestion();
				} else {
					if(request == REQUEST_BAD) {
						request = REQUEST_NONE;
						askBadQuestion();
					} else {
						if(request == REQUEST_EVIDENCE) {
							request = REQUEST_NONE;
							askEvidenceQuestion();
						}
						return;
					}
				}
				break;
		};
	}

	private void playStartMovie()
	{
		// substring(5) drops the first five characters, so a scene named scene315 records
		// EVT_315_start.
		LEventManager.get().addEvent("EVT_" + sceneName.substring(5) + "_start");

		// An unsolved puzzle replaces the start movie with the puzzle return movie, played as an
		// evidence answer so that its end reaches replyDone(), which shows the puzzle prompt.
		if(!puzzleTriggerEvent.equals("") && LEventManager.get().exists(puzzleTriggerEvent) && !LEventManager.get().exists(puzzleSolvedEvent)) {
			questionHolder.clearQuestions();
			setVisible(true);
			theInterview.startMovieDone();

			String name;
			if(puzzleReturnMovie.toLowerCase().startsWith("data")) {
				name = puzzleReturnMovie;
			} else {
				name = (scenePath + "puzzle/" + puzzleReturnMovie);
			}
			theInterview.moviePanel.playMovie(name, false);
			askedType = REQUEST_EVIDENCE;
			currentMode = ANSWERPLAYING;
			puzzleActive = true;
		} else {

			// The start movie plays only once per scene: its _startmovieover event is recorded
			// before playing, so a later visit takes the branch below.
			if(startMovieName != null && !LEventManager.get().exists(sceneName + "_startmovieover")) {
				LEventManager.get().addEvent(sceneName + "_startmovieover");

				String name;
				if(startMovieName.toLowerCase().startsWith("data")) {
					name = startMovieName;
				} else {
					name = (scenePath + "start/" + startMovieName);
				}

				currentMode = STARTMOVIEPLAYING;
				theInterview.moviePanel.playMovie(name, false);
			} else {
				// No start movie, or already seen: go straight to the first question set.
				LEventManager.get().addEvent(sceneName + "_startmovieover");
				theInterview.startMovieDone();
				setVisible(true);
				startQuestions();
				fidget();
			}
		}
	}

	private void replyDone()
	{
		// A pending puzzle takes priority over everything else, reducing the list to the prompt
		// and thanks entries; the people-puzzle hint opens only the first time, since its event is
		// then recorded.
		if(!puzzleTriggerEvent.equals("") && LEventManager.get().exists(puzzleTriggerEvent) && !LEventManager.get().exists(puzzleSolvedEvent)) {
			questionHolder.clearQuestions();
			questionHolder.addQuestion(puzzlePrompt, REQUEST_EVIDENCE, 0);
			questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
			puzzleActive = true;
			fidget();
			if(!LEventManager.get().exists("EVT_hint_peoplepuzzle")) {
				LEventManager.get().addEvent("EVT_hint_peoplepuzzle");
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.peoplepuzzle"), 3, 1, this);
			}
			return;
		}

		// The question matching the evidence trigger leads to the offered-evidence screen instead
		// of new questions, and no fidget starts here.
		if(questionAsked.equalsIgnoreCase(evidenceTriggerEvent)) {
			displayOfferedEvidence();
		} else {
			if(!interviewOver) {
				fidget();
				// After a good answer the next good question leaves the queue and both bad slots
				// refill from the bad queue's head, each moved to the tail. Example: bad queue
				// [2,3,0,1] gives badIndex1 2 and badIndex2 3, and the queue ends as [0,1,2,3].
				if(askedType == REQUEST_GOOD) {
					if(goodQuestionQueue.size() > 0) {
						goodIndex = ((Integer)goodQuestionQueue.get(0)).intValue();
						goodQuestionQueue.remove(0);
						badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
						badQuestionQueue.add(badQuestionQueue.get(0));
						badQuestionQueue.remove(0);
						badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
						badQuestionQueue.add(badQuestionQueue.get(0));
						badQuestionQueue.remove(0);
						questionHolder.clearQuestions();
						layoutQuestions();
					} else {
						// An empty good queue ends the questioning; only the item and thanks
						// entries remain.
						interviewOver = true;
						questionHolder.clearQuestions();

						questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);
						questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
						questionScrollBar.setScrollHeight(questionHolder.getHeight());
					}
				} else {
					if(askedType == REQUEST_BAD) {
						// Only the clicked bad question is replaced, matched by its index; the
						// other stays on screen.
						if(clickedPosIndex == badIndex1) {
							badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
							badQuestionQueue.add(badQuestionQueue.get(0));
							badQuestionQueue.remove(0);
						} else {
							badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
							badQuestionQueue.add(badQuestionQueue.get(0));
							badQuestionQueue.remove(0);
						}
						// If the refill equals the question still shown, badIndex1 takes the next
						// head, so with at least two distinct queued indices the two slots differ.
						if(badIndex1 == badIndex2) {
							badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
							badQuestionQueue.add(badQuestionQueue.get(0));
							badQuestionQueue.remove(0);
						}
						questionHolder.clearQuestions();
						layoutQuestions();
					} else {
						// After an item reply the same three questions are laid out again in a new
						// random order.
						if(askedType == REQUEST_EVIDENCE) {
							questionHolder.clearQuestions();
							layoutQuestions();
						}
					}
				}
			} else {
				// Once the interview is over, every reply returns to the item and thanks entries.
				questionHolder.clearQuestions();

				questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);
				questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
				questionScrollBar.setScrollHeight(questionHolder.getHeight());
				fidget();
			}
		}
	}

	private boolean restoreData()
	{
		// Copies the saved counters, indices, queues and over flag for this scene and returns
		// true, or returns false with nothing changed when no state exists.
		LInterviewState state = LInterviewState.readData(sceneName);
		if(state != null) {
			numGoodQuestionsAsked = state.numGoodQuestionsAsked;
			numBadQuestionsAsked = state.numBadQuestionsAsked;

			badIndex1 = state.badIndex1;
			badIndex2 = state.badIndex2;
			goodIndex = state.goodIndex;

			goodQuestionQueue = state.goodQuestionQueue;
			badQuestionQueue = state.badQuestionQueue;

			askedEvents = state.askedEvents;

			interviewOver = state.interviewOver;
			if(interviewOver) {
				System.out.println("WARNING: LInterviewPanel.restoreData(): " +
								   "This interview is already over. Please check for 'EVT" + sceneName +
								   "-done' in the LEventManager before calling " +
								   "this interview.");
			}
			return true;
		}
		return false;
	}

	// called when the evidence screen closes; restores the panel
	// to a default state

	public void returnFromEvidence()
	{
		questionAsked = "";	// just to fool replyDone() to do default behaviour
		// replyDone() then rebuilds from askedType, which still holds the kind of the question
		// that triggered the offer.
		replyDone();
	}

	public void saveData()
	{
		// Stores exactly the values restoreData() reads back, under this scene's name.
		LInterviewState state = new LInterviewState();
		state.numGoodQuestionsAsked = numGoodQuestionsAsked;
		state.numBadQuestionsAsked = numBadQuestionsAsked;

		state.goodIndex = goodIndex;
		state.badIndex1 = badIndex1;
		state.badIndex2 = badIndex2;

		state.goodQuestionQueue = goodQuestionQueue;
		state.badQuestionQueue = badQuestionQueue;

		state.askedEvents = askedEvents;

		if(interviewOver) {
			state.interviewOver = true;
		} else {
			state.interviewOver = false;
		}

		LInterviewState.writeData(state, sceneName);
	}

	private void setupAssets()
	{
		// Reset first because loading good/summary.txt counts into it, and setupQuestions("bad")
		// then uses the count, so the good list must load before the bad one.
		goodAsked = 0;

		String[][] questionGroup = setupQuestions("good");
		goodQuestions = questionGroup[0];
		goodResponses = questionGroup[1];
		goodSummaries = questionGroup[2];
		goodEvents = questionGroup[3];

		questionGroup = setupQuestions("bad");
		badQuestions = questionGroup[0];
		badResponses = questionGroup[1];
		badSummaries = questionGroup[2];
		badEvents = questionGroup[3];

		// Fidget clip names come from fidget/summary.txt as a plain ';'-separated list.
		fidgetList = setupItemList("fidget");

		questionGroup = setupInventoryQuestions();
		goodItems = questionGroup[0];
		goodItemAudio = questionGroup[1];
		goodItemSummaries = questionGroup[2];
		goodItemEvents = questionGroup[3];

		// The remaining loaders fill only their own fields and need nothing from earlier steps
		// except scenePath.
		setupGenericItemResponses();
		setupRepeatedItemResponses();
		setupEvidenceData();
		setupPuzzleData();
	}

	private void setupEvidenceData()
	{
		// The evidence offer is optional; without the file the defaults above stay.
		if(LStaticDataFileManager.exists(scenePath + "evidence/summary.txt")) {
			String data = LFileReader.getData(scenePath + "evidence/summary.txt");
			// Entries are separated by ';' and each is a key:value pair; unknown keys are ignored,
			// and a repeated key overwrites the earlier value.
			StringTokenizer tokens = new StringTokenizer(data, ";");

			while(tokens.hasMoreTokens()) {
				StringTokenizer line = new StringTokenizer(tokens.nextToken(), ":");

				String command = line.nextToken();
				if(command.equalsIgnoreCase("event")) {
					evidenceTriggerEvent = line.nextToken();
				}

				if(command.equalsIgnoreCase("background")) {
					evidenceBackground = line.nextToken();
				}

				if(command.equalsIgnoreCase("itemImage")) {
					evidenceImage = line.nextToken();
				}

				if(command.equalsIgnoreCase("itemID")) {
					evidenceItemID = line.nextToken();
				}

				if(command.equalsIgnoreCase("voiceOver")) {
					evidenceVoiceOver = line.nextToken();
				}
			}

			// warn when the trigger event is empty
			if(evidenceTriggerEvent.equals("")) {
				System.out.println("Warning! Problem with evidence data in scene " + sceneName);
			}


		}
	}

	private void setupGenericItemResponses()
	{
		String itemAudio;
		// Reads items/generic.txt as ';'-separated ID:audio pairs; IDs starting with "witness"
		// feed the gender lists, all others the generic list.
		String data = LFileReader.getData(scenePath + "items/generic.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");
		Vector vector = new Vector();
		Vector maleVector = new Vector();
		Vector femaleVector = new Vector();
		while(tokens.hasMoreTokens()) {
			StringTokenizer line = new StringTokenizer(tokens.nextToken(), ":");
			String ID = line.nextToken();

			// check for witness, and proper gender matching. also, need to maintain two
			// separate data objects for gender matching.
			if(ID.toLowerCase().startsWith("witness")) {
				itemAudio = line.nextToken();
				// The ID's last letter picks the list: n goes to both, m to male, f to female, and
				// any other ending is dropped. Example: witness1n is added to both lists.
				if(ID.toLowerCase().endsWith("n")) {
					maleVector.add(itemAudio);
					femaleVector.add(itemAudio);
				} else if(ID.toLowerCase().endsWith("m")) {
					maleVector.add(itemAudio);
				} else if(ID.toLowerCase().endsWith("f")) {
					femaleVector.add(itemAudio);
				}
			} else {
				itemAudio = line.nextToken();
				vector.add(itemAudio);
			}
		}
		genericItemAudio = new String[vector.size()];
		genericMaleWitnessAudio = new String[maleVector.size()];
		genericFemaleWitnessAudio = new String[femaleVector.size()];

		// transfer from vector to array
		vector.toArray(genericItemAudio);
		maleVector.toArray(genericMaleWitnessAudio);
		femaleVector.toArray(genericFemaleWitnessAudio);

		// setup the table for genders for the audio names above
		String genderData = LFileReader.getData("data/interviews/summaries/genders.txt");
		StringTokenizer genderPairs = new StringTokenizer(genderData, ";");

		genderTable = new Hashtable();
		while(genderPairs.hasMoreTokens()) {
			StringTokenizer line = new StringTokenizer(genderPairs.nextToken(), "=");
			String name = line.nextToken();
			String gender = line.nextToken();
			genderTable.put(name, gender);
		}
	}

	private void setupRepeatedItemResponses()
	{
		// Each ';'-separated token of items/repeats.txt is one audio name; the array is sized by
		// countTokens() before reading.
		String data = LFileReader.getData(scenePath + "items/repeats.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");
		repeatedItemAudio = new String[tokens.countTokens()];
		for(int i = 0; i < repeatedItemAudio.length; i++) {
			repeatedItemAudio[i] = tokens.nextToken();
		}
	}

	private String[] setupItemList(String type)
	{
		// Returns the ';'-separated entries of <type>/summary.txt in file order.
		String data = LFileReader.getData(scenePath + type + "/summary.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");

		String[] list;

		list = new String[tokens.countTokens()];

		int i = 0;
		while(tokens.hasMoreTokens()) {
			list[i] = tokens.nextToken();
			i++;
		}
		return list;
	}

	private String[][] setupInventoryQuestions()
	{
		// Each ';' entry of items/summary.txt has four '|' fields (item ID, audio, summary,
		// event), returned as four arrays of equal length.
		String data = LFileReader.getData(scenePath + "items/summary.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");

		Vector vIDs = new Vector();
		Vector vAudio = new Vector();
		Vector vSummaries = new Vector();
		Vector vEvents = new Vector();

		while(tokens.hasMoreTokens()) {
			String current = tokens.nextToken();
			StringTokenizer st = new StringTokenizer(current, "|");
			vIDs.add(st.nextToken());
			vAudio.add(st.nextToken());
			vSummaries.add(st.nextToken());
			vEvents.add(st.nextToken());
		}

		String[] questions = new String[vIDs.size()];
		String[] responses = new String[vAudio.size()];
		String[] summaries = new String[vSummaries.size()];
		String[] events = new String[vEvents.size()];

		vIDs.toArray(questions);
		vAudio.toArray(responses);
		vSummaries.toArray(summaries);
		vEvents.toArray(events);

		return new String[][] {questions, responses, summaries, events};
	}

	private void setupPuzzleData()
	{
		// Optional like the evidence file; keys match ignoring case, badMovies takes a
		// '|'-separated list, and unknown keys are skipped.
		if(LStaticDataFileManager.exists(scenePath + "puzzle/summary.txt")) {
			String data = LFileReader.getData(scenePath + "puzzle/summary.txt");
			StringTokenizer tokens = new StringTokenizer(data, ";");

			while(tokens.hasMoreTokens()) {
				StringTokenizer line = new StringTokenizer(tokens.nextToken(), ":");

				String command = line.nextToken();
				if(command.equalsIgnoreCase("triggerEvent")) {
					puzzleTriggerEvent = line.nextToken();
				} else {
					if(command.equalsIgnoreCase("correctItem")) {
						puzzleCorrectItem = line.nextToken();
					} else {
						if(command.equalsIgnoreCase("promptText")) {
							puzzlePrompt = line.nextToken();
						} else {
							if(command.equalsIgnoreCase("badMovies")) {
								StringTokenizer st = new StringTokenizer(line.nextToken(), "|");
								puzzleBadMovies = new Vector();
								while(st.hasMoreTokens()) {
									puzzleBadMovies.add(st.nextToken());
								}
							} else {
								if(command.equalsIgnoreCase("returnMovie")) {
									puzzleReturnMovie = line.nextToken();
								} else {
									if(command.equalsIgnoreCase("solvedEvent")) {
										puzzleSolvedEvent = line.nextToken();
									} else {
										if(command.equalsIgnoreCase("solvedMovie")) {
											puzzleSolvedMovie = line.nextToken();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void setupStartMovie()
	{
		// Only the first ';' token is used; an empty file leaves startMovieName null, so
		// playStartMovie() skips the start movie.
		String data = LFileReader.getData(scenePath + "start/summary.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");

		if(tokens.hasMoreTokens()) {
			startMovieName = tokens.nextToken();
		} else {
			startMovieName = null;
		}
	}

	// reads question|response|summary|event entries from <type>/summary.txt

	private String[][] setupQuestions(String type)
	{
		String data = LFileReader.getData(scenePath + type + "/summary.txt");
		StringTokenizer tokens = new StringTokenizer(data, ";");


		Vector vQuestions = new Vector();
		Vector vResponses = new Vector();
		Vector vSummaries = new Vector();
		Vector vEvents = new Vector();

		while(tokens.hasMoreTokens()) {
			String current = tokens.nextToken();
			StringTokenizer st = new StringTokenizer(current, "|");

			String question = st.nextToken();
			String response = st.nextToken();
			String summary = st.nextToken();
			String event = st.nextToken();

			// bad questions are always kept; good ones only if their event has not happened yet
			if(type.equalsIgnoreCase("bad") || !LEventManager.get().exists(event)) {
				vQuestions.add(question);
				vResponses.add(response);
				vSummaries.add(summary);
				vEvents.add(event);
			}

			// Good questions asked on an earlier visit are dropped from the list but counted in
			// goodAsked.
			if(type.equalsIgnoreCase("good")) {
				if(LEventManager.get().exists(event)) {
					goodAsked++;
				}
			}
		}

		// Bad questions whose event exists move behind the unasked ones, keeping file order within
		// each part.
		if(type.equalsIgnoreCase("bad")) {
			Vector orderedQuestions = new Vector();
			Vector orderedResponses = new Vector();
			Vector orderedSummaries = new Vector();
			Vector orderedEvents = new Vector();

			Vector askedQuestions = new Vector();
			Vector askedResponses = new Vector();
			Vector askedSummaries = new Vector();
			Vector askedEvents = new Vector();

			// want to reorder this queue so that asked bad questions are moved to the end

			for(int i = 0; i < vQuestions.size(); i++) {
				if(LEventManager.get().exists((String)vEvents.get(i))) {
					askedQuestions.add(vQuestions.get(i));
					askedResponses.add(vResponses.get(i));
					askedSummaries.add(vSummaries.get(i));
					askedEvents.add(vEvents.get(i));
				} else {
					orderedQuestions.add(vQuestions.get(i));
					orderedResponses.add(vResponses.get(i));
					orderedSummaries.add(vSummaries.get(i));
					orderedEvents.add(vEvents.get(i));
				}
			}

			for(int i = 0; i < askedQuestions.size(); i++) {
				orderedQuestions.add(askedQuestions.get(i));
				orderedResponses.add(askedResponses.get(i));
				orderedSummaries.add(askedSummaries.get(i));
				orderedEvents.add(askedEvents.get(i));
			}

			vQuestions = orderedQuestions;
			vResponses = orderedResponses;
			vSummaries = orderedSummaries;
			vEvents = orderedEvents;

			// Rotates left by two per good question already asked, the same two bad entries each
			// good round takes from the queue. Example: five unasked bad questions b0 to b4 with
			// goodAsked 1 become b2, b3, b4, b0, b1.
			for(int i = 0; i < goodAsked * 2; i++) {
				String tempQ = (String)vQuestions.get(0);
				String tempR = (String)vResponses.get(0);
				String tempS = (String)vSummaries.get(0);
				String tempE = (String)vEvents.get(0);
				vQuestions.remove(0);
				vResponses.remove(0);
				vSummaries.remove(0);
				vEvents.remove(0);
				vQuestions.add(tempQ);
				vResponses.add(tempR);
				vSummaries.add(tempS);
				vEvents.add(tempE);
			}
		}

		// Both types end as four parallel arrays of equal length.
		String[] questions = new String[vQuestions.size()];
		String[] responses = new String[vResponses.size()];
		String[] summaries = new String[vSummaries.size()];
		String[] events = new String[vEvents.size()];

		vQuestions.toArray(questions);
		vResponses.toArray(responses);
		vSummaries.toArray(summaries);
		vEvents.toArray(events);

		return new String[][] {questions, responses, summaries, events};
	}

	// setup the data and call play panel method to start the movie

	public void start()
	{
		// make sure the "_A" event for this scene's ID exists

		String data = LFileReader.getData("data1/interviews/" + sceneName + "/summary/ID.txt");

		// The ID comes from data1/interviews/<sceneName>/summary/ID.txt, not from scenePath.
		if(!LEventManager.get().exists("EVT_" + data + "_A")) {
			LEventManager.get().addEvent("EVT_" + data + "_A");
		}

		// With savedState set, the current indices are laid out without a start movie; otherwise
		// both queues are filled with every index from 0 to length-1 in order before the start
		// movie.
		if(savedState) {
			fidget();
			askedIndex = -1;
			layoutQuestions();
		} else {
			setupStartMovie();

			for(int i = 0; i < goodQuestions.length; i++) {
				goodQuestionQueue.add(new Integer(i));
			}
			for(int i = 0; i < badQuestions.length; i++) {
				badQuestionQueue.add(new Integer(i));
			}
			playStartMovie();
		}
	}

	private void startQuestions()
	{
		// Takes the first good question and the next two bad ones the same way replyDone() does;
		// an empty good queue sets goodIndex to -1, so only the item and thanks entries appear.
		if(goodQuestionQueue.size() > 0) {
			goodIndex = ((Integer)goodQuestionQueue.get(0)).intValue();
			goodQuestionQueue.removeElementAt(0);
			badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
			badQuestionQueue.add(badQuestionQueue.get(0));
			badQuestionQueue.remove(0);
			badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
			badQuestionQueue.add(badQuestionQueue.get(0));
			badQuestionQueue.remove(0);
		} else {
			goodIndex = -1;
		}
		layoutQuestions();
	}

	////////// scrollbar listener methods //////////////

	public void updateScrollPosition(String name, int pos)
	{
		// Moves the list up by the scroll position; pos 40 places it at y = -40 within the panel.
		questionHolder.setPosition(0, 0 - pos);
	}

	/////////// popup listener methods ////////////

	public void popupClosed(String name, int result) {
		// nothing to do for hint popup
	}

}
