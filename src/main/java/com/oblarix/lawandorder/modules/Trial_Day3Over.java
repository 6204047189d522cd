/*
 * Plays the movies that follow the final trial day and then either ends the game or shows the
 * victory screen. go chooses one of two fixed five-path lists from the final score percent and
 * starts the first movie. Each movieFinished callback advances movieIndex and replays the same
 * player with the next path. After the last movie, the gameover flag set in go picks the ending.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LScoreEngine;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Trial_Day3Over extends LDisplayGroup implements LMoviePlayerListener {

	private LBinkPlayer moviePlayer;
    /**
     * The two lists share their first three paths and differ only in the last two.
     */
    private String[] moviePathsBad = {"data1/movieplayer/475_ALL.bik",
    								  "data1/movieplayer/476_ALL.bik",
    								  "data/movieplayer/477_01+03WE_02JF.bik",
                                      "data/movieplayer/477_06JF_07WE.bik",
                                      "data1/movieplayer/658_ALL.bik"};

    private String[] moviePathsGood = {"data1/movieplayer/475_ALL.bik",
	                                   "data1/movieplayer/476_ALL.bik",
	                                   "data/movieplayer/477_01+03WE_02JF.bik",
	                                   "data/movieplayer/477_04JF_05WE.bik",
	                                   "data1/movieplayer/478_all.bik"};
    
    private int movieIndex;
    private String[] moviesToPlay;
    private boolean gameover = false;
    
	public Trial_Day3Over() {
		super("trial_day3_over", 0);
	}
	
	public void go() {
        movieIndex = 0;
        addDisplayObject(new LNavBarDummy());

        // The threshold is inclusive: a score of 85 takes the good list, while 84 sets gameover
        // and plays the bad list.
        if (LScoreEngine.getTrialFinalScorePercent() >= 85) {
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
        // With five paths, the fifth callback raises the index to 5 and moves to the ending
        // branch.
        if ( movieIndex < moviesToPlay.length) {
            moviePlayer.setMovie(moviesToPlay[movieIndex]);
            moviePlayer.set3D(false);
            moviePlayer.play();

        } else {
        	if (gameover) {
        		LGameState.openGameOverDay3();
        	} else {
	            // On the winning branch the event is added before the victory screen opens.
	            LEventManager.get().addEvent("EVT_430_ALL");
	    		LGameState.openGameVictory();
        	}
        }
    }


}
