/*
 * A process-wide singleton, created when the class is first used, that loads the native "lfmod"
 * library and exposes its sound functions through thin Java wrappers keyed by integer handles. It
 * also keeps a 50-slot table that maps each handle to the player that loaded it, so a completion
 * notice for a handle can reach that player.
 */
package com.oblarix.api.soundapi;

public class LSoundManager {

	private static LSoundManager sSoundManager = new LSoundManager();

	public static LSoundManager get() {
		return sSoundManager;
	}

	protected LSoundPlayer[] players;

	public LSoundManager() {
		System.loadLibrary("lfmod");
		InitFMOD();
		// loadSound stores each player at players[handle], so a native handle must lie in 0..49 or
		// the store throws ArrayIndexOutOfBoundsException.
		players = new LSoundPlayer[50];
	}

	public native void InitFMOD();

	public native void CloseFMOD();

	public native int LoadSound(String fileName);

	public native void PlaySound(int handle);

	public native void DumpSound(int handle);

	public native int GetLength(int handle);

	public native int GetSoundDone(int handle);

	public native int GetTime(int handle);

	public native void SetLoop(int handle, int loop);

	public native void SetPaused(int handle, boolean paused);

	

	/**
	 * Looks up the player registered under this handle, notifies it if present, and then releases
	 * the handle in either case.
	 */
	private static void soundDone(int soundID) {
		LSoundManager sm = LSoundManager.get();
		if (sm.players[soundID] != null) {
			sm.players[soundID].soundDone();
		}
		
		sm.DumpSound(soundID);
	}

	public boolean checkDone(int handle) {
		// The native code reports completion as an int; only 1 counts as done.
		return ((GetSoundDone(handle) == 1) ? true : false);
	}

	public void dumpSound(int handle) {
		DumpSound(handle);
	}

	public int getLength(int handle) {
		return GetLength(handle);
	}

	public int getTime(int handle) {
		return GetTime(handle);
	}

	public int loadSound(LSoundPlayer player, String path) {
		int handle = LoadSound(path);
		players[handle] = player;
		return handle;
	}

	public void playSound(int handle) {
		PlaySound(handle);
	}

	public void setLoop(int handle, boolean loop) {
		// The native loop count is -1 for endless looping and 0 for a single play.
		if (loop) {
			SetLoop(handle, -1);
		} else {
			SetLoop(handle, 0);
		}
	}

	public void setPaused(int handle, boolean paused) {
		SetPaused(handle, paused);
	}

	public void stop(int handle) {
		DumpSound(handle);
	}

}
