package com.oblarix.lawandorder.prosecution.experts;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.util.Vector;

/**
The LPEQuestionHolder houses the LPEQuestion questions.  It keeps track of where each new question needs to be inserted, and clears the questions when neccessary.
*/
public class LPEQuestionHolder extends LDisplayGroup{
	
	/** The y position to insert the current question. */
	private int							textYPosition = 50;
	
	/** All the LPEQuestions which are currently in the questions holder. */
	private Vector						questions = new Vector(); // Vector of LPEQuestions.
	
	/** The interview panel the questions report their choices to. */
	private LPEInterviewPanel			interviewPanel;
	
	/**
    The constructor for the question holder.
    
    @param in The interviewpanel which needs to be notified of button clicks.
    */
	public LPEQuestionHolder(LPEInterviewPanel in) {
		// The holder draws on layer 20.
		super("questions", 20);
		this.interviewPanel = in;
	}
	
	/**
	Add another question (or topic) to the question holder.  This clas takes in information about the questions / topic text and proper placement
	and creates the new LPEQuestion to be added to the questions panel.
	@param text The text of the question to be added.
	@param type The int type of question we are adding.
	@param index The integer index this representst...
	*/
	public void addQuestion(String text, int type, int index) {
		// Make the bad boy.
		LPEQuestion question = new LPEQuestion(text, type, interviewPanel, index);
		
		// Add his to our trustworthy vector.
		questions.add(question);
		
		// Every question is placed at x 20, and y is the running insert position.
		question.setPosition(20, textYPosition);
		
		addDisplayObject(question);
		
		// The next question goes 20 pixels below this one. For example, a 30-pixel question at y
		// 50 puts the next one at y 100.
		textYPosition += (question.getHeight() + 20);
	}
	
	/**
	Remove all of the questions from the questions holder and reset the insert position.
	*/
	public void clearQuestions() {
		// A new vector replaces the old one, and removeAll() detaches the questions from the
		// display, so the two lists stay in step.
		questions = new Vector();
		removeAll();
		// This is the same starting position as the field initializer.
		textYPosition = 50;
	}
	
	/**
	Greys the questions still showing their normal text, so that it is clearly shown to the user that those questions can no longer be reached.
	*/
	public void dimNonSelectedQuestions() {

		// dim() changes only questions still showing black, so the chosen question stays red and
		// greyed ones stay grey.
		for(int i=0; i < questions.size(); i++) {				
			((LPEQuestion)questions.get(i)).dim();	
		}
	
	}
	
	/**
	Returns the total height of all of the questions currently in the questions holder.
	
	@return The total height of all questions.
	*/
	public int getHeight() {
		// This includes the 50-pixel top offset and the 20-pixel gap after the last question, so
		// an empty holder reports 50.
		return textYPosition;
	}
	
	/**
	Reset all questions back to their normal, undimmed state.
	*/
	public void resetQuestions() {
		// isClicked is not cleared, so this only restores appearance.
		for(int i=0; i < questions.size(); i++) {				
			((LPEQuestion)questions.get(i)).reset();	
		}
	}
}
