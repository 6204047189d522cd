/*
 * Shows one fixed cutscene and then returns play to the precinct search scene. execute installs a
 * CutScenePlayer as the window's display group and starts it. The player is registered as its
 * movie's listener and passes the end of playback to movieFinished here. No events are added.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Logic_DeniedCMG_AW extends LWarrantLogic {
   public void execute() {
      Logic_DeniedCMG_AW.CutScenePlayer player = new Logic_DeniedCMG_AW.CutScenePlayer(this);
      LMainWindow.getMainWindow().setDisplayGroup(player);
      player.start();
   }

   public void movieFinished() {
      LGameState.openSearchScene(new String[]{"precinct"});
   }

   class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
      Logic_DeniedCMG_AW logic;
      LBinkPlayer moviePlayer;
      LNavBarDummy dummyBar;

      public CutScenePlayer(Logic_DeniedCMG_AW logic) {
         super("cutscene", 0);
         this.logic = logic;
         // The placeholder nav bar is added in the constructor, before start adds the movie, so it
         // is already in the group when playback begins.
         this.dummyBar = new LNavBarDummy();
         this.addDisplayObject(this.dummyBar);
      }

      public void movieFinished(String movieName) {
         this.logic.movieFinished();
         this.logic = null;
      }

      public void start() {
         this.moviePlayer = new LBinkPlayer("cutsceneMovie", 10, "data1/movieplayer/652_01CN_02SS_03LB.bik", this, true);
         this.addDisplayObject(this.moviePlayer);
         this.moviePlayer.set3D(false);
         this.moviePlayer.play();
      }
   }
}
