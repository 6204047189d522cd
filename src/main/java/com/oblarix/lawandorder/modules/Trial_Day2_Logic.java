/*
 * Drives the second trial day as a state machine whose progress lives in the event manager. Each
 * execution finds the first step whose event is not yet recorded, records that event, and then
 * starts that step. The first run plays the opening cut scene. Later runs alternate defense scenes
 * with prosecution cross scenes from scene441 through scene452, then play a closing pair of
 * movies. Once every event exists, each run opens the ADA search scene. The module holds no state
 * of its own, so progress advances only when execute is called again.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.defense.TrialCutScenePlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;

public class Trial_Day2_Logic extends LLogicModule {
	
	public void execute(Object o)  throws Exception {
		
        // The display group is cleared on every run, before any branch is chosen, including the
        // final search-scene branch.
        LMainWindow.getMainWindow().clearDisplayGroup();
        		                
        // The event is marked before the step opens, so the next execute moves on to the following
        // step instead of repeating this one.
        if (!LEventManager.get().exists("EVT_440_ALL")) {
            LEventManager.get().addEvent("EVT_440_ALL");
            String moviePaths[] = {"data1/movieplayer/440_ALL.bik"};
            TrialCutScenePlayer trialCutScenePlayer = new TrialCutScenePlayer(moviePaths);
            LMainWindow.getMainWindow().setDisplayGroup(trialCutScenePlayer);
            trialCutScenePlayer.play();

        } else {
        	
            // Example: with EVT_440_ALL, EVT_Defense_scene441 and EVT_Cross_scene442 present, the
            // chain falls through to scene443 and opens the defense for it.
            if (!LEventManager.get().exists("EVT_Defense_scene441")) {
                LEventManager.get().addEvent("EVT_Defense_scene441");
                String[] args = {"scene441"};
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene442")) {
                LEventManager.get().addEvent("EVT_Cross_scene442");
                // Prosecution steps pass a second argument, cross; defense steps pass only the
                // scene name.
                String[] args = {"scene442", "cross"};
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_Defense_scene443")) {
                LEventManager.get().addEvent("EVT_Defense_scene443");
                String[] args = {"scene443"};
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene444")) {
                LEventManager.get().addEvent("EVT_Cross_scene444");
                String[] args = {"scene444", "cross"};
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_Defense_scene445")) {
                LEventManager.get().addEvent("EVT_Defense_scene445");
                String[] args = {"scene445"};
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene446")) {
                LEventManager.get().addEvent("EVT_Cross_scene446");
                String[] args = {"scene446", "cross"};
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_Defense_scene447")) {
                LEventManager.get().addEvent("EVT_Defense_scene447");
                String[] args = {"scene447"};
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene448")) {
                LEventManager.get().addEvent("EVT_Cross_scene448");
                String[] args = {"scene448","cross" };
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_Defense_scene449")) {
                LEventManager.get().addEvent("EVT_Defense_scene449");
                String[] args = {"scene449"};
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene450")) {
                LEventManager.get().addEvent("EVT_Cross_scene450");
                String[] args = {"scene450", "cross"};
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_Defense_scene451")) {
                LEventManager.get().addEvent("EVT_Defense_scene451");
                String[] args = { "scene451" };
                LGameState.openDefense(args);
            } else if (!LEventManager.get().exists("EVT_Cross_scene452")) {
                LEventManager.get().addEvent("EVT_Cross_scene452");
                String[] args = {"scene452", "cross"};
                LGameState.openProsecution(args);
            } else if (!LEventManager.get().exists("EVT_453_ALL")) {
                LEventManager.get().addEvent("EVT_453_ALL");
                // Both movies play in order through one cut-scene player.
                String moviePaths[] = {"data1/movieplayer/453A_01HM_02WE.bik", "data1/movieplayer/453_all.bik"};
                TrialCutScenePlayer trialCutScenePlayer = new TrialCutScenePlayer(moviePaths);
                LMainWindow.getMainWindow().setDisplayGroup(trialCutScenePlayer);
                trialCutScenePlayer.play();

            } else {
                // This branch adds no event, so once it is reached, every later run lands here
                // again.
                String[] args = {"ADA"};
                LGameState.openSearchScene(args);
            }

      }
	}
}
