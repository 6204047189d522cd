/*
 * Plays one full-screen cutscene and then opens the search scene for a single location. execute
 * records two events, installs a CutScenePlayer as the window's display group and starts it. When
 * the movie ends, the player is called back through LMoviePlayerListener and hands control to
 * movieFinished here.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class Logic_CSK_SW extends LWarrantLogic {
   public void execute() {
      // Both events are added before playback starts, so they already exist when the search scene
      // opens.
      LEventManager.get().addEvent("Hintplayed_SvetlanaSearch");
      LEventManager.get().addEvent("EVT_SK_SearchApproval");
      Logic_CSK_SW.CutScenePlayer player = new Logic_CSK_SW.CutScenePlayer(this);
      LMainWindow.getMainWindow().setDisplayGroup(player);
      player.start();
   }

   public void movieFinished() {
      LGameState.openSearchScene(new String[]{"svetlana_kusarova"});
   }

   class CutScenePlayer extends LDisplayGroup implements LMoviePlayerListener {
      Logic_CSK_SW logic;
      LBinkPlayer moviePlayer;
      LNavBarDummy dummyBar;

      public CutScenePlayer(Logic_CSK_SW logic) {
         super("cutscene", 0);
         this.logic = logic;
      }

      public void start() {
         this.dummyBar = new LNavBarDummy();
         this.addDisplayObject(this.dummyBar);
         this.moviePlayer = new LBinkPlayer("cutsceneMovie", 10, "data1/movieplayer/349_all.bik", this, true);
         this.addDisplayObject(this.moviePlayer);
         this.moviePlayer.set3D(false);
         this.moviePlayer.play();
      }

      /**
       * Passes the end of playback to the owning logic, then drops the back reference to it.
       */
      public void movieFinished(String movieName) {
         this.logic.movieFinished();
         this.logic = null;
      }
   }
}
