package com.oblarix.api.renderapi;

/**
 * Notified by LButton when the button is pressed down.
 */
public interface LButtonDownListener 
{
    /**
     * Called from mouseDown with the button id when a left press begins on a hovered button.
     */
    public void buttonDown(String who);
}
