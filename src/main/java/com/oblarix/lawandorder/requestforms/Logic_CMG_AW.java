/*
 * Warrant action that sets the MG arrest-approval flag, swaps the main window to a full-screen
 * group playing one movie, and opens the game-over panel with "detective" when the movie ends. The
 * inner player reports the movie's end back to its owning logic object and then drops that
 * reference.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Logic_CMG_AW extends LWarrantLogic {
	public void execute() {
		LEventManager.get().addEvent("EVT_MG_ArrestApproval");
		
		CutScenePlayer movieScreen = new CutScenePlayer(this);
		LMainWindow.getMainWindow().setDisplayGroup(movieScreen);
		movieScreen.start();
	}
	
	public void movieFinished() {
		// Runs only from the cutscene player's end-of-movie callback.
		LGameState.openGameOverPanel(new String[] {"detective"});
	}
	
	class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
		
		/**
		 * Owner to call back when the movie ends; set to null after that call.
		 */
		Logic_CMG_AW logic;
		LBinkPlayer moviePlayer;
		LNavBarDummy dummyBar;
		
		public CutScenePlayer(Logic_CMG_AW logic){
			super("cutscene",0);
			this.logic = logic;
		}
		
		public void movieFinished(String movieName) {
			logic.movieFinished();
			logic = null;
		}
		
		public void start() {
			// The dummy nav bar is added before the movie player.
			dummyBar = new LNavBarDummy();
			addDisplayObject(dummyBar);
			moviePlayer = new LBinkPlayer("cutsceneMovie",10,"data1/movieplayer/373_all.bik",this,true);
			addDisplayObject(moviePlayer);
			// 3D is switched off before play starts.
			moviePlayer.set3D(false);
			moviePlayer.play();
		}
	}
}
