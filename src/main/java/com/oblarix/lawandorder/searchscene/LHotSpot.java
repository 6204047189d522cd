/*
 * Builds a clickable region of a panoramic node from a property table and tests view directions
 * against it. setup reads the size, offsets and wall, and evaluates the event lists to set the on
 * and show flags. It also registers the texture with the panel's canvas and turns the pixel
 * rectangle, widened by 20 pixels on each side, into yaw and vertical angle bounds. checkRollover
 * compares a yaw and pitch with those bounds, while toggleOn and toggleShow re-evaluate only the
 * flags.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class LHotSpot {
   public static final int VIEW_NORTH = 1;
   public static final int VIEW_SOUTH = 0;
   public static final int VIEW_EAST = 2;
   public static final int VIEW_WEST = 3;
   public static final int VIEW_UP = 4;
   public static final int VIEW_DOWN = 5;
   private final int HOTZONE_EXPAND = 20;
   LPanel3D panel3D;
   LNode node;
   String hotSpotName;
   String textureName;
   String textureType;
   String type;
   String nodeTargetName;
   int width;
   int height;
   String wall;
   int viewAspect;
   int xOffset;
   int yOffset;
   float scaleFactor;
   boolean on;
   int boxSize;
   boolean show;
   boolean searchCursorOn;
   String eventView;
   String eventAdd;
   String closeUpName;
   String nodeType;
   String[] activePos;
   String[] activeNeg;
   String[] showingPos;
   String[] showingNeg;
   /**
    * These are radians, set only in setup and only when the hotspot is on. checkRollover uses
    * strict comparisons, so while all four stay 0 no direction is a hit.
    */
   float leftBound = 0.0F;
   float rightBound = 0.0F;
   float topBound = 0.0F;
   float bottomBound = 0.0F;
   float angleAdd = 0.0F;

   public LHotSpot(LPanel3D panel3D, Hashtable properties) {
      this.panel3D = panel3D;
      this.setup(properties);
   }

   private final boolean checkOnEvents() {
      return LEventManager.get().existsAnd(this.activePos) && !LEventManager.get().existsOr(this.activeNeg);
   }

   /**
    * vertical is 1.57 - pitch for either sign of pitch, so a level look gives 1.57. Negative yaw
    * is folded to its absolute value, and a direction lying exactly on a bound misses.
    */
   public boolean checkRollover(float yaw, float pitch) {
      float vertical;
      if(pitch >= 0.0F) {
         vertical = 1.57F - pitch;
      } else {
         vertical = 1.57F - pitch;
      }

      // North hotspots can wrap past a full turn
      if(this.viewAspect == VIEW_NORTH && this.rightBound > 6.28F && Math.abs(yaw) > 0.0F && Math.abs(yaw) < 0.78539F) {
         yaw = Math.abs(yaw) + 6.2831F;
      }

      if(Math.abs(yaw) > this.leftBound && Math.abs(yaw) < this.rightBound && vertical < this.bottomBound && vertical > this.topBound) {
         return true;
      } else {
         return false;
      }
   }

   private final boolean checkShowEvents() {
      return LEventManager.get().existsAnd(this.showingPos) && !LEventManager.get().existsOr(this.showingNeg);
   }

   public void destroy() {
      this.panel3D = null;
      this.node = null;
   }

   protected final String getNodeType() {
      return this.type;
   }

   // Converts a texture pixel offset on a wall into a view angle
   private float hotAngle(float offset) {
      double side = offset / 1024.0F * 20.0F;
      double halfDiagonal = 14.140000343322754D;
      double cornerAngle = Math.PI / 4;
      double distance = Math.sqrt(side * side + halfDiagonal * halfDiagonal - 2.0D * side * halfDiagonal * Math.cos(cornerAngle));
      return (float)Math.acos((halfDiagonal * halfDiagonal + distance * distance - side * side) / (2.0D * halfDiagonal * distance));
   }

   /**
    * Centres the coordinates on 512, scales them to -10..10 and picks an atan form per quadrant,
    * so results run round from 0 to 2π. For x 768, y 256 both legs are 5, which gives π/4. With x
    * exactly 512 and y below 512 the float divisor is 0; atan of infinity is π/2, so the result is
    * 2π.
    */
   private float hotFloorAngleH(float x, float y) {
      double angle = 0.0D;
      if(x > 512.0F) {
         if(y > 512.0F) {
            angle = Math.PI / 2 + Math.atan((y / 1024.0F * 20.0F - 10.0F) / (x / 1024.0F * 20.0F - 10.0F));
         } else {
            angle = Math.atan((x / 1024.0F * 20.0F - 10.0F) / (10.0F - y / 1024.0F * 20.0F));
         }
      } else if(y > 512.0F) {
         angle = Math.PI + Math.atan((10.0F - x / 1024.0F * 20.0F) / (y / 1024.0F * 20.0F - 10.0F));
      } else {
         angle = 3 * Math.PI / 2 + Math.atan((10.0F - y / 1024.0F * 20.0F) / (10.0F - x / 1024.0F * 20.0F));
      }

      return (float)angle;
   }

   /**
    * Every branch yields the absolute offsets from the centre. With r as their length, the result
    * is π - atan(r / 10): π at the centre, 2.356 at an edge midpoint where r = 10, and about 2.186
    * at a corner.
    */
   private float hotFloorAngleV(float x, float y) {
      double angle = 0.0D;
      float dx = 0.0F;
      float dy = 0.0F;
      if(x > 512.0F) {
         if(y > 512.0F) {
            dx = x / 1024.0F * 20.0F - 10.0F;
            dy = y / 1024.0F * 20.0F - 10.0F;
         } else {
            dx = x / 1024.0F * 20.0F - 10.0F;
            dy = 10.0F - y / 1024.0F * 20.0F;
         }
      } else if(y > 512.0F) {
         dx = 10.0F - x / 1024.0F * 20.0F;
         dy = y / 1024.0F * 20.0F - 10.0F;
      } else {
         dx = 10.0F - x / 1024.0F * 20.0F;
         dy = 10.0F - y / 1024.0F * 20.0F;
      }

      angle = Math.PI - Math.atan((float)Math.sqrt(dx * dx + dy * dy) / 10.0F);
      return (float)angle;
   }

   protected final void reset() {
      this.searchCursorOn = false;
   }

   /**
    * A request for true is kept only if checkShowEvents passes; false is always stored. setOn
    * follows the same rule with the active lists.
    */
   private void setShow(boolean show) {
      if(show) {
         show = this.checkShowEvents();
      }

      this.show = show;
   }

   private void setOn(boolean on) {
      if(on) {
         on = this.checkOnEvents();
      }

      this.on = on;
   }

   protected final void setSearchCursorOff() {
      this.searchCursorOn = false;
   }

   /**
    * Any exception ends setup at that point. Examples are parseInt failing on a missing number or
    * StringTokenizer getting a null list. The hotspot name is printed and later fields keep their
    * defaults, including zero bounds.
    */
   private void setup(Hashtable properties) {
      try {
         this.hotSpotName = (String)properties.get("name");
         this.textureName = (String)properties.get("textureName");
         this.textureType = (String)properties.get("textureType");
         this.type = (String)properties.get("theType");
         // theType decides where the target comes from: nodeTargetName for node, and moduleName
         // for module, locationModule and witness. Any other type leaves the target null.
         if(this.type.equals("node")) {
            this.nodeTargetName = (String)properties.get("nodeTargetName");
         }

         if(this.type.equals("module")) {
            this.nodeTargetName = (String)properties.get("moduleName");
         }

         if(this.type.equals("locationModule")) {
            this.nodeTargetName = (String)properties.get("moduleName");
         }

         if(this.type.equals("witness")) {
            this.nodeTargetName = (String)properties.get("moduleName");
         }

         this.width = Integer.parseInt((String)properties.get("theWidth"));
         this.height = Integer.parseInt((String)properties.get("theHeight"));
         this.xOffset = Integer.parseInt((String)properties.get("xOffset"));
         this.yOffset = Integer.parseInt((String)properties.get("yOffset"));
         this.scaleFactor = 1.0F;
         this.boxSize = 1024;
         this.node = (LNode)properties.get("node");
         this.wall = (String)properties.get("view");
         // Only the north wall splits on xOffset. Spots starting left of 512 get 5.5 and others
         // get -0.785, so bounds on the left half start near 5.5 and can pass 6.28.
         if(this.wall.equals("north")) {
            this.viewAspect = VIEW_NORTH;
            if(this.xOffset < 512) {
               this.angleAdd = 5.5F;
            } else {
               this.angleAdd = -0.785F;
            }
         } else if(this.wall.equals("south")) {
            this.viewAspect = VIEW_SOUTH;
            this.angleAdd = 2.36F;
         } else if(this.wall.equals("east")) {
            this.viewAspect = VIEW_EAST;
            this.angleAdd = 0.79F;
         } else if(this.wall.equals("west")) {
            this.viewAspect = VIEW_WEST;
            this.angleAdd = 3.93F;
         } else if(this.wall.equals("up")) {
            this.viewAspect = VIEW_UP;
         } else if(this.wall.equals("down")) {
            this.viewAspect = VIEW_DOWN;
         } else {
            System.out.println("ERROR!! Incorrect hotspot wall entry");
         }

         this.searchCursorOn = false;
         String voiceOver = (String)properties.get("voiceOver");
         // Both list pairs must be parsed before setOn and setShow, which read them.
         this.setupShowing((String)properties.get("showingPositive"), (String)properties.get("showingNegative"));
         this.setupActive((String)properties.get("activePositive"), (String)properties.get("activeNegative"));
         this.setOn(true);
         this.setShow(true);
         if(properties.containsKey("closeUp")) {
            this.closeUpName = (String)properties.get("closeUp");
            String closeUpType = (String)properties.get("closeUpType");
         }

         if(properties.containsKey("nodeType")) {
            this.nodeType = (String)properties.get("nodeType");
         }

         // Needs show to be true and a texture name other than NULL, compared ignoring case. Any
         // failure to resolve or add the texture is ignored, and setup goes on to the bounds.
         if(this.show && !this.textureName.equalsIgnoreCase("NULL")) {
            String texturePath = "data/scenes/" + this.node.scene.name + "/nodes/" + this.node.nodeName + "/textures/" + this.textureName + "." + this.textureType;

            try {
               String absolutePath = LStaticDataFileManager.getFile(texturePath).getAbsolutePath();
               this.panel3D.canvas3D.addHotSpot(this.hotSpotName, this.viewAspect, this.xOffset, this.yOffset, this.width, this.height, absolutePath);
            } catch (Exception e) {
               ;
            }
         }

         if(this.on) {
            if(this.viewAspect != VIEW_DOWN) {
               // Each edge is widened by 20 pixels. Vertically, 0.785 plus hotAngle maps texture y
               // 0, 512 and 1024 to about 0.785, 1.57 and 2.356, so a level look meets the wall's
               // middle row.
               this.leftBound = this.angleAdd + this.hotAngle(this.xOffset - 20.0F);
               this.rightBound = this.angleAdd + this.hotAngle(this.xOffset + this.width + 20.0F);
               this.topBound = 0.785F + this.hotAngle(this.yOffset - 20.0F);
               this.bottomBound = 0.785F + this.hotAngle(this.yOffset + this.height + 20.0F);
            } else {
               // Floor hotspots: bounds depend on which quadrant the spot lies in
               this.xOffset = 1025 - this.xOffset - this.width;
               // The thresholds here are 256 on the mirrored offsets. Each branch fixes which
               // corners supply left, right, top and bottom.
               if(this.xOffset > 256 && this.yOffset < 256) {
                  this.leftBound = this.hotFloorAngleH(this.xOffset, this.yOffset);
                  this.rightBound = this.hotFloorAngleH(this.xOffset + this.width, this.yOffset + this.height);
                  this.topBound = this.hotFloorAngleV(this.xOffset + this.width, this.yOffset);
                  this.bottomBound = this.hotFloorAngleV(this.xOffset, this.yOffset + this.height);
               } else if(this.xOffset > 256 && this.yOffset > 256) {
                  this.leftBound = this.hotFloorAngleH(this.xOffset + this.width, this.yOffset);
                  this.rightBound = this.hotFloorAngleH(this.xOffset, this.yOffset + this.height);
                  this.topBound = this.hotFloorAngleV(this.xOffset + this.width, this.yOffset + this.height);
                  this.bottomBound = this.hotFloorAngleV(this.xOffset, this.yOffset);
               } else if(this.yOffset > 256) {
                  this.leftBound = this.hotFloorAngleH(this.xOffset + this.width, this.yOffset + this.height);
                  this.rightBound = this.hotFloorAngleH(this.xOffset, this.yOffset);
                  this.topBound = this.hotFloorAngleV(this.xOffset, this.yOffset + this.height);
                  this.bottomBound = this.hotFloorAngleV(this.xOffset + this.width, this.yOffset);
               } else {
                  this.leftBound = this.hotFloorAngleH(this.xOffset, this.yOffset + this.height);
                  this.rightBound = this.hotFloorAngleH(this.xOffset + this.width, this.yOffset);
                  this.topBound = this.hotFloorAngleV(this.xOffset, this.yOffset);
                  this.bottomBound = this.hotFloorAngleV(this.xOffset + this.width, this.yOffset + this.height);
               }
            }
         }
      } catch (Exception e) {
         System.out.println("ERROR: LHotSpot.setup(): " + this.hotSpotName);
         e.printStackTrace();
      }

   }

   /**
    * Splits each list on the pipe character. StringTokenizer skips empty tokens, so "A||B" gives
    * {A, B} and an empty string gives a zero-length array. Counting tokens first sizes each array
    * exactly.
    */
   private final void setupActive(String positive, String negative) {
      StringTokenizer positiveTokens = new StringTokenizer(positive, "|");
      this.activePos = new String[positiveTokens.countTokens()];
      int index = 0;

      while(positiveTokens.hasMoreTokens()) {
         this.activePos[index++] = positiveTokens.nextToken();
      }

      StringTokenizer negativeTokens = new StringTokenizer(negative, "|");
      this.activeNeg = new String[negativeTokens.countTokens()];
      index = 0;

      while(negativeTokens.hasMoreTokens()) {
         this.activeNeg[index++] = negativeTokens.nextToken();
      }

   }

   private final void setupShowing(String positive, String negative) {
      StringTokenizer positiveTokens = new StringTokenizer(positive, "|");
      this.showingPos = new String[positiveTokens.countTokens()];
      int index = 0;

      while(positiveTokens.hasMoreTokens()) {
         this.showingPos[index++] = positiveTokens.nextToken();
      }

      StringTokenizer negativeTokens = new StringTokenizer(negative, "|");
      this.showingNeg = new String[negativeTokens.countTokens()];
      index = 0;

      while(negativeTokens.hasMoreTokens()) {
         this.showingNeg[index++] = negativeTokens.nextToken();
      }

   }

   protected final void showCloseUp() {
   }

   /**
    * Turning on goes through setOn, so the spot can stay off if the active events fail. Bounds are
    * not recomputed here, so a spot that was off during setup keeps zero bounds and never rolls
    * over.
    */
   protected final void toggleOn() {
      if(this.on) {
         this.setOn(false);
      } else {
         this.setOn(true);
      }

   }

   protected final void toggleShow() {
      if(this.show) {
         this.setShow(false);
      } else {
         this.setShow(true);
      }

   }
}
