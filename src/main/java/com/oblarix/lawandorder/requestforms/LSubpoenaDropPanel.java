/*
 * Shows the subpoena background sprite as a display group; it receives drop notifications as an
 * LDropBoxListener but takes no action on them.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.inventory.LItem;

public class LSubpoenaDropPanel extends LDisplayGroup implements LDropBoxListener
{
	LSprite bgSprite;
	LItemDropBox[] dropBoxes;

	public LSubpoenaDropPanel(int x, int y, int aX, int aY)
	{
		super("dropPanel", 10);

		bgSprite = new LSprite("dropPanelBG", 0, "data/requestforms/forms_subpoena_bg.bmp");
		addDisplayObject(bgSprite);
	}

	public void itemDropped(int boxNumber, LItem item)
	{
	}
}
