/*
 * Animates one doll on the wall as a three-frame slide driven from render. A click on a hidden
 * doll shows frames 0, 1 and 2 at steps of just over 100 ms, then reports its index to the owning
 * LDollwallPuzzle through dollSelected. reset plays the frames backwards until the doll is hidden
 * again. The puzzle's dollsLocked flag is set when a doll starts deploying and cleared when its
 * motion ends, so clicks on every doll are ignored meanwhile.
 */
package com.oblarix.lawandorder.puzzle.dollwall;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;

public class LDoll extends LDisplayGroup implements LButtonListener, LSoundListener {
	private LDollwallPuzzle thePuzzle;
	/**
	 * One sprite per entry in dollPaths; exactly one is visible while the doll is showing.
	 */
	private LSprite dollImages[];
	private LButton invButton;
	private String dollPaths[] = {"_01.bmp","_02.bmp","_03.bmp"};
	private boolean deployingDoll = false;
	private boolean retractingDoll = false;
	/**
	 * -1 means hidden; after a full deploy it stays at 3 (the array length) with frame 2 still
	 * shown.
	 */
	private int currentDollImage = -1;
	private long motionTimer = 0;
	private LSoundPlayer soundPlayer;
	private int myIndex;
	public LDoll(LDollwallPuzzle thePuzzle, String dollName, int index) {
		super("doll", 10);
		this.thePuzzle = thePuzzle;
		myIndex=index;
		dollImages = new LSprite[dollPaths.length];
		for (int a=0; a<dollImages.length; a++) {
			String dollNamePath = "data/puzzle/dollwall/DOLL_"+dollName+dollPaths[a];
			dollImages[a] = new LSprite("DOLL", 0, dollNamePath);
			dollImages[a].setVisible(false);
			addDisplayObject(dollImages[a]);
		}
		// Click target placed over the doll and sized to the first frame so the whole doll area
		// receives clicks.
		invButton = new LButton("inv", 10, "null",0,0, this); 
		invButton.setSize(dollImages[0].getWidth(),dollImages[0].getHeight());
		addDisplayObject(invButton);
	}
	public void buttonClicked(String buttonName) {
		if (thePuzzle.dollsLocked || deployingDoll || retractingDoll)
			return;
		// Only a hidden doll starts deploying; a doll that is already out ignores further clicks
		// until reset.
		if (currentDollImage==-1) {
			thePuzzle.dollsLocked=true;
			motionTimer = LTimer.getTimeMillis();
			currentDollImage=0;
			dollImages[0].setVisible(true);
			deployingDoll=true;
			if (soundPlayer!=null)
				soundPlayer.destroy();
			soundPlayer = new LSoundPlayer("soundEffect", "data/audio/Slide1.ogg", this);
			soundPlayer.play();
		}
	}
	public void destroy() {
		if (soundPlayer!=null)
			soundPlayer.destroy();
		super.destroy();
	}
	public void reset() {
		if (currentDollImage>=0) {
			// Starting from 2 works both after a full deploy (value 3) and mid-deploy: the first
			// step drops to 1 and hides frame 2.
			currentDollImage=dollImages.length-1;
			motionTimer = LTimer.getTimeMillis();
			retractingDoll=true;
		}
	}
	public void render(LRenderCanvas theCanvas) {
		// Steps need more than 100 ms since the last one, so the real pace also depends on how
		// often render is called.
		if (deployingDoll && LTimer.getTimeMillis() - motionTimer > 100) {
			currentDollImage++;
			if (currentDollImage==dollImages.length) {
				deployingDoll=false;
				// The lock is cleared before dollSelected so the puzzle can set it again for a
				// reset or a solve without being overridden.
				thePuzzle.dollsLocked=false;
				thePuzzle.dollSelected(myIndex);
			} else {
				if (currentDollImage>0)
					dollImages[currentDollImage-1].setVisible(false);
				dollImages[currentDollImage].setVisible(true);
			}
			motionTimer = LTimer.getTimeMillis();
		} else if (retractingDoll && LTimer.getTimeMillis() - motionTimer > 100) {
			currentDollImage--;
			if (currentDollImage<0) {
				dollImages[0].setVisible(false);
				currentDollImage=-1;
				retractingDoll=false;
				thePuzzle.dollsLocked=false;
			} else {
				dollImages[currentDollImage+1].setVisible(false);
				if (currentDollImage>=0)
					dollImages[currentDollImage].setVisible(true);
			}
			motionTimer = LTimer.getTimeMillis();
		}
		super.render(theCanvas);
	}
	public void soundDone(String id) {
		soundPlayer=null;
	}
}
