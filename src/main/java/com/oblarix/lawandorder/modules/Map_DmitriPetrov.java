/*
 * Opens the gift_shop search scene, putting the OdessaGiftshop placard in front of it on the first
 * visit. execute tests "Placard_OdessaGiftshop". If the flag is unset, it sets it and displays the
 * placard with this object as listener, and placardDone opens the search scene. Once the flag
 * exists, execute opens the search scene immediately.
 */
package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.placard.LPlacardListener;

/**
 * Loads the Map_DmitriPetrov module
 *
 */
public class Map_DmitriPetrov extends LLogicModule implements LPlacardListener {


    /**
     * Run the module:
     *
     * @param arg unused
     *
     * @throws Exception if there is an error loading the first scene
     */
    public void execute(Object arg) throws Exception {

        if ( LEventManager.get().exists("Placard_OdessaGiftshop")) {
            String[] cSceneID = {"gift_shop"};
            LGameState.getGameState().openSearchScene(cSceneID);
        } else {
            // Setting the flag before showing the placard means the next visit goes straight to
            // gift_shop.
            LEventManager.get().addEvent("Placard_OdessaGiftshop");
            LMainWindow.getMainWindow().setDisplayGroup(new LPlacard("OdessaGiftshop", this));
        }
    }
    /**
     * Placard callback; it opens the same search scene as the flagged branch.
     */
    public void placardDone() {
            String[] cSceneID = {"gift_shop"};
            LGameState.getGameState().openSearchScene(cSceneID);
    }
}
