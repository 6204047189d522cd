/*
 * Builds the witness summary screen for one interview scene: nav bar, background, exit button,
 * witness name and a paged LSummaryPanelManager of summaries gathered by setupResponses from scene
 * data files. The constructor takes the scene name from args[0] and calls setup. The first render
 * plays a positive audio comment if every listed summary's event had happened, and may show a
 * one-time demo popup. Leaving by exit button or nav bar first records demo-progress events; once
 * all three demo events exist, LDemoOver replaces the screen. movieFinished picks the next screen
 * after an exit movie or when none plays.
 */
package com.oblarix.lawandorder.interview.witnesssummary;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.interview.LInterview;
import com.oblarix.lawandorder.menu.LDemoOver;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.util.StringTokenizer;
import java.util.Vector;

public class LWitnessSummary extends LDisplayGroup implements LNavBarListener, LButtonListener, LMoviePlayerListener, LPopupListener, LSoundListener
{
	private String[] args;
	private String sceneName;
	private String scenePath;
	/**
	 * Every argument after the scene name, or null when only the scene name was given.
	 */
	private String[] soundPaths;
	private LNavBar navBar;
	private LSprite bgSprite;
	private LButton exitButton;
	
	private String[] goodSummaries;
	private String[] goodEvents;
	
	private LSoundPlayer soundPlayer;
	private LBinkPlayer moviePlayer;
	
	

	/**
	 * Holds "null" as a text sentinel; movieFinished compares it case-insensitively against
	 * "null", "map" and "phone".
	 */
	private String exitComponent = "null";
	
	private LSummaryPanelManager summaryManager;
	
	private boolean audioPlayed = false;
	/**
	 * Result of LSummaryPanelManager.setupSummaries, set in setup and read by render.
	 */
	private boolean allGoodAsked = false;
	/**
	 * Limits the popup check in render to the first frame.
	 */
	private boolean checkedPopup = false;
	
	
	public LWitnessSummary( String[] args )
	{
		super( "witnessSummary", 0 );

		this.args = args;
		
		// An exception here is only printed, so sceneName or scenePath may stay null for
		// everything that follows.
		try
		{
			sceneName = args[0];
			scenePath = LInterview.getScenePath(sceneName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(args.length>1)
		{
			soundPaths = new String[args.length-1];
			
			for(int i = 0; i<args.length-1; i++)
			{
				soundPaths[i] = args[i+1];
			}
		}
		else
		{
			soundPaths = null;
		}		
		
		setup();
	}
	
	public void buttonClicked( String buttonId )
	{
		// Scene-specific demo events are recorded before the end-of-demo test so that the click
		// completing the last one shows LDemoOver at once.
		if(sceneName.equalsIgnoreCase( "scene317" ) && LEventManager.get().exists( "EVT_317_11PL" ))
		{
			LEventManager.get().addEvent( "EVT_Demo_Svetlana_Done" );
		}		
		if(sceneName.equalsIgnoreCase( "scene302" ) && LEventManager.get().exists( "EVT_302_12PL" ))
		{
			LEventManager.get().addEvent( "EVT_Demo_Nicole_Done" );
		}		
		
		if( LEventManager.get().exists("EVT_Demo_Svetlana_Done") &&  LEventManager.get().exists( "EVT_Demo_Nicole_Done" )&&  LEventManager.get().exists( "EVT_Demo_Cragen_Done" ))
		{
			LMainWindow.getMainWindow().setDisplayGroup( new LDemoOver() );				
		}			
		else
		{
	
			// Only the "exit" id is acted on; other ids do nothing unless the demo has ended.
			if(buttonId.equalsIgnoreCase("exit"))
			{
				LGameState.openSearchScene( new String[]{"crime_scene"} );
			}
		}
	}

	public void destroy()
	{
		if(soundPlayer!=null)
		{
			soundPlayer.stop();
		}
		super.destroy();
	}
	
	/**
	 * Builds the args array the constructor expects, scene id first: ("scene302", {"a", "b"})
	 * gives {"scene302", "a", "b"}, and null args gives just {"scene302"}.
	 */
	public static final String[] formatArgs( String sceneID, String[] args )
	{
		String[] retVal;
		
		if(args==null)
		{
			retVal = new String[1];
			retVal[0] = sceneID;
		}
		else
		{
			retVal = new String[1+args.length];
			retVal[0] = sceneID;
			
			for(int i=1; i<retVal.length; i++)
			{
				retVal[i] = args[i-1];
			}
		}
		
		return(retVal);
	}

	public void navbarButtonPressed( String icon )
	{
		if(sceneName.equalsIgnoreCase( "scene317" ) && LEventManager.get().exists( "EVT_317_11PL" ))
		{
			LEventManager.get().addEvent( "EVT_Demo_Svetlana_Done" );
		}		
		
		if(sceneName.equalsIgnoreCase( "scene302" ) && LEventManager.get().exists( "EVT_302_12PL" ))
		{
			LEventManager.get().addEvent( "EVT_Demo_Nicole_Done" );
		}	
		
		
		
		
		if( LEventManager.get().exists("EVT_Demo_Svetlana_Done") &&  LEventManager.get().exists( "EVT_Demo_Nicole_Done" )&&  LEventManager.get().exists( "EVT_Demo_Cragen_Done" ))
		{
			LMainWindow.getMainWindow().setDisplayGroup( new LDemoOver());
		}			
		
		else
		{
			
			// Leaving by disk, map or phone reads the witness id from the scene's ID.txt and, only
			// while EVT_<id>_A is absent, records it and adds the witness to the nav bar; the log
			// icon leaves without that step.
			if(icon.equalsIgnoreCase( "disk" ))
			{
				String witnessId = LFileReader.getData("data1/interviews/"+sceneName+"/summary/ID.txt");
					
				if(!LEventManager.get().exists("EVT_"+witnessId+"_A"))
				{
					LEventManager.get().addEvent( "EVT_"+witnessId+"_A" );
					
					navBar.addItem( witnessId );
				}
	
				LGameState.openMainMenu();
			}
			else if(icon.equalsIgnoreCase( "map" ))
			{
				String witnessId = LFileReader.getData("data1/interviews/"+sceneName+"/summary/ID.txt");
				
				if(!LEventManager.get().exists("EVT_"+witnessId+"_A"))
				{
					LEventManager.get().addEvent( "EVT_"+witnessId+"_A" );
					
					navBar.addItem( witnessId );
				}
				
				LGameState.openMap();
			}
			else if(icon.equalsIgnoreCase( "phone" ))
			{
				String witnessId = LFileReader.getData("data1/interviews/"+sceneName+"/summary/ID.txt");
				
				if(!LEventManager.get().exists("EVT_"+witnessId+"_A"))
				{
					LEventManager.get().addEvent( "EVT_"+witnessId+"_A" );
					
					navBar.addItem( witnessId );
				}
				
				LGameState.openPhone();
			}
			else if(icon.equalsIgnoreCase( "log" ))
			{
				LGameState.openCaseLog();
			}
		}
	}
	
	private void playPositiveComment()
	{
		// Guarded by a per-scene event, so the comment plays only while that event has not yet
		// been recorded.
		if(!LEventManager.get().exists( "EVT_"+sceneName+"_positivePlayed" ))
		{
			LEventManager.get().addEvent( "EVT_"+sceneName+"_positivePlayed" );
			
			//list of positive comment audio files, only the first is played
			String commentInfo = LFileReader.getData(scenePath+"positive/summary.txt");
			
			StringTokenizer tokenizer = new StringTokenizer(commentInfo, ";");
			
			String file;
			
			if(tokenizer.hasMoreTokens())
			{
				file = tokenizer.nextToken();
				
				// Names not starting with "data" (case-insensitive) are taken as relative to the
				// scene's positive folder, so "a.wav" becomes scenePath + "positive/a.wav".
				if(!file.toLowerCase().startsWith("data"))
				{
					file = scenePath+"positive/"+file;
				}
				
				soundPlayer = new LSoundPlayer( "summaryComment", file, this );
				
				soundPlayer.play();
			}
		}
	}
	
	private void playExitMovie( String commentInfo)
	{
		String movieAddress = "";
		String movieEventAddress = "";
		String event = "";
		// Any playing comment is destroyed so it cannot overlap the movie.
		if(soundPlayer!=null)
		{
			soundPlayer.destroy();
			soundPlayer = null;
		}
		
		// Parses ';'-separated entries such as movie:end.bik and event:SOME_EVT, each split on ':'
		// into key and value; the movie's once-only event is "EVT_" plus the file name up to its
		// first dot, so "end.bik" gives "EVT_end".
		StringTokenizer tokenizer = new StringTokenizer(commentInfo, ";");
		
		while(tokenizer.hasMoreTokens())
		{
			StringTokenizer tokenizer2 = new StringTokenizer(tokenizer.nextToken(), ":");
			
			String token = tokenizer2.nextToken();
			
			if(token.equalsIgnoreCase("movie"))
			{
				movieAddress = tokenizer2.nextToken();
				StringTokenizer tokenizer3 = new StringTokenizer(movieAddress, ".");
				
				movieEventAddress = "EVT_"+tokenizer3.nextToken();
			}
			if(token.equalsIgnoreCase( "event" ))
			{
				event = tokenizer2.nextToken();
			}
		}
		
		// The movie plays only if the named event exists, a movie was given and it has not played
		// before; every other case goes straight to movieFinished as if a movie had ended.
		if(LEventManager.get().exists( event ))
		{
			if(!movieAddress.equalsIgnoreCase( "" ))
			{
				if(!LEventManager.get().exists(movieEventAddress))
				{								
					LEventManager.get().addEvent( movieEventAddress );
					
					// Background audio and all current display objects are cleared, leaving only a
					// placeholder nav bar beside the movie.
					LBackgroundAudioManager.get().dumpAll();
					
					removeAll();
					
					addDisplayObject( new LNavBarDummy() );
					
					moviePlayer = new LBinkPlayer( "exitMovie", 10, scenePath+"/exit/"+movieAddress, this, true );
					
					moviePlayer.set3D( false );
					
					addDisplayObject( moviePlayer);
					
					moviePlayer.play();
					
					return;
				}
			}
		}
		
		movieFinished( "null");
	}

	private void setup()
	{
		navBar = new LNavBar();
		navBar.setZOrder( 20 );
		navBar.setListener( this );
		addDisplayObject( navBar );
		
		bgSprite = new LSprite("summaryBG", 0, "data/interviews/assets/summaryBG.bmp", 0,0);
		
		addDisplayObject( bgSprite );
		
		
		exitButton = new LButton("exit",10,"data/scenes/cursors/exit",20,425,this);
		
		addDisplayObject( exitButton );
		
		String name = LFileReader.getData("data1/interviews/"+sceneName+"/summary/name.txt");
		
		LTextSprite nameText = new LTextSprite("name", 20, name , 380, 50, 0xFF000000, 0x00FFFFFF, 
			0, 0, 10, 0, LFont.getFont("interview_summary"), 14, false, false, true  );		
		
		
		nameText.setPosition( 210, 48 );
		
		addDisplayObject( nameText );

		// The two returned arrays are parallel: goodSummaries[i] is shown only if goodEvents[i]
		// has happened.
		String[][] summaries = setupResponses();
		
		goodSummaries = summaries[0];
		goodEvents = summaries[1];
		
		summaryManager = new LSummaryPanelManager( sceneName );
		
		// Pages are built here in the constructor's call chain, so allGoodAsked is ready before
		// the first render.
		allGoodAsked = summaryManager.setupSummaries( goodSummaries, goodEvents );
		
		addDisplayObject( summaryManager );
		
		
	}
	

	/**
	 * Collects summaries from up to four files under scenePath, in the order good, items, puzzle,
	 * evidence. Good and items are required, and each of their ';'-separated entries must have
	 * four '|' fields, of which only the third (summary) and fourth (event) are kept; an entry
	 * with fewer fields throws NoSuchElementException.
	 */
	private String[][] setupResponses()
	{
		Vector summaryVector = new Vector();
		Vector eventVector = new Vector();
		
		String commentInfo = LFileReader.getData(scenePath+"/good/summary.txt");
			
		StringTokenizer tokenizer = new StringTokenizer(commentInfo, ";");
		StringTokenizer tokenizer2;
		
		while(tokenizer.hasMoreTokens())
		{
			String nextToken = tokenizer.nextToken();
			
			tokenizer2 = new StringTokenizer(nextToken, "|");
			
			String name = tokenizer2.nextToken();
			String actor = tokenizer2.nextToken();
			String summary = tokenizer2.nextToken();
			String event = tokenizer2.nextToken();
			
			summaryVector.add( summary );
			eventVector.add( event );

		}
		commentInfo = LFileReader.getData(scenePath+"/items/summary.txt");
			
		tokenizer = new StringTokenizer(commentInfo, ";");
		
		while(tokenizer.hasMoreTokens())
		{
			String nextToken = tokenizer.nextToken();
			
			tokenizer2 = new StringTokenizer(nextToken, "|");
			
			String name = tokenizer2.nextToken();
			String actor = tokenizer2.nextToken();
			String summary = tokenizer2.nextToken();
			String event = tokenizer2.nextToken();
			
			summaryVector.add( summary );
			eventVector.add( event );
		}
		
		// Puzzle and evidence files are optional key:value lists adding at most one summary each;
		// a later summary key overwrites an earlier one, the event comes from solvedEvent here and
		// from addEvent for evidence, and nothing is added without a summary key.
		if(LStaticDataFileManager.exists( scenePath+"/puzzle/summary.txt" ))
		{		
			commentInfo = LFileReader.getData(scenePath+"/puzzle/summary.txt");

			tokenizer = new StringTokenizer(commentInfo, ";");
			
			String currToken;
			String token;
			StringTokenizer tokenizer3;
			
			String summary = "";
			String event = "";
			boolean hasData = false;
			
			while(tokenizer.hasMoreTokens())
			{
				currToken = tokenizer.nextToken();
				tokenizer3 = new StringTokenizer(currToken, ":");
				
				token = tokenizer3.nextToken();
				
				if(token.equalsIgnoreCase( "summary" ))
				{
					summary = tokenizer3.nextToken();
					hasData = true;
				}
				else if(token.equalsIgnoreCase( "solvedEvent" ))
				{
					event = tokenizer3.nextToken();
				}
			}
			
			if(hasData)
			{
				summaryVector.add( summary );
				eventVector.add( event);
			}
			
		}
		if(LStaticDataFileManager.exists( scenePath+"/evidence/summary.txt" ))
		{

			commentInfo = LFileReader.getData(scenePath+"/evidence/summary.txt");

			tokenizer = new StringTokenizer(commentInfo, ";");
			
			String currToken;
			String token;
			StringTokenizer tokenizer3;
			
			String summary = "";
			String event = "";
			boolean hasData = false;
			
			while(tokenizer.hasMoreTokens())
			{
				currToken = tokenizer.nextToken();
				tokenizer3 = new StringTokenizer(currToken, ":");
				
				token = tokenizer3.nextToken();
				
				if(token.equalsIgnoreCase( "summary" ))
				{
					summary = tokenizer3.nextToken();
					hasData = true;
				}
				else if(token.equalsIgnoreCase( "addEvent" ))
				{
					event = tokenizer3.nextToken();
				}
			}
			
			if(hasData)
			{
				summaryVector.add( summary );
				eventVector.add( event);
			}
			
		}		
		
		String[] summaryArray = new String[summaryVector.size()];
		summaryVector.toArray( summaryArray );
		
		String[] eventArray = new String[eventVector.size()];
		eventVector.toArray( eventArray );
		
		return( new String[][]{summaryArray, eventArray});
	}
	
	public void movieFinished( String movieFilename )
	{		
		// An exitComponent still equal to "null" means no exit destination was chosen, so scenes
		// 302, 309 and 347 return to their search scenes and every other scene opens the map.
		if(exitComponent.equalsIgnoreCase( "null" ))
		{
			if(sceneName.equalsIgnoreCase( "scene302" ))
			{
				LGameState.openSearchScene( new String[]{"crime_scene"} );						
			}
			else if(sceneName.equalsIgnoreCase( "scene309" ))
			{
				LGameState.openSearchScene( new String[]{"elena"} );						
			}
			else if(sceneName.equalsIgnoreCase( "scene347" ) )
			{
				LGameState.openSearchScene( new String[]{"clinic"} );
			}
			else if(LEventManager.get().exists( "EVT_402_ALL" ))
			{
				LGameState.openMap();
			}
			else
			{
				LGameState.openMap();
			}
			return;
		}
		else
		{
			if(exitComponent.equalsIgnoreCase("map"))
			{
				LGameState.openMap();
			}
			if(exitComponent.equalsIgnoreCase("phone"))
			{
				LGameState.openPhone();
			}
		}				
		return;
	}	
	
	public void render( LRenderCanvas target )
	{
		// The positive comment is started from the first render rather than the constructor, and
		// only when every listed summary's event had happened.
		if(!audioPlayed && allGoodAsked)
		{
			audioPlayed = true;
			playPositiveComment();
		}
		if(!checkedPopup)
		{
			checkedPopup = true;
			
			// The scene302 demo popup shows at most once while EVT_demo_nicole_popup is absent,
			// and only after EVT_302_12PL.
			if(sceneName.equalsIgnoreCase( "scene302" ) && LEventManager.get().exists( "EVT_302_12PL" ) && !LEventManager.get().exists("EVT_demo_nicole_popup"))
			{
				LEventManager.get().addEvent( "EVT_demo_nicole_popup" );
				
				new LPopupDialog("demo_nicole",
					"In the full game, you would now be able to interview Elena's coach Patrick McEnroe by selecting him from the map.",
					2, this );
			}
		}
		
		super.render( target );
		
	}
	
	public void popupClosed( String popupID, int selection )
	{
	}	

	public void soundDone( String soundId )
	{
	}	

}
