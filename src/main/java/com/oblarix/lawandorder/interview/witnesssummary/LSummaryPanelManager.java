/*
 * Splits witness summaries into pages of LSummaryPanel and flips between them with next and
 * previous arrow buttons. setupSummaries first calls sortSummaries, which keeps the summaries
 * whose event has happened, in event-time order, then sizes a text sprite for each and fills pages
 * in turn. Only the page at currentPanelIndex is visible, and the arrows are hidden at either end
 * of 0..maxPanelIndex.
 */
package com.oblarix.lawandorder.interview.witnesssummary;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Vector;

public class LSummaryPanelManager extends LDisplayGroup implements LButtonListener
{
	private LButton nextButton;
	private LButton prevButton;
	
	/**
	 * Pages in display order; after one setupSummaries call its size is maxPanelIndex + 1.
	 */
	private Vector summaryPanels;
	private int currentPanelIndex = 0;
	private int maxPanelIndex = 0;
	
	private final int TEXT_WIDTH = 250;
	
	private String sceneName;
	
	private boolean allGoodAsked = true;
	
	
	public LSummaryPanelManager(String sceneName)
	{
		super("panelManager", 10 );
		
		setPosition( 0,0 );
		
		this.sceneName = sceneName;
		
		nextButton = new LButton( "next", 0, "data/interviews/assets/right_arrow",  547, 461, this );
		addDisplayObject( nextButton );	
	
		prevButton = new LButton( "previous", 0,  "data/interviews/assets/left_arrow",  225, 461, this );
		addDisplayObject( prevButton );	
	}
	
	public void destroy()
	{
		summaryPanels = null;
		super.destroy();
	}
	
	
	/**@return true if all good items checked*/
	public boolean setupSummaries( String[] rawSummaries, String[] events )
	{
		String[] summaries = sortSummaries( rawSummaries, events );
		
		summaryPanels = new Vector();
		LSummaryPanel currentPanel = new LSummaryPanel();
		currentPanel.setVisible( false );
		addDisplayObject( currentPanel );
		
		//make panels filled with text
		int textHeight = 50;
		int currentMaxHeight;
		
		for( int i=0; i<summaries.length; i++ )
		{
			LTextSprite summary = null;
			boolean textFits = false;
			//summary text comes from a file if one exists, otherwise it is used as is
			String dataPath;
			
			if(LStaticDataFileManager.exists("data1/interviews/"+sceneName+"/good/"+summaries[i]))
			{
				dataPath = LFileReader.getData("data1/interviews/"+sceneName+"/good/"+summaries[i]);
			}
			else
			{
				dataPath = summaries[i];
			}
			// Reset for each summary so every sprite is sized from 50 pixels up; e.g. text
			// measuring 85 fails at 50 and 70 and fits at 90, the first box height strictly
			// greater than it.
			textHeight = 50;
			//grow the sprite height until the text fits
			while(!textFits)
			{
				summary = new LTextSprite( summaries[i], 0, dataPath, TEXT_WIDTH, textHeight, 0xFF000000, 0x00FFFFFF,
						0, 0,  0, 0, LFont.getFont("interview_summary"), 14, false, false, false);
				
				if(summary.getTextHeight() <textHeight)
				{
					textFits = true;
				}
				else
				{
					textHeight+=20;
					summary.destroy();
				}
			}

			
			currentMaxHeight = textHeight;		

			//if the place holder pushes this summary out of panel, then make a new panel and put the summary there
			if(currentPanel.getSummariesHeight()+currentMaxHeight>500)
			{
				summaryPanels.add(currentPanel);
				currentPanel = new LSummaryPanel();
				currentPanel.setVisible( false );
				addDisplayObject( currentPanel );				
				maxPanelIndex++;				
				currentPanel.addSummary( summary );				
			}
			else
			{	
				currentPanel.addSummary( summary );
			}
		}
		// The page being filled is only stored when it overflows, so the last one is added here.
		summaryPanels.add( currentPanel );
		
		
		currentPanelIndex = 0;
		((LSummaryPanel)summaryPanels.get( currentPanelIndex )).setVisible( true );
		
		prevButton.setVisible( false );
		if(currentPanelIndex>=maxPanelIndex)
		{
			nextButton.setVisible( false );						
		}
		return(allGoodAsked);
	}
	
	public void buttonClicked( String buttonId )
	{
		if(buttonId.equalsIgnoreCase("next"))
		{
			// Clicks at either end are ignored, keeping the index within 0..maxPanelIndex.
			if(currentPanelIndex<maxPanelIndex)
			{
				((LSummaryPanel)summaryPanels.get( currentPanelIndex )).setVisible( false );
				currentPanelIndex++;
				((LSummaryPanel)summaryPanels.get( currentPanelIndex )).setVisible( true );
				prevButton.setVisible( true );
				
				if(currentPanelIndex>=maxPanelIndex)
				{
					nextButton.setVisible( false );						
				}
			}
		}
		else if(buttonId.equalsIgnoreCase("previous"))
		{
			if(currentPanelIndex>0)
			{
				((LSummaryPanel)summaryPanels.get( currentPanelIndex )).setVisible( false );
				currentPanelIndex--;
				((LSummaryPanel)summaryPanels.get( currentPanelIndex )).setVisible( true );
				if(currentPanelIndex==0)
				{
					prevButton.setVisible( false );
				}
				if(currentPanelIndex < maxPanelIndex)
				{
					nextButton.setVisible( true );
				}
			}
		}
	}
	
	/**@return a String arr with correct order*/
	private String[] sortSummaries( String[] summaries, String[] events )
	{
		// Builds two parallel vectors by insertion sort on event time: each new summary goes
		// before the first kept event with a strictly later time, so equal times keep input order.
		// summaries is indexed by position in events, so it must be at least as long as events.
		Vector sumVector = new Vector();
		Vector eventVector = new Vector();
		
		for( int i=0; i<events.length; i++ )
		{
			// A summary of "null" is a placeholder that is neither shown nor counted; any other
			// summary whose event has not happened is dropped and clears allGoodAsked.
			if( (LEventManager.get().exists(events[i]))  && (!(summaries[i].equalsIgnoreCase( "null" ))))
			{
				if(eventVector.size()!=0)
				{
					LEvent evt1 = LEventManager.get().getEvent( events[i] );
					
					boolean inserted = false;
					for(int j =0; j<eventVector.size(); j++)
					{
						LEvent evt2 = (LEvent)eventVector.get( j );
						if(evt1.getTime()<evt2.getTime())
						{
							eventVector.add(j, evt1);
							sumVector.add( j, summaries[i]);
							inserted = true;
							break;															
						}
					}
					
					if(!inserted)
					{
						eventVector.add( evt1 );
						sumVector.add( summaries[i]);
					}
				}
				else
				{
					eventVector.add( LEventManager.get().getEvent( events[i] ) );
					sumVector.add( summaries[i] );
				}
			}
			else if(!(summaries[i].equalsIgnoreCase( "null" )))
			{
				allGoodAsked = false;
			}
		}
		
		// With nothing kept, a single localized no-information line is shown, so setupSummaries
		// always has at least one page.
		if(sumVector.size()==0)
		{
			sumVector.add( LTextCache.getString("witnessummary.noinfo") );
			eventVector.add( "EVT_always" );
		}
		
		String[] retVal = new String[sumVector.size()];
		sumVector.toArray( retVal );
		
		return(retVal);
	}
}
