package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

/**
 * LSlideShow shows a series of demo slides, with buttons at the bottom to
 * step through them, and on the last slide to buy the game or close the program.
 */

public class LSlideShow extends LDisplayGroup implements LButtonListener {
	private LSprite[] slides;

	private int currentSlide = 0;
	/**
	 * No slide is pending until the first click. The opening fade only counts up, so this -1 is
	 * never copied into currentSlide.
	 */
	private int nextSlide = -1;
	/**
	 * The show starts in a fade-in of slide 0 from index 0 of the fade table.
	 */
	private boolean isFading = true;
	private int fadeDirection = 1;
	private int currentFade = 0;
	private long fadeTimer;

	/**
	 * There are 33 entries, indices 0 to 32. A fade-in ends when currentFade reaches 33 (the
	 * length), and that index is never used to read the table.
	 */
	private int fadeValues[] = {	0x00000000,	0x08000000,	0x10000000,	0x18000000,
									0x20000000,	0x28000000,	0x30000000,	0x38000000,
									0x40000000,	0x48000000,	0x50000000,	0x58000000,
									0x60000000,	0x68000000,	0x70000000,	0x78000000,
									0x80000000,	0x88000000,	0x90000000,	0x98000000,
									0xA0000000,	0xA8000000,	0xB0000000,	0xB8000000,
									0xC0000000,	0xC8000000,	0xD0000000,	0xD8000000,
									0xE0000000,	0xE8000000,	0xF0000000,	0xF8000000,
									0xFF000000};

	private LButton nextButton;
	private LButton prevButton;
	private LButton buyButton;
	private LButton doneButton;

    LNavBarDummy dummy;
    LSprite panel;
    
	public LSlideShow() {
		super("slideshow", 0);
		
		//switch to the slide show background audio.
		LBackgroundAudioManager.get().setBackgroundAudio("data/demo/slideshowaudio.txt");
		
		//create the background image for the slide show.
		slides = new LSprite[5];
		slides[0] = new LSprite("slide_1", 10, "data/demo/Slide_1.bmp");
		slides[1] = new LSprite("slide_2", 10, "data/demo/Slide_2.bmp");
		slides[2] = new LSprite("slide_3", 10, "data/demo/Slide_3.bmp");
		slides[3] = new LSprite("slide_4", 10, "data/demo/Slide_4.bmp");
		slides[4] = new LSprite("slide_5", 10, "data/demo/Slide_5.bmp");

        dummy = new LNavBarDummy();
        
		//translucent panel behind the navigation buttons.
        panel = new LSprite("panel", 600, "data/demo/navPanel.bmp", 233, 510);

		//add the forward button to the display, labeled next.
		nextButton = new LButton("next", 1000, "data/demo/nextButton", 490, 530, this);
		addDisplayObject(nextButton);
		// Next stays disabled until the opening fade-in finishes, and render enables it then.
		nextButton.setEnabled(false);

		//add the backward button to the display, labeled previous.
		prevButton = new LButton("previous", 1000, "data/demo/backButton", 263, 530, this);
		addDisplayObject(prevButton);
		prevButton.setVisible(false);
		prevButton.setEnabled(false);

		//add the Buy button to the display, displayed only during the last page.
		buyButton = new LButton("buy", 1000, "data/demo/Buy_Now", 540, 345, this);
		buyButton.setEnabled(false);

		//add the done button to the display, displayed only during the last page instead of the next button.
		doneButton = new LButton("done", 1000, "data/demo/done2", 355, 528, this);
		addDisplayObject(doneButton);
		doneButton.setVisible(false);
		doneButton.setEnabled(false);

		fadeTimer = LTimer.getTimeMillis();
	}

	/**
	* buttonClicked changes the slide show unless the 'done' button is clicked, which closes
	* the program, or the buy button, which closes the program and opens the store page.
	*
	* @param buttonName a string containing the name of the button that was pressed.
	*/
	public void buttonClicked(String buttonName) {
		// The program is closed before the store page is launched, and any failure to launch is
		// ignored.
		if (buttonName.equalsIgnoreCase("buy")) {
			LMainWindow.getMainWindow().closeProgram();
			try {Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler https://store.example");}
			catch(Exception e) { }
		} else if (buttonName.equalsIgnoreCase("done")) {
			LMainWindow.getMainWindow().closeProgram();
		} else {
			// Any name other than buy, done or next steps back one slide.
			if (buttonName.equalsIgnoreCase("next")) {
				nextSlide = currentSlide + 1;
			} else {
				nextSlide = currentSlide - 1;
			}

			// A slide change starts fading out from the top entry (32) down to 0. The slide swap
			// happens in render.
			currentFade = fadeValues.length - 1;
			fadeDirection = -1;
			isFading = true;

			// Both buttons stay disabled for the whole fade, so a click can't change nextSlide
			// before currentSlide has moved. render re-enables them when the fade-in ends.
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		}
	}

	public void destroy() {
		// The count of 5 must match the size of slides. These objects were never passed to
		// addDisplayObject, so they are released here.
		for (int i=0; i<5; i++) {
			slides[i].destroy();
		}

        dummy.destroy();
        panel.destroy();
		buyButton.destroy();

		super.destroy();
	}

	/**
	* <p>The renderer draws the current slide.  Between slides it fades out to the
	* bottom of the fade table, switches to the next slide and fades back in.</p>
	*
	* <p>The fadeDirection is reversed when the fade reaches the bottom of the table.
	* When the fade reaches the end of the table the fade is turned off.</p>
	*
	* <p>If the current slide is the last, the next button is removed, but another button (done)
	* is displayed in its place.  If the current slide is one of the earlier slides, the next
	* button appears, and the previous button is shown after the first slide.</p>
     *
     * @param aCanvas the canvas to render on.
	 */
	public void render(LRenderCanvas aCanvas) {
		// A fade step waits more than 15 ms (at least 16). A 33-step fade-in takes at least about
		// 528 ms.
		if ((isFading) && (LTimer.getTimeMillis() - fadeTimer > 15)) {
			fadeTimer = LTimer.getTimeMillis();

			currentFade += fadeDirection;

			// The fade-out has passed entry 0. The slide is swapped here, and the fade-in restarts
			// at 1 so entry 0 isn't drawn twice.
			if (currentFade < 0) {
				fadeDirection = 1;
				currentFade = 1;
				currentSlide = nextSlide;
			}

			// The fade has passed the last entry. isFading goes false, so index 33 is never used
			// at the alpha step below.
			if (currentFade == fadeValues.length) {
				isFading = false;

				// 4 is the index of the last slide.
				if (currentSlide == 4) {
					buyButton.setEnabled(true);
					nextButton.setVisible(false);
					doneButton.setVisible(true);
					doneButton.setEnabled(true);
				} else {
					doneButton.setVisible(false);
					doneButton.setEnabled(false);
					buyButton.setEnabled(false);
					nextButton.setVisible(true);
					nextButton.setEnabled(true);
				}

				if (currentSlide > 0) {
					prevButton.setVisible(true);
					prevButton.setEnabled(true);
				} else {
					// Previous stays disabled here because it was disabled when the click started
					// the fade.
					prevButton.setVisible(false);
				}
			}
		}

		//apply the current fade level while the slides are changing.
		if (isFading) {
			// Only during a fade is the canvas alpha changed before the slide is drawn.
			LMainWindow.getMainWindow().getCanvas().setAlphaFactor(fadeValues[currentFade]);
		}

		//draw the current slide, if it is the last slide, add the 'buy now' button.
		slides[currentSlide].render(aCanvas);
		if (currentSlide == 4) buyButton.render(aCanvas);

		// The alpha is reset so the nav bar is drawn unfaded. The panel then uses its own fixed
		// factor.
		LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
        dummy.render(aCanvas);
		LMainWindow.getMainWindow().getCanvas().setAlphaFactor(0xDD000000);
		panel.render(aCanvas);
		LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();

		// The alpha is reset before the buttons are drawn, so they never fade with the slide.
		super.render(aCanvas);
	}
}
