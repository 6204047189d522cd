/*
 * Runs prosecution questioning of an expert witness through a scrolling list: first the scene's
 * topics, then, for a chosen topic, one good and two bad questions in random order plus a way
 * back. The question holder calls chooseTopic and chooseQuestion, the sound player calls
 * soundDone, and the movie panel calls movieDone whenever a fidget movie or a movie sequence ends;
 * currentMode tells movieDone what comes next. A good question shows an image and plays audio. A
 * bad one plays an objection sound, then, once the current fidget ends, objection and sustained
 * movies. Topic, question, fidget and cross-examination data come from semicolon-separated summary
 * files.
 */
package com.oblarix.lawandorder.prosecution.experts;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class LPEInterviewPanel extends LDisplayGroup implements LScrollBarListener, LSoundListener, LPopupListener
{
	/**
	 * Values of currentMode read by movieDone: FIDGETING loops fidgets, ANSWERWAITING starts the
	 * objection movies, ANSWERPLAYING returns to the questions, DONEWITHWITNESS plays the endings
	 * and INTERVIEWOVER leaves the screen.
	 */
	private final int FIDGETING = 0;
	private final int ANSWERWAITING = 1;
	private final int ANSWERPLAYING = 2;
	private final int DONEWITHWITNESS = 3;
	private final int INTERVIEWOVER = 4;
	
	public static final int REQUEST_NONE = 0;
	public static final int REQUEST_GOOD = 1;
	public static final int REQUEST_BAD = 2;
	public static final int REQUEST_TOPIC = 3;
	public static final int REQUEST_TOPIC_DONE = 4;
	public static final int REQUEST_DONEWITHWITNESS = 5;
	public static final int REQUEST_DONEWITHTOPIC = 6;
	private LPExpertInterview theInterview;
	private String sceneName;
	private LSprite bgSprite;
	private LSprite frameSprite;
	private LScrollBar questionScrollBar;
	private LPEQuestionHolder questionHolder;
	public boolean showingTopics = true;
	
	private LSoundPlayer soundPlayer;
	private String[] topicNames;
	private String[] topicIDs;
	private int selectedTopicIndex;
	private String[] goodQuestions;
	private String[] goodImages;
	private String[] goodAudio;
	private String[] goodEvents;
	private String[] badQuestions;
	private String[] badMovies;
	private String[] badEvents;
	private Vector goodQuestionQueue;
	private Vector badQuestionQueue;
	private int selectedQuestionIndex;
	private int selectedQuestionType;
	
	/**
	 * The scene name "null" means no cross-examination follows; setup may replace all three from
	 * the cross summary.
	 */
	private String crossScene = "null";
	private String crossPosEvt = "evt_always";
	private String crossNegEvt = "evt_never";
	
	private String[] sustainedPaths;
	private String[] objectionPaths;
	private boolean objectionPlaying = false;
	private boolean questionChosen = false;

	private String[] judgeEndPaths = { "data1/prosecution/ending/659_17JE.bik", "data1/prosecution/ending/659_18JE.bik" };
	private String[] defenseEndPaths = { "data1/prosecution/ending/661_05HM.bik", "data1/prosecution/ending/661_06HM.bik" };

	private Random random;
	private String[] fidgetPaths;
	private boolean skipFidgetsBC = true;

	private int currentMode;

	private boolean hintChecked = false;
	private LPopupDialog hintPopup;
	
	public LPEInterviewPanel(String sceneName, LPExpertInterview theInterview)
	{
		super("expertProsecutionPanel", 10);
		setPosition(500, 0);
		this.theInterview = theInterview;
		this.sceneName = sceneName;
		random = new Random(System.currentTimeMillis());
		// setup ends by calling fidget, which uses theInterview.moviePanel, so the interview must
		// already hold its movie panel when this constructor runs.
		setup();
	}

	public void chooseTopic(int requestType, int selectedTopicIndex)
	{
		// Only the mode is recorded; the ending movies start from movieDone when the fidget now
		// playing finishes.
		if(requestType == REQUEST_DONEWITHWITNESS)
		{
			currentMode = DONEWITHWITNESS;
		}
		else {
			// The topic is marked done as soon as it is opened, so the topic list shows it as
			// REQUEST_TOPIC_DONE afterwards.
			LEventManager.get().addEvent("EVT_" + topicIDs[selectedTopicIndex] + "_DONE");
			this.selectedTopicIndex = selectedTopicIndex;
			// Rebuilds the arrays and both queues from the topic's files, so reopening a topic
			// offers its good questions again from the first.
			setupTopicQuestions();
			layoutTopicQuestions();
		}
	}
	public void chooseQuestion(int selectedQuestionType, int selectedQuestionIndex)
	{
		// Clicks are ignored until the answer finishes: soundDone or layoutTopicQuestions clears
		// questionChosen, and movieDone clears objectionPlaying.
		if(!questionChosen && !objectionPlaying)
		{
			questionChosen = true;
			questionHolder.dimNonSelectedQuestions();
			if(selectedQuestionType == REQUEST_DONEWITHTOPIC)
			{
				LEventManager.get().addEvent("EVT_" + topicIDs[selectedTopicIndex] + "_DONE");
				layoutTopicItems();
			}
			else
			{
				this.selectedQuestionIndex = selectedQuestionIndex;
				this.selectedQuestionType = selectedQuestionType;
				
				if(selectedQuestionType == REQUEST_GOOD)
				{
					// The queue head is the good question just offered, so removing it makes the
					// next layout offer the following one; an empty queue leaves only the
					// done-with-topic entry.
					goodQuestionQueue.removeElementAt(0);
					theInterview.moviePanel.showImage("data/prosecution/" + sceneName + "/" + goodImages[selectedQuestionIndex]);
					if(soundPlayer != null)
					{
						soundPlayer.destroy();
					}
					soundPlayer = new LSoundPlayer("goodAudio", "data1/prosecution/" + sceneName + "/good/" + goodAudio[selectedQuestionIndex], this);
					soundPlayer.play(true);
					// Events starting with evtbadtopic in any case get a leading 2 once
					// EVT_440_ALL exists, e.g. evtBadTopic_X becomes 2evtBadTopic_X.
					if(goodEvents[selectedQuestionIndex].toLowerCase().startsWith("evtbadtopic") && LEventManager.get().exists("EVT_440_ALL"))
					{
						LEventManager.get().addEvent("2" + goodEvents[selectedQuestionIndex]);
					}
					else
					{
						LEventManager.get().addEvent(goodEvents[selectedQuestionIndex]);
					}
				}
				else if(selectedQuestionType == REQUEST_BAD)
				{
					if(soundPlayer != null)
					{
						soundPlayer.destroy();
					}
					// When this sound ends, soundDone sets ANSWERWAITING, and the objection movies
					// wait for the current fidget to finish.
					soundPlayer = new LSoundPlayer("objection", "data1/prosecution/objection/" + objectionPaths[random.nextInt(objectionPaths.length)], this);
					soundPlayer.play();
					objectionPlaying = true;
				}
			}
		}
	}
	public void fidget()
	{
		// Example: a draw of 0.85 plays the second fidget and sets skipFidgetsBC, so the next call
		// plays the first fidget before random picks resume.
		if(skipFidgetsBC)
		{
			theInterview.moviePanel.playMovie(fidgetPaths[0]);
			skipFidgetsBC = false; //next time, randomize
		}
		else
		{
			float n = random.nextFloat();
			
			int fidgetIndex;
			if(n < 0.7f)
			{
				//hit 0 70% of the time
				fidgetIndex = 0;
			}
			else if(n < 0.9f)
			{
				//hit 1 20% of the time
				fidgetIndex = 1;
				skipFidgetsBC = true;
			}
			else
			{
				//hit 2 10% of the time
				fidgetIndex = 2; 
				skipFidgetsBC = true;
			}
			theInterview.moviePanel.playMovie(fidgetPaths[fidgetIndex]);
		}
		
		// ANSWERWAITING must survive so that the next movieDone starts the objection movies; any
		// other mode is reset to FIDGETING.
		if(currentMode != ANSWERWAITING)
		{
			currentMode = FIDGETING;
		}
	}
	private void layoutTopicItems()
	{
		// A header, each topic marked by whether its EVT_<id>_DONE event exists, then the
		// no-further-questions entry; with null topic arrays only the header and that entry
		// appear.
		showingTopics = true;
		questionHolder.clearQuestions();
		questionHolder.addQuestion(LTextCache.getString("LProsecution.topics"), REQUEST_NONE, -1);
		if(topicNames != null)
		{
			for(int i=0; i<topicNames.length; i++)
			{	
				if(!LEventManager.get().exists("EVT_" + topicIDs[i] + "_DONE"))
				{
					questionHolder.addQuestion(topicNames[i], REQUEST_TOPIC, i);
				}
				else
				{
					questionHolder.addQuestion(topicNames[i], REQUEST_TOPIC_DONE, i);
				}
			}
		}
		questionHolder.addQuestion(LTextCache.getString("LProsecution.noFurther"), REQUEST_DONEWITHWITNESS, 0);
		
		questionScrollBar.setScrollHeight(questionHolder.getHeight());
		questionScrollBar.setSliderPos(0);
	}
	private void layoutTopicQuestions()
	{
		showingTopics = false;
		//one good and two bad questions, in random order
		questionHolder.clearQuestions();
		if(goodQuestionQueue.size() > 0)
		{
			// Draws a random order of slot 1 (good) and slots 2 and 3 (bad) from three, then from
			// the remaining two; e.g. draws 1 then 0 give order 2, 1, 3.
			Vector typeChoices = new Vector();
			typeChoices.add(new Integer(1));
			typeChoices.add(new Integer(2));
			typeChoices.add(new Integer(3));
			int[] order = new int[3];
			
			int index = random.nextInt(3);
			order[0] = ((Integer) typeChoices.get(index)).intValue();
			typeChoices.remove(index);

			index = random.nextInt(2);
			order[1] = ((Integer) typeChoices.get(index)).intValue();
			typeChoices.remove(index);
			
			order[2] = ((Integer) typeChoices.get(0)).intValue();
			
			for(int i=0; i<3; i++)
			{
				switch (order[i]) 
				{
					case 1: //good
					{
						int goodIndex = ((Integer) goodQuestionQueue.get(0)).intValue();
						questionHolder.addQuestion("data1/prosecution/" + sceneName + "/good/" + goodQuestions[goodIndex], REQUEST_GOOD, goodIndex);
					}
					break;
					case 2: //bad
					{
						// The head moves to the tail, so queue 0,1,2 shows 0 and 1 and becomes
						// 2,0,1, and the next layout shows 2 and 0. The bad summary needs at least
						// one entry; with exactly one, both slots show it.
						int badIndex = ((Integer) badQuestionQueue.get(0)).intValue();
						badQuestionQueue.removeElementAt(0);
						badQuestionQueue.add(new Integer(badIndex));
						questionHolder.addQuestion("data1/prosecution/" + sceneName + "/bad/" + badQuestions[badIndex], REQUEST_BAD, badIndex);
					}
					break;
					case 3: //bad
					{
						int badIndex = ((Integer) badQuestionQueue.get(0)).intValue();
						badQuestionQueue.removeElementAt(0);
						badQuestionQueue.add(new Integer(badIndex));
						questionHolder.addQuestion("data1/prosecution/" + sceneName + "/bad/" + badQuestions[badIndex], REQUEST_BAD, badIndex);
					}
					break;
					default: break;
				}
			}
		}
		questionHolder.addQuestion(LTextCache.getString("LProsecution.donewithtopic"), REQUEST_DONEWITHTOPIC, 0);

		questionChosen = false;
		questionScrollBar.setScrollHeight(questionHolder.getHeight());
		questionScrollBar.setSliderPos(0);
	}
	public void movieDone()
	{
		// Mode changes take effect only here, at a movie boundary.
		switch(currentMode)
		{
			case FIDGETING:
				fidget();
				break;
			case ANSWERWAITING:
				String[] movies = new String[2];
				// The bad question's objection movie is followed by a random sustained clip, and
				// its bad event gets a leading 2 whenever EVT_440_ALL exists.
				movies[0] = "data1/prosecution/objectionmovies/" + badMovies[selectedQuestionIndex];
				movies[1] = "data1/prosecution/sustained/" + sustainedPaths[random.nextInt(sustainedPaths.length)];
				LEventManager.get().addEvent((LEventManager.get().exists("EVT_440_ALL") ? "2" : "") + badEvents[selectedQuestionIndex]);
				theInterview.moviePanel.playMovies(movies);
				currentMode = ANSWERPLAYING;
				break;
			case ANSWERPLAYING:
				skipFidgetsBC = true;
				fidget();
				layoutTopicQuestions();
				objectionPlaying = false;
				break;
			case DONEWITHWITNESS:
				// Cross-examination follows when a cross scene is set, the positive event exists,
				// the negative does not, and EVT_<crossScene>_start is absent; then only a judge
				// ending plays, otherwise a defense ending follows it. The same test in
				// INTERVIEWOVER picks the next screen.
				if(!crossScene.equalsIgnoreCase("null") && LEventManager.get().exists(crossPosEvt) && !LEventManager.get().exists(crossNegEvt) && !LEventManager.get().exists("EVT_" + crossScene + "_start"))
				{
					String[] m = new String[1];
					m[0] = judgeEndPaths[random.nextInt(2)];
					theInterview.moviePanel.playMovies(m);
				}
				else
				{
					String[] m = new String[2];
					m[0] = judgeEndPaths[random.nextInt(2)];
					m[1] = defenseEndPaths[random.nextInt(2)];
					theInterview.moviePanel.playMovies(m);
				}
				currentMode = INTERVIEWOVER;
				break;
			case INTERVIEWOVER:
				if(!crossScene.equalsIgnoreCase("null") && LEventManager.get().exists(crossPosEvt) && !LEventManager.get().exists(crossNegEvt) && !LEventManager.get().exists("EVT_" + crossScene + "_start"))
				{
					String[] args = new String[2];
					args[0] = crossScene;
					args[1] = "cross";
					LGameState.openDefense(args);
				}
				else
				{
					LGameState.openWitnessList();
				}
				break;
		}
	}
	public void render(LRenderCanvas canvas)
	{
		super.render(canvas);
		// Runs on the first render only; adding EVT_hint_prosecution keeps the hint from showing
		// in later interviews.
		if(!hintChecked)
		{
			hintChecked = true;
			if(!LEventManager.get().exists("EVT_hint_prosecution"))
			{
				LEventManager.get().addEvent("EVT_hint_prosecution");
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.prosecution"), 3, 1, this);
			}
		}
	}
	private void setup()
	{
		bgSprite = new LSprite("questionsBG", 0, "data/interviews/assets/interviewBG.tga", 0, 0);
		bgSprite.setPosition(-7, 15);
		addDisplayObject(bgSprite);
		frameSprite = new LSprite("questionsFrame", 30, "data/interviews/assets/interviewFrame.tga", -27, 0);
		addDisplayObject(frameSprite);
		String[] scrollBarPaths = new String[4];
		scrollBarPaths[0] = "data/interviews/assets/scrollUp";
		scrollBarPaths[1] = "data/interviews/assets/scrollDown";
		scrollBarPaths[2] = "data/interviews/assets/slider";
		scrollBarPaths[3] = "data/interviews/assets/scrollBG.tga";
		questionScrollBar = new LScrollBar("scrollbar", scrollBarPaths, this);
		questionScrollBar.setPosition(267, 15);
		addDisplayObject(questionScrollBar);
		questionHolder = new LPEQuestionHolder(this);
		questionHolder.setPosition(0, 0);
		addDisplayObject(questionHolder);
				
		// Topic data and fidget paths must be loaded before layoutTopicItems and fidget run below.
		setupTopicData();
		setupFidgetPaths();
		String data = LFileReader.getData("data1/prosecution/sustained/summary.txt");
		StringTokenizer st = new StringTokenizer(data, ";");
		sustainedPaths = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens())
		{
			sustainedPaths[i] = st.nextToken();
			i++;
		}
		data = LFileReader.getData("data1/prosecution/objection/summary.txt");
		st = new StringTokenizer(data, ";");
		objectionPaths = new String[st.countTokens()];
		i = 0;
		while(st.hasMoreTokens())
		{
			objectionPaths[i] = st.nextToken();
			i++;
		}

		// Entries are key:value pairs such as cross:<scene>, dependentEventPos:<event> and
		// dependentEventNeg:<event>; the file is parsed only when it has more than one entry, and
		// unknown keys are ignored.
		if(LStaticDataFileManager.exists("data1/prosecution/" + sceneName + "/cross/summary.txt"))
		{
			data = LFileReader.getData("data1/prosecution/" + sceneName + "/cross/summary.txt");
			st = new StringTokenizer(data, ";");
			if(st.countTokens() > 1)
			{
				while(st.hasMoreTokens())
				{
					StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
					String s = st2.nextToken();
					if(s.equalsIgnoreCase("cross"))
					{
						crossScene = st2.nextToken();
					}
					if(s.equalsIgnoreCase("dependentEventPos"))
					{
						crossPosEvt = st2.nextToken();
					}
					if(s.equalsIgnoreCase("dependentEventNeg"))
					{
						crossNegEvt = st2.nextToken();
					}
				}
			}
		}

		layoutTopicItems();
		fidget();
	}
	private void setupFidgetPaths()
	{
		// Takes exactly the first three names, so the fidget summary needs at least three.
		String data = LFileReader.getData("data1/prosecution/" + sceneName + "/fidget/summary.txt");
		StringTokenizer st = new StringTokenizer(data, ";");
		fidgetPaths = new String[3];
		fidgetPaths[0] = "data1/prosecution/" + sceneName + "/fidget/" + st.nextToken();
		fidgetPaths[1] = "data1/prosecution/" + sceneName + "/fidget/" + st.nextToken();
		fidgetPaths[2] = "data1/prosecution/" + sceneName + "/fidget/" + st.nextToken();
	}
	private void setupTopicData()
	{
		String data = LFileReader.getData("data1/prosecution/experts/" + sceneName + "/summary.txt");
		StringTokenizer st = new StringTokenizer(data, ";");
		Vector tempTopicNames = new Vector();
		Vector tempTopicIDs = new Vector();
		StringTokenizer st2;
		String tempEvent;
		while(st.hasMoreTokens())
		{
			// Each entry is event|name|field|id; the third field is read and discarded.
			st2 = new StringTokenizer(st.nextToken(), "|");
			tempEvent = st2.nextToken();
			// A topic is kept only if its event exists; EVT_S3 topics also need EVT_467_ALL, and
			// EVT_S1 topics are dropped once EVT_467_ALL exists.
			if(!((tempEvent.startsWith("EVT_S3") && !LEventManager.get().exists("EVT_467_ALL")) || (tempEvent.startsWith("EVT_S1") && LEventManager.get().exists("EVT_467_ALL")) || !LEventManager.get().exists(tempEvent)))
			{
				tempTopicNames.add(st2.nextToken());
				st2.nextToken();
				tempTopicIDs.add(st2.nextToken());
			}
		}
		topicNames = new String[tempTopicNames.size()];
		topicIDs = new String[tempTopicNames.size()];
		if(tempTopicNames.size() > 0)
		{
			tempTopicNames.toArray(topicNames);
			tempTopicIDs.toArray(topicIDs);
		}
		else
		{
			topicNames = null;
			topicIDs = null;
		}
	}
	private void setupTopicQuestions()
	{
		// Good entries are question|image|event, or question|image|audio|event when four fields
		// are present.
		String data = LFileReader.getData("data1/prosecution/" + sceneName + "/good/" + "summary_" + topicIDs[selectedTopicIndex] + ".txt");
		StringTokenizer st = new StringTokenizer(data, ";");
		int i=0;

		goodQuestions = new String[st.countTokens()];
		goodImages = new String[st.countTokens()];
		goodAudio = new String[st.countTokens()];
		goodEvents = new String[st.countTokens()];
		while(st.hasMoreTokens())
		{
			boolean sepSound = false;
			//a fourth field names the audio file; otherwise it is derived from the image name
			StringTokenizer st2 = new StringTokenizer(st.nextToken(), "|");
			if(st2.countTokens() == 4)
			{
				sepSound = true;
			}
			goodQuestions[i] = st2.nextToken();
			goodImages[i] = st2.nextToken();
			
			if(sepSound)
			{
				goodAudio[i] = st2.nextToken();
			}
			else
			{
				// E.g. image a1.tga gives audio a1.ogg: the name up to its first dot plus .ogg.
				StringTokenizer st3 = new StringTokenizer(goodImages[i], ".");
				goodAudio[i] = st3.nextToken() + ".ogg";
			}
			
			goodEvents[i] = st2.nextToken();
			i++;
		}
		// Bad entries are question|movie|event; the queues built below start as 0..n-1 in file
		// order.
		data = LFileReader.getData("data1/prosecution/" + sceneName + "/bad/" + "summary_" + topicIDs[selectedTopicIndex] + ".txt");
		st = new StringTokenizer(data, ";");
		i=0;
		
		badQuestions = new String[st.countTokens()];
		badMovies = new String[st.countTokens()];
		badEvents = new String[st.countTokens()];
		while(st.hasMoreTokens())
		{
			StringTokenizer st2 = new StringTokenizer(st.nextToken(), "|");
			badQuestions[i] = st2.nextToken();
			badMovies[i] = st2.nextToken();
			badEvents[i] = st2.nextToken();
			i++;
		}
		
		goodQuestionQueue = new Vector();
		for(int j=0; j<goodQuestions.length; j++)
		{
			goodQuestionQueue.add(new Integer(j));
		}
		
		badQuestionQueue = new Vector();
		for(int j=0; j<badQuestions.length; j++)
		{
			badQuestionQueue.add(new Integer(j));
		}
	}
	public void soundDone(String id)
	{
		soundPlayer = null;
		if(id.equalsIgnoreCase("objection"))
		{
			// The objection movies start in movieDone when the current fidget ends.
			currentMode = ANSWERWAITING;
		}
		else
		{
			// A good answer's audio has ended: the image is removed, and the topic is laid out
			// again with its next good question.
			questionChosen = false;
			theInterview.moviePanel.hideImage();
			layoutTopicQuestions();
		}
	}
	public void updateScrollPosition(String id, int newPos)
	{
		questionHolder.setPosition(0, 0-newPos);
	}
	public void popupClosed(String id, int buttonIndex) //LPopupListener method
	{
		
	}
}
