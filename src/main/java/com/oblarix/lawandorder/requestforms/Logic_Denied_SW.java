/*
 * Plays one of three cutscenes, chosen at random, and then returns to the precinct search scene.
 * execute installs a CutScenePlayer as the display group and starts it. The player listens to its
 * movie and passes the end of playback to movieFinished, which opens the scene.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

import java.util.Random;

public class Logic_Denied_SW extends LWarrantLogic {
   public void execute() {
      Logic_Denied_SW.CutScenePlayer player = new Logic_Denied_SW.CutScenePlayer(this);
      LMainWindow.getMainWindow().setDisplayGroup(player);
      player.start();
   }

   public void movieFinished() {
      LGameState.openSearchScene(new String[]{"precinct"});
   }

   class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
      /**
       * These are file names only; start adds the movie directory in front. The bound passed to
       * nextInt in start must equal this array's length, which is 3 here.
       */
      String[] moviePaths = new String[]{"651_01EG.bik", "651_02EG.bik", "651_03EG.bik"};
      Logic_Denied_SW logic;
      LBinkPlayer moviePlayer;
      LNavBarDummy dummyBar;

      public CutScenePlayer(Logic_Denied_SW logic) {
         super("cutscene", 0);
         this.logic = logic;
         this.dummyBar = new LNavBarDummy();
         this.addDisplayObject(this.dummyBar);
      }

      public void movieFinished(String movieName) {
         this.logic.movieFinished();
         this.logic = null;
      }

      public void start() {
         // Pick one of the denial cutscenes at random
         Random random = new Random(System.currentTimeMillis());
         // nextInt(3) yields 0, 1 or 2, one index per entry. A new clock-seeded Random is built on
         // each call.
         this.moviePlayer = new LBinkPlayer("cutsceneMovie", 10, "data1/movieplayer/" + this.moviePaths[random.nextInt(3)], this, true);
         this.addDisplayObject(this.moviePlayer);
         this.moviePlayer.set3D(false);
         this.moviePlayer.play();
      }
   }
}
