/*
 * A grid of 21 drop boxes for one subpoena list, limited either to witness items or to non-witness
 * items. itemDropped enforces the rules after each drop: duplicate IDs and wrong-type items are
 * cleared, and CMG and CTY in the witness panel raise popups. getItems and setItems convert the
 * grid to and from a 21-slot ID array using "null" for empty, and submitItems records each placed
 * item as an event.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.util.LTextCache;

public class LSubpoenaItemPanel extends LDisplayGroup implements LDropBoxListener, LPopupListener
{
	private LSprite bgSprite;
	private LItemDropBox[] dropBoxes;

	private LPopupDialog popup;

	private boolean acceptWitnessesOnly;

	public LSubpoenaItemPanel(LNavBar navBar, boolean witnessesOnly, int aX, int aY, int aWidth, int aHeight)
	{
		super("subpoenaItemPanel", 5);

		acceptWitnessesOnly = witnessesOnly;

		bgSprite = new LSprite("panelBG", 0, "data/requestforms/forms_subpoena_bg.bmp");
		this.addDisplayObject(bgSprite);

		dropBoxes = new LItemDropBox[21];

		int x=35, y=35;
		for (int i=0; i<21; i++)
		{
			dropBoxes[i] = new LItemDropBox(i, navBar, this);
			dropBoxes[i].setPosition(x,y);
			// Each box gets the same screen area, passed in by the form.
			dropBoxes[i].setActiveScreenArea(aX, aY, aWidth, aHeight);
			this.addDisplayObject(dropBoxes[i]);

			// x runs 35, 128, 221; the next value, 314, exceeds 250 and wraps, so rows hold three
			// boxes and 21 boxes make seven rows 72 pixels apart.
			x+=93;
			if (x>250)
			{
				x=35;
				y+=72;
			}
		}
	}

	public String[] getItems()
	{
		String[] items = new String[21];

		for (int i=0; i<21; i++)
		{
			if (dropBoxes[i].getItem() != null)
				items[i] = dropBoxes[i].getItem().getID();
			else
				items[i] = "null";
		}

		return items;
	}

	public void itemDropped(int boxNumber, LItem item)
	{
		// CMG is refused in the witness panel with a popup and removed from the box it landed in.
		if (item.getID().equalsIgnoreCase("CMG") && acceptWitnessesOnly)
		{
			popup = new LPopupDialog("Mark", LTextCache.getString("subpoena.mark_inadmissible"), 3, 1,
					this);
			dropBoxes[boxNumber].clear();
		}

      // CTY only raises the popup here; the loop below then clears it from the witness panel.
      if (item.getID().equalsIgnoreCase("CTY") && acceptWitnessesOnly)
        popup = new LPopupDialog("Toki", LTextCache.getString("subpoena.toki_inadmissible"), 3, 
            1, this);

		for (int i=0; i<21; i++)
		{
			// If the dropped ID already sits in another box, the new drop is cleared and the
			// earlier copy stays.
			if (dropBoxes[i].getItem() != null && dropBoxes[i].getItem().getID().equalsIgnoreCase(item.getID()) && boxNumber != i)
				dropBoxes[boxNumber].clear();

			if (dropBoxes[i].getItem() != null && dropBoxes[i].getItem().getID().equalsIgnoreCase("CTY") && acceptWitnessesOnly)
				dropBoxes[i].clear();

			// The type checks sweep the whole grid, not only the box just filled.
			if (dropBoxes[i].getItem() != null && acceptWitnessesOnly && !dropBoxes[i].getItem().getType().equalsIgnoreCase("witness"))
				dropBoxes[i].clear();

			if (dropBoxes[i].getItem() != null && !acceptWitnessesOnly && dropBoxes[i].getItem().getType().equalsIgnoreCase("witness"))
				dropBoxes[i].clear();
		}
	}

	public void popupClosed(String popupName, int buttonNumber)
	{
	}

	public void setItems(String[] theIDs)
	{
		for (int i=0; i<21; i++)
		{
			// The "null" marker leaves a box empty.
			if (!theIDs[i].equalsIgnoreCase("null"))
				dropBoxes[i].setItem(theIDs[i]);
		}
	}
	
	public void submitItems(String assignID)
	{
		for (int i=0; i<21; i++)
		{
			if (dropBoxes[i].getItem() != null)
				LEventManager.get().addEvent("EVT_"+assignID+"_"+dropBoxes[i].getItem().getID());
		}
	}
}
