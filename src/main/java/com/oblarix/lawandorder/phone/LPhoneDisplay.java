/*
 * Shows the phone's contact list. setup reads data/phone/summary.txt as ";"-separated
 * "name|prerequisite" pairs and keeps each name whose prerequisite event exists. For every kept
 * name it builds two text sprites at the same spot, the second with the two colours swapped to act
 * as the highlight. hilightedIndex marks the one entry whose highlight sprite is shown in place of
 * its plain one; scrollUp, scrollDown and mouse clicks move it, and getSelected returns its text.
 * The list registers with the mouse proxy when created and unregisters only in destroy.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

import java.util.StringTokenizer;
import java.util.Vector;

public class LPhoneDisplay extends LDisplayGroup
implements LMouseProxyListener
{
  /**
   * Plain entries use ON and OFF as their two colours in that order, and highlighted entries swap
   * them.
   */
  private final int PIXELCOLOR_ON = 0xFF444444;
  private final int PIXELCOLOR_OFF = 0x00FFFFFF;
  private final int ENTRY_WIDTH = 130, ENTRY_HEIGHT = 17;
  private final int ENTRY_FONTSIZE = 8;

  private LPhone thePhone;

  /**
   * Parallel arrays: index q in both holds the same name, and only one sprite of the pair is
   * visible at a time.
   */
  LTextSprite[] entryTexts;
  LTextSprite[] hilightedEntryTexts;

  /**
   * Starts at 0, so the first listed entry is selected when the phone opens.
   */
  private int hilightedIndex = 0;

  public LPhoneDisplay(LPhone thePhone)
  {
    super("phoneDisplay", 5);
    this.thePhone = thePhone;
    setup();
    LMouseProxy.get().register(this);
  }
  public void destroy() {
    LMouseProxy.get().unregister(this);
    thePhone = null;
    super.destroy();
  }
  /**
   * Returns the text of the currently selected entry.
   */
  public String getSelected() {
    return entryTexts[hilightedIndex].getText();
  }
  
  /**
   * Stops at the last entry rather than wrapping; each step shows the old entry plain and the new
   * one highlighted.
   */
  public void scrollDown() {
    if ( hilightedIndex < (entryTexts.length-1)) {
      entryTexts[hilightedIndex].setVisible(true);
      hilightedEntryTexts[hilightedIndex].setVisible(false);
      hilightedIndex++;
      entryTexts[hilightedIndex].setVisible(false);
      hilightedEntryTexts[hilightedIndex].setVisible(true);
    }
  }

  /**
   * Mirror of scrollDown, stopping at the first entry.
   */
  public void scrollUp() {
    if ( hilightedIndex > 0) {
      entryTexts[hilightedIndex].setVisible(true);
      hilightedEntryTexts[hilightedIndex].setVisible(false);
      hilightedIndex--;
      entryTexts[hilightedIndex].setVisible(false);
      hilightedEntryTexts[hilightedIndex].setVisible(true);
    }
  }

  private void setup()
    {
      String summaryString = LFileReader.getData("data/phone/summary.txt");
      StringTokenizer tokens = new StringTokenizer(summaryString, ";");
      Vector nameList = new Vector();
      while (tokens.hasMoreTokens())
        {
          String curPair = tokens.nextToken();
          StringTokenizer entryTokens = new StringTokenizer(curPair, "|");
          // Each pair needs both parts, or nextToken throws NoSuchElementException.
          String name = entryTokens.nextToken();
          String prereq = entryTokens.nextToken();
	  	  if (LEventManager.get().exists(prereq)) nameList.add(name);
        }
      entryTexts = new LTextSprite[nameList.size()];
      hilightedEntryTexts = new LTextSprite[nameList.size()];
      // Entries stack 19 pixels apart (17 high plus 2), so entry 2 sits at y 38.
      int curY = 0;
      for (int q = 0; q < nameList.size(); q++)
        {
          entryTexts[q] = new LTextSprite("entry_" + q, 10, (String)nameList.get(q), ENTRY_WIDTH, ENTRY_HEIGHT, PIXELCOLOR_ON, PIXELCOLOR_OFF, 2, 2, 2, 2,
		                                  LFont.getFont("phone_display"), ENTRY_FONTSIZE, false, false, false);
          entryTexts[q].setPosition(0, curY);
          hilightedEntryTexts[q] = new LTextSprite("hilightedEntry_" + q, 10, (String)nameList.get(q), ENTRY_WIDTH, ENTRY_HEIGHT, PIXELCOLOR_OFF, PIXELCOLOR_ON, 2, 2, 2, 2,
		                                  LFont.getFont("phone_display"), ENTRY_FONTSIZE, false, false, false);
          hilightedEntryTexts[q].setPosition(0, curY);
          hilightedEntryTexts[q].setVisible(false);
          addDisplayObject(entryTexts[q]);
          addDisplayObject(hilightedEntryTexts[q]);
          curY += ENTRY_HEIGHT+2;
        }
      // At least one name must pass its prerequisite, since index 0 is highlighted here
      // unconditionally.
      entryTexts[hilightedIndex].setVisible(false);
      hilightedEntryTexts[hilightedIndex].setVisible(true);
    }

  /**
   * Ignores button 1 and any click during a call. Otherwise every pair is reset to plain, and the
   * first plain sprite containing the point becomes the selection.
   */
  public void mouseDown(int x, int y, int button)
    {
      if (button == 1 || thePhone.inCall)
        {
          return;
        }
      for (int q = 0; q < entryTexts.length; q++)
        {
          if (entryTexts[q].containsPoint(x, y))
            {
              for (int w = 0; w < entryTexts.length; w++)
                {
                 entryTexts[w].setVisible(true);
                 hilightedEntryTexts[w].setVisible(false);
                }
              entryTexts[q].setVisible(false);
              hilightedEntryTexts[q].setVisible(true);
              hilightedIndex = q;
              break;
            }
        }

    }

  public void mouseMoved(int x, int y){}
  public void mouseUp(int x, int y, int button){}

}
