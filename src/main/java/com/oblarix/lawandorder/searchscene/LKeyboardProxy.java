/*
 * Passes space-key presses to the search panel's mouse controller, switching between the pinned 3D
 * look and the free system pointer. The constructor registers with LKeyProxy and destroy
 * unregisters.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LKeyConstants;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;

public class LKeyboardProxy implements LKeyProxyListener, LKeyConstants {
   private LPanel3D panel3D;

   public LKeyboardProxy(LPanel3D panel3D) {
      this.panel3D = panel3D;
      LKeyProxy.get().register(this);
   }

   public void destroy() {
      // Unregistering first means no later key callback can see the nulled panel.
      LKeyProxy.get().unregister(this);
      this.panel3D = null;
   }

   public void keyPressed(int keyCode) {
      // Space toggles the 3D look cursor
      if(keyCode == DIK_SPACE && this.panel3D.isVisible()) {
         if(this.panel3D.mouseController.toggleOn) {
            this.panel3D.mouseController.setToggleOff();
         } else {
            this.panel3D.mouseController.setToggleOn();
         }
      }

   }
}
