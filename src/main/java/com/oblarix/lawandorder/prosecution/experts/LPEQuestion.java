package com.oblarix.lawandorder.prosecution.experts;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

/**
The LPEQuestion class is a helper class used by the LPEQuestionHolder.  It is used 
to represent questions in the questions vector, keeping track of visibility and most
importantly sending information on user choice to the interview panel.
*/
public class LPEQuestion extends LDisplayGroup implements LButtonListener{
	
	/** Constant variable for the textwrapper to wrap text to. */
	private final int TEXT_WIDTH = 200;

	/** The black text sprite representing the "normal" state of the question. */
	private LTextSprite 					blackText;
	
	/** The red text sprite which represents the "rollover" state of the question.  This is only visible on mouseover of the parent. */
	private LTextSprite 					redText;
	
	/** The gray text sprite represents that state of the question which has been asked already, and is now dimmed. */
	private LTextSprite 					grayText;
	
	/** The invisible LButton which will "catch" any mouseclicks before passing them to the parent. */
	private LButton							invisibleOver;
	
	/** The interview panel which will be notified of button presses. */
	private LPEInterviewPanel 				interviewPanel;
	
	/** The height of this TextSprite. */
	private int 							height = 50;
	
	/** The text of the question, or the filename it is read from. */
	private String 							text;
	
	/** The type of this question or topic.  0 is blank text, 3 and 5 are topics, 4 is shown dimmed. */
	private int 							type;
	
	/** The integer index that this question represents, passed back to the interview panel when chosen. */
	private int 							index;
	
	/** A boolean variable to keep track if this question has been selected. when true it prevents user from continue making questions/selecting topics. */
	private boolean							isClicked = false;
	
	/**
	The constructor for the LPEQuestion class.
	
	@param text The text of this question or topic, or the file holding it.
	@param type The type of this question or topic.
	@param panel The interview panel which knows how to notify the movie panel of button presses and question / topic selection.
	@param in The index in the questions vector this question is being inserted at.
	*/
	public LPEQuestion(String text, int type, LPEInterviewPanel panel, int in) {
		// The group is named after the question's index in the holder and sits on layer 0.
		super(Integer.toString(in), 0);
		
		// Need to set the scenepanel up quick.
		this.interviewPanel = panel;
		
		// If this question is a topic, or is for the expert, than skip the fileread needed to recieve the text.
		if(type != 3 && type != 4 && type != 5 && type != 6 && type != 0)
	     	 this.text = LFileReader.getData(text);
	    else
	     	this.text = text;
			
		// Type and index are stored only after the text is resolved, since types 0 and 3 to 6 keep
		// the text as given and the others read it from a file.
		this.type = type;
		this.index = in;
		
		// setup() must run last because it sizes the sprites from the text and checks the type to
		// start type 4 dimmed.
		setup();
	}

	/**
	The click method required for the LButtonListener interface.
	
	@param buttonName The name of the button clicked.
	*/
	public void buttonClicked(String buttonName){
		// A click counts only while the red rollover text shows, the question is not dimmed,
		// nothing has been chosen yet and the mouse is above y 500. Blank type 0 lines never
		// report.
		if(redText.isVisible() && !grayText.isVisible() && !isClicked && LMouseProxy.get().getY() < 500 && type != 0) {
			// Types 3 and 5 are topics; every other non-blank type is sent as a question.
			if(type == 3 || type == 5)
				interviewPanel.chooseTopic(type, index);	// Tell the scene panel about topic choice.
			else 
				interviewPanel.chooseQuestion(type, index); // Tell the scene panel about question choice.
			// isClicked is never cleared in this class, so each question reports at most one
			// choice.
			isClicked = true;
		}
	}
	
	/**
	Turn this questions to "greyed" mode.  This indicates to the user that this question has been asked and / or selected.
	*/
	public void dim() {
		// Only a question still showing black text is greyed, so a clicked question keeps its red
		// text and blank type 0 lines are never touched.
		if(blackText.isVisible() && type != 0) {
			blackText.setVisible(false);
			grayText.setVisible(true);
		}
	}
	
	/**
	Return the height of the question's wrapped text, with extra space for blank text.
	@return The total height of this textsprite.
	*/
	public int getHeight() {
		// Blank type 0 lines report 15 extra pixels so the holder leaves a larger gap after them.
		if(!(type == 0))
			return blackText.getTextHeight();
		else
			return blackText.getTextHeight() + 15;
	}
	
	/**
    The render method required for the LDisplayObject interface.
    
    @param canvas The canvas domain to paint the sprite.
    */
   	public void render(LRenderCanvas canvas) {
   		// If the mouse is over this button, set this text to the rollover state.
   		if(invisibleOver.getState() == 1 && type != 0 && !grayText.isVisible()) {
   			redText.setVisible(true);
   			blackText.setVisible(false);
   		}else{
   			// If the mouse is gone, and this item was not clicked, and it is not dimmed, make it the normal text.
   			if(!isClicked && !grayText.isVisible()) {
   				// A clicked question keeps whichever sprite was last visible, usually the red one,
   				// so the choice stays highlighted after the mouse leaves.
   				redText.setVisible(false);
   				blackText.setVisible(true);
   			}
   		}

   		// Now render the children.
		super.render(canvas);
   	}
   	
   	/**
   	Reset this question so that it shows its normal text again.
   	*/
   	public void reset() {
   		// Only the sprites are reset; isClicked stays as it was, so a question that was already
   		// chosen still ignores clicks.
   		blackText.setVisible(true);
   		redText.setVisible(false);
   		grayText.setVisible(false);
   	}
   	
   	/**
    The private setup method.
    */
	private void setup() {
		// The box starts at 50 pixels and grows in steps of 25 until the wrapped text is strictly
		// shorter than the box. For example, text 60 pixels tall fails at 50 and fits at 75, and
		// text exactly 75 pixels tall needs 100.
		boolean loop = false;
		
		// As long as no successful textsprite has been made (meaning our height was to short)
		while(loop == false) {
			// First make a test textsprite to determine the height.
            blackText = new LTextSprite("black", 0, text, TEXT_WIDTH, height, -16777216, 16777215, 0, 0, 0, 0, LFont.getFont("prosecution_expert_question"), 12, false, true, false);
            
            // If the textsprite is smaller than the boudning box we made it, than we like our size.
            if(blackText.getTextHeight() < height ){
            	loop = true;	// Finish
            }else{
            	// No good, bigger by 25 pixels and then destroy the phony textsprite and try again.
            	height += 25;
            	// The rejected sprite has not been added to the group yet, so destroying it here
            	// leaves no orphan child.
            	blackText.destroy();
            }
		}
        	
        // The red and gray sprites reuse the final height so that all three states have the same
        // size and wrapping.
        redText = new LTextSprite("red", 0, text, TEXT_WIDTH, height, -65536, 16777215, 0, 0, 0, 0, LFont.getFont("prosecution_expert_question"), 12, false, true, false);
        redText.setVisible(false);
        
        grayText = new LTextSprite("gray", 0, text, TEXT_WIDTH, height, -4473925, 16777215, 0, 0, 0, 0, LFont.getFont("prosecution_expert_question"), 12, false, true, false);
        grayText.setVisible(false);
        
        // Dim the button of type 4.
        if(type == 4) {
			blackText.setVisible(false);
        	redText.setVisible(false);
        	grayText.setVisible(true);
        }
        
        // Make the invisible button.
 		invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
 		
 		// The click area is 200 wide to match TEXT_WIDTH and covers the measured text height, not
 		// the larger box, so the extra 15 pixels of a blank line are not clickable.
 		invisibleOver.setSize(200, blackText.getTextHeight());
 		
 		// Add the children gang.
 		addDisplayObject(blackText);
 		addDisplayObject(redText);
 		addDisplayObject(grayText);
 		addDisplayObject(invisibleOver);
	}
}
