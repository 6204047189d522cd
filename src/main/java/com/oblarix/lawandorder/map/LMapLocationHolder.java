/*
 * Builds the map's location buttons from the properties file data/map/map.layout. Entries pos[0],
 * pos[1] and so on are read in order until an index has no .id key. A button is made only when its
 * event exists and its negEvent does not, and each button reports clicks to the given LMap. Any
 * exception is printed and ends the scan, and buttons already added are kept.
 */
package com.oblarix.lawandorder.map;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class LMapLocationHolder extends LDisplayGroup
{
    
    public LMapLocationHolder(LMap map)
    {
        super("mapLocations", 5);
        
        try
        {
            File layoutFile = LStaticDataFileManager.getFile("data/map/map.layout");
            
			Properties loadedLayout = new Properties();
			try (FileInputStream layoutIn = new FileInputStream(layoutFile))
			{
				loadedLayout.load(layoutIn);
			}
			
			// Indices must be contiguous: if pos[3].id is missing, the scan stops even when pos[4]
			// exists.
			int index=0;
			String positionPrefix = "pos["+index+"]";
			while(loadedLayout.containsKey(positionPrefix + ".id"))
            {
                
                String event = (String)loadedLayout.get(positionPrefix + ".event");
                // Missing event and negEvent keys fall back to the names EVT_always and EVT_never.
                if(event == null)
                    event = "EVT_always";
                
                String negEvent = (String)loadedLayout.get(positionPrefix + ".negEvent");
                if(negEvent == null)
                    negEvent = "EVT_never";
                
                // These three locations can also be unlocked by an alternate event, which replaces
                // their condition with evt_always.
                if(event.equalsIgnoreCase("EVT_302_12PL") && LEventManager.get().exists("EVT_NB_ELR03"))
                    event="evt_always";
                
                if(event.equalsIgnoreCase("EVT_304_13PL") && LEventManager.get().exists("EVT_PM_ELR03"))
                    event="evt_always";
                
                if(event.equalsIgnoreCase("EVT_ELR04_V") && LEventManager.get().exists("EVT_ELR02_TJ_V"))
                    event="evt_always";
                
                if(LEventManager.get().exists( event ) && !LEventManager.get().exists(negEvent))
                {
                    LButton button = null;
                    
                    String image = (String)loadedLayout.get(positionPrefix + ".image");
                    // x and y must be integer strings; a missing or non-numeric value throws and
                    // ends the scan.
                    int x = Integer.parseInt( (String)loadedLayout.get(positionPrefix + ".x") );
                    int y = Integer.parseInt( (String)loadedLayout.get(positionPrefix + ".y") );
                    String module = (String)loadedLayout.get(positionPrefix + ".module");
                    
                    // The module name becomes the button name, and LMap.buttonClicked loads that
                    // name as a class.
                    button = new LButton(module, 5, image, x, y, map);
                
                    addDisplayObject( button );
                }            
                index++;
                positionPrefix = "pos["+index+"]";
            }
        }    
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
