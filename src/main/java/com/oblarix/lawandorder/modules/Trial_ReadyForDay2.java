/*
 * A display group that plays one movie over a navigation bar placeholder and then hands off to the
 * second-day trial logic module. The event is recorded in go before playback begins. When the
 * movie ends, the logic module is created by class name and executed once, and it then decides
 * which trial step to open.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Trial_ReadyForDay2 extends LDisplayGroup implements LMoviePlayerListener {

    private LBinkPlayer moviePlayer;
    
	public Trial_ReadyForDay2() {
		super("readyForTrial2", 0);
	}
	
	public void go() {
        addDisplayObject(new LNavBarDummy());

        LEventManager.get().addEvent("EVT_439_ALL");
        String moviePath = "data1/movieplayer/439_ALL.bik";
        moviePlayer = new LBinkPlayer("439_ALL", 0,
                    moviePath, this, true);
        moviePlayer.set3D(false);
        addDisplayObject(moviePlayer);
        moviePlayer.play();
	}
	
	/**
	 * Trial_Day2_Logic is loaded by name via reflection and executed with null. Any exception,
	 * whether from loading the class or from execute, is caught and only printed, and nothing else
	 * is done here.
	 */
	public void movieFinished(String movie) {
		try {
			com.oblarix.lawandorder.gameengine.LLogicModule logicModule = (com.oblarix.lawandorder.gameengine.LLogicModule)Class.forName("com.oblarix.lawandorder.modules.Trial_Day2_Logic").newInstance();
			logicModule.execute(null);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

}
