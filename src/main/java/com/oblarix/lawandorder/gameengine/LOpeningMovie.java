/*
 * Display group that plays two Bink movies in a row over a placeholder nav bar and then opens the
 * crime scene search. play must be called before any movie ends, because it creates the player
 * that movieFinished reuses for the second movie.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class LOpeningMovie extends LDisplayGroup implements LMoviePlayerListener {
	
	private LNavBarDummy navBar;
	private LBinkPlayer player;
	private boolean secondMovieShown = false;

	public LOpeningMovie() {
		super("introPlay", 0);
		this.navBar = new LNavBarDummy();
		this.addDisplayObject(this.navBar);
	}

	public void movieFinished(String name) {
		if (this.secondMovieShown) {
			this.player.destroy();
			// The search scene is opened with argument crime_scene on a new thread, so this
			// callback returns without waiting for it.
			new Thread(new SearchSceneOpener()).start();
		} else {
			this.secondMovieShown = true;
			// The first callback reuses the same player for the second movie and sets
			// secondMovieShown, so the next callback takes the other branch.
			player.setMovie("data/movieplayer/301_All.bik");
			player.set3D(false);
			player.play();
		}
	}
	
	public void play() {
		this.player  = new LBinkPlayer("introMovie", 0, "data/movieplayer/300_All.bik", this);
		this.player.set3D(false);
		this.player.setPosition(0,0);
		this.addDisplayObject(this.player);
		this.player.play();
	}
	
	class SearchSceneOpener implements Runnable {
		public void run() {
			String[] args = new String[1];
			args[0] = "crime_scene";
			LGameState.getGameState().openSearchScene(args);
		}
	}
}
