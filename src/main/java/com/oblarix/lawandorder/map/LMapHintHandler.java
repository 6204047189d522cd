/*
 * Singleton that decides when the map plays a spoken hint. eventAction marks the hint pending and
 * records the game time when its trigger event arrives, unless a 309 start event already exists.
 * hasHint and getHint report the hint only after more than 240 game-time units have passed. The
 * played event then stops it from repeating.
 */
package com.oblarix.lawandorder.map;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

public class LMapHintHandler implements LEventListener
{
    private static LMapHintHandler sHintHandler = new LMapHintHandler();
    /**
     * Game time at which the hint became pending; it is 0 until eventAction sets it.
     */
    private long hintTime;
    
    public static LMapHintHandler get()
    {
        return sHintHandler;
    }
    
    public String getHint()
    {
        // For example, if the hint is pending from time 1000, a call at 1241 returns the path and
        // marks it played, while a call at 1240 returns the empty string.
        if (LEventManager.get().exists("Hintpending_SophieInterview")
        && !LEventManager.get().exists("Hintplayed_SophieInterview") && (LClock.getClock().getGameTime()-hintTime)>240)
        {
            LEventManager.get().addEvent("Hintplayed_SophieInterview");
            return "data/audio/622_23LB.ogg";
        }
        else
        {
            return "";
        }
    }
    
    public boolean hasHint()
    {
       // If a 309 start event already exists, the hint is marked played without sounding, so it is
       // dropped for good.
       if (!LEventManager.get().exists("Hintplayed_SophieInterview") && (LEventManager.get().exists("EVT_309_start")
        || LEventManager.get().exists("EVT_309_370_start")))
        {
            LEventManager.get().addEvent("Hintplayed_SophieInterview");
            return false;
        }
        else if (LEventManager.get().exists("Hintpending_SophieInterview")
        && !LEventManager.get().exists("Hintplayed_SophieInterview") && (LClock.getClock().getGameTime()-hintTime)>240)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void eventAction(String event)
    {
        // The event name is compared without regard to case.
        if (event.equalsIgnoreCase("EVT_EMA02_TJ_V") && !LEventManager.get().exists("EVT_309_start") && !LEventManager.get().exists("EVT_309_370_start"))
        {
            LEventManager.get().addEvent("Hintpending_SophieInterview");
            hintTime = LClock.getClock().getGameTime();
        }
    }
}
