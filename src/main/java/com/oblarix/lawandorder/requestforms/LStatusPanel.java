/*
 * Shows a vertical list of the items submitted to one expert, each labelled pending, complete or
 * denied. The list of IDs is read from the shared LRequestStatusState store under the expert ID
 * given at construction, grows at the front through addEntry, and is handed back to that store by
 * saveState. Every change rebuilds all text sprites from scratch through refresh, which advances
 * yPos so that getHeight reports the stacked height plus 30.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.StringTokenizer;
import java.util.Vector;

public class LStatusPanel extends LDisplayGroup
{
	/**
	 * Running y offset for the next entry: clear sets it to 0 and each drawn entry adds its text
	 * height plus 5.
	 */
	int yPos = 0;
	private String expertID;

	private Vector submittedItems;

	public LStatusPanel(String id)
	{
		super("status", 4);

		expertID = id;

		setup();
	}

	public void addEntry(String theID)
	{
		// Inserting at index 0 puts the newest submission at the top of the list.
		submittedItems.add(0, theID);
		refresh();
	}

	public void clear()
	{
		this.removeAll();
		yPos = 0;
	}
	public int getHeight()
	{
		return yPos+30;
	}
	public void refresh()
	{
		clear();
		for (int i = 0; i < submittedItems.size(); i++)
		{
			String quantity = "";
			String theID = (String)submittedItems.get(i);
			// An entry starting with "#" carries a quantity in the form "#qty%itemID": "#3%ABC"
			// gives quantity "#3" and theID "ABC", and substring(1) later turns the quantity into
			// "3".
			if (theID.startsWith("#"))
			{
				StringTokenizer tokens = new StringTokenizer(theID, "%");
				quantity = tokens.nextToken();

				theID = tokens.nextToken();
			}

			LItem item = LInventory.get().getItem(theID);
			// IDs the inventory does not know are skipped and take no vertical space.
			if (item != null)
			{
				String name = item.getName();
				String entryText;
				if (!quantity.equals(""))
				{
					name += " ("+quantity.substring(1)+")  ";

					// With a quantity, completion is keyed per quantity: item "ABC" for expert
					// "XY" with quantity "3" is complete once "EVT_ABC_XY_D_#3" exists.
					if (LEventManager.get().exists("EVT_"+theID+"_"+expertID+"_D_#"+quantity.substring(1)))
					{
						// For expert GH, COT, CYZ and CJR always show as denied once done, and CMG
						// shows as denied unless EVT_402_ALL exists.
						if (expertID.equalsIgnoreCase("GH") && (theID.equalsIgnoreCase("COT") || theID.equalsIgnoreCase("CYZ") || theID.equalsIgnoreCase("CJR")))
							entryText = name+" ("+LTextCache.getString("forms.status_denied")+")";
						else if (expertID.equalsIgnoreCase("GH") && (theID.equalsIgnoreCase("CMG")) && !LEventManager.get().exists("EVT_402_ALL"))
							entryText = name+" ("+LTextCache.getString("forms.status_denied")+") ";
						else
							entryText = name+" ("+LTextCache.getString("forms.status_complete")+") ";
					}
					else
						entryText = name+" ("+LTextCache.getString("forms.status_pending")+") ";
				}
				else
				{
					// Without a quantity the completion event is just "EVT_<item>_<expert>_D".
					if (LEventManager.get().exists("EVT_"+theID+"_"+expertID+"_D"))
					{
						if (expertID.equalsIgnoreCase("GH") && (theID.equalsIgnoreCase("COT") || theID.equalsIgnoreCase("CYZ") || theID.equalsIgnoreCase("CJR")))
							entryText = name+" ("+LTextCache.getString("forms.status_denied")+") ";
						else if (expertID.equalsIgnoreCase("GH") && (theID.equalsIgnoreCase("CMG")) && !LEventManager.get().exists("EVT_402_ALL"))
							entryText = name+" ("+LTextCache.getString("forms.status_denied")+") ";
						else
							entryText = name+" ("+LTextCache.getString("forms.status_complete")+") ";
					}
					else
						entryText = name+" ("+LTextCache.getString("forms.status_pending")+") ";
				}

				LTextSprite entry = new LTextSprite("entry", 0, entryText, 330, 30, -16777216, 13421772, 0, 0, 0, 0,
						LFont.getFont("forms_status"), 10, false, false, false);
				entry.setPosition(0, yPos);

				addDisplayObject(entry);

				yPos += entry.getTextHeight()+5;
			}
		}
	}

	public void saveState()
	{
		LRequestStatusState.get().setSubmitted(expertID, submittedItems);
	}

	private void setup()
	{
		clear();

		// The list must be loaded before refresh, because refresh iterates submittedItems.
		submittedItems = LRequestStatusState.get().getSubmitted(expertID);

		refresh();
	}
}
