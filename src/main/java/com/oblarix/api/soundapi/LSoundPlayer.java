/*
 * Wraps one sound file for playback through the shared LSoundManager and tracks whether it is
 * playing or paused. While playing, it registers with LClock, whose loopAction calls advance any
 * subtitle and poll for completion. When the sound ends or the space bar skips it, soundDone tears
 * everything down and notifies the listener. Construction loads the sound, play() starts it, and
 * then stop(), soundDone() or destroy() release it. After release, soundManager is null, and most
 * getters then report done or 0.
 */
package com.oblarix.api.soundapi;

import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LSubtitle;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.gameengine.LTimeListener;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.util.StringTokenizer;

public class LSoundPlayer implements LTimeListener, LKeyProxyListener {
	private String soundPath = "";
	private String soundID;
	private int soundIndex = -1;
	private boolean isPlaying = false;
	private LSoundManager soundManager;
	private LSoundListener listener = null;
	private boolean isPaused = false;
	private LSubtitle subtitle = null;

	public LSoundPlayer(String id, String path) {
		// Paths beginning with data or DATA are resolved through LStaticDataFileManager, and any
		// other path is used as given. An empty resolved path means the file was not found, so
		// soundIndex stays -1 and soundManager stays null.
		if (path.startsWith("data") || path.startsWith("DATA")
				|| path.startsWith("data1") || path.startsWith("DATA1")) {
			soundPath = LStaticDataFileManager.getFilePath(path);
		} else {
			soundPath = path;
		}
		if (!soundPath.equals("")) {
			this.soundID = id;
			soundManager = LSoundManager.get();
			// Registers this player under the returned handle. Looping is turned off so that the
			// sound ends and completion can be detected.
			soundIndex = soundManager.loadSound(this, soundPath);
			soundManager.setLoop(soundIndex, false);
		} else {
			System.out.println("Warning! Sound file not found: " + path);
		}
	}

	public LSoundPlayer(String id, String path, LSoundListener listener) {
		if (path.startsWith("data") || path.startsWith("DATA")
				|| path.startsWith("data1") || path.startsWith("DATA1")) {
			soundPath = LStaticDataFileManager.getFilePath(path);
		} else {
			soundPath = path;
		}
		if (!soundPath.equals("")) {
			this.soundID = id;
			soundManager = LSoundManager.get();
			soundIndex = soundManager.loadSound(this, soundPath);
			soundManager.setLoop(soundIndex, false);
			// The listener is kept only when the file was found, so a missing file never fires a
			// callback.
			this.listener = listener;
		} else {
			System.out.println("Warning! Sound file not found: " + path);
		}
	}

	public boolean checkDone() {
		// A player that is not playing, including one already released, counts as done.
		if (isPlaying) {
			if (soundManager != null)
				return soundManager.checkDone(soundIndex);
			else
				return true;
		} else {
			return true;
		}
	}

	/**
	 * Unregisters itself from LClock and LKeyProxy and returns resources to
	 * the sound manager
	 */
	public void destroy() {
		isPlaying = false;
		LKeyProxy.get().unregister(this);
		LClock.getClock().unregister(this);
		if (soundManager != null) {
			soundManager.dumpSound(soundIndex);
			soundManager = null;
		}
		listener = null;
		if (subtitle != null) {
			LMainWindow.getMainWindow().removeDisplayGroup(subtitle);
			subtitle = null;
		}
	}

	public int getIndex() {
		return soundIndex;
	}

	/**
	 * Return the current time of the soundtrack
	 * 
	 * @return int time of the sound.
	 */
	public int getTime() {
		if (isPlaying) {
			if (soundManager != null)
				return soundManager.getTime(soundIndex);
			else
				return 0;
		} else {
			return 0;
		}
	}

	public int getLength() {
		if (soundManager != null)
			return soundManager.getLength(soundIndex);
		else
			return 0;
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Return status of the sound player
	 * 
	 * @return true if the sound is playing, false if it is not.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	// LTimeListener

	public void loopAction() {
		// Runs on each clock tick while registered with LClock. It moves the subtitle to the
		// current play time and then triggers soundDone once the native side reports completion.
		if (subtitle != null)
			subtitle.frameAction(this.getTime());
		if (this.checkDone())
			soundDone();
	}

	public void setPaused(boolean pause) {
		// The flag is recorded even when nothing is loaded. While paused, the player is
		// unregistered, so no completion polling and no space-bar skip happen. Resuming registers
		// key handling even if play() was called without registerKeys.
		isPaused = pause;
		if (soundManager == null)
			return;
		if (isPaused) {
			LKeyProxy.get().unregister(this);
			LClock.getClock().unregister(this);
			soundManager.setPaused(soundIndex, true);
		} else {
			soundManager.setPaused(soundIndex, false);
			LKeyProxy.get().register(this);
			LClock.getClock().register(this);
		}
	}

	public void play() {
		// A soundIndex of -1 means no file was loaded, and the isPlaying check keeps a second call
		// from restarting the sound.
		if (soundIndex >= 0 && !isPlaying) {
			soundManager.playSound(soundIndex);
			if (LOptions.isSubtitlesOn()) {
				// The subtitle path is the text before the first '.' with ".txt" appended, so
				// "sounds/intro.wav" becomes "sounds/intro.txt".
				StringTokenizer tok = new StringTokenizer(soundPath, ".");
				String subTitlePath = tok.nextToken() + ".txt";
				if (LStaticDataFileManager.exists(subTitlePath)) {
					subtitle = new LSubtitle(subTitlePath);
					LMainWindow.getMainWindow().addDisplayGroup(subtitle);
				}
			}
			isPlaying = true;
			LClock.getClock().register(this);
		}
	}

	public void play(boolean registerKeys) {
		if (registerKeys) {
			LKeyProxy.get().register(this);
		}
		play();
	}

	public void setLoop(boolean loop) {
		if (soundManager != null)
			soundManager.setLoop(soundIndex, loop);
	}

	public void soundDone() {
		// Unregistering and clearing state happen before the listener runs, so the callback sees a
		// finished player. Clearing the listener afterward means a repeated call does not notify
		// it again.
		isPlaying = false;
		LKeyProxy.get().unregister(this);
		LClock.getClock().unregister(this);
		if (subtitle != null) {
			LMainWindow.getMainWindow().removeDisplayGroup(subtitle);
			subtitle = null;
		}
		if (soundManager != null) {
			soundManager.dumpSound(soundIndex);
			soundManager = null;
		}

		if (listener != null) {
			listener.soundDone(soundID);
		}
		listener = null;
	}

	/**
	 * Stops playback and unregisters from LClock and LKeyProxy
	 */
	public void stop() {
		// Unregisters even when not playing. Unlike soundDone, it drops the listener without
		// notifying it and keeps soundManager, so the handle is not dumped here.
		LKeyProxy.get().unregister(this);
		LClock.getClock().unregister(this);
		if (isPlaying) {
			if (soundManager != null) {
				soundManager.stop(soundIndex);
			}
			isPlaying = false;
		}
		if (subtitle != null) {
			LMainWindow.getMainWindow().removeDisplayGroup(subtitle);
			subtitle = null;
		}
		listener = null;
	}

	public void waitForSoundDone() {
		// Blocks the calling thread, polling every 10 ms, and returns at once if the sound is not
		// playing. Interruptions are swallowed and polling continues.
		if (isPlaying) {
			while (!this.checkDone()) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
	}

	public void keyPressed(int keycode) {
		// the space bar skips the sound
		if (keycode == DIK_SPACE) {
			soundDone();
		}
	}

}
