/*
 * Receives disk insert requests and takes no action on them.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LDiskInsertRequestListener;

public class LDiskConfirmation implements LDiskInsertRequestListener{
  
  public void doInsertDiskRequest(int insertingDisk){
  }

}//end class
