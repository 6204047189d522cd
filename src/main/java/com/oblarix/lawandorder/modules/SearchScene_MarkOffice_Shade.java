/*
 * Plays a full-screen cut scene movie and then opens a search scene with fixed arguments. execute
 * builds the nested player group, installs it as the main window's display group and starts
 * playback. When the movie ends, the player calls movieDone on the module that created it, and
 * movieDone switches to the search scene.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class SearchScene_MarkOffice_Shade extends LLogicModule {
	
	/* (non-Javadoc)
	 * @see com.oblarix.lawandorder.gameengine.LLogicModule#execute(java.lang.Object)
	 */
	public void execute(Object o)  throws Exception {
		CutScenePlayer cutScenePlayer = new CutScenePlayer(this);
        // skipNextFade is called both here, before the movie, and in movieDone, before returning
        // to the search scene.
        LMainWindow.getMainWindow().skipNextFade();
        LMainWindow.getMainWindow().setDisplayGroup(cutScenePlayer);
        cutScenePlayer.go();
	}
	
	public void movieDone() {
		LMainWindow.getMainWindow().skipNextFade();
		String args[] = {"mark_office", "desk", "EMO22"};
		LGameState.openSearchScene(args);
	}
	
    public class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
    
    	LBinkPlayer player;
        private SearchScene_MarkOffice_Shade module;
    	
		/**
		 * Keeps the creating module so the end-of-movie callback can reach it.
		 */
		public CutScenePlayer(SearchScene_MarkOffice_Shade module) {
			super("cutScene", 0);
			
			this.module = module;
			
			this.addDisplayObject(new LNavBarDummy());
			
			player = new LBinkPlayer("cutScene", 0, 
	                "data/movieplayer/Shade.bik", this);
	        player.set3D(false);
	        this.addDisplayObject(player);
		}
		
		public void go() {
			player.play();
		}

		/**
		 * Called by the player when playback ends; the path argument is ignored and control passes
		 * back to the owning module.
		 */
		public void movieFinished(String moviePath) {
			this.module.movieDone();
		}
    	
    }
}
