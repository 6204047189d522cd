/*
 * Plays a defense scene movie and then one randomly chosen ending clip, and reports to the owning
 * LDefense through sceneDone only after that clip finishes. The sceneEnded flag tells
 * movieFinished which of the two has just ended. playMovie resets the flag and reuses a single
 * player once it exists.
 */
package com.oblarix.lawandorder.defense;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Random;

public class LDMoviePanel extends LDisplayGroup implements LMoviePlayerListener {
	private LDefense theDefense;
	private LBinkPlayer moviePlayer;
	
	private String[] endMovies = {
			"661_01HM.bik",
			"661_02HM.bik",
			"661_03HM.bik",
			"661_04HM.bik"
	};
	
	private Random random;

	/**
	 * False while the main scene plays, true while its ending clip plays.
	 */
	protected boolean sceneEnded = false;
	
	public LDMoviePanel(LDefense theDefense) {
		super("defenseMovies", 10);
		random = new Random(System.currentTimeMillis());
		this.theDefense = theDefense;
	}
	
	public void destroy() {
		// Dropped here, so movieFinished must not run after destroy.
		theDefense = null;
		super.destroy();
	}
	
	public int getFrame() {
		if (moviePlayer != null) return moviePlayer.getFrame();
		return 0;
	}
	
	public void gotoFrame(int frame) {
		if (moviePlayer != null) moviePlayer.gotoFrame(frame);
	}
	
	public void movieFinished(String movieName) {
		if (sceneEnded == true) {
			theDefense.sceneDone();
		} else {
			//get an ending movie to play and play it
			sceneEnded = true;
			int index;
			
			// Cross-examination scenes pick only from the first three clips (index 0 to 2); other
			// scenes may also get the fourth.
			if (theDefense.sceneIsCrossExam == true) {
				index = random.nextInt(3);
			} else {
				index = random.nextInt(4);
			}
			
			moviePlayer.setMovie("data/defense/allscenes/" + endMovies[index]);
			moviePlayer.set3D(false);
			moviePlayer.play();
		}
	}
	
	public void playMovie(String movieName) {
		sceneEnded = false;
		
		// The player is created once and added to the group; later scenes just switch its movie.
		if (moviePlayer == null) {
			moviePlayer = new LBinkPlayer("mainScene", 0, movieName, this, false);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);
			moviePlayer.play();
		} else {
			moviePlayer.setMovie(movieName);
			moviePlayer.set3D(false);
			moviePlayer.setSpaceBarEnabled(false);
			moviePlayer.play();
		}
	}
	
	public void setPaused(boolean paused) {
		if (moviePlayer != null) moviePlayer.setPaused(paused);
	}
}
