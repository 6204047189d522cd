/*
 * Runs a phone interview screen: it lists clickable questions, plays the recorded answer for each
 * choice through LSoundPlayer, records progress as named events in LEventManager and advances the
 * game clock five units per question. The scene name picks one of three flows: "LT" and "DA" load
 * flat question lists from data/phone text files and compute some answers from event checks, while
 * any other scene loads good, bad, item, start-audio and optional puzzle data from folders under
 * scenePath and cycles questions through index queues. The constructor loads data and builds the
 * display, start() must then be called to fill the list, and the listener callbacks drive the
 * rest: chooseQuestion and dragDropped begin an answer, soundDone ends it, and replyDone builds
 * the next set of choices. A non-null soundPlayer marks an answer in progress, and currentMode,
 * request and askedType carry state between a click and the end of its audio.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Acts as listener for its own scroll bar, for every LSoundPlayer it creates and for drops from
 * the mouse proxy, so most of its work happens inside those callbacks rather than in direct calls.
 */
public class LPhoneQuestionPanel extends LDisplayGroup implements LScrollBarListener, LSoundListener, LDragDropListener, LPopupListener
{

/*
The interviews use a queue of good questions and a queue of bad questions.  Each time a good question is
asked, the next one in the queue is brought in.  Bad questions are taken from the front of their queue and
put back at the end.

Mode refers to the panel mode.
Request refers to the type of question currently requested.
*/
  public static final int STARTAUDIOPLAYING = 0;
  /**
   * Values for currentMode, which soundDone switches on to decide what the end of a sound means;
   * WAITING is the idle state in which regular scenes accept drops, and ANSWERWAITING holds a
   * chosen item until soundDone asks about it.
   */
  public static final int WAITING = 1;
  public static final int ANSWERPLAYING = 2;
  public static final int ANSWERWAITING = 3;

  /**
   * Request values double as the question type stored with each holder entry and handed back to
   * chooseQuestion, so an entry's type decides which ask method runs.
   */
  public static final int REQUEST_NONE = 0;
  public static final int REQUEST_GOOD = 1;
  public static final int REQUEST_BAD = 2;
  public static final int REQUEST_EVIDENCE = 3;
  /**
   * Type of the closing entry; choosing it hangs up the phone instead of asking anything.
   */
  public static final int REQUEST_DONE = 4;

  private LSprite bgSprite;
  private LSprite frameSprite;
  private LScrollBar questionScrollBar;
  private LPhoneQuestionHolder questionHolder;
  
  protected String sceneName;
  private String scenePath;  // Path to the scene folder
  /**
   * The good and bad arrays are parallel: entry i of the question, response, summary and event
   * arrays all describe one question, and the indices in the queues and in clickedPosIndex point
   * into them.
   */
  private String[] goodQuestions;
  private String[] goodResponses;
  private String[] goodSummaries;
  private String[] goodEvents;
  private String[] badQuestions;
  private String[] badResponses;
  private String[] badSummaries;
  private String[] badEvents;
  /**
   * Parallel arrays for inventory items, matched to a dragged or chosen item by its ID; the
   * matching goodItemEvents entry marks that item as already discussed.
   */
  private String[] goodItems;
  private String[] goodItemImages;
  private String[] goodItemAudio;
  private String[] goodItemSummaries;
  private String[] goodItemEvents;
  /**
   * Random fallback clips for items not listed in goodItems, split by item type; repeatedItemAudio
   * covers a listed item asked about a second time.
   */
  private String[] genericItemAudio;
  private String[] genericWitnessAudio;      // Separate generic responses for witnesses
  private String[] repeatedItemAudio;
  /**
   * Start audio file name from start/summary.txt, or null when that file lists nothing.
   */
  private String startAudioName;

  /**
   * Puzzle settings from puzzle/summary.txt; with the empty-string default of puzzleTriggerEvent,
   * every puzzle check is skipped for scenes without that file.
   */
  private String puzzleTriggerEvent = "";
  private String puzzleCorrectItem = "";
  private String puzzlePrompt = "";
  private String puzzleReturnMovie = "";
  private String puzzleSolvedEvent = "";
  private String puzzleSolvedMovie = "";
  /**
   * A bad movie is picked at random when a wrong item is given; puzzleActive is set when the
   * puzzle prompt or return movie is shown and cleared when the correct item arrives.
   */
  private Vector puzzleBadMovies = null;
  private boolean puzzleActive = false;

  private int goodPosition;
  private int badPosition1;
  private int badPosition2;
  /**
   * Array index of the question being asked, taken from the holder entry rather than its on-screen
   * slot; replyDone compares it with badIndex1 to learn which bad slot to refill.
   */
  private int clickedPosIndex;

  private int bad1Chosen;
  private int[] fidgetIndexes;
  private int fidgetCount;
  private int fidgetingIndex;

  /**
   * Pending request type; it is cleared to REQUEST_NONE before each ask method runs, and
   * chooseQuestion ignores clicks while it holds anything else.
   */
  private int request = REQUEST_NONE;
  /**
   * Kind of the last question asked, read by replyDone to decide how to rebuild the choices; the
   * LT and DA branches of askGoodQuestion leave it unchanged.
   */
  private int askedType;
  private int askedIndex;
  /**
   * Item under discussion; askEvidenceQuestion reads its ID and type, so it must be set before
   * that method runs.
   */
  private LItem requestedItem;
  private int currentMode;
  private boolean movieDone = false;
  private boolean savedState;
  private boolean suppressFidgetC = false;
  private int startMovieIndex;

  /**
   * In regular scenes this is set once every loaded good question has been asked or the good queue
   * runs dry; from then on only the evidence and closing entries are offered.
   */
  public boolean interviewOver = false;
  private boolean setupDone = false;

  /**
   * Seeded from the current time, so the slot order and random clip choices differ between runs.
   */
  private Random random;
  
  /**
   * Counts good questions asked on this panel; it is compared with goodQuestions.length, which
   * holds only questions not asked before the data was loaded.
   */
  private int numGoodQuestionsAsked;
  private int numBadQuestionsAsked;
  

  /**
   * Indices shown on the current screen of a regular interview: one good question and two bad
   * ones.
   */
  private int goodIndex;
  private int badIndex1;
  private int badIndex2;

  /**
   * Both queues hold Integer indices into the good and bad arrays; good indices are consumed, bad
   * ones rotate.
   */
  private Vector goodQuestionQueue;
  private Vector badQuestionQueue;
  private Vector askedEvents;

  /**
   * Number of good questions whose events already existed when the data was loaded; setupQuestions
   * uses it to rotate the bad list.
   */
  private int goodAsked=0;
  
  private LPhone thePhone;
  /**
   * Non-null while an answer or greeting plays; soundDone and destroy set it back to null, and
   * chooseQuestion ignores clicks until then.
   */
  private LSoundPlayer soundPlayer;

  /**
   * Hint shown in place of an item answer for the scenes that do not take drops.
   */
  private LPopupDialog hintPopup;
  
  /**
   * Loads the scene's question data before setup builds the display, so the holder stays empty
   * until start() is called.
   */
  public LPhoneQuestionPanel(LPhone thePhoneArg, String sceneNameArg, String scenePathArg){
    super("phoneQuestionPanel", 10);

    thePhone = thePhoneArg;

    sceneName = sceneNameArg;
    scenePath = scenePathArg;

    random = new Random(System.currentTimeMillis());

    goodQuestionQueue = new Vector();
    badQuestionQueue = new Vector();
    askedEvents = new Vector();

	// LT and DA read fixed files under data/phone; every other scene reads its folders under
	// scenePath.
	if (sceneName.equalsIgnoreCase("LT")) {
		setupAssetsLT();
	} else if (sceneName.equalsIgnoreCase("DA")) {
		setupAssetsDA();
	} else {
		setupAssets();		
	}

    setup();

  }
  
  /**
   * Adds the bad question's event before playback, so the event exists even if the answer is cut
   * short; the clip comes from the scene's bad folder, and because the mode is ANSWERPLAYING its
   * end leads to replyDone.
   */
  private void askBadQuestion(){

    //Advance the clock
    LClock.getClock().advanceGameTime(5);

    LEventManager.get().addEvent(badEvents[clickedPosIndex]);

    soundPlayer = new LSoundPlayer("badQuestion", scenePath + "bad/" + badResponses[clickedPosIndex], this);
    soundPlayer.play(true);

    askedType = REQUEST_BAD;
    currentMode = ANSWERPLAYING;
    numBadQuestionsAsked++;
  }

  private void askGoodQuestion(){

    //Advance the clock
    LClock.getClock().advanceGameTime(5);

	String goodResponseFilename="";
    
    // LT answers are read from data1/phone, and two special event names choose the file through
    // event checks instead of the response arrays.
    if (sceneName.equalsIgnoreCase("LT")) {
    	//IF logic implemented in code

    	if (goodEvents[clickedPosIndex].equalsIgnoreCase("special04")) {
    		// special04 and special01 mark entries whose answer depends on game progress;
    		// doLTLogic04 and doLTLogic01 return the full clip path.
    		String filename = doLTLogic04();
			soundPlayer = new LSoundPlayer("goodQuestion", filename, this);
			soundPlayer.play(true);
			currentMode = ANSWERPLAYING;
			
    	} else {
			if (goodEvents[clickedPosIndex].equalsIgnoreCase("special01")) {
				String filename = doLTLogic01();
				soundPlayer = new LSoundPlayer("goodQuestion", filename, this);
				soundPlayer.play(true);
				currentMode = ANSWERPLAYING;

			} else {

				// In LT and DA the event is only tested, never added here. If it is missing, the
				// bad response plays instead. A bad response of "NULL" plays nothing, so the
				// list is reset at once.
				if (LEventManager.get().exists(goodEvents[clickedPosIndex])) {
					goodResponseFilename = goodResponses[clickedPosIndex];

					soundPlayer = new LSoundPlayer("goodQuestion", "data1/phone/" + goodResponseFilename, this);
					soundPlayer.play(true);
					currentMode = ANSWERPLAYING;
				} else {
					
					if (!badResponses[clickedPosIndex].equalsIgnoreCase("NULL")) {
						soundPlayer = new LSoundPlayer("goodQuestion", "data1/phone/" + badResponses[clickedPosIndex], this);
						soundPlayer.play(true);
						currentMode = ANSWERPLAYING;
					} else {
						questionHolder.resetQuestions();
					}
				}

			}
		}
 	
    } else {

		// DA recognises its computed answer by the question file name rather than by the event
		// column.
		if (sceneName.equalsIgnoreCase("DA")) {
			if (goodQuestions[clickedPosIndex].equalsIgnoreCase("652_12PL.txt")) {
				String filename = doDALogic();
				soundPlayer = new LSoundPlayer("goodQuestion", filename, this);
				soundPlayer.play(true);
				currentMode = ANSWERPLAYING;
			} else {
				if (LEventManager.get().exists(goodEvents[clickedPosIndex])) {
					goodResponseFilename = goodResponses[clickedPosIndex];
					soundPlayer = new LSoundPlayer("goodQuestion", "data1/phone/" + goodResponseFilename, this);
					soundPlayer.play(true);
					currentMode = ANSWERPLAYING;
				} else {
					
					if (!badResponses[clickedPosIndex].equalsIgnoreCase("NULL")) {
						soundPlayer = new LSoundPlayer("goodQuestion", "data1/phone/" + badResponses[clickedPosIndex], this);
						soundPlayer.play(true);
						currentMode = ANSWERPLAYING;
					} else {
						questionHolder.resetQuestions();
					}
				}
			}
		} else {

			// Regular scenes add the good event before playback, and setupQuestions drops
			// questions whose events exist, so a good question asked here is not loaded again by a
			// later panel for this scene.
			LEventManager.get().addEvent(goodEvents[clickedPosIndex]);

			soundPlayer = new LSoundPlayer("goodQuestion", scenePath + "good/" + goodResponses[clickedPosIndex], this);
			soundPlayer.play(true);

			askedType = REQUEST_GOOD;
			currentMode = ANSWERPLAYING;
			numGoodQuestionsAsked++;

			// goodQuestions holds only questions not yet asked at load time, so asking each once
			// ends the interview; with 5 loaded questions the fifth one sets interviewOver.
			if (numGoodQuestionsAsked == goodQuestions.length) {
				interviewOver = true;
			}
		}
    }
  }

  /**
   * Answers a question about requestedItem, which chooseItem or dragDropped must set first. While
   * a puzzle is active only the puzzle outcome plays; otherwise the item ID is looked up in
   * goodItems, ignoring case.
   */
  private void askEvidenceQuestion(){

    //Advance the clock
    LClock.getClock().advanceGameTime(5);

    String id = requestedItem.getID();
    int itemIndex = -1;

    // The correct item adds the solved event and clears puzzleActive, so replyDone and
    // playStartAudio stop rebuilding the puzzle prompt.
    if (puzzleActive){
      if (puzzleCorrectItem.equalsIgnoreCase(id)){
        LEventManager.get().addEvent(puzzleSolvedEvent);
        // This one solved event also removes two items from the nav bar by their IDs.
        if (puzzleSolvedEvent.equalsIgnoreCase("EVT_461_puzzlesolved")) {
            thePhone.navBar.deleteItem("EDB01");
            thePhone.navBar.deleteItem("EDB01_TJ");
        }
        puzzleActive = false;

        // A solved movie name starting with "scene" hands off to a new interview with a fixed
        // caller image, scene name and path instead of playing audio here; currentMode and
        // askedType keep their values.
        if (puzzleSolvedMovie.startsWith("scene")){

          String[] callFrom = new String[3];
          callFrom[0] = "Image_HowardC.bmp";
          callFrom[1] = "scene351";
          callFrom[2] = "data1/interviews/scene351/";

          thePhone.doCallNewInterview(callFrom);

        } else {

          soundPlayer = new LSoundPlayer("goodQuestion", scenePath + "puzzle/" + puzzleSolvedMovie, this);
          soundPlayer.play(true);

          askedType = REQUEST_GOOD;
          currentMode = ANSWERPLAYING;
       }

      }
      else {

        // A wrong item plays one bad movie chosen uniformly, so puzzleBadMovies must hold at least
        // one entry, as nextInt needs a positive bound.
        int badIndex = random.nextInt(puzzleBadMovies.size());
        soundPlayer = new LSoundPlayer("goodQuestion", scenePath + "puzzle/" + (String)puzzleBadMovies.get(badIndex), this);
        soundPlayer.play(true);

        askedType = REQUEST_EVIDENCE;
        currentMode = ANSWERPLAYING;
      }

      // Returning here keeps the puzzle path away from the normal item lookup.
      return;
    }

    // Linear scan in file order; the first ID match wins.
    for (int i=0;i<goodItems.length;i++){

      if (goodItems[i].equalsIgnoreCase(id)){
        itemIndex = i;
        break;
      }

    }

    if (itemIndex >= 0){
    // this is a good item

      if (LEventManager.get().exists(goodItemEvents[itemIndex])){
        // An item whose event already exists gets a random repeat clip; the first time, the event
        // is added before playback, so a second ask about the same item takes this branch.
        String filename = getRepeatItemAudio();
        soundPlayer = new LSoundPlayer("goodQuestion", filename, this);
        soundPlayer.play(true);
      } else {
        LEventManager.get().addEvent(goodItemEvents[itemIndex]);
        soundPlayer = new LSoundPlayer("goodQuestion", "data1/interviews/" + goodItemAudio[itemIndex], this);
        soundPlayer.play(true);
      }
    }
    else {
      // not an item we care about, so use a generic response
      String filename = getGenericItemAudio(requestedItem.getType());
      // Items not listed fall back to a random generic clip chosen by the item's type.
      soundPlayer = new LSoundPlayer("goodQuestion", filename, this);
      soundPlayer.play(true);
    }

    // Every non-puzzle item answer sets REQUEST_EVIDENCE, so replyDone redraws the same three
    // questions instead of advancing the queues.
    askedType = REQUEST_EVIDENCE;
    currentMode = ANSWERPLAYING;

  }
  
  /**
   * Stores an item picked from inventory as a pending evidence request and switches to
   * ANSWERWAITING; the question itself is asked from soundDone when the current sound ends, not
   * here.
   */
  public void chooseItem(LItem item){
    request = REQUEST_EVIDENCE;
    requestedItem = item;
    questionHolder.dimNonSelectedQuestions();
    currentMode = ANSWERWAITING;
  }

  /**
   * Handles a click on a holder entry; clicks are ignored while audio plays or a request is
   * pending. Evidence entries only open the evidence inventory, the closing entry hangs up, and
   * good or bad entries are asked at once.
   */
  public void chooseQuestion(int type, int index){
    if (soundPlayer != null) return;

    if (request == REQUEST_NONE){
      if (type == REQUEST_EVIDENCE) {
		  // Opens the evidence panel only when the nav bar is closed; the item then arrives
		  // through a drop or chooseItem.
		  if (!thePhone.navBar.isOpen()){
			  thePhone.navBar.buttonClicked("invEvidence");
		  }
	  }
	  else if (type == REQUEST_DONE) {
		  thePhone.hangUp();
	  }
      else {

        // request is set and then cleared before the ask method runs; the stored type only selects
        // the branch, and clearing it first lets later clicks through.
        request = type;
        clickedPosIndex = index;
        questionHolder.dimNonSelectedQuestions();
        if (request == REQUEST_GOOD){
          request = REQUEST_NONE;
          askGoodQuestion();

        } else if (request == REQUEST_BAD){
          request = REQUEST_NONE;
          askBadQuestion();

        } else if (request == REQUEST_EVIDENCE){
          request = REQUEST_NONE;
          askEvidenceQuestion();

        }
      }

    }
  }

  /**
   * Unregisters the drop listener added in setup and stops any playing clip before the display
   * group is torn down, leaving soundPlayer null as in the idle state.
   */
  public void destroy(){
    LMouseProxy.get().unregisterDropListener(this);
    if (soundPlayer != null) {
       soundPlayer.stop(); 
       soundPlayer = null;
    }
    super.destroy();
  }
  
  /**
   * Picks the DA answer from the first unfinished stage: EVT_412_ALL and EVT_440_ALL mark stage
   * ends, and the number of that stage's events found maps to one of four clips, 21CN being the
   * one for all found.
   */
  private String doDALogic() {
	String[] checkCN1 = {"EVT_EMO06_TJ_V", "EVT_EMO01_TJ_V", "EVT_EMO02_TJ_V", "EVT_406_09PL"};
	String[] checkCN2 = {"EVT_434_15PL", "EVT_437_12PL", "EVT_435_01TJ_phone"};
	String[] checkCN3 = {"EVT_458_20PL", "EVT_459_13PL", "EVT_464_puzzlesolved"};

  	if (!LEventManager.get().exists("EVT_412_ALL")) {

		int count = 0;

		for (int i=0; i<checkCN1.length; i++) {
			if (LEventManager.get().exists(checkCN1[i])) {
				count++;
			}
		}
		// Stage one has four events and needs two to move past 15CN; for example 3 found fails
		// count < 2 and count < 3 and returns 13CN, while all 4 give 21CN.
		if (count < 2)
			return "data1/phone/652_15CN.ogg";
		else if (count < 3)
			return "data1/phone/652_14CN.ogg";
		else if (count < 4)
			return "data1/phone/652_13CN.ogg";
		else 
			return "data1/phone/652_21CN.ogg";

  	} else if (!LEventManager.get().exists("EVT_440_ALL")) {

		int count = 0;

		for (int i=0; i<checkCN2.length; i++) {
			if (LEventManager.get().exists(checkCN2[i])) {
				count++;
			}
		}
		// Stages two and three check three events each, so 0, 1, 2 and 3 found map to 15CN, 14CN,
		// 13CN and 21CN.
		if (count < 1)
			return "data1/phone/652_15CN.ogg";
		else if (count < 2)
			return "data1/phone/652_14CN.ogg";
		else if (count < 3)
			return "data1/phone/652_13CN.ogg";
		else 
			return "data1/phone/652_21CN.ogg";

  	} else {

		int count = 0;

		for (int i=0; i<checkCN3.length; i++) {
			if (LEventManager.get().exists(checkCN3[i])) {
				count++;
			}
		}
		if (count < 1)
			return "data1/phone/652_15CN.ogg";
		else if (count < 2)
			return "data1/phone/652_14CN.ogg";
		else if (count < 3)
			return "data1/phone/652_13CN.ogg";
		else 
			return "data1/phone/652_21CN.ogg";
		
  	}

  }

  /**
   * Returns 06LT only when all nine wrapped events exist and at least one of the two events in
   * checkCPAs exists; any gap gives 05LT.
   */
  private String doLTLogic04() {
  	String[] checkALLAs = {"CMG", "CMG_TJ", "ESH02", "EMA06a_EH", "EME04b_EH", "ELR02", "EMA03", "CTY", "EME03_EH"};
  	String[] checkCPAs = {"EVT_CJG_A", "EVT_EJG01_A"};

    boolean everything = true;

    for (int i=0; i<checkALLAs.length; i++) {
		// Each code is wrapped as "EVT_" + code + "_A", so CMG is checked as EVT_CMG_A.
		if (!LEventManager.get().exists("EVT_" + checkALLAs[i] + "_A")) {
			everything = false;
		}
    }
    if ((!LEventManager.get().exists(checkCPAs[0])) &&
    	(!LEventManager.get().exists(checkCPAs[1])))
		everything = false;

	if (everything)
		return "data1/phone/669_06LT.ogg";
	else
		return "data1/phone/669_05LT.ogg";
	
  }
  
  /**
   * Checks the first of the JR, SK and MG search approvals still missing and returns 03LT only if
   * every event in that approval's list exists; once all three approvals exist it falls through to
   * 02LT.
   */
  private String doLTLogic01() {
  	String[] checkJRAs = {"EVT_CPH_TJ_A", "EVT_ELR01_EH_A"};
  	String[] checkSKAs = {"EVT_CTY_A", "EVT_CSKa_JF_A", "EVT_EJA05_TJ_A"};
  	String[] checkMGAs = {"EVT_CMG_TJ_A", "EVT_ESH02_A", "EVT_CSK_A", "EVT_ESH01_A", "EVT_CRS_A", "EVT_359_15PL"};

	if (!LEventManager.get().exists("EVT_JR_SearchApproval")) {
		boolean everything = true;
		for (int i=0; i<checkJRAs.length; i++) {
			if (!LEventManager.get().exists(checkJRAs[i])) {
				everything = false;
	  		}
    	}
		if (everything) {
			return "data1/phone/669_03LT.ogg";
		} else {
			return "data1/phone/669_02LT.ogg";
		}

	} else if (!LEventManager.get().exists("EVT_SK_SearchApproval")) {
		boolean everything = true;
		for (int i=0; i<checkSKAs.length; i++) {
			if (!LEventManager.get().exists(checkSKAs[i])) {
				everything = false;
	  		}
    	}
		if (everything) {
			return "data1/phone/669_03LT.ogg";
		} else {
			return "data1/phone/669_02LT.ogg";
		}

	} else if (!LEventManager.get().exists("EVT_MG_SearchApproval")) {
		boolean everything = true;
		for (int i=0; i<checkMGAs.length; i++) {
			if (!LEventManager.get().exists(checkMGAs[i])) {
				everything = false;
	  		}
    	}
		if (everything) {
			return "data1/phone/669_03LT.ogg";
		} else {
			return "data1/phone/669_02LT.ogg";
		}
	}

	return "data1/phone/669_02LT.ogg";

  }
	
  /**
   * Mouse-proxy callback for drops. The four scenes named in the first test show a hint popup
   * instead; every other scene asks about the dragged item, but only when idle in WAITING and when
   * the drop lands strictly inside 0 to 450 on both axes, so x = 0 or y = 450 is ignored.
   */
  public void dragDropped(int x, int y) {

    if (!sceneName.equalsIgnoreCase("DA") && !sceneName.equalsIgnoreCase("LT") && !sceneName.equalsIgnoreCase("scene433") && !sceneName.equalsIgnoreCase("scene465")) {
        if (currentMode == WAITING && x > 0 && x < 450 && y > 0 && y < 450) {
            if (sceneName.equalsIgnoreCase("DA")) {
                // found the Gus Olsen file
                if (thePhone.navBar.getDraggedItem().getID().equalsIgnoreCase("CGO")) {
                    if (LEventManager.get().exists("EVT_432_11PL")) {
                        LEventManager.get().addEvent("EVT_CN_CGO");
                        soundPlayer = new LSoundPlayer("GusOlsen", "data1/phone/433_02+04SS_03+05CN.ogg", this);
                    } else {
                        soundPlayer = new LSoundPlayer("GusOlsen", "data1/phone/652_19CN.ogg", this);
                    }
                    soundPlayer.play(true);
                    currentMode = ANSWERPLAYING;
                } else if (thePhone.navBar.getDraggedItem().getType().equalsIgnoreCase(LItem.TYPE_WITNESS)) {
                    int i = random.nextInt(2)+3;
                    soundPlayer = new LSoundPlayer("witness", "data1/phone/" + goodItemAudio[i], this);
                    soundPlayer.play(true);
                    currentMode = ANSWERPLAYING;
                } else {
                    int i = random.nextInt(3);
                    soundPlayer = new LSoundPlayer("evidence", "data1/phone/" + goodItemAudio[i], this);
                    soundPlayer.play(true);
                    currentMode = ANSWERPLAYING;
                }
            } else {
                // The dragged nav bar item becomes requestedItem and is asked about at once,
                // without passing through ANSWERWAITING.
                requestedItem = thePhone.navBar.getDraggedItem();
                questionHolder.dimNonSelectedQuestions();
                askEvidenceQuestion();
            }
        }
        return;
    }

    // LT gets its own hint text, while DA, scene433 and scene465 share the DA hint; popupClosed
    // does nothing when it closes.
    if (sceneName.equalsIgnoreCase("LT")) {
        hintPopup = new LPopupDialog("hint", LTextCache.getString("phoneHint.LT"), 3, 1, this);
    } else {
        hintPopup = new LPopupDialog("hint", LTextCache.getString("phoneHint.DA"), 3, 1, this);
    }
  }

  /**
   * Returns a random path under data1/interviews from the witness list when type equals "witness"
   * in any case, else from the generic list; the chosen list must not be empty, since nextInt
   * needs a positive bound.
   */
  private String getGenericItemAudio(String type){

    if (type.equalsIgnoreCase("witness")) {

      // Witnesses have separate generic response audio
      int index = random.nextInt(genericWitnessAudio.length);
      return "data1/interviews/" + genericWitnessAudio[index];
      
    } else {
      int index = random.nextInt(genericItemAudio.length);
      return "data1/interviews/" + genericItemAudio[index];
    }

  }

  /**
   * Picks uniformly from repeats.txt's list, which must hold at least one entry.
   */
  private String getRepeatItemAudio(){

    int index = random.nextInt(repeatedItemAudio.length);
    return "data1/interviews/" + repeatedItemAudio[index];

  }

  /**
   * Called when any clip created with this panel as listener ends; it clears soundPlayer first so
   * clicks are accepted again, then acts on currentMode.
   */
  public void soundDone(String key){

    soundPlayer = null;

    switch (currentMode){
      case STARTAUDIOPLAYING:

        // For DA and LT the list was built by start, so the end of the greeting only reveals it.
        if (sceneName.equalsIgnoreCase("DA") || sceneName.equalsIgnoreCase("LT")) {
            setVisible(true);
        } else {
            // playStartAudio checks this event, so a regular scene's start audio plays only until
            // it has once finished.
            LEventManager.get().addEvent(sceneName + "_startaudioover");
            // The height is set before the panel shows; startQuestions then fills the holder and
            // layoutQuestions sets the height again.
            questionScrollBar.setScrollHeight(questionHolder.getHeight());
            setVisible(true);
            startQuestions();
        }
        currentMode = WAITING;
      break;

      case ANSWERPLAYING:
        replyDone();
      break;

      // A pending request from chooseItem is asked here, with request cleared before the call as
      // in chooseQuestion.
      case ANSWERWAITING:
        if (request == REQUEST_GOOD){
          request = REQUEST_NONE;
          askGoodQuestion();

        } else if (request == REQUEST_BAD){
          request = REQUEST_NONE;
          askBadQuestion();

        } else if (request == REQUEST_EVIDENCE){
          request = REQUEST_NONE;
          askEvidenceQuestion();

        }
      break;
    }

  }

  /**
   * Adds the current good question and the two current bad ones in random order, then the fixed
   * entries; it does not clear the holder, so callers clear it first when replacing a screen.
   */
  private void layoutQuestions(){

    Vector positions = new Vector();
    positions.add(new Integer(1)); // good
    positions.add(new Integer(2)); // 1st bad
    positions.add(new Integer(3)); // 2nd bad

    // Each question screen shows one good and two bad questions in random order
    int[] spots = new int[3];

    // Draws a random permutation of the three slots: nextInt(3) = 1 takes 2 (first bad) and leaves
    // [1, 3], nextInt(2) = 1 takes 3, and the last is 1, giving bad1, bad2, good.
    int index = random.nextInt(3);

    spots[0] = ((Integer)positions.get(index)).intValue();
    positions.remove(index);

    index = random.nextInt(2);

    spots[1] = ((Integer)positions.get(index)).intValue();
    positions.remove(index);

    spots[2] = ((Integer)positions.get(0)).intValue();

    for (int i=0;i<3;i++){

      switch (spots[i]){
        case 1:
          // Each entry carries its array index, which chooseQuestion later stores in
          // clickedPosIndex.
          questionHolder.addQuestion(scenePath + "good/" + goodQuestions[goodIndex], REQUEST_GOOD, goodIndex);
        break;

        case 2:
          questionHolder.addQuestion(scenePath + "bad/" + badQuestions[badIndex1], REQUEST_BAD, badIndex1);
        break;

        case 3:
          questionHolder.addQuestion(scenePath + "bad/" + badQuestions[badIndex2], REQUEST_BAD, badIndex2);
        break;

      }
    }

    // "Tell me about ..."
    if (!sceneName.equalsIgnoreCase("DA") && !sceneName.equalsIgnoreCase("LT") && !sceneName.equalsIgnoreCase("scene433") && !sceneName.equalsIgnoreCase("scene465")) {
        // The evidence entry is left out for the four scenes that answer drops with a hint.
        questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);
    }
    // "Thank you for your time"
    questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);

    // Scroll height follows the holder's new height so the bar matches the added entries.
    questionScrollBar.setScrollHeight(questionHolder.getHeight());
  }

  /**
   * Decides how a regular interview opens: a triggered but unsolved puzzle plays its return movie,
   * unheard start audio plays before the questions, and otherwise the questions appear at once.
   */
  private void playStartAudio(){
    
    // Resume an unsolved puzzle
    if (!puzzleTriggerEvent.equals("")){
      // The return movie ends through soundDone in ANSWERPLAYING, so replyDone then shows the
      // puzzle prompt.
      if (LEventManager.get().exists(puzzleTriggerEvent) && !LEventManager.get().exists(puzzleSolvedEvent)){
        //Start the puzzle
        questionHolder.clearQuestions();
        setVisible(true);
        soundPlayer = new LSoundPlayer("startAudio", scenePath + "puzzle/" + puzzleReturnMovie, this);
        soundPlayer.play(true);
        askedType = REQUEST_EVIDENCE;
        currentMode = ANSWERPLAYING;
        puzzleActive = true;
        return;
      }
    }

    // Start audio is skipped when start/summary.txt listed nothing or the _startaudioover event
    // from an earlier finish exists.
    if (startAudioName != null && !LEventManager.get().exists(sceneName + "_startaudioover")){

      // soundDone needs STARTAUDIOPLAYING to show the panel and lay out the first questions.
      currentMode = STARTAUDIOPLAYING;
      soundPlayer = new LSoundPlayer("startAudio", scenePath + "start/" + startAudioName, this);
      soundPlayer.play(true);

    } else {
      setVisible(true);
      startQuestions();
    }

  }
  
  /**
   * Rebuilds the choices after an answer ends, chosen by puzzle state, scene and askedType, and
   * always leaves the panel in WAITING.
   */
  private void replyDone(){
    
    // A triggered, unsolved puzzle replaces all choices with the prompt and the closing entry,
    // even after an ordinary answer, so the regular questions stay hidden until it is solved.
    if (!puzzleTriggerEvent.equals("")){
      if (LEventManager.get().exists(puzzleTriggerEvent) && !LEventManager.get().exists(puzzleSolvedEvent)){
        questionHolder.clearQuestions();
        questionHolder.addQuestion(puzzlePrompt, REQUEST_EVIDENCE, 0);
        questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
        puzzleActive = true;
        currentMode = WAITING;
        return;
      }
    }
    
    // LT and DA keep their fixed list and only call resetQuestions on the holder.
    if(sceneName.equalsIgnoreCase("LT") || sceneName.equalsIgnoreCase("DA")) {
        questionHolder.resetQuestions();
        currentMode = WAITING;
        
    } else if (!interviewOver){

      if (askedType == REQUEST_GOOD){

        // After a good answer the next good index leaves its queue, and two bad indices are taken
        // by moving the front of the bad queue to the back: [2, 3, 0, 1] gives 2 and 3 and leaves
        // [0, 1, 2, 3].
        if (goodQuestionQueue.size() > 0){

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

          // An empty good queue ends the interview here, offering only the evidence and closing
          // entries.
          interviewOver = true;
          questionHolder.clearQuestions();
          // "Tell me about"
          questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);
          // "Thanks for your time"
          questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
          questionScrollBar.setScrollHeight(questionHolder.getHeight());

        }

      } else if (askedType == REQUEST_BAD){

          // Only the clicked bad slot is refilled; the good question and the other bad one stay.
          // When both slots hold the same index, the first slot is the one refilled.
          if (clickedPosIndex == badIndex1){
            badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
            badQuestionQueue.add(badQuestionQueue.get(0));
            badQuestionQueue.remove(0);
          } else {
            badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
            badQuestionQueue.add(badQuestionQueue.get(0));
            badQuestionQueue.remove(0);
          }

          questionHolder.clearQuestions();
          layoutQuestions();

      } else if (askedType == REQUEST_EVIDENCE){

          // An item answer keeps the same three indices and lays them out in a new random order.
          questionHolder.clearQuestions();
          layoutQuestions();

      }
    } else {
        // addEvent is called each time an answer ends after the interview is over, not only the
        // first time.
        LEventManager.get().addEvent("evt_" + sceneName + "_interviewOver");

        questionHolder.clearQuestions();
        // "Tell me about"
        questionHolder.addQuestion(LTextCache.getString("LInterview.tellMeAbout"), REQUEST_EVIDENCE, 0);
        // "Thanks for your time"
        questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
        questionScrollBar.setScrollHeight(questionHolder.getHeight());   
    }

    currentMode = WAITING;

  }

  /**
   * Builds the background, frame, scroll bar and question holder, adding the holder last, then
   * registers for drops; destroy undoes the registration.
   */
  private void setup(){

    bgSprite = new LSprite("questionsBG", 0, "data/interviews/assets/interviewBG" + ".tga", 0, 0); 
    bgSprite.setPosition(-7, 15);
    addDisplayObject(bgSprite);

    frameSprite = new LSprite("questionsFrame", 30, "data/interviews/assets/interviewFrame" + ".tga", -27,0); 
    addDisplayObject(frameSprite);

    String[] assetNames = new String[4];

    assetNames[0] = "data/interviews/assets/scrollUp";
    assetNames[1] = "data/interviews/assets/scrollDown";
    assetNames[2] = "data/interviews/assets/slider";
    assetNames[3] = "data/interviews/assets/scrollBG" + ".tga";

    questionScrollBar = new LScrollBar("scrollbar", assetNames, this);

    questionScrollBar.setPosition(267, 15);
    addDisplayObject(questionScrollBar);

    questionHolder = new LPhoneQuestionHolder(this);
    questionHolder.setPosition(0, 0);
    addDisplayObject(questionHolder);
    
    LMouseProxy.get().registerDropListener(this);
  }

  /**
   * Loads every data set for a regular scene. The good list must load before the bad one, because
   * setupQuestions("good") counts goodAsked and setupQuestions("bad") rotates by that count;
   * goodAsked is zeroed first so the count starts fresh.
   */
  private void setupAssets(){
    goodAsked=0;

    String[][] tmp;

    tmp = setupQuestions("good");
    goodQuestions = tmp[0];
    goodResponses = tmp[1];
    goodSummaries = tmp[2];
    goodEvents = tmp[3];

    tmp = setupQuestions("bad");
    badQuestions = tmp[0];
    badResponses = tmp[1];
    badSummaries = tmp[2];
    badEvents = tmp[3];

    tmp = setupInventoryQuestions();
    goodItems = tmp[0];
    goodItemAudio = tmp[1];
    goodItemSummaries = tmp[2];
    goodItemEvents = tmp[3];

    // Generic and repeat lists are read from items/generic.txt and items/repeats.txt, while the
    // puzzle file is optional.
    setupGenericItemResponses();
    setupRepeatedItemResponses();
    setupPuzzleData();

  }

    /**
     * Reads DA.txt as records split by ';', each with four '|' fields: question file, event, good
     * response file and bad response file. The arrays are sized by the record count and filled in
     * file order, so a record's position is the index the holder hands back.
     */
    public void setupAssetsDA() {
    String data = LFileReader.getData("data/phone/DA.txt");
    StringTokenizer st = new StringTokenizer(data, ";");
    
    int maxQuestions = st.countTokens();
    
    goodQuestions = new String[maxQuestions];
    goodEvents = new String[maxQuestions];
    goodResponses = new String[maxQuestions];
    badResponses = new String[maxQuestions];
    
    int i = 0;
    while (st.hasMoreTokens()) {
      // Every record needs four fields; a short record makes nextToken throw
      // NoSuchElementException.
      StringTokenizer inner = new StringTokenizer(st.nextToken(), "|");
      goodQuestions[i] = inner.nextToken();
      goodEvents[i] = inner.nextToken();
      goodResponses[i] = inner.nextToken();
      badResponses[i] = inner.nextToken();
      i++;
    }

    // DAItemAudio.txt is a plain ';' list of file names kept in goodItemAudio.
    String data2 = LFileReader.getData("data/phone/DAItemAudio.txt");
    StringTokenizer st2 = new StringTokenizer(data2, ";");
    
    goodItemAudio = new String[st2.countTokens()];
    
    int j = 0;
    while (st2.hasMoreTokens()) {
      goodItemAudio[j] = st2.nextToken();
      j++;
    }

  }   
  

    /**
     * Same record format as setupAssetsDA; the source switches to LT_afterArrest.txt once
     * EVT_402_ALL exists, which is checked only when the panel is constructed.
     */
    public void setupAssetsLT() {

    String data;
    if (!LEventManager.get().exists("EVT_402_ALL"))
        data = LFileReader.getData("data/phone/LT.txt");
    else
        data = LFileReader.getData("data/phone/LT_afterArrest.txt");

    StringTokenizer st = new StringTokenizer(data, ";");
    
    int maxQuestions = st.countTokens();
    
    goodQuestions = new String[maxQuestions];
    goodEvents = new String[maxQuestions];
    goodResponses = new String[maxQuestions];
    badResponses = new String[maxQuestions];
    
    int i = 0;
    while (st.hasMoreTokens()) {
      StringTokenizer inner = new StringTokenizer(st.nextToken(), "|");
      goodQuestions[i] = inner.nextToken();
      goodEvents[i] = inner.nextToken();
      goodResponses[i] = inner.nextToken();
      badResponses[i] = inner.nextToken();
      i++;
    }

    String data2 = LFileReader.getData("data/phone/LTItemAudio.txt");
    StringTokenizer st2 = new StringTokenizer(data2, ";");
    
    goodItemAudio = new String[st2.countTokens()];
    
    int j = 0;
    while (st2.hasMoreTokens()) {
      goodItemAudio[j] = st2.nextToken();
      j++;
    }

  }   
  
  
  /**
   * Reads type:file records from items/generic.txt; a type starting with "witness" in any case
   * goes to the witness list and all others to the general list, each keeping file order.
   */
  private void setupGenericItemResponses(){
    
    String data = LFileReader.getData(scenePath + "items/generic.txt");
    
    StringTokenizer st = new StringTokenizer(data, ";");

    Vector genericResponses = new Vector();
    
    // Witnesses have separate audio responses
    Vector genericWitnessResponses = new Vector();
     
    while (st.hasMoreTokens()) {

      StringTokenizer inner = new StringTokenizer(st.nextToken(), ":");
      String type = inner.nextToken();
      
      if (type.toLowerCase().startsWith("witness")) {
        genericWitnessResponses.add(inner.nextToken());
      } else {
        genericResponses.add(inner.nextToken());
      }
    }

    genericItemAudio = new String[genericResponses.size()];
    genericWitnessAudio = new String[genericWitnessResponses.size()];

    genericResponses.toArray(genericItemAudio);
    genericWitnessResponses.toArray(genericWitnessAudio);
    
  }

  /**
   * Loads key:value records from puzzle/summary.txt when it exists; unknown keys are ignored, and
   * a value is cut at its next ':' because the same tokenizer reads it.
   */
  private void setupPuzzleData(){

    String filename = scenePath + "/puzzle/summary.txt";

    if (LStaticDataFileManager.exists(filename)){

      String data = LFileReader.getData(scenePath + "/puzzle/summary.txt");
	  
      StringTokenizer st = new StringTokenizer(data, ";");

      while (st.hasMoreTokens()){
        StringTokenizer inner = new StringTokenizer(st.nextToken(), ":");
        String s = inner.nextToken();

        if (s.equalsIgnoreCase("triggerEvent")){
          puzzleTriggerEvent = inner.nextToken();
        }
        else if (s.equalsIgnoreCase("correctItem")){
          puzzleCorrectItem = inner.nextToken();
        }
        else if (s.equalsIgnoreCase("promptText")){
          puzzlePrompt = inner.nextToken();
        }
        else if (s.equalsIgnoreCase("badMovies")){
          // badMovies holds several file names joined by '|', each becoming one entry.
          StringTokenizer inner2 = new StringTokenizer(inner.nextToken(), "|");
          puzzleBadMovies = new Vector();
          while (inner2.hasMoreTokens()){
            puzzleBadMovies.add(inner2.nextToken());
          }
        }
        else if (s.equalsIgnoreCase("returnMovie")){
          puzzleReturnMovie = inner.nextToken();
        }
        else if (s.equalsIgnoreCase("solvedEvent")){
          puzzleSolvedEvent = inner.nextToken();
        }
        else if (s.equalsIgnoreCase("solvedMovie")){
          puzzleSolvedMovie = inner.nextToken();
        }

      }

    }

  }

  /**
   * Reads items/repeats.txt as a ';' list; the array is sized by countTokens before reading, so
   * every slot is filled in file order.
   */
  private void setupRepeatedItemResponses(){

    String data = LFileReader.getData(scenePath + "items/repeats.txt");

    StringTokenizer st = new StringTokenizer(data, ";");

    int count = st.countTokens();

    repeatedItemAudio = new String[count];

    for (int i=0;i<repeatedItemAudio.length;i++){

      repeatedItemAudio[i] = st.nextToken();

    }

  }

  private String[] setupItemList(String path){
    String data = LFileReader.getData(scenePath + path + "/summary.txt");

    StringTokenizer st = new StringTokenizer(data, ";");

    String[] list = new String[st.countTokens()];

    int index = 0;

    while (st.hasMoreTokens()){
      String s = st.nextToken();
      list[index] = s;
      index++;
    }

    return list;
  }

  /**
   * Parses items/summary.txt records of four '|' fields, item ID, audio file, summary and event,
   * into four index-aligned arrays returned as [items, audio, summaries, events]; no record is
   * filtered here.
   */
  private String[][] setupInventoryQuestions(){
    String data = LFileReader.getData(scenePath + "items/summary.txt");

    StringTokenizer st = new StringTokenizer(data, ";");

    Vector items = new Vector();
    Vector audios = new Vector();
    Vector summaries = new Vector();
    Vector events = new Vector();

    while (st.hasMoreTokens()){

      String s = st.nextToken();
      StringTokenizer inner = new StringTokenizer(s, "|");

      String item = inner.nextToken();
      String audio = inner.nextToken();
      String summary = inner.nextToken();
      String event = inner.nextToken();

      items.add(item);
      audios.add(audio); 
      summaries.add(summary);
      events.add(event);
    }

    String[] iArray = new String[items.size()];
    String[] aArray = new String[audios.size()];
    String[] sArray = new String[summaries.size()];
    String[] eArray = new String[events.size()];

    items.toArray(iArray);
    audios.toArray(aArray);
    summaries.toArray(sArray);
    events.toArray(eArray);

    String[][] retVal = new String[4][];

    retVal[0] = iArray;
    retVal[1] = aArray;
    retVal[2] = sArray;
    retVal[3] = eArray;

    return retVal;

  }

  /**
   * Parses path/summary.txt into four index-aligned arrays returned as [questions, responses,
   * summaries, events]. Good records whose event already exists are dropped and counted in
   * goodAsked; bad records are all kept and then reordered.
   */
  private String[][] setupQuestions(String path){
    String data = LFileReader.getData(scenePath + path + "/summary.txt");

    StringTokenizer st = new StringTokenizer(data, ";");

    Vector questions = new Vector();
    Vector answers = new Vector();
    Vector summaries = new Vector();
    Vector events = new Vector();

    while (st.hasMoreTokens()){

      String s = st.nextToken();
      StringTokenizer inner = new StringTokenizer(s, "|");

      String question = inner.nextToken();
      String answer = inner.nextToken();
      String summary = inner.nextToken();
      String event = inner.nextToken();

      // Each record needs four fields, or nextToken throws.
      if (path.equalsIgnoreCase("bad") || !LEventManager.get().exists(event)){
        questions.add(question);
        answers.add(answer);
        summaries.add(summary);
        events.add(event);
      }
  
      if ((path).equalsIgnoreCase("good") && (LEventManager.get().exists(event))) {
        goodAsked++;
      }
        

    }

    if ((path.equalsIgnoreCase("bad"))){
      // bad questions already asked are moved behind the ones not yet asked
      Vector usedQ = new Vector();
      Vector usedA = new Vector();
      Vector usedS = new Vector();
      Vector usedE = new Vector();

      Vector qq = new Vector();
      Vector aa = new Vector();
      Vector ss = new Vector();
      Vector ee = new Vector();

      for (int i=0; i<questions.size(); i++) { 
        if (LEventManager.get().exists((String)events.get(i))) {
          usedQ.add(questions.get(i));
          usedA.add(answers.get(i));
          usedS.add(summaries.get(i));
          usedE.add(events.get(i));
        } else {
          qq.add(questions.get(i));
          aa.add(answers.get(i));
          ss.add(summaries.get(i));
          ee.add(events.get(i));
        }
      }
      for (int i=0; i<usedQ.size(); i++) { 
          qq.add(usedQ.get(i));
          aa.add(usedA.get(i));
          ss.add(usedS.get(i));
          ee.add(usedE.get(i));
      }

      questions = qq;
      answers = aa;
      summaries = ss;
      events = ee;
   
      // The bad list is rotated left two places per good question already asked, matching the two
      // bad indices drawn per good screen; goodAsked = 1 turns [a, b, c, d] into [c, d, a, b]. At
      // least one bad record is needed whenever goodAsked is above zero.
      for (int i=0;i<(2*goodAsked);i++){
        
        String question = (String)questions.get(0);
        String answer = (String)answers.get(0);
        String summary = (String)summaries.get(0);
        String event = (String)events.get(0);

        questions.remove(0);
        answers.remove(0);
        summaries.remove(0);
        events.remove(0);

        questions.add(question);
        answers.add(answer);
        summaries.add(summary);
        events.add(event);
      }
    }

    String[] qArray = new String[questions.size()];
    String[] aArray = new String[answers.size()];
    String[] sArray = new String[summaries.size()];
    String[] eArray = new String[events.size()];

    questions.toArray(qArray);
    answers.toArray(aArray);
    summaries.toArray(sArray);
    events.toArray(eArray);

    String[][] retVal = new String[4][];
    retVal[0] = qArray;
    retVal[1] = aArray;
    retVal[2] = sArray;
    retVal[3] = eArray;
  
    return retVal;
  }

  /**
   * Only the first entry of start/summary.txt is used; an empty file sets null, which sends
   * playStartAudio straight to the questions.
   */
  private void setupStartAudio(){

    String data = LFileReader.getData(scenePath + "start/summary.txt");
    StringTokenizer st = new StringTokenizer(data, ";");
    if (st.hasMoreTokens()){
      startAudioName = st.nextToken();
    } else {
      startAudioName = null;
    }

  }

  /**
   * Fills the holder and opens the interview; it must follow construction, because the constructor
   * leaves the holder empty.
   */
  public void start(){

    // WAITING is the default; startDAInterview and playStartAudio may replace it.
    currentMode = WAITING;

    if (sceneName.equalsIgnoreCase("LT")) {
		startLTInterview();

    } else {

	    if (sceneName.equalsIgnoreCase("DA")) {
			startDAInterview();

		} else {

			if (savedState){

				askedIndex = -1;
				layoutQuestions();

			} else {

			setupStartAudio();
			// Queues start as 0 to n-1 in array order, so the bad queue begins with the
			// not-yet-asked questions that setupQuestions placed first.
			for (int i=0;i<goodQuestions.length;i++){
				goodQuestionQueue.add(new Integer(i));
			}

			for (int i=0;i<badQuestions.length;i++){
				badQuestionQueue.add(new Integer(i));
			}

			// substring(5) drops the first five characters, so "scene351" gives EVT_351_start, and
			// sceneName must be at least five characters long; the second event keeps the full
			// name, as EVTscene351_started.
			LEventManager.get().addEvent("EVT_" + sceneName.substring(5) + "_start");
			LEventManager.get().addEvent("EVT" + sceneName + "_started");
					
			playStartAudio();

		}
	  }
  }
}

  /**
   * Lists every DA question at once from data/phone/questions, then hides the panel and plays the
   * greeting; STARTAUDIOPLAYING makes soundDone show the panel when the greeting ends.
   */
  public void startDAInterview() {

	questionHolder.clearQuestions();
		
	for (int i=0; i<goodQuestions.length; i++){
		questionHolder.addQuestion("data/phone/questions/" + goodQuestions[i], REQUEST_GOOD, i);
	}
	// "Thank you for your time"
	questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
	questionScrollBar.setScrollHeight(questionHolder.getHeight());
	setVisible(false);

	soundPlayer = new LSoundPlayer("greeting", "data1/phone/433_01CN.ogg", this);
	soundPlayer.play();
	currentMode = STARTAUDIOPLAYING;
  } 


  
  /**
   * Builds the same full list as DA but shows it at once with no greeting, leaving currentMode at
   * the WAITING set by start.
   */
  public void startLTInterview() {

	questionHolder.clearQuestions();
		
	for (int i=0; i<goodQuestions.length; i++){
		questionHolder.addQuestion("data/phone/questions/" + goodQuestions[i], REQUEST_GOOD, i);
	}
	// "Thank you for your time"
	questionHolder.addQuestion(LTextCache.getString("LInterview.thanksForTime"), REQUEST_DONE, 0);
	questionScrollBar.setScrollHeight(questionHolder.getHeight());
	setVisible(true);
  }   

  
  
  
  
  /**
   * Sets up the first screen of a regular interview: the front good index leaves its queue and two
   * bad indices rotate to the back, as in replyDone. The good queue must be non-empty, or get(0)
   * throws.
   */
  private void startQuestions(){

    goodIndex = ((Integer)goodQuestionQueue.get(0)).intValue();
    goodQuestionQueue.removeElementAt(0);

    badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
    badQuestionQueue.add(badQuestionQueue.get(0));
    badQuestionQueue.remove(0);

    badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
    badQuestionQueue.add(badQuestionQueue.get(0));
    badQuestionQueue.remove(0);

    layoutQuestions();
  }

  /**
   * Scroll callback: moves the holder up by the scroll offset, so position 40 places it at y =
   * -40.
   */
  public void updateScrollPosition(String name, int position){
    questionHolder.setPosition(0, 0-position);
  }
  
  /**
   * The hint popup needs no follow-up, so its close does nothing.
   */
  public void popupClosed(String popupName, int buttonClicked) { }

}
