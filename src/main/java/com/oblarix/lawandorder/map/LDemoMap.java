/*
 * Builds a demo map screen from a static background, the nav bar and one exit button, and this
 * object listens to both. Any exit click opens the search scene for "crime_scene". The nav bar's
 * disk, phone and log presses first clear background audio and then open the main menu, the phone
 * or the case log.
 */
package com.oblarix.lawandorder.map;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

public class LDemoMap extends LDisplayGroup implements LButtonListener, LNavBarListener
{
    public LDemoMap()
    {
        super("demoMap", 0);
        
        addDisplayObject(new LSprite("bg", 0, "data/demo/Map.bmp"));    
        LNavBar nav = new LNavBar();
        nav.setListener(this);
        addDisplayObject(nav);
        
        addDisplayObject(new LButton("exit",10,"data/scenes/cursors/exit",20,425,this));
    }

    public void buttonClicked(String buttonName)
    { 
        // The button name is ignored, because the exit button is the only button built with this
        // object as its listener.
        LGameState.openSearchScene(new String[] {"crime_scene"});
    }

    public void navbarButtonPressed(String buttonName)
    {
        // Names are matched without regard to case, and any other nav bar name does nothing.
        if (buttonName.equalsIgnoreCase("disk"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openMainMenu();
        }
        else if (buttonName.equalsIgnoreCase("phone"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openPhone();
        }
        else if (buttonName.equalsIgnoreCase("log"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openCaseLog();
        } 
    }
}
