/*
 * Callback that receives a game event's name through eventAction.
 */
package com.oblarix.lawandorder.gameengine;

public interface LEventListener{
  
  public void eventAction(String eventName);
  
}
