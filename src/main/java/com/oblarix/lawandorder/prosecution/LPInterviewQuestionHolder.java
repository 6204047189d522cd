/*
 * Stacks clickable question entries in a vertical column, each carrying its request type and index
 * back to the interview panel; the running y position doubles as the column height used to size
 * the scroll bar.
 */
package com.oblarix.lawandorder.prosecution;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Vector;

/**
 * Holds the question entries shown in the interview panel.
 */
public class LPInterviewQuestionHolder extends LDisplayGroup
{
    private LPInterviewPanel interviewPanel;
	private int textYPosition = 50;
    private Vector questions = new Vector();


    public LPInterviewQuestionHolder(LPInterviewPanel interviewPanel)
    {
        super("lpQuestionHolder", 0);
        this.interviewPanel = interviewPanel;
    }

    public void addQuestion(String questionText, int requestType, int requestIndex)
    {
        LPQuestion question = new LPQuestion(questionText, requestType, interviewPanel, requestIndex);
        questions.add(question);
        question.setPosition(20, textYPosition);
        addDisplayObject(question);
        // Each entry starts 30 below the previous one; e.g. a 40-high entry placed at 50 moves the
        // next to 120.
        textYPosition = textYPosition + question.getHeight() + 30;
    }

	public void clearQuestions()
	{
        questions = new Vector();
        this.removeAll();
		textYPosition = 50;
	}

	public void dimNonSelectedQuestions()
	{
		for(int i = 0; i < questions.size(); i++)
			((LPQuestion)questions.get(i)).dim();
	}

	public int getHeight()
	{
		// Returns the next free y, including the leading 50 and trailing 30 gap.
		return textYPosition;
	}
}
