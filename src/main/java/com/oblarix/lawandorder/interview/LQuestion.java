package com.oblarix.lawandorder.interview;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

/**
 * A clickable question line: black normally, red on hover and gray when dimmed. An invisible
 * button over the text supplies hover and clicks.
 */
public class LQuestion extends LDisplayGroup implements LButtonListener {

	private final int				TEXT_WIDTH	= 200;

	private LTextSprite				blackText;
	private LTextSprite				redText;
	private LTextSprite				grayText;
	private LButton					invisibleOver;

	private LInterviewPanel		interviewPanel;

	private int					height		= 50;
	private String					text;
	private int					type;
	private int					index;
	private boolean				isClicked	= false;

	public LQuestion(String text, int type, LInterviewPanel panel, int index) {

		super(Integer.toString(index),0);

		this.interviewPanel = panel;
		// some text is pulled from files, some isn't
		if(type != 3 && type != 4)
			this.text = LFileReader.getData(text);
		else
			this.text = text;
		this.type = type;
		this.index = index;
		setup();

	}

	public void buttonClicked(String button) {

		// only react when this question is highlighted, not dimmed, not yet
		// clicked and the mouse is above y = 500
		if (redText.isVisible() && !grayText.isVisible() && !isClicked && LMouseProxy.get().getY() < 500) {

			// isClicked keeps the question red, because render will not switch it back to black,
			// and it blocks repeat clicks. Type 3 clears the flag so the question can be chosen
			// again.
			isClicked = true;
			if (type == 3) {
				// change it immediately back to black text so it can be used again later
				blackText.setVisible(true);
				redText.setVisible(false);
				grayText.setVisible(false);
				isClicked = false;
			}

			interviewPanel.chooseQuestion(type, index);

		}

	}

	public void dim() {
		// Only questions still showing black are dimmed; a clicked, red question stays red.
		if (blackText.isVisible()) {
			blackText.setVisible(false);
			grayText.setVisible(true);
		}
	}

	public int getHeight() {
		// Reports the laid-out text height, not the padded box height used in setup.
		return blackText.getTextHeight();
	}

	public void render(LRenderCanvas canvas) {

		// this code handles the text updates on the fly...this updates the 
		// text for each question in the display window so the correct color
		// states are displayed.

		if (invisibleOver.getState() == 1 && !grayText.isVisible()) {
			redText.setVisible(true);
			blackText.setVisible(false);
		} else if (!grayText.isVisible() && !isClicked) {
			redText.setVisible(false);
			blackText.setVisible(true);
		}

		super.render(canvas);

	}

	public void reset() {
		blackText.setVisible(true);
		redText.setVisible(false);
		grayText.setVisible(false);
	}

	private void setup() {

		boolean fit = false;

		// The box grows by 25 px until the text height is strictly less than it: 50, 75, 100 and
		// so on. Text 60 px tall ends at 75. Each sprite that was too small is destroyed before
		// the retry.
		while (!fit) {

			// create the black text
			blackText = new LTextSprite("black", 0, text, TEXT_WIDTH, height, 0xff000000, 0x00ffffff, 0, 0, 0, 0,
					LFont.getFont("interview_question"), 12, false, true, false);

			// make sure the height fits nicely
			if (blackText.getTextHeight() < height) {
				fit = true;
			} else {
				height += 25;
				blackText.destroy();
			}

		}

		// create the red text
		redText = new LTextSprite("red", 0, text, TEXT_WIDTH, height, 0xffff0000, 0x00ffffff, 0, 0, 0, 0, LFont
				.getFont("interview_question"), 12, false, true, false);
		// Red and gray use the final height, so all three texts overlap exactly.
		redText.setVisible(false);

		// create the gray text
		grayText = new LTextSprite("gray", 0, text, TEXT_WIDTH, height, 0xffbbbbbb, 0x00ffffff, 0, 0, 0, 0, LFont
				.getFont("interview_question"), 12, false, true, false);
		grayText.setVisible(false);

		// create the invisible over button
		invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
		// The button sits at z 50, above the texts at z 0, and is sized to the text box so
		// hovering anywhere on the question counts.
		invisibleOver.setSize(TEXT_WIDTH, height);

		// add the items
		addDisplayObject(blackText);
		addDisplayObject(redText);
		addDisplayObject(grayText);
		addDisplayObject(invisibleOver);

	}

}
