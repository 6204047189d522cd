/*
 * Stacks summary text sprites in one column, each 25 pixels below the last, and reports the
 * running bottom edge that decides when the panel is full.
 */
package com.oblarix.lawandorder.interview.witnesssummary;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;

public class LSummaryPanel extends LDisplayGroup
{
	private int textPos = 100;
	
	public LSummaryPanel()
	{
		super( "panel", 5 );
	}
	
	/**call with summaries already sorted*/
	public void addSummary( LTextSprite summary )
	{
		summary.setPosition( 285, textPos );
		addDisplayObject( summary );
		textPos += summary.getTextHeight() + 25;
	}
	
	public int getSummariesHeight()
	{
		return(textPos);
	}
}
