/*
 * Audio ordering puzzle: six clips start scattered at random in the lower area and the player
 * drags them into a timeline row at y 96. playList holds, for each timeline slot, the clip index
 * there or -1; filled slots are kept packed from slot 0, and lineUpClips lays them out side by
 * side. Play runs the clips in slot order from the marked slot or from slot 0, and soundDone
 * starts each following clip while render moves the progress bar. The order is checked only when
 * Play is pressed; if slots 0 to 5 hold clips 0 to 5, a completion sound plays and its end opens
 * the expert interview. The arrangement is written to LAudioPuzzleState when leaving through the
 * nav bar and read back in setup.
 */
package com.oblarix.lawandorder.puzzle.audiopuzzle;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;
import java.util.Vector;

public class LAudioPuzzle extends LDisplayGroup
                          implements LButtonListener,
                                     LSoundListener,
                                     LNavBarListener,
                                     LDragDropListener {
  private LSprite                bgSprite;
  private LButton                pauseButton;
  private LButton                playButton;
  private LButton                stopButton;
  private LButton                exitButton;
  private LNavBar                navBar;

  private LAudioClip[]           audioClips;
  /**
   * Draw order of the clips; a dragged clip is moved to the end so it is drawn on top.
   */
  private Vector                 clipRenderQueue;
  /**
   * Index of the clip being dragged, or -1 when none.
   */
  protected int                  draggedClip = -1;
  private int[]                  playList;

  private LSprite                progressBarSprite;
  private boolean                showingProgressBar  = false;
  /**
   * Slot index in playList where playback starts, or -1 when nothing is marked.
   */
  private int                    markedPlayerClip    = -1;
  /**
   * Length, left edge and width of the playing clip, used in render to place the progress bar.
   */
  private int                    currentSoundLength;
  private int                    currentClipLeft;
  private int                    currentClipWidth;

  private LSoundPlayer           soundPlayer         = null;
  /**
   * Slot index currently playing; soundDone advances it to chain the clips.
   */
  private int                    currentAudioClip    = -1;

  /**
   * Protected flags read directly by LAudioClip to block input.
   */
  protected boolean              soundIsPlaying      = false;
  protected boolean              soundPaused         = false;
  protected boolean              isSolved            = false;
    
  private boolean                introAudioPlaying   = false;
  private boolean                audioChecked        = false;

  public LAudioPuzzle() {
    super("audiopuzzle", 0);
    LBackgroundAudioManager.get().dumpAll();
    setup();
  }

  public void buttonClicked(String buttonName) {
    if (buttonName.equalsIgnoreCase("play")) {
      // Play on a paused sound only resumes it.
      if (soundPaused) {
        soundPlayer.setPaused(false);
        soundPaused = false;
        return;
      }

      if (!soundIsPlaying) {
        // A correct order is detected only here, when Play is pressed with nothing playing.
        if (checkSolved()) {
          return;
        }
        if (markedPlayerClip >= 0) {
          currentAudioClip = markedPlayerClip;
        } else {
          currentAudioClip = 0;
          if (playList[0] >= 0) {
            progressBarSprite.setPosition(audioClips[playList[0]].getPosition().getX(), 96);
          }
          showingProgressBar = true;
        }
        // An empty start slot means nothing to play, so the bar is hidden instead.
        if (playList[currentAudioClip] >= 0) {
	  soundPlayer = new LSoundPlayer("soundClip",
	                                "data/puzzle/audiopuzzle/part"
		                        +(playList[currentAudioClip]+1)+".ogg", this);
          currentSoundLength = soundPlayer.getLength();
          currentClipWidth = audioClips[playList[currentAudioClip]].getWidth();
          currentClipLeft = audioClips[playList[currentAudioClip]].getPosition().getX();
	  soundPlayer.play();
  	  soundIsPlaying = true;
        } else {
          showingProgressBar = false;
        }
      }
    } else if (buttonName.equalsIgnoreCase("stop")) {
      if (soundIsPlaying) {
        soundIsPlaying = false;
        soundPlayer.destroy();
        soundPlayer = null;
        soundPaused = false;
        // After stopping, the bar goes back to the marked slot, or to slot 0 if it holds a clip.
        if (markedPlayerClip >= 0) {
  	  progressBarSprite.setPosition(audioClips[playList[markedPlayerClip]].getPosition().getX(), 96);
        } else if (playList[0] >= 0) {
          markedPlayerClip = 0;
	  progressBarSprite.setPosition(audioClips[playList[markedPlayerClip]].getPosition().getX(), 96);
        } else {
	  showingProgressBar = false;
        }
      }
    } else if (buttonName.equalsIgnoreCase("pause")) {
      if (soundIsPlaying) {
        soundPlayer.setPaused(!soundPaused);
        soundPaused = !soundPaused;
      }
    } else if (buttonName.equalsIgnoreCase("exit")) {
      // Once solved, leaving is handled by soundDone after the completion sound.
      if (isSolved) {
        return;
      }
      LMainWindow.getMainWindow().clearDisplayGroup();
      LGameState.openExpertInterview(new String[] {"surveillance", "noMovie"});
    }
  }

  private boolean checkSolved() {
    // Solved only when each slot w holds clip w, i.e. playList is {0,1,2,3,4,5}.
    for (int w=0; w<6; w++) {
      if (playList[w] != w) {
        return false;
      }
    }
    for (int q=0; q<6; q++) {
      audioClips[q].setVisible(false);
    }
    LSprite complete = new LSprite("complete", 20, "data/puzzle/audiopuzzle/complete.tga");
    complete.setPosition(-6, 71);
    addDisplayObject(complete);
    navBar.setItemPopupsEnabled(false);
    playButton.setEnabled(false);
    pauseButton.setEnabled(false);
    stopButton.setEnabled(false);

    isSolved = true;
    // Cleared so render stops moving the progress bar; the completion sound then ends in
    // soundDone's solved branch.
    soundIsPlaying = false;
    showingProgressBar = false;
    soundPlayer = new LSoundPlayer("solvedAudio", "data/puzzle/audiopuzzle/Combo.ogg", this);
    soundPlayer.play();
    return true;
  }

  /**
   * Stops any playback and marks the slot holding the clicked clip; a clip not in playList marks
   * nothing.
   */
  protected void clipClicked(int myIndex) {
    if (soundIsPlaying) {
      soundIsPlaying = false;
      soundPlayer.destroy();
      soundPlayer = null;
      soundPaused = false;
    }
    for (int w=0; w<6; w++) {
      if (playList[w] == myIndex) {
        progressBarSprite.setPosition(audioClips[playList[w]].getPosition().getX(), 96);
        showingProgressBar = true;
        markedPlayerClip = w;
        return;
      }
    }
  }

  protected void clipDragged(int myIndex) {
    draggedClip = myIndex;
    // Move the clip to the end of the render queue so it draws above the others.
    for (int w=0; w<6; w++) {
      if (((LAudioClip)clipRenderQueue.get(w)).getIndex() == myIndex) {
        clipRenderQueue.remove(w);
        break;
      }
    }
    clipRenderQueue.add(audioClips[myIndex]);

    // If the clip was on the timeline, later slots shift left to close the gap; for example
    // {3,1,4,-1,-1,-1} with clip 1 dragged becomes {3,4,-1,-1,-1,-1}. A clip from the scatter area
    // leaves playList unchanged.
    for (int w=0; w<6; w++) {
      if (playList[w] == myIndex) {
        for (int q=w; q<5; q++) {
          playList[q] = playList[q+1];
        }
        playList[5] = -1;
        lineUpClips();
        break;
      }
    }
  }

  public void destroy() {
    LMouseProxy.get().unregisterDropListener(this);
    clipRenderQueue = null;
    for (int w=0; w<6; w++) {
      audioClips[w].destroy();
      audioClips[w] = null;
    }
    progressBarSprite.destroy();
    if (soundPlayer != null) {
      soundPlayer.destroy();
      soundPlayer = null;
    }
    super.destroy();
  }

  public void dragDropped(int xPos, int yPos) {
    // A release with y strictly between 98 and 180 counts as a timeline drop; anywhere else the
    // clip is placed freely with clamping.
    if ((yPos > 98) && (yPos < 180)) {
      if (draggedClip >= 0) {
        insertClip(draggedClip, xPos);
        draggedClip = -1;
      }
    } else {
      if (draggedClip >= 0) {
        audioClips[draggedClip].dropped(xPos, yPos, false);
        draggedClip = -1;
      }
    }
  }

  /**
   * Walks the slots summing clip widths. An empty slot reached first means the drop is past the
   * last clip, so it is appended there. Otherwise, once the right edge of slot i passes xPos, the
   * clip goes before slot i. Example: widths 100 and 120 in slots 0 and 1, drop at x 150: after
   * slot 0 the sum is 100, after slot 1 it is 220 > 150, so it is inserted at slot 1. The dragged
   * clip was already removed, so the shift only pushes an empty slot off the end.
   */
  private void insertClip(int audioClipNum, int xPos) {
    int curPos = 0;

    for (int i=0; i<6; i++) {
      if (playList[i] == -1) {
        playList[i] = audioClipNum;
	audioClips[audioClipNum].dropped(curPos, 96, true);
        markedPlayerClip = 0;
        progressBarSprite.setPosition(audioClips[playList[markedPlayerClip]].getPosition().getX(), 96);
        showingProgressBar = true;
        return;
      } else {
	curPos += audioClips[playList[i]].getWidth();
      }
      if (curPos > xPos) {
	// insert ahead of the found clip
        for (int u=5; u>i; u--) {
          playList[u] = playList[u-1];
        }
	playList[i] = audioClipNum;
        lineUpClips();
        return;
      }
    }
  }

  private void lineUpClips() {
    // A paused sound is discarded because the clips are about to move.
    if (soundPaused) {
      soundIsPlaying = false;
      soundPlayer.destroy();
      soundPlayer = null;
      soundPaused = false;
    }
    showingProgressBar = false;
    markedPlayerClip = -1;
    int curPos = 0;
    // Lays the filled slots left to right from x 0 with no gaps and resets the mark to slot 0.
    for (int r=0; r<6; r++) {
      if (playList[r] >= 0) {
        audioClips[playList[r]].dropped(curPos, 96, true);
        curPos += audioClips[playList[r]].getWidth();
      }
    }
    if (playList[0] >= 0) {
      markedPlayerClip = 0;
      progressBarSprite.setPosition(audioClips[playList[markedPlayerClip]].getPosition().getX(), 96);
      showingProgressBar = true;
    } else {
      showingProgressBar = false;
    }
  }

  private void loadState() {
    for (int i=0; i < 6; i++) {
      // playList is copied by slot, positions by clip index, all with exact placement.
      playList[i] = LAudioPuzzleState.get().playList[i];
      int tempXPos = LAudioPuzzleState.get().xPositions[i];
      int tempYPos = LAudioPuzzleState.get().yPositions[i];
      audioClips[i].dropped(tempXPos, tempYPos, true);
    }
  }

  public void navbarButtonPressed(String navItem) {
    if (isSolved) {
      return;
    }

    // Each exit saves the arrangement before switching screens so setup can restore it.
    if (navItem.equalsIgnoreCase("disk")) {
      saveState();
      LGameState.openMainMenu();
    } else if (navItem.equalsIgnoreCase("phone")) {
      saveState();
      LGameState.openPhone();
    } else if (navItem.equalsIgnoreCase("map")) {
      saveState();
      LGameState.openMap();
    } else if (navItem.equalsIgnoreCase("log")) {
      saveState();
      LGameState.openCaseLog();
    }
  }

  public void render(LRenderCanvas r) {
    // The first render checks the viewed event once; on the first visit the voiceover plays with
    // the buttons off, and soundIsPlaying makes the clips ignore input until soundDone.
    if (!audioChecked) {
      audioChecked = true;
      if (!LEventManager.get().exists("EVT_audio_puzzleviewed")) {
        LEventManager.get().addEvent("EVT_audio_puzzleviewed");
        introAudioPlaying = true;
        soundIsPlaying = true;
        playButton.setEnabled(false);
        pauseButton.setEnabled(false);
        stopButton.setEnabled(false);
        soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/audiopuzzle/CSKa_436JF.ogg", this);
        soundPlayer.play(true);
      }
    }

    // The clips are not added as display objects, so they are drawn only by the loop below, in
    // render-queue order.
    super.render(r);

    for (int i=0; i<6; i++) {
      ((LAudioClip)clipRenderQueue.get(i)).render(r);
    }

    if (soundIsPlaying && !introAudioPlaying) {
      // Bar position is the clip's left edge plus its width times the fraction played; for a clip
      // at x 200, width 120, halfway through, this gives 260. Float math keeps the fraction from
      // becoming zero.
      int tempLeft = currentClipLeft + (int)((float)currentClipWidth*((float)soundPlayer.getTime()/(float)currentSoundLength));
      progressBarSprite.setPosition(tempLeft, 96);
    }
    if (showingProgressBar) {
      progressBarSprite.render(r);
    }
  }

  private void saveState() {
    LAudioPuzzleState.get().hasBeenSaved = true;
    for (int i=0; i < 6; i++) {
      LAudioPuzzleState.get().playList[i] = playList[i];
      // Positions are stored by clip index, not slot, so scattered clips are restored as well.
      LAudioPuzzleState.get().xPositions[i] = audioClips[i].getPosition().getX();
      LAudioPuzzleState.get().yPositions[i] = audioClips[i].getPosition().getY();
    }
  }

  private void setup() {
    bgSprite = new LSprite("bg", 0, "data/puzzle/audiopuzzle/audiopuzzle_BG.bmp");
    addDisplayObject(bgSprite);

    exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
    addDisplayObject(exitButton);
    pauseButton = new LButton("pause", 10, "data/puzzle/audiopuzzle/pauseButton", 340, 218, this);
    addDisplayObject(pauseButton);
    playButton = new LButton("play", 10, "data/puzzle/audiopuzzle/playButton", 382, 221, this);
    addDisplayObject(playButton);
    stopButton = new LButton("stop", 10, "data/puzzle/audiopuzzle/stopButton", 422, 217, this);
    addDisplayObject(stopButton);
   
    navBar = new LNavBar();
    navBar.setListener(this);
    addDisplayObject(navBar);

    clipRenderQueue = new Vector();

    // Each clip starts at x 145 to 644 and y 295 to 394, then dropped clamps it; the grab offsets
    // are still 0 here.
    Random rnd = new Random( System.currentTimeMillis() );
    audioClips = new LAudioClip[6];
    for (int i=0; i<6; i++) {
      audioClips[i] = new LAudioClip(this, i);
      clipRenderQueue.add(audioClips[i]);
      int tempXPos = 145+rnd.nextInt(500);
      int tempYPos = 295+rnd.nextInt(100);
      audioClips[i].dropped(tempXPos, tempYPos, false);
    }
    // playList must exist before loadState overwrites it.
    playList = new int[6];
    for (int i=0; i<6; i++) {
      playList[i] = -1;
    }

    if (LAudioPuzzleState.get().hasBeenSaved) {
      loadState();
    }

    // The progress bar is kept out of the display group; render draws it only when
    // showingProgressBar is set.
    progressBarSprite = new LSprite("progressBar", 50, "data/puzzle/audiopuzzle/progressBar.bmp");
    progressBarSprite.setPosition(0, 96);
    
    LMouseProxy.get().registerDropListener(this);
  }

  public void soundDone(String soundName) {
    // The completion sound has finished, so the solved event is recorded and the interview opens.
    if (isSolved) {
      soundPlayer = null;
      LEventManager.get().addEvent("EVT_audio_puzzlesolved");
      LMainWindow.getMainWindow().clearDisplayGroup();
      LGameState.openExpertInterview(new String[] {"surveillance", "CSK"});
    } else {
      if (introAudioPlaying) {
        introAudioPlaying = false;
        soundPlayer = null;
        soundIsPlaying = false;
        playButton.setEnabled(true);
        pauseButton.setEnabled(true);
        stopButton.setEnabled(true);
      } else {
        // Next slot; playback ends after slot 5 or at the first empty slot.
        currentAudioClip++;
        if ((currentAudioClip < 6) && (playList[currentAudioClip] >= 0)) {
          progressBarSprite.setPosition(audioClips[playList[currentAudioClip]].getPosition().getX(), 96);
	  soundPlayer = new LSoundPlayer("soundClip",
	                                  "data/puzzle/audiopuzzle/part"
		                          +(playList[currentAudioClip]+1)+".ogg", this);
          currentSoundLength = soundPlayer.getLength();
          currentClipWidth = audioClips[playList[currentAudioClip]].getWidth();
          currentClipLeft = audioClips[playList[currentAudioClip]].getPosition().getX();
	  soundPlayer.play();
        } else {
          soundPlayer = null;
          if (markedPlayerClip >= 0) {
          	progressBarSprite.setPosition(audioClips[playList[markedPlayerClip]].getPosition().getX(), 96);
		  } else {
			showingProgressBar = false;
		  }
          soundIsPlaying = false;
        }
      }
    }
  }
}
