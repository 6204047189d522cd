/*
 * Load-game screen that pairs a slot-list panel with Load and Back buttons. Load takes the panel's
 * selected slot, looks up the data root again, and either loads the slot's file at once or first
 * shows a disk-request popup. Closing that popup with result 0 retries the same load path, and any
 * other result quits the program. A successful load clears background audio and resumes play.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.util.LDataRoot;
import com.oblarix.lawandorder.util.LTextCache;

import java.io.File;
import java.io.IOException;

public class LLoadGameMenu extends LDisplayGroup implements LLoadSaveConstants, LButtonListener, LPopupListener
{

    private LSprite loadMenuSprite;
    private LButton loadMenuBack;
    private LButton loadMenuLoad;
    
    private LLoadGamePanel loadGamePanel;
    private LPopupDialog popup;
    
    public LLoadGameMenu()
    {
        super("LLoadGameMenu", 0);
                
        loadMenuSprite = new LSprite("loadMenuBG", 10, "data/menu/loadGameBG.tga", 1, 1);
        
        loadMenuLoad = new LButton("loadMenuLoad", 20, "data/menu/load", 500, 500, this);
        loadMenuBack = new LButton("loadMenuBack", 20, "data/menu/backButton", 600, 500, this);
     
        loadGamePanel = new LLoadGamePanel();
        
        addDisplayObject(loadGamePanel);
        
        addDisplayObject(loadMenuSprite);
        addDisplayObject(loadMenuLoad);
        addDisplayObject(loadMenuBack);
    }

    public void buttonClicked(String buttonName)
    {
        if (buttonName.equalsIgnoreCase("loadMenuBack"))
        {
            LGameState.getGameState().openMainMenu();
            
        }
        else if (buttonName.equalsIgnoreCase("loadMenuLoad"))
        {
            int selectedSlot=loadGamePanel.getSelectedSlot();
            // A value of -1 means no selection or a blank slot name, and in that case Load does
            // nothing.
            if (selectedSlot >= 0)
            {
                
                LDataRoot.getDataRoot().findDataRoot();
                // Loads at once when the data root reports disk 2, or when the data_root property
                // is set and forcecd is not; otherwise a disk is requested.
                if(LDataRoot.getDataRoot().getDisk()==2 || (System.getProperty( "data_root" )!=null && System.getProperty( "forcecd" ) == null)) 
                    doLoad(selectedSlot); 
                else      
                    popup=new LPopupDialog("diskrequest", LTextCache.getString("LGameState.insertDiskRequest"), 1, this);
            }
        }
    }

    public void destroy()
    {
        super.destroy();
    }
    
    public void doLoad(int slot)
    {
        try
    	{
            // Slot 3 resolves to game/game3.dat, relative to the working directory.
            File file = new File(GAME_FOLDER, GAME_FILE_PREFIX + slot + GAME_FILE_POSTFIX);
            LStoreManager.getStoreManager().doLoad(file);
            // Audio is cleared only after the store manager's load returns; on an exception the
            // messages are printed and this menu stays open.
            LBackgroundAudioManager.get().dumpAll();
            LGameState.resume();
    	}
        catch (IOException e)
    	{
            System.out.println("ERROR! LSaveGameMenu.initSaveNames() IOException");
            e.printStackTrace();
    	}
    	catch (Exception e)
    	{
            System.out.println("ERROR! LSaveGameMenu.initSaveNames() Exception");
            e.printStackTrace();
    	}   	
    }
    
    public void popupClosed(String popupName, int result)
    {
        if (popupName.equalsIgnoreCase("diskrequest"))
        {
            if (result == 0)
            {
                // The retry runs findDataRoot again, so the popup comes back until the disk check
                // passes or another result is chosen.
                buttonClicked("loadMenuLoad"); 
            }
            else
            {
                LMainWindow.getMainWindow().closeProgram();
            }
        }
    }


}
