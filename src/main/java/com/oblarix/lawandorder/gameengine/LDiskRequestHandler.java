/*
 * Reacts only to the "diskrequest" popup: a response of 0 resumes the game state, and any other
 * response closes the program.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LPopupListener;

public class LDiskRequestHandler implements LPopupListener {
  
  public void popupClosed(String popupName,int response){

    if(popupName.equalsIgnoreCase("diskrequest")){

      if(response == 0){
        LGameState.resume();
      }
      else{
        LMainWindow.getMainWindow().closeProgram();        
      }
    }
  }

}//end class
