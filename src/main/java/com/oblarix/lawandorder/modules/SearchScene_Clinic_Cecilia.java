/*
 * Plays a one-off cutscene movie, then returns to the clinic search scene. execute makes a
 * CutScenePlayer the main window's display group and starts it. start adds a navbar placeholder
 * and a non-3D movie player. When the movie ends, movieFinished records EVT_609_01C3 and reopens
 * the clinic scene.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class SearchScene_Clinic_Cecilia extends LLogicModule {
	
	@Override
    public void execute(Object userData) throws Exception {
        CutScenePlayer player = new CutScenePlayer();
        LMainWindow.getMainWindow().setDisplayGroup(player);
        player.start();
	}
	
	class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {

	    public CutScenePlayer() {
	    	super("cutscene", 0);
	    }

	    public void start() {
	        addDisplayObject(new LNavBarDummy());
	        LBinkPlayer player = new LBinkPlayer("cutSceneMovie", 0, "data1/movieplayer/609_01C3.bik", this, true);
	        player.set3D(false);
	        addDisplayObject(player);

	        player.play();
	    }

	    @Override
        public void movieFinished(String id) {
	        // Recording the event first means it already exists by the time the clinic scene is
	        // opened.
	        LEventManager.get().addEvent("EVT_609_01C3");
	        LGameState.openSearchScene(new String [] { "clinic" });
	    }
	}
}
