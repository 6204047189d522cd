/*
 * Guards entry to this residence behind a placard and a door puzzle. The first click records the
 * placard event and shows the placard, whose callback opens the door puzzle. Later clicks open the
 * puzzle until EVT_door_puzzlesolved exists, and from then on they open the elena search scene.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

public class Map_VictimsResidence extends LLogicModule implements LPlacardListener {

    public void execute(Object userData) throws Exception {
        if(LEventManager.get().exists("Placard_VicsResidence"))
        {
            // Once the solved-door event is recorded, return visits bypass the puzzle and go to
            // the search scene.
            if (!LEventManager.get().exists("EVT_door_puzzlesolved"))
                LGameState.openPuzzle_ElenaDoor();
            else
                LGameState.openSearchScene(new String[]{"elena"});
                
        }
        else
        {
            LEventManager.get().addEvent("Placard_VicsResidence");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("vicsapt",this));          
        }
    }

    public void placardDone()
    {
        LGameState.openPuzzle_ElenaDoor();
    }
}
