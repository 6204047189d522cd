/*
 * A display group that plays one movie over a navigation bar placeholder and then opens the
 * precinct search scene. The event for this movie is recorded in go, before playback starts, not
 * when the movie finishes.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class SophieHint extends LDisplayGroup implements LMoviePlayerListener {

    private LBinkPlayer moviePlayer;
    
    
	/**
	 * The constructor only names the group; go must be called to add the player and start it.
	 */
	public SophieHint() {
		super("sophieHintMovie", 0);
	}
	
	public void go() {
        addDisplayObject(new LNavBarDummy());

        LEventManager.get().addEvent("EVT_369_ALL");
        String moviePath = "data1/movieplayer/369_ALL.bik";
        moviePlayer = new LBinkPlayer("369_ALL", 0,
                    moviePath, this, true);
        moviePlayer.set3D(false);
        addDisplayObject(moviePlayer);
        moviePlayer.play();
	}
	
	/**
	 * Player callback at the end of the movie; the finished path is ignored.
	 */
	public void movieFinished(String movie) {
    	String args[] = {"precinct"};
    	LGameState.openSearchScene(args);
	}

}
