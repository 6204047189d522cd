/*
 * Blinks a phone icon a fixed number of times. flash() restarts the cycle, and render toggles the
 * sprite every 600 ms, counting each hide. Starting hidden, it shows at 600 ms and hides at 1200,
 * and the third hide, near 3600 ms, stops flashing. Children are drawn only while flashing.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;

public class LPhoneMessageIndicator extends LDisplayGroup{
	private LSprite indicatorSprite;
	
	private boolean isShowing;
	private long flashTime;
	private int flashCount;
	private boolean flashing;
	private final int NUM_FLASHES = 3;
	
	public LPhoneMessageIndicator() {
		super("phoneMessage",50);
		
		isShowing = false;
		flashing = false;
		
		indicatorSprite = new LSprite("phoneIndicator",0,"data/navbar/menu/phone_n.tga",10,-490);
		indicatorSprite.setVisible(isShowing);
		
		addDisplayObject(indicatorSprite);
	}
	
	public void flash() {
		isShowing = false;
		flashTime = LTimer.getTimeMillis();
		flashCount = 0;
		flashing = true;
	}
	
	public void render(LRenderCanvas canvas) {
		if (flashing) {
			if (LTimer.getTimeMillis()-flashTime > 600) {
				isShowing = !isShowing;
				indicatorSprite.setVisible(isShowing);
				flashTime = LTimer.getTimeMillis();
				if (!isShowing) {
					flashCount++;
					if (flashCount == NUM_FLASHES)
						flashing = false;
				}
			}
			super.render(canvas);
		}
	}
}
