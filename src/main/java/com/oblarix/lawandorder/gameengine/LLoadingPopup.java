/*
 * Display group that shows a "Loading" text sprite and animates its trailing dots from its own
 * render calls. Each render checks the elapsed time against renderTime and moves loadingState one
 * step through four texts.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.renderapi.LTimer;

public class LLoadingPopup extends LDisplayGroup {

	private LTextSprite 	loadingMessage;
	/**
	 * Cycles 0, 1, 2, 3, 0; the value picks the text shown at the next step, from zero to three
	 * dots.
	 */
	private int 			loadingState = 0;
	private long 			renderTime = 0;
	
	public LLoadingPopup () {
		super("loading", 0);
		this.loadingMessage = new LTextSprite("loading", 0, "Loading", 400, 100, 0xFFFFFFFF, 0,
												0, 0, 0, 0, "Arial", 24, false, true, true);
		this.loadingMessage.setPosition(200, 400);
		this.addDisplayObject(this.loadingMessage);
		// Seeding the timer here makes the first dot appear about 400 ms after construction, not
		// on the first render.
		this.renderTime = LTimer.getTimeMillis();
	}
	
	public void render (LRenderCanvas canvas) {
		super.render(canvas);
		// Cycle the trailing dots every 400 ms
		if (LTimer.getTimeMillis() -  this.renderTime > 400) {
			if (this.loadingState  == 0) { 
				this.loadingMessage.setText("Loading.");
				this.loadingState++;
			} else if (this.loadingState == 1) {
				this.loadingMessage.setText("Loading..");
				this.loadingState++;
			} else if (this.loadingState == 2) {
				this.loadingMessage.setText("Loading...");
				this.loadingState++;
			} else if (this.loadingState == 3) {
				this.loadingMessage.setText("Loading");
				this.loadingState = 0;
			}
			// The interval is measured from the last change, not fixed ticks, so with frames 30 ms
			// apart a step fires at about 420 ms and the next one about 420 ms after that.
			this.renderTime = LTimer.getTimeMillis();
		}
	}
	
}
