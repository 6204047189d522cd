/*
 * Runs a ten-chip postcard jigsaw. The chips start in a column at x 0 at shuffled heights, and the
 * player drags them onto target spots. On the first visit a description clip plays before mouse
 * input is turned on. Each mouse release drops the dragged chip and checks all ten against their
 * targets. When every chip is in range, mouse input stops, a solved clip plays, and soundDone
 * raises the solved event and opens the records interview. The exit button opens that interview
 * without the event.
 */
package com.oblarix.lawandorder.puzzle.postcard;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;
import java.util.Vector;

public class LPostcardPuzzle extends LDisplayGroup implements LNavBarListener, LMouseProxyListener, LSoundListener, LButtonListener{
    private LSprite bgSprite;
    private LNavBar navBar;
    private LButton exitButton;
    private LSoundPlayer soundPlayer;
    
    /**
     * Target top-left position for each chip, indexed like chipSprites.
     */
    private int[][] correctCoords = {
        {231, 71},
        {202, 153},
        {367, 117},
        {388, 215},
        {145, 255},
        {266, 242},
        {147, 325},
        {446, 284},
        {360, 352},
        {167, 384}
    };
    
    /**
     * Local hit-test polygon vertices for each chip; row i here pairs with row i of chipPolygonsY,
     * and each pair has equal length.
     */
    private int[][] chipPolygonsX = {
        {35, 65, 64, 70, 34, 8, 31},
        {18, 57, 41, 13},
        {23, 61, 65, 50, 72, 66, 5, 33},
        {30, 72, 66, 10, 18},
        {38, 63, 57, 5, 17},
        {11, 34, 47, 37, 51, 2, 17},
        {11, 59, 41, 41, 6, 14},
        {5, 38, 56, 62, 35, 17},
        {17, 42, 44, 58, 60, 42, 16},
        {11, 48, 55, 70, 83, 68, 17}
   };
    
    private int[][] chipPolygonsY = {
        {4, 6, 20, 38, 46, 25, 14},
        {11, 13, 51, 48},
        {11, 1, 13, 30, 43, 59, 37, 23},
        {6, 24, 38, 37, 8},
        {4, 18, 36, 26, 8},
        {10, 3, 15, 33, 44, 44, 24},
        {8, 16, 30, 44, 48, 30},
        {20, 5, 13, 43, 56, 33},
        {4, 4, 14, 17, 30, 38, 23},
        {41, 34, 14, 7, 14, 56, 59}
    };
    
    private LPostcardPiece[] chipSprites;
    
    /**
     * Index of the chip being dragged, or -1 when none is.
     */
    private int draggedIndex = -1;
    private int dragOffsetX, dragOffsetY;
    /**
     * Last pointer position outside the blocked lower-left area, used to snap the pointer back
     * when it enters that area.
     */
    private int prevMouseX, prevMouseY;
    /**
     * puzzleSolved picks the branch in soundDone; exited stops a later solved check from replaying
     * the clip.
     */
    boolean puzzleSolved=false;
    boolean exited =false;
    /**
     * True until the first render, which decides whether the description clip plays.
     */
    private boolean audioCheck = true;
   
    
    public LPostcardPuzzle(){
        super("postcardPuzzle", 0);
        
        //background
        bgSprite = new LSprite("bg", 0, "data/puzzle/postcard/PostcardPuzzle_BG.bmp");
        addDisplayObject(bgSprite);
        
        //navbar 
        navBar = new LNavBar();
        navBar.setListener(this);
        addDisplayObject(navBar);
        
        //exit button
        exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
        addDisplayObject(exitButton);
        
        setup();
    }
    
    public void buttonClicked(String name) {
        if(name.equalsIgnoreCase("exit")){
            LGameState.openExpertInterview(new String[]{"records", "noMovie"});
        }
        
    }
    
    private void checkSolved(){
        int correct = 0;
        boolean solved = true;
        // Stops at the first chip out of place; all ten must be within checkLocation's range of
        // their targets.
        for(int i=0; i<10; i++){
            if(!chipSprites[i].checkLocation(correctCoords[i][0], correctCoords[i][1])){
                solved = false;
                break;
            }
            else{
                correct += 1;
            }
        }
        if (solved && !exited){
            puzzleSolved = true ;
            exited = true;
            // Mouse input is dropped so no chip moves during the solved clip, after which
            // soundDone leaves the screen.
            LMouseProxy.get().unregister(this);
            soundPlayer = new LSoundPlayer("solvedAudio", "data/puzzle/postcard/EEA04b_341TJ.ogg", this);
            soundPlayer.play();   
            
        }
         
    }
    
    /**
     * Stops mouse callbacks and any playing clip before the base teardown.
     */
    public void destroy(){
        LMouseProxy.get().unregister(this);
        if (soundPlayer != null) soundPlayer.destroy();
        super.destroy();
    }
    
    public void navbarButtonPressed(String button){
        if(button.equalsIgnoreCase("map")){
            LGameState.openMap();
        }
        else if(button.equalsIgnoreCase("phone")){
            LGameState.openPhone();
        }
        else if(button.equalsIgnoreCase("disk")){
            LGameState.openMainMenu();
        }
        else if(button.equalsIgnoreCase("log")){
            LGameState.openCaseLog();
        }

    }
    
    public void render(LRenderCanvas canvas) {
        // Runs once, on the first frame. The first visit plays the description and leaves the
        // mouse off until soundDone registers it; later visits register the mouse at once.
        if(audioCheck){
            audioCheck = false;
            
            if (!LEventManager.get().exists("EVT_postcard_puzzleviewed")){
                LEventManager.get().addEvent("EVT_postcard_puzzleviewed");
                
                
                soundPlayer = new LSoundPlayer("puzzleDesc", "data/puzzle/postcard/EEA04a_341TJ.ogg", this);
                soundPlayer.play();
                
                
            }
            else{
                LMouseProxy.get().register(this);
            }
        }
        super.render(canvas);
    }
        
    private void setup(){
        // Builds ten slots at y 0, 40, … 360 and removes a random one for each chip, so no two
        // chips share a height.
        Random rand = new Random(System.currentTimeMillis());
        Vector positionVector = new Vector();
        
        int index = 0;
        int position = 0;
        while(index < 10){
            positionVector.add(new Integer(position));
            index++;
            position += 40;
        }
        
        chipSprites = new LPostcardPiece[10];
        for(int i=0; i<chipSprites.length; i++){
            chipSprites[i] = new LPostcardPiece(i, chipPolygonsX[i], chipPolygonsY[i]);
            int randNum = rand.nextInt(positionVector.size());
            int y = ((Integer)positionVector.get(randNum)).intValue();
            positionVector.remove(randNum);
            
            chipSprites[i].setPosition(0, y);
            addDisplayObject(chipSprites[i]);
        }
    }

    public void mouseDown(int x, int y, int keyCode) {
        // Takes the first chip in index order whose polygon holds the point, so the lower index
        // wins where chips overlap. The chip is hidden while the mouse proxy drags its image at
        // the grab offset, and is shown again on mouseUp.
        for(int i=0; i<10; i++){
            if(chipSprites[i].contains(x, y)){
                dragOffsetX = x - chipSprites[i].getPosition().getX();
                dragOffsetY = y - chipSprites[i].getPosition().getY();
                LMouseProxy.get().setDragging(chipSprites[i].getSpriteIndex(), dragOffsetX, dragOffsetY);
                chipSprites[i].setVisible(false);
                draggedIndex = i;
                break;
            }
        }
    }
    
    public void mouseMoved(int x, int y){
        // Each check keeps the chip's top-left, which is the pointer minus the grab offset, inside
        // 800 by 500 by moving the pointer. For example, a chip 50 high grabbed 10 from its top
        // with the pointer at y 470 would reach 510, so the pointer moves to 500 - 50 + 10 = 460.
        if(draggedIndex >= 0 && (y - dragOffsetY) + (chipSprites[draggedIndex].getHeight()) > 500){
            LMouseProxy.get().moveNoUpdate(x, 500 - chipSprites[draggedIndex].getHeight() + dragOffsetY);
        }
        
        if(draggedIndex >= 0 && (y - dragOffsetY) < 0){
            LMouseProxy.get().moveNoUpdate(x, dragOffsetY);
        }
        
        if(draggedIndex >= 0 && (x - dragOffsetX) < 0){
            LMouseProxy.get().moveNoUpdate(dragOffsetX, y);
        }
        
        if(draggedIndex >= 0 && (x - dragOffsetX) + (chipSprites[draggedIndex].getWidth()) > 800){
            LMouseProxy.get().moveNoUpdate(800 - chipSprites[draggedIndex].getWidth() + dragOffsetX, y);
        }

		// A chip with its left edge under 72 and its bottom past 420 is in the lower-left area, so
		// the pointer returns to its last allowed position. Only positions outside that area are
		// remembered.
		if(draggedIndex >= 0 && (x - dragOffsetX) < 72 && (y - dragOffsetY) + (chipSprites[draggedIndex].getHeight())  > 420){
            LMouseProxy.get().moveNoUpdate(prevMouseX, prevMouseY);
        }
        else{
			prevMouseX = x;
			prevMouseY = y;
		}
    }

    public void mouseUp(int x, int y, int keyCode) {
        if(draggedIndex > -1){
            // Only the bottom edge is clamped again on release; the other bounds rely on
            // mouseMoved.
            if((y - dragOffsetY) + (chipSprites[draggedIndex].getHeight()) > 500){
                y = 500 - chipSprites[draggedIndex].getHeight() + dragOffsetY;
            }

          chipSprites[draggedIndex].setPosition(x - dragOffsetX, y - dragOffsetY);
          chipSprites[draggedIndex].setVisible(true);
          draggedIndex = -1;
        }
        // Runs on every release, even when no chip was dragged.
        checkSolved();
    }
    public void soundDone(String name){
        // Handles both clips: after the solved clip it records the event and opens the interview
        // with EEA04, and after the description clip it turns mouse input on.
        soundPlayer.destroy();
        if (puzzleSolved){
            LEventManager.get().addEvent("EVT_postcard_puzzlesolved");
            System.out.println("Postcard puzzle solved, return to records expert");
            LGameState.openExpertInterview(new String[]{"records", "EEA04"});
            
            
        }
        else{
            LMouseProxy.get().register(this);
        }
    }
}
