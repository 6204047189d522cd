/*
 * Warrant action that sets a hint flag and the MG search-approval flag, then plays one movie in a
 * full-screen group that replaces the main window's current group. When the movie ends, the search
 * scene opens with "mark_apartment". The inner player calls back into its owning logic object once
 * and then drops the reference.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Logic_CMG_SW extends LWarrantLogic {
	public void execute() {
		// Both flags are set before the movie starts, so they are already present when the search
		// scene opens.
		LEventManager.get().addEvent("Hintplayed_GreenfieldSearch");
		LEventManager.get().addEvent("EVT_MG_SearchApproval");
		
		CutScenePlayer movieScreen = new CutScenePlayer(this);
		LMainWindow.getMainWindow().setDisplayGroup(movieScreen);
		movieScreen.start();
	}
	
	public void movieFinished() {
		// Reached only through CutScenePlayer.movieFinished.
		LGameState.openSearchScene(new String[] {"mark_apartment"});
	}
	
	class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {

		Logic_CMG_SW logic;
		LBinkPlayer moviePlayer;
		LNavBarDummy dummyBar;

		public CutScenePlayer(Logic_CMG_SW logic){
			super("cutscene",0);
			this.logic = logic;
			// Unlike start(), this adds the dummy nav bar in the constructor, so it is in place
			// before any movie exists.
			dummyBar = new LNavBarDummy();
			addDisplayObject(dummyBar);
		}

		public void movieFinished(String movieName) {
			logic.movieFinished();
			// Cleared after the callback so the finished group no longer refers to its owner.
			logic = null;
		}

		public void start() {

			moviePlayer = new LBinkPlayer("cutsceneMovie",10,
										  "data1/movieplayer/361_all.bik",this,true);
			addDisplayObject(moviePlayer);
			moviePlayer.set3D(false);
			moviePlayer.play();
		}
	}
}
