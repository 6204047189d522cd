/*
 * Draggable sprite for one of the six audio puzzle pieces; it loads the image for part number
 * index+1 and listens to the shared mouse proxy. A clip already in the timeline row (y 96) treats
 * a press as a possible click: moving more than 5 pixels turns it into a drag, and releasing over
 * the clip reports a click to the puzzle. A clip anywhere else starts dragging on press. While
 * dragging, the sprite is hidden and the mouse proxy draws its image; the puzzle is told through
 * clipDragged and later places the clip by calling dropped. All input is ignored once the puzzle
 * is solved or while sound plays unpaused.
 */
package com.oblarix.lawandorder.puzzle.audiopuzzle;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LSprite;

public class LAudioClip extends LDisplayGroup
                        implements LMouseProxyListener {
  private LAudioPuzzle           audioPuzzle;
  private LSprite                clipImage;
  private int                    myIndex;
  private int                    myOffsetX     = 0;
  private int                    myOffsetY     = 0;
  private int                    clickX        = 0;
  private int                    clickY        = 0;
  private boolean                clickPossible = false;
  private boolean                isDragged     = false;
  private int                    prevMouseX;
  private int                    prevMouseY;

  public LAudioClip(LAudioPuzzle expertPuzzle, int clipIndex) {
    super("clip", 50);
    audioPuzzle = expertPuzzle;
    myIndex     = clipIndex;
    clipImage = new LSprite("clipImage", 0, "data/puzzle/audiopuzzle/part"
                             + (myIndex+1) + ".tga");
    addDisplayObject(clipImage);
    LMouseProxy.get().register(this);
  }

  public void destroy() {
    audioPuzzle = null;
    LMouseProxy.get().unregister(this);
    super.destroy();
  }

  /**
   * Without exactPlacement the grab offset is removed and the point is clamped. For example, a
   * drop at (50, 400) with offset (10, 10) gives (40, 390), then y becomes 384, and since x<80 and
   * y>330, x becomes 90. The sprite is shown again because starting a drag hid it.
   */
  protected void dropped(int x, int y, boolean exactPlacement) {
    if (!exactPlacement) {
      x -= myOffsetX;
      y -= myOffsetY;
      if (y < 293) {
        y = 293;
      } else if (y > 384) {
        y = 384;
      }
      if ((x + clipImage.getWidth()) > 785) {
        x = 785-clipImage.getWidth();
      } else if (x < 0) {
        x = 0;
      }
      if ((x < 80) && (y > 330)) {
        x = 90;
      }
    }
    setPosition(x, y);
    clipImage.setVisible(true);
  }

  public int getIndex() {
    return myIndex;
  }

  public int getWidth() {
    return clipImage.getWidth();
  }

  public void mouseDown(int xPos, int yPos, int buttonValue) {
    if (audioPuzzle.isSolved
        || (audioPuzzle.soundIsPlaying && !audioPuzzle.soundPaused)) {
      return;
    }
    // Another clip is already being dragged, so this press is ignored.
    if (audioPuzzle.draggedClip >= 0) {
      return;
    }
    int absX = absolutePos.getX();
    int absY = absolutePos.getY();
    // Strict comparisons, so a press exactly on the clip's edge does not hit it.
    if ((xPos > absX) && (xPos < (absX+clipImage.getWidth()))
        && (yPos > absY) && (yPos < (absY+clipImage.getHeight()))) {
      myOffsetX = xPos-absX;
      myOffsetY = yPos-absY;

      // Timeline clips sit at y 96, so only they can be clicked to mark a start point.
      if (absY == 96) {
        clickPossible = true;
        clickX = xPos;
        clickY = yPos;
      } else {
        isDragged = true;
        LMouseProxy.get().setDragging(clipImage.getImage().getIndex(), myOffsetX,
                                                                       myOffsetY);
        clipImage.setVisible(false);
        audioPuzzle.clipDragged(myIndex);
      }
    }
  }

  public void mouseMoved(int xPos, int yPos) {
    if (audioPuzzle.isSolved
        || (audioPuzzle.soundIsPlaying && !audioPuzzle.soundPaused)) {
      return;
    }

    if (isDragged) {
      // While dragging, the pointer is pushed back to its last position when it enters this
      // lower-left region, so a drag cannot move into that area.
      if ((xPos < 80) && (yPos > 415) && (yPos < 510)) {
        LMouseProxy.get().moveNoUpdate(prevMouseX, prevMouseY);
      } else {
        prevMouseX = xPos;
        prevMouseY = yPos;
      }
    }

    // Moving more than 5 pixels on either axis from the press turns a pending click into a drag.
    if (clickPossible && ((Math.abs(xPos-clickX) > 5) || (Math.abs(yPos-clickY) > 5))) {
      clickPossible = false;
      isDragged = true;
      LMouseProxy.get().setDragging(clipImage.getImage().getIndex(), myOffsetX,
                                                                     myOffsetY);
      clipImage.setVisible(false);
      audioPuzzle.clipDragged(myIndex);
    }
  }

  public void mouseUp(int xPos, int yPos, int buttonValue) {
    // Cleared before the guard so the drag flag resets even when the puzzle ignores the release.
    isDragged = false;

    if (audioPuzzle.isSolved
        || (audioPuzzle.soundIsPlaying && !audioPuzzle.soundPaused)) {
      return;
    }
    if (clickPossible) {
      int absX = absolutePos.getX();
      int absY = absolutePos.getY();

      if ((xPos > absX) && (xPos < (absX+clipImage.getWidth()))
          && (yPos > absY) && (yPos < (absY+clipImage.getHeight()))) {
        audioPuzzle.clipClicked(myIndex);
      }
    }
    clickPossible = false;
  }
}
