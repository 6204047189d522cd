/*
 * Keeps the last saved puzzle layout as one shared static instance: four parallel arrays indexed
 * by vector position, stored by reference, plus a flag that the first saveState call sets. Before
 * that call every array getter returns null.
 */
package com.oblarix.lawandorder.puzzle.letter;

public class LLetterPuzzleState {
   private static LLetterPuzzleState sLetterPuzzleState = new LLetterPuzzleState();
   
   private int [] xPositions;
   private int [] yPositions;
   private boolean [] frontShowing;
   private int [] imageIndex;
   
   private boolean isSaved = false;
   
   public static LLetterPuzzleState get() {
      return sLetterPuzzleState;
   }
   
   public int [] getX() {
      return xPositions;
   }

   public int [] getY() {
      return yPositions;
   }

   public boolean [] getFlip() {
      return frontShowing;
   }

   public int [] getImageIndeces() {
      return imageIndex;
   }
   
   public boolean isSaved() {
      return isSaved;
   }
   
   public void saveState(int [] imageIndex, int [] xPositions, int [] yPositions, boolean [] frontShowing) {
      isSaved = true;
      
      this.imageIndex = imageIndex;
      this.xPositions = xPositions;
      this.yPositions = yPositions;
      this.frontShowing = frontShowing;
   }
}
