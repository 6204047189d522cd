/*
 * Drives the search panel's pointer in two modes. With the toggle on, the system pointer is
 * hidden, the canvas draws a cursor, and action pins the panel mouse to (400, 250) each time it
 * runs. getMousePos then reports movement as an offset from that point. With the toggle off, the
 * system pointer is shown and moves freely.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.lawandorder.util.LPoint;

public class LMouseController {
   LPanel3D panel3D;
   int stageWidth;
   int stageHeight;
   int stageLeft;
   int stageRight;
   int stageTop;
   int stageBottom;
   int liveWidth;
   int liveHeight;
   int topMargin;
   int bottomMargin;
   int leftMargin;
   int rightMargin;
   int mouseX;
   int mouseY;
   int maxX;
   int minX;
   int maxY;
   int minY;
   int mouseBaseX;
   int mouseBaseY;
   boolean toggleOn;
   LPoint tempPos;

   protected LMouseController(LPanel3D panel3D) {
      this.panel3D = panel3D;
      new LPoint(0.0F, 0.0F);
      // The stage is 800 by 500 with the base at its centre. setToggleOn moves to the same 400,
      // 250 written as literals, so both must change together.
      this.stageWidth = 800;
      this.stageHeight = 500;
      this.mouseBaseX = 400;
      this.mouseBaseY = 250;
      panel3D.mouse.move(this.mouseBaseX, this.mouseBaseY);
      this.tempPos = new LPoint();
      this.setToggleOn();
   }

   protected final void action() {
      if(this.toggleOn) {
         this.loopMouse();
      }

   }

   protected final void destroy() {
      this.panel3D = null;
   }

   /**
    * The result is the current position minus the base, so a mouse at (410, 245) gives (10, -5).
    * In 3D mode this is the motion since the pointer was last pinned.
    */
   protected final void getMousePos(LPoint point) {
      this.getRelativeMousePos();
      point.x = this.mouseX - this.mouseBaseX;
      point.y = this.mouseY - this.mouseBaseY;
   }

   private void getRelativeMousePos() {
      this.panel3D.mouse.getPos(this.tempPos);
      this.mouseX = (int)this.tempPos.x;
      this.mouseY = (int)this.tempPos.y;
   }

   public boolean is3DCursor() {
      return this.toggleOn;
   }

   // Keeps the mouse pinned to the base position while looking around
   private void loopMouse() {
      this.getRelativeMousePos();
      this.mouseX = this.mouseBaseX;
      this.mouseY = this.mouseBaseY;
      this.panel3D.mouse.move(this.mouseBaseX, this.mouseBaseY);
      this.panel3D.mouse.move(this.mouseBaseX, this.mouseBaseY);
   }

   public final void setToggleOff() {
      this.toggleOn = false;
      // The system pointer is shown instead.
      this.panel3D.canvas3D.setCursor(LCursors.CURSOR_OFF);
      LMouseProxy.get().setVisible(true);
   }

   public final void setToggleOn() {
      this.toggleOn = true;
      LMouseProxy.get().move(400, 250);
      this.panel3D.mouse.move(400, 250);
      // Drawn by the canvas while the system pointer is hidden.
      this.panel3D.canvas3D.setCursor(LCursors.CURSOR_DEFAULT);
      LMouseProxy.get().setVisible(false);
   }

   public final void releaseMouse() {
   }

   public final void toggleState() {
      if(this.toggleOn) {
         this.setToggleOff();
      } else {
         this.setToggleOn();
      }

   }
}
