/*
 * Runs the torn-letter puzzle: twelve two-sided pieces are scattered or restored from a saved
 * layout, dragged and flipped with the mouse, and checked after every drop against a target layout
 * for either side. The mouse proxy delivers mouseDown, mouseMoved and mouseUp, and the piece
 * vector is both the draw order and the hit-test order, with the last element on top. Once solved,
 * the pieces are no longer drawn, two completed-letter sprites appear, a voiceover plays after a
 * delay, and clicking above y 500 collects an item into the nav bar. Leaving through the exit
 * button or the nav bar while unsolved saves the layout in LLetterPuzzleState.
 */
package com.oblarix.lawandorder.puzzle.letter;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;
import java.util.Vector;

public class LLetterPuzzle extends LDisplayGroup implements LNavBarListener,
                                                            LButtonListener,
                                                            LMouseProxyListener,
                                                            LPopupListener,
                                                            LSoundListener {
   private LNavBar navBar;
   
   private LButton exitButton;
   
   private LSprite bgSprite;
   
   /**
    * Holds the twelve pieces in stacking order. It stays null when the scene opens already solved,
    * so it is only touched while isSolved is false or behind a null check.
    */
   private Vector letterPieces = null;
   
   private LSprite solvedFront;
   private LSprite solvedBack;
   
   /**
    * Click outlines per image index, each given as an x array and a y array in piece-local
    * coordinates; entry i belongs to the images front_piece(i+1) and back_piece(i+1).
    */
   private int [][][] frontPolygons = {
         { { 0, 152, 0 }, {  0, 0, 92 } },
         { { 0, 125, 148, 2 }, {  57,  3, 102, 128 } },
         { { 9,  82, 139, 109 }, { 44,   3, 148, 183 } },
         { { 0, 179, 178,  54 }, {  0,   0,  59, 138 } },
         { { 4, 165, 163 }, {138,   4, 243} },
         { { 12, 81, 43, 3 }, { 4,  60, 148, 40} },
         { { 5, 146, 189, 167, 5 }, { 21,   3, 120, 146, 103 } },
         { { 9,  65, 135, 132 }, {120,   8,  58, 244 } },
         { { 7, 209, 172, 7 }, {  5,  92, 171, 95 } },
         { { 50, 149, 6, 9 }, { 6,  127, 127, 74 } },
         { { 2, 38, 165, 166, 2 }, { 6 , 50,  80, 125, 125} },
         { { 11, 68, 88, 88, 18 }, { 6,  53,  51, 245, 244} }
   };
  
   private int [][][] backPolygons = {
         { { 8, 157, 155 }, { 4, 2, 92 } },
         { {39, 161, 163, 25, 12}, {3, 52, 128, 114, 63} },
         { {54, 107, 134, 35,  4}, {4,  3,  41, 185,145} },
         { { 0, 177, 124, 51,  4}, {0,  0, 141,  77, 55} },
         { { 5, 159,   8}, {4, 143, 235} },
         { { 3,  49,  69, 78,  39}, {69,  28,   4,  48,  158} },
         { { 50, 141, 186, 184, 25, 3 }, {4,  27,  21, 106, 147, 121} },
         { { 12,  86,  91, 143, 15 }, {68,  19,  54,  128, 256} },
         { { 57, 213, 212, 46, 5, 32 }, {41, 6 , 104, 171, 94, 79} },
         { { 104, 149, 143, 4, 36}, {5, 100, 127, 129, 65} },
         { { 11, 129, 173, 172, 8}, {80, 45, 6, 125, 125} },
         { { 0, 84, 74, 88, 71, 2}, {58, 4, 137, 198, 244, 247} }
   };

   /**
    * Target offset of each image index from the reference piece when the letter is assembled.
    * Image 0 is the front reference and image 3 the back reference, which is why their entries are
    * (0, 0).
    */
   private int [][] frontSolvePositions = {
         { 0, 0 },
         { 2, 45 },
         { 145, 0 },
         { 215, 0 },
         { 230, 57 },
         { 147, 131 },
         { 2, 167 },
         { 175, 202 },
         { 3, 272 },
         { 164, 370 },
         { 3, 370 },
         { 300, 254 }
   };

   private int [][] backSolvePositions = {
         { 237, 0 },
         { 230, 48 },
         { 124, 0 },
         { 0, 0 },
         { 3, 57 },
         { 156, 122 },
         { 202, 165 },
         { 74, 201 },
         { 174, 271 },
         { 76, 368 },
         { 220, 370 },
         { 0, 250 }
   };
   
   /**
    * draggedIndex is a vector position, -1 when nothing is held. clickedPiece normally holds the
    * image index of the last clicked piece and is used with clickTime to detect a double click.
    */
   private int draggedIndex = -1;
   private int clickedPiece = -1;
   private long clickTime = 0;
    
   private Random random;
   
   private boolean isSolved = false;
   private boolean isGrabbing = false;
   private boolean itemCollected = false;
   
   private boolean voiceoverPlayed = false;
   private long voiceoverTimer;
   
   private LSoundPlayer soundPlayer;
   private boolean audioCheck = true;

   public LLetterPuzzle() {
      super("LetterPuzzle", 0);
      
      // A recorded solved event skips the pieces entirely and builds only the solved view.
      if (LEventManager.get().exists("EVT_letter_puzzlesolved")) {
         isSolved = true;
         setupSolved();
      } else {
         setup();
      } 
      LMouseProxy.get().register(this);
   }
   
   public void buttonClicked(String buttonName) {
      if (buttonName.equalsIgnoreCase("exit")) {
         if (! isSolved) {
            // Save our state
            saveState();
         }
         
         LGameState.openSearchScene(new String[] { "elena" });
      }
   }
   
   /**
    * The layout counts as solved only when every piece shows the same side and each piece's offset
    * from that side's reference piece is within 40 pixels of its target on both axes, so the
    * assembled letter may sit anywhere on screen. Example on the front: a reference at (100, 50)
    * and image 2 at (260, 70) give an offset of (160, 20), which differs from the target (145, 0)
    * by 15 and 20 and passes.
    */
   private void checkSolved() {
      boolean iAmSolved = true;
      
      // First, check if all the images are in one state
      boolean frontState = ((LLetterPiece)letterPieces.get(0)).frontShowing();      
    
      boolean checkIndex = true;
      
      for (int i = 1; i < 12; i++) {
         if (((LLetterPiece)letterPieces.get(i)).frontShowing() != frontState) {
            checkIndex = false;
            break;
         }
      }

      if (checkIndex) {
         // Find the reference piece for the side showing
         int which = 0;
         
         for (int i = 0; i < 12; i++) {
            if (frontState) {
               if (((LLetterPiece)letterPieces.get(i)).getIndex() == 0) {
                  which = i;
                  break;
               }
            } else {
               if (((LLetterPiece)letterPieces.get(i)).getIndex() == 3) {
                  which = i;
                  break;
               }
            }
         }

         // Where our 0 point is
         int xStart = ((LLetterPiece)letterPieces.get(which)).getPosition().getX();
         int yStart = ((LLetterPiece)letterPieces.get(which)).getPosition().getY();
         
         // Loop through the list of shapes, calculating their positions relative to the reference piece
         // and comparing them to their correct positions
         for (int i = 0; i < 12; i++) {
            int deltaX = ((LLetterPiece)letterPieces.get(i)).getPosition().getX() - xStart;
            int deltaY = ((LLetterPiece)letterPieces.get(i)).getPosition().getY() - yStart;
            
            int index = ((LLetterPiece)letterPieces.get(i)).getIndex();
            
            if (frontState) {
               if (Math.abs(frontSolvePositions[index][0] - deltaX) > 40) {
                  // our piece isn't in the right place
                  iAmSolved = false;
                  break;
               }
               
               if (Math.abs(frontSolvePositions[index][1] - deltaY) > 40) {
                  // our piece isn't in the right place
                  iAmSolved = false;
                  break;
               }
            } else {
               if (Math.abs(backSolvePositions[index][0] - deltaX) > 40) {
                  // our piece isn't in the right place
                  iAmSolved = false;
                  break;
               }
               
               if (Math.abs(backSolvePositions[index][1] - deltaY) > 40) {
                  // our piece isn't in the right place
                  iAmSolved = false;
                  break;
               }
            }
         }
      } else {
         // Not all on one side
         iAmSolved = false;
      }
      
      // Success is recorded as an event so a later visit opens straight into setupSolved, and the
      // timestamp starts the one-second delay before render plays the voiceover.
      if (iAmSolved) {
         // Show the solved state
         LEventManager.get().addEvent("EVT_letter_puzzlesolved");
         isSolved = true;
         
         solvedFront = new LSprite("solvedFront", 5, "data/puzzle/letter/Solved_front_complete.tga", 20, 10);
         addDisplayObject(solvedFront);
               
         solvedBack = new LSprite("solvedBack", 5, "data/puzzle/letter/Solved_back_complete.tga", 400, 10);
         addDisplayObject(solvedBack);

         voiceoverTimer = LTimer.getTimeMillis();
      }
   }
   
   public void destroy() {
      LMouseProxy.get().unregister(this);
      
      if (soundPlayer != null) {
         soundPlayer.stop();
         soundPlayer = null;
      }
      
      // letterPieces is null when the scene opened already solved, hence the check inside the
      // loop.
      for (int i = 0; i < 12; i++) {
         if (letterPieces != null) {
            ((LLetterPiece)letterPieces.get(i)).destroy();
         }
      }
      letterPieces = null;
      
      super.destroy();
   }
   
   /**
    * Scanning from index 11 down finds the topmost piece under the pointer. The hit piece is moved
    * to the end of the vector so it is drawn on top, and it sits at position 11 afterwards.
    */
   public void mouseDown(int x, int y, int button) {
      // Check if solved
      if (! isSolved) {
         // Loop through them in reverse to get the one on top
         for (int i = 11; i >= 0; i--) {
            if (((LLetterPiece)letterPieces.get(i)).clickedWithin(x,  y)) {
               // Add this clicked element to the vector and remove it from it's current point
               letterPieces.add(letterPieces.get(i));
               letterPieces.removeElementAt(i);
               
               int currentPieceIndex = 11;
               
               // Check for double click
               long currentTime = LTimer.getTimeMillis();
               
               // A second press on the same image within 300 ms flips the piece instead of
               // starting a new click pair. clickTime is reset to 0 so a third quick press does
               // not count as another double click.
               if ((currentTime - clickTime < 300) && (clickedPiece == ((LLetterPiece)letterPieces.get(currentPieceIndex)).getIndex())) {
                  // Double click detected!
                  ((LLetterPiece)letterPieces.get(currentPieceIndex)).flip();
                  clickTime = 0;
                  
                  draggedIndex = currentPieceIndex;
                  
                  clickedPiece = currentPieceIndex;
                  
                  return ;
               }
               
               clickTime = currentTime;
               draggedIndex = currentPieceIndex;
               
               clickedPiece = ((LLetterPiece)letterPieces.get(currentPieceIndex)).getIndex();
               
               return ;
            }
         }
      } else {
         // Check if we clicked on the lead
         if (y < 500 && ! itemCollected
               && exitButton.getState() != 2
               && exitButton.getState() != 1) {
            LMouseProxy.get().setCursor(2);
            isGrabbing = true;
         }
      }
   }
   
   public void mouseMoved(int x, int y) {
      if (! isSolved) {
         if (draggedIndex >= 0) {
            // Drag the selected piece
            ((LLetterPiece)letterPieces.get(draggedIndex)).drag(x, y);
         }
      } else {
         // Mouse over the lead
         if (y < 500 && ! itemCollected
               && exitButton.getState() != 2
               && exitButton.getState() != 1) {
            if (isGrabbing) {
               LMouseProxy.get().setCursor(2);
            } else {
               LMouseProxy.get().setCursor(1);
            }
         } else {
            isGrabbing = false;
            LMouseProxy.get().setCursor(0);
         }
      }
   }
   
   public void mouseUp(int x, int y, int button) {
      if (! isSolved) {
         // Solving is only checked when a piece was actually pressed, so releasing over empty
         // space skips the check.
         if (draggedIndex >= 0) {
            draggedIndex = -1;
            
            /* Check if solved */
            checkSolved();
         }
      } else {
         LMouseProxy.get().setCursor(0);
         // Collecting hides both completed sprites, records the item event and adds the item to
         // the nav bar. A grab cancelled by mouseMoved leaves isGrabbing false and collects
         // nothing.
         if (isGrabbing && ! itemCollected
               && exitButton.getState() != 2) {
            // Collect lead
            solvedFront.setVisible(false);
            solvedBack.setVisible(false);
            
            itemCollected = true;
            
            LEventManager.get().addEvent("EVT_EEA05_A");
            
            // Add to Nav Bar
            navBar.addItem("EEA05");
         }
      }
   }
   
   public void navbarButtonPressed(String buttonName) {
      // The layout is saved before any navigation, so returning to the puzzle restores it through
      // setup.
      if (! isSolved) {
         saveState();
      }
      
      if (buttonName.equalsIgnoreCase("map")) {
         LGameState.openMap();   
      } else if (buttonName.equalsIgnoreCase("phone")) {         
         LGameState.openPhone();      
      } else if (buttonName.equalsIgnoreCase("disk")) {
         LGameState.openMainMenu(); 
      } else if (buttonName.equalsIgnoreCase("log")) {
         LGameState.openCaseLog();   
      }
   }
   
   public void render(LRenderCanvas canvas) {
      // On the first render only, the first-view sound plays if the viewed event is not yet
      // recorded. Passing this as listener lets soundDone clear soundPlayer when the sound ends.
      if (audioCheck) {
         audioCheck = false;
         
         if (! LEventManager.get().exists("EVT_letter_puzzleviewed")) {
            LEventManager.get().addEvent("EVT_letter_puzzleviewed");
            
            soundPlayer = new LSoundPlayer("firstView", "data/puzzle/letter/622_08LB.ogg", this);
            soundPlayer.play();
         }
      }
      
      super.render(canvas);
      
      // The pieces are not added to the display group, so they are drawn here in vector order
      // after the background, with later pieces on top, matching the reverse scan in mouseDown.
      if (!isSolved) {
         // render each one
         for (int i = 0; i < 12; i++) {
            ((LLetterPiece)letterPieces.get(i)).render(canvas);
         }
      } else {
         // The voiceover starts once, more than 1000 ms after checkSolved set voiceoverTimer, and
         // any sound still playing is stopped first.
         if (! voiceoverPlayed) {
            if (LTimer.getTimeMillis() - voiceoverTimer > 1000) {
               voiceoverPlayed = true;
               if (soundPlayer != null) {
                  soundPlayer.stop();
               }
               soundPlayer = new LSoundPlayer("voiceover", "data/scenes/elena/audio/EEA05_308LB.ogg");
               soundPlayer.play();
            }
         }
      }
   }
   
   /**
    * Snapshots the layout in vector order, so the stacking order is restored as well. Fresh arrays
    * are built on each call because the state object keeps the ones it is given.
    */
   public void saveState() {
      int posX[] = new int[12];
      int posY[] = new int[12];
      boolean front[] = new boolean[12];
      int index[] = new int[12];
      
      for (int i = 0; i < 12; i++) {
         posX[i] = ((LLetterPiece)letterPieces.get(i)).getPosition().getX();
         posY[i] = ((LLetterPiece)letterPieces.get(i)).getPosition().getY();
         front[i] = ((LLetterPiece)letterPieces.get(i)).frontShowing();
         index[i] = ((LLetterPiece)letterPieces.get(i)).getIndex();
      }
      
      LLetterPuzzleState.get().saveState(index, posX, posY, front);
   }
   
   private void setup() {
      navBar = new LNavBar();
      navBar.setListener(this);
      addDisplayObject(navBar);

      exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
      addDisplayObject(exitButton);

      random = new Random(System.currentTimeMillis());
      
      // Setup background
      bgSprite = new LSprite("bg", 0, "data/puzzle/letter/rodrigo_letter_bg.bmp");
      addDisplayObject(bgSprite);
   
      // Create the letter pieces
      letterPieces = new Vector();
      String path = "data/puzzle/letter/";
      
      // A saved layout is rebuilt slot by slot from its image indices, and each piece is flipped
      // back when its front was not showing.
      if (LLetterPuzzleState.get().isSaved()) {
         int [] posX = LLetterPuzzleState.get().getX();
         int [] posY = LLetterPuzzleState.get().getY();
         boolean [] flip = LLetterPuzzleState.get().getFlip();
         int [] index = LLetterPuzzleState.get().getImageIndeces();
         
         for (int i = 0; i < 12; i++) {
            String frontName = path + "front_piece" + (index[i]+1) + ".tga";
            String backName = path + "back_piece" + (index[i]+1) + ".tga";
            
            LLetterPiece piece = new LLetterPiece(frontName, backName, frontPolygons[index[i]], backPolygons[index[i]], index[i]);
            piece.setPos(posX[i], posY[i]);
            if (! flip[i]) {
               piece.flip();
            }
            letterPieces.add(piece);
         }
      } else {
         // Setup up letter pieces
         for (int i = 0; i < 12; i++) {
            // Construct name
            String frontName = path + "front_piece" + (i+1) + ".tga";
            String backName = path + "back_piece" + (i+1) + ".tga";
            
            LLetterPiece piece = new LLetterPiece(frontName, backName, frontPolygons[i], backPolygons[i], i);

            // Each new piece has an even chance of starting back side up. It is placed at x below
            // 700 and y below 450, rerolled while it would fall left of x 90 and below y 155 near
            // the exit button, and setPos then pulls it in from the right and bottom edges.
            if (random.nextInt(2) == 1) {
               piece.flip();
            }
            
            int posX = random.nextInt(700);
            int posY = random.nextInt(450);
            
            while ((posX < 90) && (posY > 155)) {
               // Make sure they don't land on the button
               posX = random.nextInt(700);
               posY = random.nextInt(450);
            }
            
            piece.setPos(posX, posY);
            
            letterPieces.add(piece);
         }
      }
   }
   
   private void setupSolved() {
      navBar = new LNavBar();
      navBar.setListener(this);
      addDisplayObject(navBar);

      exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
      addDisplayObject(exitButton);   
     
      // Setup background
      bgSprite = new LSprite("bg", 0, "data/puzzle/letter/rodrigo_letter_bg.bmp");
      addDisplayObject(bgSprite);
      
      // The completed sprites are only shown while the item is uncollected. voiceoverPlayed is set
      // so render never plays the voiceover on a return visit.
      if (! LEventManager.get().exists("EVT_EEA05_A")) {
         solvedFront = new LSprite("solvedFront", 5, "data/puzzle/letter/Solved_front_complete.tga", 20, 10);
         addDisplayObject(solvedFront);
            
         solvedBack = new LSprite("solvedBack", 5, "data/puzzle/letter/Solved_back_complete.tga", 400, 10);
         addDisplayObject(solvedBack);
      } else {
         // Already collected
         itemCollected = true;
      }
      
      voiceoverPlayed = true;
   }
   
   public void popupClosed(String popupName, int buttonPressedIndex) {
      LMouseProxy.get().unregister(this);
   }
   
   public void soundDone(String soundName) {
      soundPlayer = null;
   }
}
