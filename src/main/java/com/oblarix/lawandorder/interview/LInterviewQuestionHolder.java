/*
 * Stacks LQuestion entries vertically in one display group, starting at y = 50. The Vector mirrors
 * the shown questions so the panel can dim, reset or clear them as a set.
 */
package com.oblarix.lawandorder.interview;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Vector;

public class LInterviewQuestionHolder extends LDisplayGroup {

	private LInterviewPanel		interviewPanel;

	private int				textYPosition	= 50;
	private Vector				questions		= new Vector();

	public LInterviewQuestionHolder(LInterviewPanel panel) {
		super("questions", 20);
		this.interviewPanel = panel;
	}

	public void addQuestion(String filename, int type, int index) {
		LQuestion question = new LQuestion(filename, type, interviewPanel, index);
		questions.add(question);
		question.setPosition(20, textYPosition);
		addDisplayObject(question);
		// The next question starts 30 below this one: a 40-high question placed at 50 moves the
		// next start to 120.
		textYPosition += question.getHeight() + 30;
	}

	public void clearQuestions() {

		questions = new Vector();
		removeAll();
		textYPosition = 50;

	}

	public void dimNonSelectedQuestions() {
		for (int i = 0; i < questions.size(); i++) {
			((LQuestion) questions.get(i)).dim();
		}
	}
	
	public int getHeight() {
		return textYPosition;
	}

	public void resetQuestions() {
		for (int i = 0; i < questions.size(); i++) {
			((LQuestion) questions.get(i)).reset();
		}
	}

}
