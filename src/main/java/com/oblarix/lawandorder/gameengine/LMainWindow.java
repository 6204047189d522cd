/*
 * Single game window that owns the render canvas and the display manager, draws frames and
 * switches between display groups with fades. setDisplayGroup blocks while fadeOut draws up to 15
 * darkening frames itself. It then swaps the group, and fadeIn arms a fade that later render calls
 * lighten frame by frame. The rendering flag gates render so nothing is drawn while groups are
 * being replaced. Key presses close the program, toggle the mouse proxy or toggle the FPS display.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LD3DCanvas;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDisplayManager;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LRenderable;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundManager;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.awt.event.KeyEvent;

/**
 * The main window class for Law & Order, which handles all rendering and general
 * window functionality for the game.
 */
public class LMainWindow implements LKeyProxyListener {

	/**
	 * Created eagerly, so the key listener and the disk-request listener are registered when the
	 * class first loads.
	 */
	private static final LMainWindow sMainWindow = new LMainWindow();
	private LRenderable currentComponent = null;
	private LRenderCanvas mainCanvas;
	private LDisplayManager displayManager;
	/**
	 * While false, render returns at once. Group changes clear it and only setDisplayGroup sets it
	 * again.
	 */
	private boolean rendering = false;
	private boolean inRenderCall = false;
	private boolean isFading = false;
	private int fadeColor = 0;
	/**
	 * Added to fadeColor after each faded frame. In fadeIn, 0xFF000000 + 0xF8000000 overflows to
	 * 0xF7000000, so each step takes 0x08000000 off.
	 */
	private int divFade = 0x00000000;
	private int fadeCount = 0;
	/**
	 * Time of the previous faded frame. A gap of more than 25 ms ends the fade early, so slow
	 * machines skip it.
	 */
	private long fadeSpeedCheck;
	/**
	 * One-shot flag. setDisplayGroup honours it once and then resets it.
	 */
	private boolean skipNextFade = false;

	private boolean showFPS = false;
	
	private LMainWindow() {
		this.displayManager = new LDisplayManager();
		this.mainCanvas = new LD3DCanvas();
		LKeyProxy.get().register(this);
		LStaticDataFileManager.setInsertDistRequestListener(new LDiskConfirmation());
	}
	
	public void addDisplayGroup(LDisplayGroup group) {
		this.displayManager.addGroup(group);
	}

	public void closeProgram() {
		this.rendering = false;
		this.clearDisplayGroup();
		LBackgroundAudioManager.get().dumpAll();
		LSoundManager.get().CloseFMOD();
		LFont.unloadFonts();
		this.mainCanvas.stopRenderer();
	}
	
	public LRenderCanvas getCanvas() {
		return this.mainCanvas;
	}
	
	public static LMainWindow getMainWindow() {
		return sMainWindow;
	}
	
	public void keyPressed(int keyCode) {
		// -999 is the close-program request
		if (keyCode == -999) {
			this.rendering = false;
			this.clearDisplayGroup();
			LBackgroundAudioManager.get().dumpAll();
			LSoundManager.get().CloseFMOD();
			LFont.unloadFonts();
			this.mainCanvas.stopRenderer();
		} else if (keyCode == KeyEvent.VK_C) {
			LMouseProxy.get().toggleActive();
		} else if (keyCode == KeyEvent.VK_X) {
			this.showFPS = !this.showFPS;
			this.mainCanvas.showFPS(this.showFPS);
		}
	}

	public void removeDisplayGroup(LDisplayGroup group) {
		this.displayManager.removeGroup(group.getID());
	}

	public void render() {
		if (this.rendering == false) {
			return;
		}
		this.inRenderCall = true;
		// A frame is drawn and shown only when beginRender returns 0; any other value skips this
		// frame.
		if (this.mainCanvas.beginRender() == 0) {
			this.displayManager.render(this.mainCanvas);
			if (this.isFading) {
				this.mainCanvas.renderShade(this.fadeColor);
				this.fadeColor += this.divFade;
				this.fadeCount++;
				// The fade in stops after 31 frames, so the last shade is 0xFF000000 minus 30
				// steps of 0x08000000, which is 0x0F000000, before the value could wrap.
				if (this.fadeCount > 30 || LTimer.getTimeMillis() - this.fadeSpeedCheck > 25) {
					this.isFading = false;
				} else {
					this.fadeSpeedCheck = LTimer.getTimeMillis();
				}
			}
			this.mainCanvas.showBuffer(0);
		}
		this.inRenderCall = false;
	}
	
	/**
	 * Runs synchronously on the caller's thread and redraws the current groups under shades
	 * 0x00000000, 0x0F000000, and so on up to 0xD2000000 over 15 frames. It returns early if a
	 * single frame takes more than 25 ms.
	 */
	public void fadeOut() {
		this.fadeColor = 0x00000000;
		this.divFade = 0x0F000000;
		for (int i = 0; i < 15; i++) {
			this.fadeSpeedCheck = LTimer.getTimeMillis();
			if (this.mainCanvas.beginRender() == 0) {
				this.displayManager.render(this.mainCanvas);
				this.mainCanvas.renderShade(this.fadeColor);
				this.mainCanvas.showBuffer(0);
				if (LTimer.getTimeMillis() - this.fadeSpeedCheck > 25) {
					return;
				}
				this.fadeColor += this.divFade;
				try {	Thread.sleep(1); } catch (Exception e) {}
			}
		}
	}
	
	public void fadeIn() {
		this.fadeColor = 0xFF000000;
		this.divFade = 0xF8000000;
		this.fadeCount = 0;
		this.fadeSpeedCheck = LTimer.getTimeMillis();
		this.isFading = true;
	}
	
	public void clearDisplayGroup() {
		this.rendering = false;
		this.displayManager.removeAll();
	}
	
	/**
	 * rendering is cleared first so render can't draw a half-replaced group. The old group is
	 * faded out before it is removed, and fadeIn only arms the fade for the following render
	 * calls.
	 */
	public void setDisplayGroup(LDisplayGroup group) {
		this.rendering = false;
		if (!this.skipNextFade) {
			this.fadeOut();
		}
		this.clearDisplayGroup();
		this.displayManager.addGroup(group);
		this.rendering = true;
		if (!this.skipNextFade) {
			this.fadeIn();
		}
		// Reset in every case, so skipNextFade affects only one switch.
		this.skipNextFade = false;
	}

	public boolean setDisplayColorMode(boolean inColor) {
		return this.mainCanvas.setColorMode(inColor);
	}
	
	public void skipNextFade() {
		this.skipNextFade = true;
	}
}
