/*
 * Stacks text blocks, split on '@', as text sprites placed top-down. They start at y 20 with 10
 * pixels between blocks, and yPos tracks the running bottom. getTextHeight adds 100 to that for
 * the scroll range.
 */
package com.oblarix.lawandorder.lawcomputer;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFont;

import java.util.StringTokenizer;

public class LLawComputerPage extends LDisplayGroup {
	private int yPos = 20;
	
	public LLawComputerPage() {
		super("page", 10);
		
		setPosition(98, 131);
	}
	
	public void setText(String data) {
		removeAll();
		
		yPos = 20;
		
		// tokenize our statements by the @ character
		StringTokenizer st = new StringTokenizer(data, "@");
		while (st.hasMoreTokens()) {
			String text = st.nextToken();
			
			// get the height
			LTextSprite ts = new LTextSprite("text", 0, text, 580, 500, 
				0xFF000000, 0x00FFFFFF, 0, 0, 0, 0, 
				LFont.getFont("lawcomputer"), 10, false, false, false);
			// This sprite is built only to measure the text, with a 500-pixel box, and is then
			// destroyed. The kept sprite is rebuilt with the measured height plus 10.
			int height = ts.getTextHeight();
			ts.destroy();
			
			ts = new LTextSprite("text", 0, text, 580, height + 10,
				0xFF000000, 0x00FFFFFF, 0, 0, 0, 0, 
				LFont.getFont("lawcomputer"), 10, false, false, false);
			ts.setPosition(15, yPos);
			yPos += (ts.getTextHeight() + 10);
			
			addDisplayObject(ts);
		}
	}

	public int getTextHeight() {
		return yPos + 100;
	}
}
