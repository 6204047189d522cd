/*
 * Shared holder that keeps the map's scroll position between LMap screens.
 */
package com.oblarix.lawandorder.map;

public class LMapState
{
    private static LMapState sMapState=new LMapState();
    public int scrollPosition=0;
    
    public static LMapState get()
    {
        return sMapState;
    }
}
