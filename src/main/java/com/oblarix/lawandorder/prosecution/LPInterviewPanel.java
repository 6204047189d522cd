package com.oblarix.lawandorder.prosecution;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The interview panel holds the displays for the client/expert interview questions.
 */
public class LPInterviewPanel extends LDisplayGroup
	implements LScrollBarListener, LSoundListener, LPopupListener
{
    // Constants
    public static final int STARTMOVIEPLAYING = 0;
    /**
     * Values for currentMode. When a movie ends, movieDone picks its next step from the mode that
     * is set at that moment.
     */
    public static final int FIDGETING = 1;
    public static final int ANSWERPLAYING = 2;
    public static final int ANSWERWAITING = 3;
    public static final int DONEWITHWITNESS = 4;

	/**
	 * Values for request. Only GOOD and BAD are ever stored there, because a DONE click is acted
	 * on at once.
	 */
	public static final int REQUEST_NONE = 0;	// no request
	public static final int REQUEST_GOOD = 1;	// asked a good question
	public static final int REQUEST_BAD = 2;	// asked a bad question
	public static final int REQUEST_DONE = 3;	// done with this witness

    // The pieces....
    private LProsecution theInterview;          // The parent interview class
    private String sceneName;					// Name of the interview directory
	private String scenePath;
	private String expertTopic;					// Determines what expert for questions.
    private String[] goodQuestions;						// Strings of the questions.
    private String[] goodResponses;
    private String[] goodEvents;
    private String[] badQuestions;
    private String[] badResponses;
	private String[] badEvents;
    private String[] fidgetList;
	private String introMovieName;
    private String startMovieName;
    private String[] objectionList;
    private String[] sustainedList;
    /**
     * The text "null" means there is no cross-examination scene. The two event defaults stand when
     * the cross summary leaves them out.
     */
    private String crossScene = "null";
    private String crossPosEvt = "evt_always";
    private String crossNegEvt = "evt_never";
    private int goodPosition;
    private int badPosition1;
    private int badPosition2;
    private int clickedPosIndex;

    // Variables to keep track of stuff.

    private int bad1Chosen;
    private int[] fidgetIndexes;
    private int fidgetCount;
	private int fidgetingIndex;
    private int request = REQUEST_NONE;
    private int askedType;
    private int askedIndex;
    protected int currentMode;				// Basically, what the interview is waiting for
	private boolean movieDone = false;
	private boolean savedState;
    private boolean suppressFidgetBC = true;    // Suppress fidget backchannel movie?
	private int startMovieIndex;
	public boolean interviewOver = false;
	private boolean setupDone = false;
	private Random random;
	private int numGoodQuestionsAsked;
	private int numBadQuestionsAsked;
	private int goodIndex;
	private int badIndex1;
	private int badIndex2;
	private Vector goodQuestionQueue;
	private Vector badQuestionQueue;
	private Vector askedEvents;

	// The pieces...
    private LSprite bgSprite;
    private LSprite frameSprite;
    private LPInterviewQuestionHolder questionHolder;   // The question display
	private LScrollBar questionScrollBar;
    private LSoundPlayer soundPlayer;
    private String[] objectionPaths = {"data1/prosecution/objection/660_01HM.ogg",
        "data1/prosecution/objection/660_20HM.ogg"};
    private int objectionIndex = 0;
	private String[] judgeEndPaths = {"data1/prosecution/ending/659_17JE.bik", "data1/prosecution/ending/659_18JE.bik"};
	private String[] defenseEndPaths = {"data1/prosecution/ending/661_05HM.bik", "data1/prosecution/ending/661_06HM.bik"};

	// The hint popup
	private LPopupDialog hintPopup;
	private boolean hintChecked = false;

    /**
     * Builds the display and otherwise sets up the interview. Requires an interview directory name.
     *
     * Requires the name of the recommended expert (if any)
     *
     * @param sceneName       The name of the interview's asset and movie directory
     * @param expertTopic     The various assets in the interview can be topic-specific.
     * @param theInterview    The interview class (generally LProsecution) that's running this stuff.
     */
    public LPInterviewPanel(String sceneName, String expertTopic, LProsecution theInterview)
    {
		super( "lpQuestions", 20 );

        this.theInterview = theInterview;
        this.sceneName = sceneName;
		scenePath = "data1/prosecution/" + sceneName + "/";

		this.expertTopic = expertTopic;

		// Seeded from the clock, so question order, fidgets and ending movies differ between runs.
		random = new Random(System.currentTimeMillis());
		goodQuestionQueue = new Vector();
		badQuestionQueue = new Vector();
		askedEvents = new Vector();
		// Question and movie lists are read here. The start movie is read later, in start().
		setupAssets();

        // Set up the question panel...
        bgSprite = new LSprite("questionsBG", 0,
            "data/interviews/assets/interviewBG.tga", 0, 0);
        bgSprite.setPosition(-7, 15); // hard coding this sucks. Oh well...
        addDisplayObject(bgSprite);
        frameSprite = new LSprite("questionsFrame", 30,
            "data/interviews/assets/interviewFrame.tga", -27, 0);
        addDisplayObject(frameSprite);
		String scrollBarImages[] = {"data/interviews/assets/scrollUp",
                "data/interviews/assets/scrollDown",
                "data/interviews/assets/slider",
                "data/interviews/assets/scrollBG.tga" };
		questionScrollBar = new LScrollBar("scrollbar", scrollBarImages, this);
		questionScrollBar.setPosition(267,15);	// More hard-coding. OH WELL!
        addDisplayObject(questionScrollBar);
        questionHolder = new LPInterviewQuestionHolder(this);
        questionHolder.setPosition(0, 0);
        addDisplayObject(questionHolder);
    }

    /**
     * Ask the selected bad question: plays the objection movie, followed by a
     * random "sustained" movie.
     */
    private void askBadQuestion()
    {
		// Each asked question advances the game clock by 5.
		LClock.getClock().advanceGameTime(5);

		// When EVT_440_ALL is set, the question's event is recorded with a "2" prefix instead of
		// its plain name.
		if (LEventManager.get().exists("EVT_440_ALL"))
			LEventManager.get().addEvent( "2" + badEvents[clickedPosIndex] );
		else
			LEventManager.get().addEvent(badEvents[clickedPosIndex]);

		// The objection response plays first, then one sustained movie picked at random.
		// sustainedList must not be empty, or nextInt throws.
		String paths[] = new String[2];
		paths[0] = "data1/prosecution/objectionmovies/" + badResponses[clickedPosIndex];
		int sustainedRand = random.nextInt(sustainedList.length);
		paths[1] = "data1/prosecution/sustained/" + sustainedList[sustainedRand];
		theInterview.moviePanel.playMovies(paths);
        askedType = REQUEST_BAD;

		// The mode must be ANSWERPLAYING so that the end of this chain leads to replyDone.
		currentMode = ANSWERPLAYING;
		numBadQuestionsAsked++;
    }

    /**
     * Ask the selected good question, playing its response movie.
     */
    private void askGoodQuestion()
    {
		LClock.getClock().advanceGameTime(5);

        LEventManager.get().addEvent(goodEvents[clickedPosIndex]);
        // Unlike fidgets, the answer movie can be skipped.
        theInterview.moviePanel.playMovie(scenePath + "good/" + goodResponses[clickedPosIndex], false);
        askedType = REQUEST_GOOD;

		currentMode = ANSWERPLAYING;
		numGoodQuestionsAsked++;
    }

    /**
     * Called when a question is clicked. Sets up a request, and if there's already
     * a request in progress, we're outta here. A bad question first plays an objection
     * sound; the answer is played once the current movie is done.
     * @param requestType The type of request: GOOD, BAD or DONE
     * @param questionIndex The index of the question in the list of questions
     */
    public void chooseQuestion(int requestType, int questionIndex)
    {
        // Abort without doing anything when not in question display mode.
        if (currentMode != FIDGETING)
			return;

		// Ignore any further input when a request is waiting to be handled
		if (request != REQUEST_NONE)
			return;

		// DONE is handled at once and never stored in request.
		if (requestType == REQUEST_DONE)
		{
			// In a cross exam the day-two logic module is loaded by name and run. If that fails,
			// the stack trace is printed and the mode stays FIDGETING.
			if (theInterview.sceneIsCrossExam)
			{
				try {
					LLogicModule logic = (LLogicModule)Class.forName("com.oblarix.lawandorder.modules.Trial_Day2_Logic").newInstance();
					logic.execute(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (crossScene.equalsIgnoreCase("null") || !LEventManager.get().exists(crossPosEvt) || LEventManager.get().exists(crossNegEvt))
			{
				String paths[] = new String[2];
				// Each of the two ending paths has an equal chance.
				paths[0] = judgeEndPaths[random.nextInt(2)];
				paths[1] = defenseEndPaths[random.nextInt(2)];
				currentMode = DONEWITHWITNESS;
				theInterview.moviePanel.playMovies(paths);
			}
			else
			{
				String paths[] = new String[1];
				paths[0] = judgeEndPaths[random.nextInt(2)];
				currentMode = DONEWITHWITNESS;
				theInterview.moviePanel.playMovies(paths);
			}
		}
		else
		{
        	// Storing the request blocks further clicks until movieDone clears it.
        	request = requestType;
			clickedPosIndex = questionIndex;
			questionHolder.dimNonSelectedQuestions();
			// A bad question keeps the mode at FIDGETING while the objection sound plays;
			// soundDone then moves it to ANSWERWAITING. In both cases the answer starts only when
			// the current fidget movie ends.
			if (request == REQUEST_BAD)
			{
				// Force an objection when a bad question was chosen
				soundPlayer = new LSoundPlayer("objection", objectionPaths[objectionIndex], this);
				soundPlayer.play();
				if (objectionIndex == 0) // Alternate between the two objection sounds
					objectionIndex = 1;
				else
					objectionIndex = 0;
			}
			else // Otherwise, go to the callback section now.
				currentMode = ANSWERWAITING;
		}
    }

    /**
     * Select a random backchannel movie to play next in an endless loop.
     *
     * 70% chance of 0, 20% chance of 1, and 10% chance of 2. After a 1 or a 2
     * (or when suppressed), the next one is always 0.
     */
    public void fidget()
    {
		// Drawn on every call, even when suppressed and the value goes unused.
		double randomNumber = random.nextDouble();

		int fidgetChosen;
		// Starts true, so the first fidget after the start movie is always 0.
		if ( suppressFidgetBC )				// see above
		{
			fidgetChosen = 0;
			suppressFidgetBC = false;
		}
		else if ( randomNumber < 0.7 )		// 70% chance of 0
            fidgetChosen = 0;
		else if ( randomNumber < 0.9 )		// 20% chance of 1
		{
			// Choices 1 and 2 need fidgetList to hold at least three entries.
			fidgetChosen = 1;
			suppressFidgetBC = true;
		}
        else								// 10% chance of 2
        {
			fidgetChosen = 2;
			suppressFidgetBC = true;
        }


		fidgetingIndex = fidgetChosen;
		// Leave ANSWERWAITING as it is, so an objection sound that ended meanwhile is not lost.
		if (currentMode != ANSWERWAITING)
			currentMode = FIDGETING;
		// Fidget movies cannot be skipped. Each end calls movieDone, which loops back here while
		// in FIDGETING.
		theInterview.moviePanel.playMovie(fidgetList[fidgetingIndex], true);
    }

    /**
     * Lay out random selected questions - always one good one, the other 2 bad,
     * followed by the "no further questions" entry.
     */
    private void layoutQuestions()
    {
		// Shuffles slots 1..3 with one draw of three, then one of two, so each of the six orders
		// has chance 1/6. Example: draws 2 then 0 take 3 from [1,2,3], then 1 from [1,2], leaving
		// 2, for the order 3,1,2.
		Vector randomizer = new Vector();
		randomizer.add(new Integer(1));
		randomizer.add(new Integer(2));
		randomizer.add(new Integer(3));
		int posArray[] = new int[3];
		int rand = random.nextInt(3);
		posArray[0] = ((Integer)randomizer.get(rand)).intValue();
		randomizer.remove(rand);
		rand = random.nextInt(2);
		posArray[1] = ((Integer)randomizer.get(rand)).intValue();
		randomizer.remove(rand);
		posArray[2] = ((Integer)randomizer.get(0)).intValue();

        for(int i = 0; i < 3; i++)
        {
			switch(posArray[i])
			{
				// Slot 1 is the good question and slots 2 and 3 are the two bad ones. Each entry
				// carries its own index back to chooseQuestion.
				case 1:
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

		// The exit entry always comes last. The scroll height is set after it because getHeight is
		// the running layout height.
		questionHolder.addQuestion(LTextCache.getString("LProsecution.noFurther"), REQUEST_DONE, 0);
		questionScrollBar.setScrollHeight(questionHolder.getHeight());
    }

    /**
     * The movie just finished up. We take different actions depending on what
     * mode we were in when the movie finished.
     */
    public void movieDone()
    {
        switch (currentMode) {
			case STARTMOVIEPLAYING:
				// Records that this scene's start movie has played.
				LEventManager.get().addEvent(sceneName + "_startmovieover");
				startQuestions();
				fidget();
				break;
            case FIDGETING:
				// Cleared before fidget() picks a new one.
				fidgetingIndex = -1;
                fidget();
				break;
            case ANSWERPLAYING:
				// After an answer, the next fidget is always 0.
				suppressFidgetBC = true;
                replyDone();
                break;
			case ANSWERWAITING:
	            // request is reset before asking; the new ANSWERPLAYING mode still keeps clicks
	            // out. Only GOOD and BAD reach here, so the else branch handles BAD.
	            if (request == REQUEST_GOOD) {
					request = REQUEST_NONE;
	                askGoodQuestion();
				}
	            else {
					request = REQUEST_NONE;
	                askBadQuestion();
				}
                break;
			case DONEWITHWITNESS:
				// Same test as in chooseQuestion, which chose the ending movies.
				if (crossScene.equalsIgnoreCase("null") || !LEventManager.get().exists(crossPosEvt) || LEventManager.get().exists(crossNegEvt))
				{
					LGameState.openWitnessList();
				}
				else
				{
					LGameState.openDefense(new String[]{crossScene, "cross"});
				}
				break;
        }
    }

    /**
     * Put the start movie playing
     */
    private void playStartMovie()
    {
		// With no start movie, the questions appear at once.
		if (startMovieName != null)
		{
	        currentMode = STARTMOVIEPLAYING;
			theInterview.moviePanel.playMovie(scenePath + "start/" + startMovieName, false);
		}
		else
		{
			startQuestions();
			fidget();
		}
    }

	public void render(LRenderCanvas canvas)
	{
		super.render(canvas);
		//Check for the hint popup.
		if (!hintChecked)
		{
			// Checked only on the first render. The event marks the hint as shown, so it is not
			// offered again while that event exists.
			hintChecked = true;
			if (!LEventManager.get().exists("EVT_hint_prosecution"))
			{
				LEventManager.get().addEvent("EVT_hint_prosecution");
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.prosecution"), 3, 1, this);
			}
		}
	}

    /**
     * Calculate whether to continue with another set of questions or to exit.
     */
    private void replyDone()
    {
		// fidget() runs first so a backchannel loop plays while the next set is laid out.
		if (!interviewOver)
		{
	        fidget();
			if (askedType == REQUEST_GOOD)
			{
				// Good questions are used up one by one. Bad ones rotate: the front index is read,
				// copied to the back and removed from the front, so bad questions repeat without
				// end.
				if (goodQuestionQueue.size() > 0)
				{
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
				}
				else
				{
					// With no good questions left, only the exit entry is shown.
					interviewOver = true;
					questionHolder.clearQuestions();
					questionHolder.addQuestion(LTextCache.getString("LProsecution.noFurther"), REQUEST_DONE, 0);
					questionScrollBar.setScrollHeight(questionHolder.getHeight());
				}
			}
			else
			{
				// Only the bad slot that was clicked is replaced. Example: with queue [2,3,0,1],
				// badIndex1 0 and badIndex2 1, clicking 1 sets badIndex2 to 2 and leaves
				// [3,0,1,2].
				if (clickedPosIndex == badIndex1)
				{
					badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
					badQuestionQueue.add(badQuestionQueue.get(0));
					badQuestionQueue.remove(0);
				}
				else
				{
					badIndex2 = ((Integer)badQuestionQueue.get(0)).intValue();
					badQuestionQueue.add(badQuestionQueue.get(0));
					badQuestionQueue.remove(0);
				}
				// If the new index matches the other slot, one more is drawn so the two bad
				// entries differ.
				if (badIndex1 == badIndex2)
				{
					badIndex1 = ((Integer)badQuestionQueue.get(0)).intValue();
					badQuestionQueue.add(badQuestionQueue.get(0));
					badQuestionQueue.remove(0);
				}
				questionHolder.clearQuestions();
				layoutQuestions();
			}
		}
		else
		{
			// Offers only the exit entry and restarts the fidget loop from choice 0.
			questionHolder.clearQuestions();
			questionHolder.addQuestion(LTextCache.getString("LProsecution.noFurther"), REQUEST_DONE, 0);
			questionScrollBar.setScrollHeight(questionHolder.getHeight());
			suppressFidgetBC = true;

			fidget();
		}
    }

	public void saveState()
	{
		// The queue Vectors are stored by reference, so later changes to them also show in the
		// saved state.
		LProsecutionState.get().goodQueue = goodQuestionQueue;
		LProsecutionState.get().badQueue = badQuestionQueue;
		LProsecutionState.get().goodIndex = goodIndex;
		LProsecutionState.get().badIndex1 = badIndex1;
		LProsecutionState.get().badIndex2 = badIndex2;
	}

	/**
	 * Restores the queues and indexes, skips the start movie and goes straight to fidgeting with a
	 * fresh layout.
	 */
	public void loadState()
	{
		goodQuestionQueue = LProsecutionState.get().goodQueue;
		badQuestionQueue = LProsecutionState.get().badQueue;
		goodIndex = LProsecutionState.get().goodIndex;
		badIndex1 = LProsecutionState.get().badIndex1;
		badIndex2 = LProsecutionState.get().badIndex2;
		fidget();
		questionHolder.clearQuestions();
		layoutQuestions();
	}

    /**
     * Read in interview assets from text files.
     */
    private void setupAssets()
    {
		// Good and bad each yield three parallel arrays that share one index per question.
		String[][] goodData = setupQuestions("good");
		goodQuestions = goodData[0];
		goodResponses = goodData[1];
		goodEvents = goodData[2];
		String[][] badData = setupQuestions("bad");
		badQuestions = badData[0];
		badResponses = badData[1];
		badEvents = badData[2];
		fidgetList = setupItemList(scenePath + "fidget/summary.txt");
		sustainedList = setupItemList("data1/prosecution/sustained/summary.txt");
		objectionList = setupItemList("data1/prosecution/objection/summary.txt");
		setupCrossData();
	}

    private void setupCrossData()
    {
		// Without this file the defaults stand and no cross scene follows.
		if (LStaticDataFileManager.exists(scenePath + "cross/summary.txt"))
		{
			String dataStr = LFileReader.getData(scenePath + "cross/summary.txt");
			StringTokenizer tokens = new StringTokenizer(dataStr, ";");
			// A file with a single entry is ignored. Entries are key:value, unknown keys are
			// skipped, and a key with no value throws NoSuchElementException.
			if (tokens.countTokens() > 1) {
				while(tokens.hasMoreTokens())
				{
					StringTokenizer questionTokens = new StringTokenizer(tokens.nextToken(), ":");
					String eventType = questionTokens.nextToken();

					if (eventType.equalsIgnoreCase("cross"))
						crossScene = questionTokens.nextToken();
					if (eventType.equalsIgnoreCase("dependentEventPos"))
						crossPosEvt = questionTokens.nextToken();
					if (eventType.equalsIgnoreCase("dependentEventNeg"))
						crossNegEvt = questionTokens.nextToken();
				}
			}
		}
	}

	private String[] setupItemList(String itemPath)
	{
		// Entries are separated by ';' and empty ones are skipped. An empty file gives a
		// zero-length array.
		String dataStr = LFileReader.getData(itemPath);
		StringTokenizer tmpTok = new StringTokenizer(dataStr, ";");
		String itemList[] = new String[tmpTok.countTokens()];
		int i = 0;
		while(tmpTok.hasMoreTokens())
		{
			itemList[i] = tmpTok.nextToken();
			i++;
		}
		return itemList;
	}

    private void setupStartMovie()
    {
        String dataStr = LFileReader.getData(scenePath + "start/summary.txt");
		StringTokenizer tokens = new StringTokenizer(dataStr, ";");
        // Only the first entry is used. No entry means no start movie.
        if (tokens.hasMoreTokens())
			startMovieName = tokens.nextToken();
		else
			startMovieName = null;
	}

    /**
     * Unpack the interview questions and their respective responses from the text
     * data file. Entries are separated by ';', and each entry holds
     * question|response|event.
     */
    private String[][] setupQuestions(String mode)
    {
		String dataPath;
		// A null, "-" or empty topic uses the shared summary. Any other topic reads
		// summary_<topic>.txt.
		if (expertTopic == null || expertTopic.equals("-") || expertTopic.equals(""))
	        dataPath = scenePath + mode + "/summary.txt";
		else
			dataPath = scenePath + mode + "/summary_" + expertTopic + ".txt";
		String dataStr = LFileReader.getData(dataPath);
		StringTokenizer tmpTok = new StringTokenizer(dataStr, ";");
        String[] questions = new String[tmpTok.countTokens()];
        String[] responses = new String[tmpTok.countTokens()];
        String[] events = new String[tmpTok.countTokens()];
        int i = 0;
		while(tmpTok.hasMoreTokens())
		{
			String questionData = tmpTok.nextToken();
			// Fields are separated by '|'. Fewer than three throw NoSuchElementException, and
			// extra ones are ignored.
			StringTokenizer questionTokens = new StringTokenizer(questionData, "|");
			questions[i] = questionTokens.nextToken();
			responses[i] = questionTokens.nextToken();
			events[i] = questionTokens.nextToken();
			i++;
		}
		return new String[][] { questions, responses, events };
    }

    /**
     * The objection sound is done; the chosen bad question now waits to be
     * answered once the current movie finishes.
     *
     * @param soundName The name of the sound that was played. (not used)
     */
    public void soundDone(String soundName)
    {
		// Runs for any sound this panel started, which is only the objection sound.
		currentMode = ANSWERWAITING;
    }

    public void start()
    {
		setupStartMovie();
		// Queues start with all indexes in file order. At least one good and one bad question are
		// needed, or startQuestions throws.
		for(int i = 0; i < goodQuestions.length; i++)
			goodQuestionQueue.add(new Integer(i));
		for(int i = 0; i < badQuestions.length; i++)
			badQuestionQueue.add(new Integer(i));
		playStartMovie();
    }

	private void startQuestions()
	{
		// The good index is taken off its queue, while the two bad indexes rotate to the back.
		// Example: bad [0,1,2,3] gives 0 and 1 and leaves [2,3,0,1].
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

	public void updateScrollPosition(String scrollBarName, int position) {
		// Moves the holder up by the scroll offset.
		questionHolder.setPosition(0, 0-position);
	}

	// LPopupListener listener methods
	public void popupClosed(String popupName, int popupReturn)
	{
		// No need to worry about it.
	}
}
