package com.oblarix.api.renderapi;

/**
 * Notified by LButton when the button is released.
 */
public interface LButtonUpListener 
{
    /**
     * Called on every left release while the button is active, inside or outside. It replaces the
     * click notification.
     */
    public void buttonUp(String who);
}
