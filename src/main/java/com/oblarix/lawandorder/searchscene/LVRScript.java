/*
 * Turns mouse position into scene rotation for the 3D panel. The constructor starts a thread that
 * calls loopAction about every 20 ms until destroy clears running. On each tick where the panel is
 * playing and its mouse controller is on, the mouse position is scaled by 1/20 and blended with
 * the previous tick's amount so motion carries over. The result is damped by 1.2 and passed to the
 * scene's rotateNode. loopAction and destroy are synchronized, so destroy cannot clear fields in
 * the middle of a tick.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.util.LPoint;

public class LVRScript {

	// Rotation stops once the amount on both axes falls to this value or below.
	private final float FRICTION = 0.2f;

	// An instance of the 3d panel.
	LPanel3D panel3D;
	LPoint clickPos;
	boolean toggleDown;

	LPoint mousePos;
	LPoint oldAmount;
	LPoint amount;
	LPoint newMousePos;

	float currentRate;
	float newRate;

	private volatile boolean running = true;

	int count = 0;


	protected LVRScript(LPanel3D panel){
		this.panel3D = panel;
		oldAmount = new LPoint(0.0f,0.0f);
		mousePos = new LPoint(0.0f,0.0f);
		toggleDown = true;
		newMousePos = new LPoint(0.0f,0.0f);

		new Thread(new MouseTimer()).start();
	}

	public final synchronized void destroy() {
		running = false;

		panel3D = null;
		clickPos = null;
		mousePos = null;
		oldAmount = null;
		amount = null;
		newMousePos = null;
	}

	public synchronized void loopAction() {
		if (running && panel3D.getPlay()) {      
			if(panel3D.mouseController.toggleOn) {

				panel3D.mouseController.getMousePos(newMousePos);
				
				amount = newMousePos.dividedBy(20f);

				// On each axis, a new amount with the same sign as the old one keeps the larger
				// magnitude, an opposite sign adds the two, and zero keeps the old value. For
				// example, old 2 and new 1 give 2, which is damped to about 1.67.
				if(amount.x > 0) {
					if(oldAmount.x > 0) amount.x = Math.max(amount.x,oldAmount.x);
					else amount.x += oldAmount.x;
				} else if(amount.x < 0) {
					if(oldAmount.x < 0) amount.x = Math.min(amount.x,oldAmount.x);
					else amount.x += oldAmount.x;
				} else {
					amount.x = oldAmount.x;
				}

				if(amount.y > 0) {
					if(oldAmount.y > 0) amount.y = Math.max(amount.y,oldAmount.y);
					else amount.y += oldAmount.y;
				} else if(amount.y < 0) {
					if(oldAmount.y < 0) amount.y = Math.min(amount.y,oldAmount.y);
					else amount.y += oldAmount.y;
				} else {
					amount.y = oldAmount.y;
				}

				if (Math.abs(amount.x) > FRICTION || Math.abs(amount.y) > FRICTION) {
					amount = amount.dividedBy(1.2f);
				} else {
					amount.x = 0.0f;
					amount.y = 0.0f;
				}
				panel3D.scene.rotateNode(amount);

				mousePos.x = newMousePos.x;
				mousePos.y = newMousePos.y;
				oldAmount = amount.copy();
			}
			// The controller's action runs on every playing tick, even while the toggle is off.
			panel3D.mouseController.action();
		}
	}

	class MouseTimer implements Runnable {

		public MouseTimer() {
		}
		public void run() {
			// running is volatile, so this loop sees destroy's write, and loopAction tests it
			// before touching panel3D, which destroy sets to null.
			while(running) {
				loopAction();

				try {
					Thread.sleep(20);
				} catch(Exception e) {
				}
			}

		}
	}
}
