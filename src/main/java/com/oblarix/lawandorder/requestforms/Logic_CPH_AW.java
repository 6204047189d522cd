/*
 * Warrant action that sets the PH arrest-approval flag and plays three movies in a row in a
 * full-screen group. After the last one it opens the game-over panel with "hamlin_arrest". One
 * player object is reused: each end-of-movie callback loads the next path in order, and only the
 * end of the final movie calls back into the owning logic object.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Logic_CPH_AW extends LWarrantLogic {
	public void execute() {
		// The flag is set before any movie plays.
		LEventManager.get().addEvent("EVT_PH_ArrestApproval");
		
		CutScenePlayer movieScreen = new CutScenePlayer(this);
		LMainWindow.getMainWindow().setDisplayGroup(movieScreen);
		movieScreen.start();
	}
	
	public void movieFinished() {
		// Called once, after the last of the three movies.
		LGameState.openGameOverPanel(new String[] {"hamlin_arrest"});
	}
	
	class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
		
		Logic_CPH_AW logic;
		LBinkPlayer moviePlayer;
		LNavBarDummy dummyBar;
		
		// played one after another
		String[] moviePaths = new String[] {
			"data1/movieplayer/655_all.bik",
			"data1/movieplayer/656_all.bik",
			"data1/movieplayer/653_03CN.bik"
		};

		/**
		 * Index of the movie now playing; start() uses entry 0.
		 */
		int movieIndex = 0;
		
		public CutScenePlayer(Logic_CPH_AW logic){
			super("cutscene",0);
			this.logic = logic;
			dummyBar = new LNavBarDummy();
			addDisplayObject(dummyBar);
		}
		
		/**
		 * Example: when the first movie ends the index becomes 1, which is less than 3, so the
		 * second path loads; when the third ends the index becomes 3 and control returns to the
		 * logic object.
		 */
		public void movieFinished(String movieName) {
			movieIndex++;
			if (movieIndex < moviePaths.length) {
				moviePlayer.setMovie(moviePaths[movieIndex]);
				// 3D is switched off again for each new movie before it plays.
				moviePlayer.set3D(false);
				moviePlayer.play();
			} else {
				logic.movieFinished();
				logic = null;
			}
		}
		
		public void start() {
			// Builds the player on the first path; later movies reuse this player through
			// setMovie.
			moviePlayer = new LBinkPlayer("cutsceneMovie",10,moviePaths[movieIndex],this,true);
			addDisplayObject(moviePlayer);
			moviePlayer.set3D(false);
			moviePlayer.play();
		}
	}
}
