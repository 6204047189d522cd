/*
 * Stacks LPhoneQuestion rows vertically at x = 20 starting at y = 50, with 30 between each row's
 * text height and the next row. It passes dim and reset to every row and reports the stack's total
 * extent as its height.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Vector;

public class LPhoneQuestionHolder extends LDisplayGroup {

	private LPhoneQuestionPanel questionPanel;
	/**
	 * This is the y for the next question, and it also serves as the holder's height. For example,
	 * a first question with text height 40 at y = 50 puts the next one at 120.
	 */
	private int textYPosition = 50;
	private Vector questions = new Vector();
	
	public LPhoneQuestionHolder(LPhoneQuestionPanel questionPanel) {
		super("questions", 20);
		this.questionPanel = questionPanel;
	}
	public void addQuestion(String text, int type, int index) {
		LPhoneQuestion question = new LPhoneQuestion(text, type, questionPanel, index);
		questions.add(question);
		question.setPosition(20, textYPosition);
		addDisplayObject(question);
		textYPosition += question.getHeight() + 30;
	}
	/**
	 * Drops every question and restarts layout at y = 50.
	 */
	public void clearQuestions() {
		questions = new Vector();
		removeAll();
		textYPosition = 50;
	}
	public void dimNonSelectedQuestions() {
		for (int i = 0; i < questions.size(); i++) {
			((LPhoneQuestion)questions.get(i)).dim();
		}
	}
	public int getHeight() {
		return textYPosition;
	}
	public void resetQuestions() {
		for (int i = 0; i < questions.size(); i++) {
			((LPhoneQuestion)questions.get(i)).reset();
		}
	}
	
}
