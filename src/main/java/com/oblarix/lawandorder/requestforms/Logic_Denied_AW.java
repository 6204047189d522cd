/*
 * Plays one of two cutscenes, chosen at random, and then returns to the precinct search scene.
 * execute installs a CutScenePlayer as the display group and starts it. When the movie reports it
 * is done, the player calls movieFinished, which opens the scene.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

import java.util.Random;

public class Logic_Denied_AW extends LWarrantLogic {
   public void execute() {
      Logic_Denied_AW.CutScenePlayer player = new Logic_Denied_AW.CutScenePlayer(this);
      LMainWindow.getMainWindow().setDisplayGroup(player);
      player.start();
   }

   public void movieFinished() {
      LGameState.openSearchScene(new String[]{"precinct"});
   }

   class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
      /**
       * These are file names only; start adds the movie directory in front. The bound passed to
       * nextInt in start must equal this array's length, which is 2 here.
       */
      String[] moviePaths = new String[]{"652_04CN_05SS_06EG.bik", "652_07CN_08SS_09LB.bik"};
      Logic_Denied_AW logic;
      LBinkPlayer moviePlayer;
      LNavBarDummy dummyBar;

      public CutScenePlayer(Logic_Denied_AW logic) {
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
         // nextInt(2) returns 0 or 1, so either file can play. A new clock-seeded Random is built
         // on each call.
         this.moviePlayer = new LBinkPlayer("cutsceneMovie", 10, "data1/movieplayer/" + this.moviePaths[random.nextInt(2)], this, true);
         this.addDisplayObject(this.moviePlayer);
         this.moviePlayer.set3D(false);
         this.moviePlayer.play();
      }
   }
}
