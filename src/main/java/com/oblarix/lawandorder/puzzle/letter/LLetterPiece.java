/*
 * Draws one letter fragment as a two-sided piece: a front and a back sprite with only one visible,
 * each with its own click polygon in piece-local coordinates. The puzzle hit-tests with
 * clickedWithin on mouse down, which also records the grab offset. It then calls drag on each move
 * so the piece follows the pointer by that offset inside an 800 by 500 area, and flip swaps the
 * visible side.
 */
package com.oblarix.lawandorder.puzzle.letter;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LSprite;

import java.awt.Polygon;

public class LLetterPiece extends LDisplayGroup {
   private LSprite frontSprite;
   private LSprite backSprite;
   
   /**
    * Each outline pairs an x array with a y array and takes its point count from the x array.
    */
   private Polygon frontClickArea;
   private Polygon backClickArea;
   
   private boolean frontSideShowing = true;
   private int index;
   
   private int currentMouseX;
   private int currentMouseY;
   
   private int posOffsetX;
   private int posOffsetY;
   
   private int prevPosX;
   private int prevPosY;
   
   public LLetterPiece(String frontImg, String backImg, int frontPolys[][], int backPolys[][], int index) {
         super("letterPiece", 10);
         
         this.index = index;
      
         // Define front clickable area
         frontClickArea = new Polygon(frontPolys[0], frontPolys[1], frontPolys[0].length);      
      
         //setup back clickable area
         backClickArea = new Polygon(backPolys[0], backPolys[1], backPolys[0].length);
      
         // Inititalize the sprites using given image names
         frontSprite = new LSprite(frontImg, 0, frontImg);
         addDisplayObject(frontSprite);
        
         backSprite = new LSprite(backImg, 0, backImg);
         backSprite.setVisible(false);
         addDisplayObject(backSprite);
   }
   
   /**
    * The click is made piece-local before the polygon test, so only the visible side's outline
    * counts, and that local point becomes the grab offset that drag uses.
    */
   public boolean clickedWithin(int clickX, int clickY) {
         if (frontSideShowing) {
               // Front side shown - test against the front click area
               if (frontClickArea.contains(clickX - this.getPosition().getX() , clickY - this.getPosition().getY())) {
                     posOffsetX = clickX - getPosition().getX();
                     posOffsetY = clickY - getPosition().getY();
                           
                     currentMouseX = clickX;
                     currentMouseY = clickY;
                     
                     return true;
               }
         } else {   
               if (backClickArea.contains(clickX - this.getPosition().getX(), clickY - this.getPosition().getY())) {
                     posOffsetX = clickX - getPosition().getX();
                     posOffsetY = clickY - getPosition().getY();
                     
                     return true;
               }   
         }

         return false;
   }
   
   public void flip() {
         frontSideShowing = ! frontSideShowing;
     
         frontSprite.setVisible(frontSideShowing);
         backSprite.setVisible(!frontSideShowing);
   }
   
   public boolean frontShowing() {
         return frontSideShowing;
   }

   public int getIndex() {
         return index;
   }
   
   /**
    * Example: a grab offset of (30, 20) and a pointer at (10, 100) give newX -20, which is clamped
    * to 0 with adjust set. The edges use the front sprite's size whichever side is showing.
    */
   public void drag(int posX, int posY) {
         int newX = posX - posOffsetX;
         int newY = posY - posOffsetY;

         boolean adjust = false;

         // Check our boundaries so that the pieces don't get dragged off the screen
         // Left, Top, Right, Bottom
         if (newX < 0) {
               newX = 0;
               adjust = true;
         }
         if (newY < 0) {
               newY = 0;
               adjust = true;
         }
         if (newX + frontSprite.getWidth() > 800) {
               newX = 800 - frontSprite.getWidth();
               adjust = true;
         }
         if (newY + frontSprite.getHeight() > 500) {
               newY = 500 - frontSprite.getHeight();
               adjust = true;
         }

         // Special case if they drag the piece over the button - don't allow
         // to drop it - send back to previous position
         if(newY + frontSprite.getHeight() > 420 && newX < 80) {
            newX = prevPosX;
            newY = prevPosY;
         }

         // Set the new position
         setPosition(newX, newY);
         
         // After a clamp the pointer is moved to position plus offset, (30, 120) in the example,
         // so it stays on the point where the piece was grabbed.
         if (adjust) {
            LMouseProxy.get().move(newX + posOffsetX, newY + posOffsetY);
         }
         
         prevPosX = newX;
         prevPosY = newY;
   }
   
   /**
    * Only the right and bottom edges are clamped here, and the result also becomes the fallback
    * position for drag.
    */
   public void setPos(int posX, int posY) {
      if (posX + frontSprite.getWidth() > 800) {
         posX = 800 - frontSprite.getWidth();
      }
      
      if (posY + frontSprite.getHeight() > 500) {
         posY = 500 - frontSprite.getHeight();
      }
      
      prevPosX = posX;
      prevPosY = posY;
      
      setPosition(posX, posY);
   }
}
