/*
 * Builds and runs an expert interview panel. setup runs from the constructor and reads the
 * expert's item list from a summary file into parallel arrays. It then keeps only submitted
 * requests, along with their numbered "_#n" repeats, orders them by event time, adds pending or
 * denied tags to the labels and fills the item holder. After start or startWithoutMovie, movieDone
 * acts as a small state machine on currentMode: the intro movie leads into looping fidget clips,
 * and choosing an item sets ANSWERWAITING so that the next movie end plays that report. Reports
 * come either straight from the arrays or, for "specialCase" items, from a logic class loaded by
 * reflection.
 */
package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Display group that layers a background, a frame, a scroll bar and the item holder. It listens to
 * the scroll bar so it can slide the items, and it listens to popups, though a closed popup does
 * nothing.
 */
public class LEInterviewPanel extends LDisplayGroup implements LScrollBarListener, LPopupListener {

	/**
	 * Values for currentMode, which movieDone reads to decide what follows when the current movie
	 * ends.
	 */
	public static final int STARTMOVIEPLAYING = 0;
	public static final int FIDGETING = 1;
	public static final int ANSWERPLAYING = 2;
	public static final int ANSWERWAITING = 3;
	
	public static final int REQUEST_NONE = 0;
	public static final int REQUEST_GOOD = 1;
	public static final int REQUEST_BAD = 2;
	public static final int REQUEST_EVIDENCE = 3;
	public static final int REQUEST_DONE = 4;

	private LEventManager eventManager;

	private LSprite bgSprite;
	private LSprite frameSprite;
	private LScrollBar scrollBar;
	private LExpertInterview theInterview;
	private String expertName;
	protected LEIItemHolder itemHolder;

	/**
	 * Parallel arrays in which entry i of each one describes the same item. setup,
	 * stripUnsubmittedEvents and sortByEventTime replace them together so their indexes stay
	 * aligned.
	 */
	private String[] submittedEvents;
	private String[] readyEvents;
	private String[] dependentEvents;
	private String[] viewedEvents;
	private String[] topicNames;
	private String[] graphicNames;
	private int[] graphicXCoords;
	private int[] graphicYCoords;
	private String[] soundNames;
	/**
	 * Holds the sound for repeats numbered 2 and up, or "null" when the summary entry has no extra
	 * field.
	 */
	private String[] addToCaseFileEvents;
	private String[] genericAudio;

	protected int selectedItemIndex=-1; // index of the chosen item, -1 when none

	private Random random;
	private String stubPath;
	private String startMovieName;
	private String startMoviePath;
	/**
	 * File names read from the fidget summary. fidget only uses indexes 0 to 2, so index 2 needs
	 * at least three entries.
	 */
	private String[] fidgetMovies;
	private int fidgetCount;
	private int fidgetingIndex;
	/**
	 * Set after the third fidget clip plays or after a reply ends, so the next fidget picks only
	 * from the first two clips.
	 */
	private boolean suppressFidgetC = false;
	private String scenePath;
	protected int currentMode;



	/**
	 * LTimer time of the last accepted click. Because it is set at construction, clicks in the
	 * first second are ignored.
	 */
	private long clickInterval;


	public LEInterviewPanel(LExpertInterview anInterview, String expert) {
		// super for DisplayGroup
		super("expertPanel", 10);
		theInterview = anInterview;
		expertName = expert;

		eventManager = LEventManager.get();
		random = new Random(System.currentTimeMillis());

		bgSprite = new LSprite("questionsBG", 0, "data/interviews/assets/interviewBG.tga", 0, 0);
		bgSprite.setPosition(-7, 15);
		addDisplayObject(bgSprite);

		frameSprite = new LSprite("questionsFrame", 30, "data/interviews/assets/interviewFrame.tga", -27, 0);
		addDisplayObject(frameSprite);

		String[] scrollPaths = { "data/interviews/assets/scrollUp", "data/interviews/assets/scrollDown", "data/interviews/assets/slider", "data/interviews/assets/scrollBG.tga" };

		scrollBar = new LScrollBar("scrollbar", scrollPaths, this);
		scrollBar.setPosition(267, 15);
		addDisplayObject(scrollBar);
		
		// The holder must exist before setup runs, because setup ends in addItems, which fills it.
		itemHolder = new LEIItemHolder(this);
		itemHolder.setPosition(0,0);
		itemHolder.setVisible(true);
		addDisplayObject(itemHolder);


		// setup reads files and queries the event manager, so both must be ready when the panel is
		// built.
		setup();

		clickInterval = LTimer.getTimeMillis();

	}


//--------------------------------------------------------------------
public void addItems() {


	// Adds items from last to first. Passing i lets the holder report the array index back to
	// chooseItem.
	for(int i = submittedEvents.length-1; i >=0; i-- ) {
		itemHolder.addItem(topicNames[i], i,viewedEvents[i]);
	}

	// Sets the scroll range to the holder height plus 50 pixels. updateScrollPosition then shifts
	// the holder up by the scroll value.
	scrollBar.setScrollHeight(itemHolder.getHeight()+50);

}

//--------------------------------------------------------------------
private void appendStatus(){
	// there are 3 states to worry about
	// - submitted, pending, denied
	// the state of the item
		
	for (int i=0; i<submittedEvents.length; i++) {
		// Only submitted items get a suffix. A ready item whose dependent event exists keeps its
		// plain label. This must run before addItems, which copies the labels into the holder.
		if (eventManager.exists(submittedEvents[i])) {
			// The psychiatrist's "EVT_CMG_gh_s" request uses its own rule: once ready, it shows as
			// denied unless EVT_402_ALL exists, and its dependent event is ignored.
			if (expertName.equalsIgnoreCase("psychiatrist") && submittedEvents[i].equalsIgnoreCase("EVT_CMG_gh_s")) {
				
				if (eventManager.exists(readyEvents[i])) {
					// if they don't have all the reports, the doctor denies their request;
					// otherwise, the report can be run
					if (!eventManager.exists("EVT_402_ALL"))
						topicNames[i]=topicNames[i]+"  ("+LTextCache.getString("interview_expert_denied")+")";
				}
				else {
					topicNames[i]=topicNames[i]+"  ("+LTextCache.getString("interview_expert_pending")+")";
				}								
			}
			else {
				if (!eventManager.exists(readyEvents[i])) {
					topicNames[i]=topicNames[i]+"  ("+LTextCache.getString("interview_expert_pending")+")";
				} else if (!eventManager.exists(dependentEvents[i])) {
					topicNames[i]=topicNames[i]+"  ("+LTextCache.getString("interview_expert_denied")+")";
				}
			}

		}

	}
}
//--------------------------------------------------------------------
public void chooseItem(int i) {
	// Ignores a click that comes less than 1000 ms after the last accepted click, without
	// resetting the timer. Example: if a click is accepted at 5000, a click at 5800 is dropped and
	// a click at 6100 is accepted.
	if(LTimer.getTimeMillis()-clickInterval<1000)
		return;

	clickInterval=LTimer.getTimeMillis();

	// Re-choosing the selected item does nothing, but by this point the click timer has already
	// been reset.
	if (selectedItemIndex == i)
		return;

	// An item can only be chosen when both its ready event and its dependent event exist.
	// Otherwise the holder's selection is cleared.
	if (LEventManager.get().exists(readyEvents[i]) && LEventManager.get().exists(dependentEvents[i]) ) {
		//this is a hack:
		// if they submit a FP request and don't have all the reports
		// the doctor tells them so;
		// otherwise, the report can be run
		
		if (submittedEvents[i].equalsIgnoreCase("EVT_CMG_gh_s") && !LEventManager.get().exists("EVT_402_ALL")) {
			itemHolder.resetItems();
			return;
		}
		
		// Choosing an item plays nothing yet. ANSWERWAITING makes movieDone call playReport when
		// the current fidget clip ends.
		selectedItemIndex = i;
		currentMode = ANSWERWAITING;
	} else  {
		itemHolder.resetItems();
	}
}

//--------------------------------------------------------------------
public void fidget() {
				
	int newIndex = 0;
	// Clip weights are 70% for clip 0, 20% for clip 1 and 10% for clip 2, or 50/50 between clips 0
	// and 1 right after clip 2 or a reply. Example: rand 0.95 picks clip 2 and sets the flag, and
	// then a second 0.95 picks clip 1.
	double rand = random.nextDouble();

	if (suppressFidgetC) {

		// pick an index
		if (rand < .5)
			newIndex = 0;
		else
			newIndex = 1;

		suppressFidgetC = false;

	} else {
		if (rand < .7)
			newIndex = 0;
		else if (rand < .9)
			newIndex = 1;
		else
		{
			newIndex = 2;
			suppressFidgetC = true;
		}
	}

	fidgetingIndex = newIndex;

	// Mode is set before the clip starts, so movieDone chains another fidget when the clip ends.
	currentMode = FIDGETING;
	theInterview.moviePanel.playMovie(scenePath + "/fidget/" +
		fidgetMovies[fidgetingIndex], true);
}

//--------------------------------------------------------------------
private String getExpertInitials() {
	// playReport(String) uses these initials to build "EVT_<which>_<initials>_S". An unknown
	// expert gets empty initials, which gives "EVT_<which>__S".
	if (expertName.equalsIgnoreCase("crimelab"))
		return "EH";
	else if (expertName.equalsIgnoreCase("psychiatrist"))
		return "GH";
	else if (expertName.equalsIgnoreCase("records"))
		return "TJ";
	else if (expertName.equalsIgnoreCase("surveillance"))
		return "JF";
	else
		return "";
}
//--------------------------------------------------------------------
public void movieDone() {


	// Runs when a movie ends. The intro reveals the items and starts fidgeting, a fidget clip
	// chains another one, and ANSWERWAITING plays the chosen report.
	switch (currentMode) {
	case STARTMOVIEPLAYING:
		itemHolder.setVisible(true);
		fidget();
		break;

	case FIDGETING:
		fidgetingIndex = -1;
		fidget();
		break;
	case ANSWERPLAYING:
		replyDone();
		break;
	case ANSWERWAITING:
		playReport();
		break;

	default:
		break;
	}
}
private void playReport() {

	// Each report viewing advances game time by 5.
	com.oblarix.lawandorder.gameengine.LClock.getClock().advanceGameTime(5);
	LEventManager.get().addEvent(viewedEvents[selectedItemIndex]);
	if (addToCaseFileEvents[selectedItemIndex].equalsIgnoreCase("EVT_CSKa_JF_A"))
		LEventManager.get().addEvent("EVT_CSKa_JF_V");
	
	// "specialCase" items have no graphic or sound in the summary, so the request name picks a
	// class instead. Example: "EVT_CSK_jf_s_#1" splits on "_" into EVT, CSK and jf, giving
	// Logic_CSK_JF, which the check below replaces with Logic_CSKa_JF.
	if (graphicNames[selectedItemIndex].equalsIgnoreCase("specialCase")) {
		StringTokenizer tokens = new StringTokenizer(submittedEvents[selectedItemIndex], "_");
		tokens.nextToken();
		String topicName = tokens.nextToken() + "_" + tokens.nextToken();

		String className = "com.oblarix.lawandorder.interview.expert.Logic_" + topicName.toUpperCase();
		if (topicName.equalsIgnoreCase("CSK_JF") && submittedEvents[selectedItemIndex].equalsIgnoreCase("EVT_CSK_jf_s_#1")) {
			
			className = "com.oblarix.lawandorder.interview.expert.Logic_CSKa_JF";
			
		}
		// A CSK_JF request with neither a #1 nor a #2 suffix uses Logic_CSKc_JF, while #2 keeps
		// Logic_CSK_JF.
		if (topicName.equalsIgnoreCase("CSK_JF") && (!submittedEvents[selectedItemIndex].toLowerCase().endsWith("#1") && !submittedEvents[selectedItemIndex].toLowerCase().endsWith("#2"))) {
			
			className = "com.oblarix.lawandorder.interview.expert.Logic_CSKc_JF";
			
		}

		// 1. get the object
		try {
		// The class needs a no-argument constructor and must implement LExpertLogicModule. Any
		// exception, such as a missing class, a bad cast or a short result array, is printed and
		// no report is shown, but fidget below still runs.
		LExpertLogicModule module = (LExpertLogicModule)Class.forName(className).newInstance();

		// 2. execute the object
		String rVal[] = module.execute();

		// A result is either {"module", className} or {graphic, audio, caseFileEvent}. The
		// "module" path hands control to that class and returns before fidget, so this panel
		// starts no further movie.
		if (rVal[0].equalsIgnoreCase("module")) {

			com.oblarix.lawandorder.gameengine.LLogicModule logic = (com.oblarix.lawandorder.gameengine.LLogicModule)Class.forName(rVal[1]).newInstance();
			logic.execute();
			return;
		}
		else 
		{
			// Derives the viewed event by swapping the last character for "V", so "EVT_X_A"
			// becomes "EVT_X_V". The step is skipped when the event text is "null".
			if (!rVal[2].equalsIgnoreCase("null")) {
				String s = rVal[2].substring(0, rVal[2].length()-1);
				s=s+"V"; 
				LEventManager.get().addEvent(s);
			}

			theInterview.showReport(stubPath + "/graphics/" +rVal[0], stubPath + "/audio/" +rVal[1], rVal[2]);
		}
	
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	else
	{
		//hack for dual reports
		if (viewedEvents[selectedItemIndex].equalsIgnoreCase("EVT_CIK_JF_V_#1")) 
			LEventManager.get().addEvent("EVT_CIK_JF_V");
			

		LEventManager.get().addEvent(viewedEvents[selectedItemIndex]);

		// Shows the report with the item's own graphic, sound and case-file event from the
		// summary.
		theInterview.showReport(stubPath + "/graphics/" +graphicNames[selectedItemIndex], stubPath + "/audio/" +soundNames[selectedItemIndex], addToCaseFileEvents[selectedItemIndex]);
	}
	// Resumes fidgeting, which sets currentMode to FIDGETING so the movie loop continues.
	fidget();

}

//--------------------------------------------------------------------
public void playReport(String which) {

	// Opens a report by topic without a click. Example: "CSK" for surveillance builds
	// "EVT_CSK_JF_S", which is then remapped to "EVT_CSK_JF_S_#2". If no listed item matches,
	// ignoring case, nothing happens.
	String targetEvent =  "EVT_"+which+"_"+getExpertInitials()+"_S";
	
	if (targetEvent.equalsIgnoreCase("EVT_CSK_JF_S")) {
		targetEvent = "EVT_CSK_JF_S_#2";
	}
	boolean found = false;
	int index = 0;
	for (index = 0; index<submittedEvents.length; index++)
		if (submittedEvents[index].equalsIgnoreCase(targetEvent)) {
			found = true;
			break;
		}

		if (found) {

			// we found the report; display it
			com.oblarix.lawandorder.gameengine.LClock.getClock().advanceGameTime(5);
			LEventManager.get().addEvent(viewedEvents[index]);
			// Null-checked here, although entries built from the summary get an empty string or
			// "null" rather than null.
			if (addToCaseFileEvents[index]!= null && addToCaseFileEvents[index].equalsIgnoreCase("EVT_CSKa_JF_A"))
				LEventManager.get().addEvent("EVT_CSKa_JF_V");
			if (addToCaseFileEvents[index]!= null && addToCaseFileEvents[index].equalsIgnoreCase("EVT_CSKb_JF_A"))
				LEventManager.get().addEvent("EVT_CSKb_JF_V");

			// Unlike playReport(), this path has no CSK suffix remapping and adds no "V" event
			// from the module's result.
			if (graphicNames[index].equalsIgnoreCase("specialCase")) {
				StringTokenizer tokens = new StringTokenizer(submittedEvents[index], "_");
				tokens.nextToken();
				String topicName = tokens.nextToken() + "_" + tokens.nextToken();

				String className = "com.oblarix.lawandorder.interview.expert.Logic_" + topicName.toUpperCase();

				// 1. get the object
				try {
				LExpertLogicModule module = (LExpertLogicModule)Class.forName(className).newInstance();

				// 2. execute the object
				String rVal[] = module.execute();

				if (rVal[0].equalsIgnoreCase("module")) {

					com.oblarix.lawandorder.gameengine.LLogicModule logic = (com.oblarix.lawandorder.gameengine.LLogicModule)Class.forName(rVal[1]).newInstance();
					logic.execute();
					return;
				}
				else 
				{
					theInterview.showReport(stubPath + "/graphics/" +rVal[0], stubPath + "/audio/" +rVal[1], rVal[2]);
				}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
			else
			{
				LEventManager.get().addEvent(viewedEvents[index]);
				theInterview.showReport(stubPath + "/graphics/" +graphicNames[index], stubPath + "/audio/" +soundNames[index], addToCaseFileEvents[index]);
			}
			fidget();
		}

		

}

//--------------------------------------------------------------------
private void replyDone() {
	// Clears the selection and sets the flag so that the next fidget picks from the first two
	// clips only.
	itemHolder.resetItems();
	selectedItemIndex = -1;
	suppressFidgetC = true;
	fidget();
}
//--------------------------------------------------------------------
public void setup() {
	// The steps run in a fixed order: each later step reads the arrays as the earlier ones left
	// them, and the start movie and labels depend on the filtered list.
	String[][] data = setupData();
	submittedEvents = data[0];
	readyEvents = data[1];
	dependentEvents = data[2];
	viewedEvents = data[3];
	topicNames = data[4];
	graphicNames = data[5];
	soundNames = data[6];
	addToCaseFileEvents = data[7];
	genericAudio = data[8];

	setupFidgetLoops();
	stubPath = "data/interviews/experts/" + expertName + "/items";
	scenePath = "data/interviews/experts/" + expertName;
	stripUnsubmittedEvents();
	sortByEventTime();
	setupStartMovie();
	appendStatus();
	addItems();
}
//--------------------------------------------------------------------
private String[][] setupData() {

	// Entries are separated by ";" and fields by "|". The fields are submitted, ready, dependent,
	// viewed and topic, followed by either "specialCase" or a graphic given as three fields plus a
	// sound and a case-file event, with an optional generic audio field at the end. A missing
	// field throws NoSuchElementException.
	String dataPath = "data/interviews/experts/" + expertName + "/items/summary.txt";
	String theData = LFileReader.getData(dataPath);

	StringTokenizer tokens = new StringTokenizer(theData, ";");
	int tokenCount = tokens.countTokens();

	String[] submittedEvents = new String[tokenCount];
	String[] readyEvents = new String[tokenCount];
	String[] dependentEvents = new String[tokenCount];
	String[] viewedEvents = new String[tokenCount];
	String[] topicNames = new String[tokenCount];
	String[] graphicNames = new String[tokenCount];
	String[] soundNames = new String[tokenCount];
	String[] addToCaseFileEvents = new String[tokenCount];
	String[] genericAudio = new String[tokenCount];
		

	int counter = 0;
	String tempString;
	while (tokens.hasMoreTokens())
	{
		theData = tokens.nextToken();
		StringTokenizer tokens2 = new StringTokenizer(theData, "|");

		submittedEvents[counter] = tokens2.nextToken();
		readyEvents[counter] = tokens2.nextToken();
		dependentEvents[counter] = tokens2.nextToken();
		viewedEvents[counter] = tokens2.nextToken();
		topicNames[counter] = tokens2.nextToken();
		tempString = tokens2.nextToken();
		if (tempString.equalsIgnoreCase("specialCase")) {
			graphicNames[counter] = tempString;
			soundNames[counter] = "";
			addToCaseFileEvents[counter] = "";
		}
		else {
			// Rejoins the three graphic fields with "|" so they are passed on as a single graphic
			// name.
			graphicNames[counter] = tempString + "|"+ tokens2.nextToken() + "|"+ tokens2.nextToken();
			soundNames[counter] = tokens2.nextToken();
			addToCaseFileEvents[counter] = tokens2.nextToken();
		}
		if (tokens2.hasMoreTokens())
			genericAudio[counter] = tokens2.nextToken();
		else
			genericAudio[counter] = "null";
		
		counter++;
	}
		
	return new String[][] {submittedEvents, readyEvents, dependentEvents,
		viewedEvents, topicNames, graphicNames, soundNames, addToCaseFileEvents, genericAudio };
}
//--------------------------------------------------------------------
private void setupFidgetLoops() {
	String fidgetPath = "data/interviews/experts/" + expertName + "/fidget/";
	String theData = LFileReader.getData(fidgetPath + "summary.txt");

	// StringTokenizer skips empty tokens, so ";;" adds no fidget entry.
	StringTokenizer tokens = new StringTokenizer(theData, ";");
	int tokenCount = tokens.countTokens();
	fidgetMovies = new String[tokenCount];
	for(int i=0; i<tokenCount; i++)
		fidgetMovies[i] = tokens.nextToken();
}
//--------------------------------------------------------------------
private void setupStartMovie() {
	boolean anySubmitted = false;
	boolean anyReady = false;

	// Stops at the first item that is both submitted and ready, since one such item is enough to
	// choose the folder.
	for(int i=0; i<submittedEvents.length; i++) {
		if (eventManager.exists(submittedEvents[i])) {
			anySubmitted = true;
			if (eventManager.exists(readyEvents[i])) {
				anyReady = true;
				break;
			}
		}
	}

	String theData;
	String path;
	// Chooses among three intro folders: any request ready, requests submitted but none ready, or
	// nothing submitted.
	if (anySubmitted) {
		// distinguish between anyReady = true or one submitted = true and the other = false
		if (anyReady)
			path = "data/interviews/experts/" + expertName + "/start/readyitems/";
		else
			path = "data/interviews/experts/" + expertName + "/start/submitted/";
	}
	else
		path = "data/interviews/experts/" + expertName + "/start/nonesubmitted/";


	theData = LFileReader.getData(path + "summary.txt");

	StringTokenizer tokens = new StringTokenizer(theData, ";");
	int tokenCount = tokens.countTokens();
	// Picks one listed movie with equal odds. An empty summary makes nextInt(0) throw
	// IllegalArgumentException.
	int targetIndex = random.nextInt(tokenCount);

	// Steps through the tokens, discarding each one until it reaches the chosen index.
	for(int i=0; i<tokenCount; i++)
		if (i == targetIndex) {
			startMovieName = tokens.nextToken();
			startMoviePath = path + startMovieName;
			break;
		}
		else
			tokens.nextToken();
}


//--------------------------------------------------------------------
private void sortByEventTime() {

	// Every submitted event must exist in the event manager, because its time is read;
	// stripUnsubmittedEvents ensures this. Each item goes before the first entry with a strictly
	// later time, so ties keep file order. Example: times 30, 10, 30 give 10, then the first 30,
	// then the second 30.
	int eventCount = submittedEvents.length;

	Vector submItems = new Vector();
	Vector readyItems = new Vector();
	Vector dependentItems = new Vector();
	Vector viewedItems = new Vector();
	Vector topicItems = new Vector();
	Vector graphicItems = new Vector();
	Vector soundItems = new Vector();
	Vector caseFileItems = new Vector();

	long tempTime;
	int index = 0;
	boolean added;
	String tempEvent;

	// yes, this is an Insertion Sort
	for(int i=0; i<eventCount; i++) {
		tempTime = eventManager.getEvent(submittedEvents[i]).getTime();
		added = false;
		for(int j=0; j<submItems.size(); j++) {
			tempEvent = (String)submItems.get(j);
			if (tempTime < eventManager.getEvent(tempEvent).getTime()) {
				submItems.insertElementAt(submittedEvents[i], j);
				readyItems.insertElementAt(readyEvents[i], j);
				dependentItems.insertElementAt(dependentEvents[i], j);
				viewedItems.insertElementAt(viewedEvents[i], j);
				topicItems.insertElementAt(topicNames[i], j);
				graphicItems.insertElementAt(graphicNames[i], j);
				soundItems.insertElementAt(soundNames[i], j);
				caseFileItems.insertElementAt(addToCaseFileEvents[i], j);

				added = true;
				break;
			}
		}
		if (!added) {
			submItems.add(submittedEvents[i]);
			readyItems.add(readyEvents[i]);
			dependentItems.add(dependentEvents[i]);
			viewedItems.add(viewedEvents[i]);
			topicItems.add(topicNames[i]);
			graphicItems.add(graphicNames[i]);
			soundItems.add(soundNames[i]);
			caseFileItems.add(addToCaseFileEvents[i]);
		}
	}

	// Copies the sorted vectors back into new arrays of the same length.
	submittedEvents = new String[eventCount];
	submItems.toArray(submittedEvents);
	readyEvents = new String[eventCount];
	readyItems.toArray(readyEvents);
	dependentEvents = new String[eventCount];
	dependentItems.toArray(dependentEvents);
	viewedEvents = new String[eventCount];
	viewedItems.toArray(viewedEvents);
	topicNames = new String[eventCount];
	topicItems.toArray(topicNames);
	graphicNames = new String[eventCount];
	graphicItems.toArray(graphicNames);
	soundNames = new String[eventCount];
	soundItems.toArray(soundNames);
	addToCaseFileEvents = new String[eventCount];
	caseFileItems.toArray(addToCaseFileEvents);
}

//--------------------------------------------------------------------
public void start() {
	// The end of the intro movie reveals the items and starts fidgeting through movieDone.
	currentMode = STARTMOVIEPLAYING;
	theInterview.moviePanel.playMovie(startMoviePath, false);
}
//--------------------------------------------------------------------
public void startWithoutMovie() {
	// Skips the intro. fidget sets the mode to FIDGETING.
	itemHolder.setVisible(true);
	fidget();
}
//--------------------------------------------------------------------
private void stripUnsubmittedEvents() {

	// Keeps entries whose submitted event exists, along with any existing numbered repeats "_#1",
	// "_#2", and so on, even when the base event is missing. Repeats share the base dependent
	// event and graphic and get " (n) " added to their labels. Repeat 1 uses the item's own sound
	// and case-file event, while later repeats use the generic audio and "null".
	Vector submItems = new Vector();
	Vector readyItems = new Vector();
	Vector dependentItems = new Vector();
	Vector viewedItems = new Vector();
	Vector topicItems = new Vector();
	Vector graphicItems = new Vector();
	Vector soundItems = new Vector();
	Vector caseFileItems = new Vector();
	Vector genericAudioItems = new Vector();
	int index = 0;
	String tempTopic;
	
	for(int i=0; i<submittedEvents.length; i++)
		if (eventManager.exists(submittedEvents[i])) {
			submItems.add(submittedEvents[i]);
			readyItems.add(readyEvents[i]);
			dependentItems.add(dependentEvents[i]);
			viewedItems.add(viewedEvents[i]);
			topicItems.add(topicNames[i]);
			graphicItems.add(graphicNames[i]);
			soundItems.add(soundNames[i]);
			caseFileItems.add(addToCaseFileEvents[i]);
			genericAudioItems.add(genericAudio[i]);
			index=1;
			// Stops at the first missing number, so a #3 is never listed without a #2. Example: if
			// the base, #1 and #2 exist, the item yields three entries.
			while (eventManager.exists(submittedEvents[i]+"_#"+index)) {

				submItems.add(submittedEvents[i]+"_#"+index);
				readyItems.add(readyEvents[i]+"_#"+index);
				dependentItems.add(dependentEvents[i]);
				viewedItems.add(viewedEvents[i]+"_#"+index);
				tempTopic = topicNames[i];
				tempTopic = tempTopic+" ("+index+") ";
				topicItems.add(tempTopic);
				graphicItems.add(graphicNames[i]);
				if (index > 1) {
					soundItems.add(genericAudio[i]);
					caseFileItems.add("null");
				} else {
					soundItems.add(soundNames[i]);
					caseFileItems.add(addToCaseFileEvents[i]);
				}
				index++;
			}
		}
		else {

			// check for multiple questions
			index = 1;
			while (eventManager.exists(submittedEvents[i]+"_#"+index)) {

				submItems.add(submittedEvents[i]+"_#"+index);
				readyItems.add(readyEvents[i]+"_#"+index);
				dependentItems.add(dependentEvents[i]);
				viewedItems.add(viewedEvents[i]+"_#"+index);
				tempTopic = topicNames[i];
				tempTopic = tempTopic+" ("+index+") ";
				topicItems.add(tempTopic);
				graphicItems.add(graphicNames[i]);
				if (index > 1) {
					soundItems.add(genericAudio[i]);
					caseFileItems.add("null");
				} else {
					soundItems.add(soundNames[i]);
					caseFileItems.add(addToCaseFileEvents[i]);
				}
				
				index++;
			}
			
		}

	// The array length now equals the number of kept entries, which can be more or fewer than the
	// summary had.
	int count = submItems.size();
	submittedEvents = new String[count];
	submItems.toArray(submittedEvents);
	readyEvents = new String[count];
	readyItems.toArray(readyEvents);
	dependentEvents = new String[count];
	dependentItems.toArray(dependentEvents);
	viewedEvents = new String[count];
	viewedItems.toArray(viewedEvents);
	topicNames = new String[count];
	topicItems.toArray(topicNames);
	graphicNames = new String[count];
	graphicItems.toArray(graphicNames);
	soundNames = new String[count];
	soundItems.toArray(soundNames);
	addToCaseFileEvents = new String[count];
	caseFileItems.toArray(addToCaseFileEvents);

}
//--------------------------------------------------------------------




	//--------------------------------------------------------------------
	public void updateScrollPosition(String id, int percent) {
		// Moves the holder up by the scroll value, so 40 places it at y = -40.
		itemHolder.setPosition(0,0-percent);
	}

	//--------------------------------------------------------------------
	public void popupClosed(String id, int index) {

	}


}
