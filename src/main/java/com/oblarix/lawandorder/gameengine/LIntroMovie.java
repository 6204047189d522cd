/*
 * Display group that plays two Bink movies back to back and then opens the main menu. execute
 * starts the logo movie with the mouse disabled. movieFinished runs at the end of each movie and
 * uses introPlayed to tell the first callback from the second.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LSprite;

public class LIntroMovie extends LDisplayGroup implements LMoviePlayerListener {

	private LBinkPlayer player;
	private LSprite logo;
	private boolean introPlayed = false;
	private boolean rendering = true;
	
	public LIntroMovie() {
		super("introPlay", 0);
	}
	
	public void execute() {
		// The mouse stays inactive until the second movie finishes, so clicks can't reach anything
		// while the movies play.
		LMouseProxy.get().setActive(false);
		player  = new LBinkPlayer("introMovie", 0, "data/intro/Legacy_logo.bik", this);
		player.set3D(false);
		player.setPosition(0,0);
		addDisplayObject(player);
		player.play();
	}

	public void movieFinished(String name) {
		// The first callback swaps in the intro movie on the same player, and only the second
		// re-enables the mouse and leaves.
		if (introPlayed) {
			LMouseProxy.get().setActive(true);
			LGameState.getGameState().openMainMenu();
		} else {
			introPlayed = true;
			player.setMovie("data/intro/intro.bik");
			player.set3D(false);
			player.play();
		}
	}
}
