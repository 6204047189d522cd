/*
 * Shows the scrollable city map, where a tall background image and a layer of location buttons
 * move together under a vertical scroll bar. The scroll position is stored in LMapState, so the
 * next LMap opens where the last one was left. Each location button is named after a logic-module
 * class, and a click creates that class by reflection and runs it. On its first render the map may
 * show a one-time hint popup and play spoken hint audio chosen by LMapHintHandler.
 */
package com.oblarix.lawandorder.map;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LTextCache;

public class LMap extends LDisplayGroup implements LButtonListener, LScrollBarListener, LNavBarListener, LPopupListener, LSoundListener
{
    private LSprite bgImage;
    private LButton[] locations;
    
    private LScrollBar scrollBar;
    private LMapLocationHolder locationHolder;
    private LNavBar navBar;
    private LPopupDialog hintPopup;
    /**
     * Set on the first render so the hint popup and hint audio are checked only once for each map
     * instance.
     */
    private boolean hintChecked=false;
    /**
     * Full height of the background image in pixels, read once in the constructor.
     */
    private int scrollHeight;
    
    private long scrollTimer;
    /**
     * Hint audio player, which is non-null only while a hint plays; soundDone clears it and
     * destroy stops it.
     */
    private LSoundPlayer soundPlayer;
    
    public LMap()
    {
        super("map", 0);
        // Stops audio left by the previous screen before the map's own track list is started.
        LBackgroundAudioManager.get().dumpAll();
        LBackgroundAudioManager.get().setBackgroundAudio("data/map/audio.txt");
        
        bgImage = new LSprite("map", 0, "data/map/newyork.bmp");
        addDisplayObject(bgImage);
        String[] sliderImages = new String[4];
        
        sliderImages[0]="data/interviews/assets/scrollUp";
        sliderImages[1]="data/interviews/assets/scrollDown";
        sliderImages[2]="data/interviews/assets/slider";
        sliderImages[3]="data/interviews/assets/scrollBG.tga";
        
        scrollBar = new LScrollBar("scrollbar", sliderImages, this);
        scrollHeight = bgImage.getHeight();
        // The scroll range is the image height minus 150; for example, a 1200-pixel map gives a
        // range of 1050.
        scrollBar.setScrollHeight(scrollHeight-150);
        scrollBar.setPosition(767, 20);
        addDisplayObject(scrollBar);
        
        navBar = new LNavBar();
        navBar.setListener(this);
        addDisplayObject(navBar);
        
        // The holder gets this map as the listener for every location button, so their clicks
        // arrive in buttonClicked.
        locationHolder = new LMapLocationHolder(this);
        addDisplayObject(locationHolder);
        
        LEventManager.get().addEvent("EVT_map_view");
        // Restores the slider to the position saved by updateScrollPosition during an earlier map
        // visit.
        scrollBar.setSliderPos(LMapState.get().scrollPosition);
        
        scrollTimer = LTimer.getTimeMillis();
    }
    
    
    /**
     * The name is the fully qualified class name taken from the layout file's module entry.
     */
    public void buttonClicked(String moduleName)
    {
         
        // Clicks are filtered by mouse Y: with the nav bar open only Y up to 480 passes, and with
        // it closed Y up to 500 passes. So a click at Y 490 opens a location only while the nav
        // bar is closed.
        if (!navBar.isOpen() || LMouseProxy.get().getY() <= 480 )
        {
        
            if (navBar.isOpen() || LMouseProxy.get().getY() <= 500 ) 
            {
                try
                {
                    // The module class needs a public no-argument constructor and must be an
                    // LLogicModule. Otherwise the exception is printed, and the audio cleared here
                    // stays off.
                    LBackgroundAudioManager.get().dumpAll();
                   
                    ((LLogicModule) Class.forName(moduleName).newInstance()).execute(null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
		}
    }
    
    public void destroy()
    {
        // Stops hint audio that is still playing when the map is torn down.
        if(soundPlayer != null)
            soundPlayer.destroy();
        super.destroy();
    }
    
    // LScrollBarListener methods
    ///////////////////////////////////////////////////////////////
    
    public void updateScrollPosition(String name, int position)
    {
        // The value is read from the slider rather than taken from the argument, and is kept in
        // shared state for the next LMap.
        LMapState.get().scrollPosition=scrollBar.getSliderPos();
        
        // Both layers get the same negative offset so buttons stay over their places on the image;
        // position 300 draws both at y = -300.
        bgImage.setPosition(0,(-1*position));
        locationHolder.setPosition(0, (-1*position));
    }
    
    //LNavBarListener methods
    ///////////////////////////////////////////////////////////
    public void navbarButtonPressed(String name) 
    {
        if (name.equalsIgnoreCase("disk"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openMainMenu();
        }
        else if (name.equalsIgnoreCase("phone"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openPhone();
        }
        else if (name.equalsIgnoreCase("log"))
        {
            LBackgroundAudioManager.get().dumpAll();
            LGameState.openCaseLog();
        }
    }
    
    public void render(LRenderCanvas canvas)
    {
        // The hint check runs in the first render instead of the constructor.
        if (!hintChecked)
        {
            hintChecked=true;
            
             // Recording EVT_hint_map means the instruction popup is created only on the first map
             // visit while that event stays recorded.
             if (!LEventManager.get().exists("EVT_hint_map"))
            {
                LEventManager.get().addEvent("EVT_hint_map");
                hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.map"), 3, 1, this);
            }
            // hasHint can itself mark the hint as played; when it returns true, getHint returns
            // the audio path and marks it played.
            if (LMapHintHandler.get().hasHint())
           {
                soundPlayer = new LSoundPlayer("hintAudio", LMapHintHandler.get().getHint(), this);
                soundPlayer.play(true);
            }
        }

        super.render(canvas);
    }
    
    public void popupClosed(String name, int result)
    {
    }
   
    public void soundDone(String name)
    {
        // Dropping the reference keeps destroy from touching a player that has already finished.
        soundPlayer=null;
    }
    
}
