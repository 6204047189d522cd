/*
 * Lays out one case-log page as two text columns, the left at x=50 and the right at x=490, filling
 * each from y=60 down to y=425. addEntry places each entry below the previous one, can split an
 * entry across the two columns, and returns false when the page cannot take it.
 */
package com.oblarix.lawandorder.caselog;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFont;

import java.util.StringTokenizer;

public class LCaseLogPanel extends LDisplayGroup {
	private int currentX = 50, currentY = 60;

	public LCaseLogPanel(){
		super("caselogPanel", 10);
	}

	public boolean addEntry(String data) {
		LTextSprite entrySprite = new LTextSprite("entry", 10, data, 270,
				300, 0xFF000000, 0xCCCCCC, 0, 0, 0, 0, LFont.getFont("caselog"), 12, false, false, false);
		// The entry overflows the current column. If that column is already the right one, the
		// sprite is discarded and false tells the caller to start a new page.
		if (entrySprite.getTextHeight()+currentY > 425) {
			if (currentX == 490) {
				entrySprite.destroy();
				return false;
			}
			// split the entry so that the first part fills the left column
			boolean lastEntryFlag = false;
			// Words are dropped from the end one at a time until the leading words fit the left
			// column. For example, a 20-word entry tries 19 words, then 18, and so on. If fewer
			// than 5 words would remain, it gives up and the whole entry moves to the right
			// column.
			int stringsToSkip = 1;
			while (!lastEntryFlag) {
				StringTokenizer tok = new StringTokenizer(data, " ");
				int tokenCount = tok.countTokens();
				if (tokenCount - stringsToSkip < 5) {
					break;
				}
				String currentString = "";
				String nextString = "";
				for (int i = 0; i < tokenCount-stringsToSkip; i++) {
					currentString += tok.nextToken() + " ";
				}
				while (tok.hasMoreTokens()) {
					nextString += tok.nextToken() + " ";
				}
				LTextSprite tempSprite = new LTextSprite("entry", 10, currentString, 270,
						300, 0xFF000000, 0xCCCCCC, 0, 0, 0, 0, LFont.getFont("caselog"), 12, false, false, false);
				if (tempSprite.getTextHeight()+currentY < 425) {
					lastEntryFlag = true;
					tempSprite.setPosition(currentX, currentY);
					this.addDisplayObject(tempSprite);
					entrySprite.destroy();
					entrySprite = new LTextSprite("entry", 10, nextString, 270,
							300, 0xFF000000, 0xCCCCCC, 0, 0, 0, 0, LFont.getFont("caselog"), 12, false, false, false);
					continue;
				}
				tempSprite.destroy();
				stringsToSkip++;
			}
			// The entry, or its remainder after a split, starts at the top of the right column.
			currentX = 490;
			currentY = 60;
		}
		entrySprite.setPosition(currentX, currentY);
		// Leaves a 20-pixel gap before the next entry.
		currentY += entrySprite.getTextHeight()+20;
		this.addDisplayObject(entrySprite);
		return true;
	}
}
