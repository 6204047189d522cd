/*
 * End-of-demo screen with a background, a done button and a link button. Done replaces the display
 * with an LSlideShow. Link closes the program and then asks the Windows URL protocol handler,
 * through rundll32, to open a web page. A failed launch is silently ignored.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LMainWindow;

public class LDemoOver extends LDisplayGroup implements LButtonListener
{
    public LDemoOver()
    {
        super("demoOver", 0);
        
        // Background audio is set here without clearing the previous screen's audio first.
        LBackgroundAudioManager.get().setBackgroundAudio("data/demo/demoover.txt");
        
        addDisplayObject(new LSprite("bg", 0, "data/demo/congratulations.bmp"));
        addDisplayObject(new LButton("done", 10, "data/demo/done", 370, 570, this));
        addDisplayObject(new LButton("link", 10, "data/demo/link", 270, 552, this));
	   
    }

    public void buttonClicked(String buttonName) 
    {
    
        if (buttonName.equalsIgnoreCase("link"))
        {
            LMainWindow.getMainWindow().closeProgram();
            try
            {
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://www.detective-title.example");
            }
            catch (Exception e)
            {
            }           
        }
        else
        {
            LMainWindow.getMainWindow().setDisplayGroup(new LSlideShow());  
        }   
    }

}
