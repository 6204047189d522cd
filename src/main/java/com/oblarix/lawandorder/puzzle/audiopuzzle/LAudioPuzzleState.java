/*
 * Single shared record of the audio puzzle's arrangement between visits: a saved flag, the clip
 * index for each slot, and each clip's position by clip index, with -1 marking unset values.
 */
package com.oblarix.lawandorder.puzzle.audiopuzzle;

public class LAudioPuzzleState {
  private static LAudioPuzzleState sAudioPuzzleState = new LAudioPuzzleState();

  public boolean     hasBeenSaved = false;
  public int[]       playList    = new int[6];
  public int[]       xPositions  = new int[6];
  public int[]       yPositions  = new int[6];


  public LAudioPuzzleState() {
    for (int i=0; i < 6; i++) {
      playList[i] = -1;
      xPositions[i] = -1;
      yPositions[i] = -1;
    }
  }


  /**
  * Returns the single instance of this singleton class
  *
  * @return LAudioPuzzleState
  */

  public static LAudioPuzzleState get() {
    return sAudioPuzzleState;
  }
}
