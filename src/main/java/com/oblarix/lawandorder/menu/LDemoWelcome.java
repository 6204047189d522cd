/*
 * Demo instructions screen with a background and a done button; its click clears background audio
 * and starts the opening movie.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;

public class LDemoWelcome extends LDisplayGroup implements LButtonListener
{
    public LDemoWelcome()
    {
        super("welcome", 0);
        
        addDisplayObject(new LSprite("bg", 0, "data/demo/Instructions.bmp"));
        addDisplayObject(new LButton("done", 10, "data/demo/done", 355, 530, this));
	   
    }

    public void buttonClicked(String buttonName) 
    {
        LBackgroundAudioManager.get().dumpAll();
        LGameState.openOpeningMovie();
    }

}
