package com.oblarix.lawandorder.interview;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;

import java.util.StringTokenizer;

/**
 * Shows interview movies, item-reply overlays and offered evidence. It listens for movie end, item
 * drops, sound end and mouse events over the offered evidence item.
 */
public class LIMoviePanel extends LDisplayGroup implements LMoviePlayerListener, LDragDropListener, LSoundListener, LMouseProxyListener {

	private LInterview	theInterview;
	private LBinkPlayer	binkPlayer;
	private LSprite		itemOverlaySprite;
	private LSoundPlayer	soundPlayer;

	private LSprite 		evidenceBGSprite;
	private LSprite 		evidenceItemSprite;

	private String			evidenceItemID;

	int					xPos, yPos, width, height;

	private boolean		offeringEvidence	= false;
	private boolean		grabbing			= false;
	private boolean		soundDone			= false;
	private boolean		returnPending	= false;
	private long			returnTimer;

	public LIMoviePanel(LInterview theInterview) {

		super("interviewMovies", 5);

		// register as the drag/drop listener...
		this.theInterview = theInterview;
		// The drop listener stays registered for the panel's whole life. Mouse events are
		// registered separately, and only while evidence is offered.
		LMouseProxy.get().registerDropListener(this);

	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayGroup#destroy()
	 */
	public void destroy() {
		// Both registrations are removed and the cursor is reset to 0, so a grab cursor set below
		// does not outlive the panel.
		LMouseProxy.get().unregister(this);
		LMouseProxy.get().unregisterDropListener(this);
		LMouseProxy.get().setCursor(0);
		if (soundPlayer != null)
			soundPlayer.destroy();
		super.destroy();
	}

	public void displayOfferedEvidence(String id, String evidenceBG, String evidenceInfo, String audioFile) {

		// Drag from the nav bar stays off until render finishes returning from the evidence.
		theInterview.navBar.setDragEnabled(false);

		evidenceItemID = id;

		// add the bg
		evidenceBGSprite = new LSprite("evidenceBG", 20, evidenceBG);
		addDisplayObject(evidenceBGSprite);

		// load the evidence sprite info
		StringTokenizer st = new StringTokenizer(evidenceInfo, "|");
		// evidenceInfo is "spritePath|x|y", so "a.png|120|80" places the item at (120,80). Fewer
		// than three tokens makes nextToken throw, and a non-number makes parseInt throw.
		String spritePath = st.nextToken();
		// These locals shadow the fields of the same name and are copied into them below for the
		// hit tests.
		int xPos = Integer.parseInt(st.nextToken());
		int yPos = Integer.parseInt(st.nextToken());

		// add the evidence item.
		evidenceItemSprite = new LSprite("evidence", 30, spritePath, xPos, yPos);
		addDisplayObject(evidenceItemSprite);

		// load the evidence audio
		if (audioFile != null && !audioFile.equalsIgnoreCase("null")) {
			if (soundPlayer != null)
				soundPlayer.destroy();

			soundPlayer = new LSoundPlayer("voiceover", audioFile);
			soundPlayer.play();
		}

		offeringEvidence = true;

		this.xPos = xPos;
		this.yPos = yPos;
		width = evidenceItemSprite.getWidth();
		height = evidenceItemSprite.getHeight();
		// Registered only after the bounds are set, so mouse callbacks hit-test this item.
		LMouseProxy.get().register(this);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDragDropListener#dragDropped(int, int)
	 */
	public void dragDropped(int x, int y) {
		// Only drops strictly inside (0,0)-(450,450) count; points on the edges are ignored.
		if (x > 0 && x < 450 && y > 0 && y < 450) {
			theInterview.interviewPanel.chooseItem(theInterview.navBar.getDraggedItem());
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
	 */
	public void movieFinished(String movieName) {
		// Every movie end is reported to the interview panel, whichever movie it was.
		theInterview.interviewPanel.movieDone();

	}

	/**
	 * This method will play the specified movie file.  The 'movieName'
	 * parameter should be the fully qualified movie path name.
	 * @param movieName is a String containing the full path to the movie file.
	 */
	public void playMovie(String movieName, boolean spaceBarDisabled) {

		// see if there is already a Bink player created...
		if (binkPlayer != null) {

			// it exists, so just set the movie
			binkPlayer.setMovie(movieName);
			binkPlayer.setSpaceBarEnabled(!spaceBarDisabled);
			binkPlayer.set3D(false);

			// play the movie
			binkPlayer.play();

		} else {

			// a new movie player needs to be created...
			binkPlayer = new LBinkPlayer("movie", 0, movieName, this, !spaceBarDisabled);
			binkPlayer.set3D(false);
			addDisplayObject(binkPlayer);

			// play the movie.
			binkPlayer.play();

		}

	}

	/**
	 * <p>Sets up all the necessary objects to display the item dropped over the movie viewer and to display 
	 * the audio voiceover.
	 * 
	 * This method takes a string reference to the name of the overlay sprite (item dropped), and the name
	 * of the audio voiceover file. 
	 * 
	 * @param spritePath is a String reference to the full path of the sprite to display.
	 * @param audioPath is a String reference to the full path of the audio file to play.
	 */
	public void showItemReply(String spritePath, String audioPath) {

		// create the overlay object...
		itemOverlaySprite = new LSprite("item", 10, spritePath);
		addDisplayObject(itemOverlaySprite);

		// play the audio file...
		soundPlayer = new LSoundPlayer("audio", audioPath, this);
		soundPlayer.play(true);

	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.soundapi.LSoundListener#soundDone(java.lang.String)
	 */
	public void soundDone(String id) {

		// destroy the sound player...
		soundPlayer.destroy();
		soundPlayer = null;

		// remove the item object...
		itemOverlaySprite.setVisible(false);
		removeDisplayObject(itemOverlaySprite);

		// re-enable the nav bar		
		theInterview.navBar.setOpen(true);

		// tell the panel it's done...
		theInterview.interviewPanel.movieDone();

	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseDown(int, int, int)
	 */
	public void mouseDown(int x, int y, int w) {
		// The hit test is exclusive on every edge of the item rectangle.
		if (x > xPos && x < xPos + width && y > yPos && y < yPos + height) {
			grabbing = true;
			LMouseProxy.get().setCursor(2);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseMoved(int, int)
	 */
	public void mouseMoved(int x, int y) {
		if (x > xPos && x < xPos + width && y > yPos && y < yPos + height) {
			if (!grabbing)
				LMouseProxy.get().setCursor(1);
			else
				LMouseProxy.get().setCursor(2);
		} else {
			LMouseProxy.get().setCursor(0);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseUp(int, int, int)
	 */
	public void mouseUp(int x, int y, int w) {
		grabbing = false;
		LMouseProxy.get().setCursor(0);
		// Releasing over the item takes it. Mouse events stop, "EVT_<id>_A" is recorded, the item
		// joins the nav bar, and a one-second delay starts that render handles.
		if (x > xPos && x < xPos + width && y > yPos && y < yPos + height) {
			LMouseProxy.get().unregister(this);
			removeDisplayObject(evidenceItemSprite);
			LEventManager.get().addEvent("EVT_" + evidenceItemID + "_A");
			theInterview.navBar.addItem(evidenceItemID);
			returnTimer = LTimer.getTimeMillis();
			returnPending = true;
		}
	}

	/* (non-Javadoc)
	 * @see com.oblarix.api.renderapi.LDisplayGroup#render(com.oblarix.api.renderapi.LRenderCanvas)
	 */
	public void render(LRenderCanvas canvas) {
		super.render(canvas);
		// Polled every frame, and runs once more than 1000 ms after the item is taken. The flag is
		// cleared first so later frames skip this block.
		if (returnPending && LTimer.getTimeMillis() - returnTimer > 1000) {
			returnPending = false;
			removeDisplayObject(evidenceBGSprite);
			if (soundPlayer != null)
				soundPlayer.destroy();
			theInterview.navBar.setDragEnabled(true);
			theInterview.interviewPanel.returnFromEvidence();
		}
	}

}
