/*
 * Shows one clickable line of question text in the phone question list. Black, red and gray text
 * sprites of the same size sit on top of each other, with an invisible button sized to cover them.
 * Each frame, render() shows red while the pointer is over the button and black otherwise, unless
 * the gray dimmed text is showing. Clicking a red, undimmed question reports its type and index to
 * LPhoneQuestionPanel. Types 3 and 4 use the text as given, and other types look it up through
 * LFileReader.getData.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

public class LPhoneQuestion extends LDisplayGroup implements LButtonListener {

	private final int TEXT_WIDTH = 200;
	/**
	 * This is the box height, which setup() increases until the text fits.
	 */
	private int height = 50;
	private int type;
	private int index;
	private String text;
	/**
	 * Blocks repeat clicks until reset() runs. Type 3 clears it immediately, so those questions
	 * stay clickable.
	 */
	private boolean isClicked = false;
	
	private LTextSprite blackText;
	private LTextSprite redText;
	private LTextSprite grayText;
	private LButton invisibleOver;
	
	private LPhoneQuestionPanel questionPanel;
	
	public LPhoneQuestion(String text, int type, LPhoneQuestionPanel questionPanel, int index) {
		super(Integer.toString(index), 0);
		this.questionPanel = questionPanel;
		if (type == 3 || type == 4) {
			this.text = text;
		} else {
			this.text = LFileReader.getData(text);
		}
		this.type = type;
		this.index = index;
		setup();
	}
	public void buttonClicked(String buttonName) {
		// A click only counts while the question is highlighted red, is not dimmed, and has not
		// already been chosen.
		if (redText.isVisible() && !grayText.isVisible() && !isClicked) {
			isClicked = true;
			if (type == 3) {
				blackText.setVisible(true);
				redText.setVisible(false);
				grayText.setVisible(false);
				isClicked = false;
			}
			questionPanel.chooseQuestion(type, index);
		}
	}
	public void dim() {
		// Only a question showing black is dimmed, so one highlighted red at that moment keeps its
		// colours.
		if (blackText.isVisible()) {
			blackText.setVisible(false);
			grayText.setVisible(true);
		}
	}
	public int getHeight() {
		// This is the text's own height, not the box height, and LPhoneQuestionHolder uses it for
		// spacing.
		return blackText.getTextHeight();
	}
	@Override
	public void render(LRenderCanvas canvas) {
		// state 1: pointer is over the button
		if (invisibleOver.getState() == 1 && !grayText.isVisible()) {
			redText.setVisible(true);
			blackText.setVisible(false);
		} else if (!grayText.isVisible()) {
			redText.setVisible(false);
			blackText.setVisible(true);
		}
		super.render(canvas);
	}
	public void reset() {
		isClicked = false;
		blackText.setVisible(true);
		redText.setVisible(false);
		grayText.setVisible(false);
	}
	private void setup() {
		// grow the box until the text fits inside it
		boolean isFinished = false;
		// Height starts at 50 and grows in steps of 25 until the text height is strictly less than
		// the box. For example, text 60 tall fails at 50 and fits at 75. Each sprite that is too
		// small is destroyed before the next try.
		while (!isFinished) {
			blackText = new LTextSprite("black", 0, text, TEXT_WIDTH, height, 0xFF000000, 0x00FFFFFF,
					0, 0, 0, 0, LFont.getFont("phone_question"), 12,
					false, true, false);
			if (blackText.getTextHeight() < height) {
				isFinished = true;
			} else {
				height += 25;
				blackText.destroy();
			}
		}
		// The red and gray sprites reuse the final height so all three line up exactly.
		redText = new LTextSprite("red", 0, text, TEXT_WIDTH, height, 0xFFFF0000, 0x00FFFFFF,
				0, 0, 0, 0, LFont.getFont("phone_question"), 12,
				false, true, false);
		redText.setVisible(false);
		grayText = new LTextSprite("gray", 0, text, TEXT_WIDTH, height, 0xFFBBBBBB, 0x00FFFFFF,
				0, 0, 0, 0, LFont.getFont("phone_question"), 12,
				false, true, false);
		grayText.setVisible(false);
		
		// The invisible button covers the whole text box, and its hover state drives the colour
		// swap in render().
		invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
		invisibleOver.setSize(TEXT_WIDTH, height);
		
		addDisplayObject(blackText);
		addDisplayObject(redText);
		addDisplayObject(grayText);
		addDisplayObject(invisibleOver);
	}
}
