/*
 * Plays the movies that follow the first trial day and then either ends the game or continues. go
 * chooses one of two fixed three-path lists from the day-one score percent and starts the first
 * movie. Each movieFinished callback advances movieIndex and reuses the same player for the next
 * path. After the last movie, the gameover flag set in go decides the outcome.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LScoreEngine;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Trial_Day1Over extends LDisplayGroup implements LMoviePlayerListener {

	private LBinkPlayer moviePlayer;
    /**
     * The two lists share their first path and differ in the second and third.
     */
    private String[] moviePathsBad = {"data1/movieplayer/429_01SS_02HM.bik",
                                      "data1/movieplayer/429_04WE.bik",
                                      "data1/movieplayer/653_01CN_02SS.bik"};

    private String[] moviePathsGood = {"data1/movieplayer/429_01SS_02HM.bik",
                                       "data1/movieplayer/429_03WE.bik",
                                       "data1/movieplayer/430_all.bik"};
    private int movieIndex;
    private String[] moviesToPlay;
    private boolean gameover = false;
    
	public Trial_Day1Over() {
		super("trial_day1_over", 0);
	}
	
	public void go() {
        movieIndex = 0;
        addDisplayObject(new LNavBarDummy());

        // The threshold is inclusive: a score of exactly 65 takes the good list, while 64 sets
        // gameover and takes the bad list.
        if (LScoreEngine.getTrialDay1ScorePercent() >= 65) {
        	moviesToPlay = moviePathsGood;
        } else {
        	gameover = true;
        	moviesToPlay = moviePathsBad;
        }
        moviePlayer = new LBinkPlayer("afterTrial_day1", 0,
                                      moviesToPlay[movieIndex], this, true);
        moviePlayer.set3D(false);
        addDisplayObject(moviePlayer);
        moviePlayer.play();
	}
	
	public void movieFinished(String moviePath) {
        movieIndex++;
        // With three paths, the first two callbacks play indices 1 and 2; the third callback finds
        // index 3 and leaves the sequence.
        if ( movieIndex < moviesToPlay.length) {
            moviePlayer.setMovie(moviesToPlay[movieIndex]);
            moviePlayer.set3D(false);
            moviePlayer.play();

        } else {
        	if (gameover) {
        		LGameState.openGameOverDay1();
        	} else {
	            // Only the good branch records this event, then it opens the ADA search scene.
	            LEventManager.get().addEvent("EVT_430_ALL");
	            String[] args = {"ADA"};
	            LGameState.openSearchScene(args);
        	}
        }
    }


}
