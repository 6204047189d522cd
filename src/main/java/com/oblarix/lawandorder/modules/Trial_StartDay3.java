/*
 * Starts the third trial day by adding a placeholder nav bar object, queuing event EVT_467_ALL and
 * playing a flat (non-3D) Bink movie inside this group. Nothing runs until go() is called, and the
 * witness list opens only when the player reports the movie finished.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Trial_StartDay3 extends LDisplayGroup implements LMoviePlayerListener
{
	private LBinkPlayer moviePlayer;
	
	public Trial_StartDay3()
	{
		super("trialday3_start", 0);
	}
	
	public void go()
	{
		LNavBarDummy dummy = new LNavBarDummy();
		addDisplayObject(dummy);

        LEventManager.get().addEvent("EVT_467_ALL");
        
        // This group is passed as the listener, so the player calls movieFinished below when
        // playback ends.
        moviePlayer = new LBinkPlayer("467_ALL", 0, "data1/movieplayer/467_ALL.bik", this, true);
        moviePlayer.set3D(false);
        addDisplayObject(moviePlayer);
        moviePlayer.play();
	}

	public void movieFinished(String string)
	{
		// Open witness list here
		LGameState.openWitnessList();
	}
}
