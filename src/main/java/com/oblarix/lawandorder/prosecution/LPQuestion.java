package com.oblarix.lawandorder.prosecution;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

/**
 * Shows one question as three stacked text sprites (black normal, red highlighted, gray dimmed)
 * under an invisible button that catches hover and click.
 */
public class LPQuestion extends LDisplayGroup implements LButtonListener {
    private final int TEXT_WIDTH = 200;

    private int type;
    private int index;
    private int height = 50;

    private String text;

    private LTextSprite blackText;
    private LTextSprite redText;
    private LTextSprite grayText;
    private LButton invisibleOver;

    private LPInterviewPanel interviewPanel;
    private boolean clicked = false;
    
    /***
     * Creates and sets up a new LPQuestion.
     * @param dataPath the path of the data, or the question text itself for type 3
     * @param _type the question type
     * @param _interviewPanel the parent interviewPanel, as a callback
     * @param _index the position of the question
     */
    public LPQuestion(String dataPath, int _type, LPInterviewPanel _interviewPanel, int _index) {
        super(Integer.toString(_index), 0);

        interviewPanel = _interviewPanel;

        // If _type is 3, dataPath already holds the question text
        // So it doesn't need to load its data!
        if (_type == 3) text = dataPath;
        else text = LFileReader.getData(dataPath);

        type = _type;
        index = _index;

        setup();
    }

    /***
     * Notifies the parent interview panel that this question has been chosen.
     * 
     * @param buttonName the name of the button pressed.
     */
    public void buttonClicked(String buttonName) {
        // Only the first click counts. Dimmed questions are ignored, as are clicks while the text
        // is not highlighted.
        if (clicked == true || grayText.isVisible() == true || redText.isVisible() == false) return;
        clicked = true;
        interviewPanel.chooseQuestion(type, index);
    }
    
    /**
     * Only a question showing black text is dimmed. A highlighted or already chosen question keeps
     * its red text.
     */
    public void dim() {
        if (blackText.isVisible() == true) {
            blackText.setVisible(false);
            grayText.setVisible(true);
        }
    }
    
    public int getHeight() { return height; }

    /***
     * Renders the question text highlighted if moused over.
     * 
     * @param c a canvas to draw to
     */
    public void render(LRenderCanvas c) {
        // A dimmed question never highlights. Once clicked, the else branch is skipped, so the red
        // text stays after the mouse leaves.
        if (invisibleOver.getState() == 1 && grayText.isVisible() == false) {
            redText.setVisible(true);
            blackText.setVisible(false);
        }
        else if (clicked == false && grayText.isVisible() == false) {
            redText.setVisible(false);
            blackText.setVisible(true);
        }
        
        super.render(c);
    }

    /***
     * Creates and sets up the text, growing the height until the text fits.
     */
    private void setup() {
        // Height starts at 50 and grows by 25 until the text is shorter than the box. For example,
        // text 60 high fails at 50 and fits at 75.
        boolean fit = false;
        while (fit == false) {
            blackText = new LTextSprite("black", 0,
                    text, TEXT_WIDTH, height, -16777216, 16777215, 0, 0, 0, 0,
                    LFont.getFont("prosecution_question"), 12, false, true, false);
            if (blackText.getTextHeight() < height) fit = true;
            else {
                height += 25;
                // Each sprite that does not fit is destroyed before a taller one is built.
                blackText.destroy();
            }
        }
        // The red and gray sprites are built after the loop so they use the same final height as
        // the black one.
        redText = new LTextSprite("red", 0,
                text, TEXT_WIDTH, height, -65536, 16777215, 0, 0, 0, 0,
                LFont.getFont("prosecution_question"), 12, false, true, false);
        redText.setVisible(false);

        grayText = new LTextSprite("gray", 0,
                text, TEXT_WIDTH, height, -4473925, 16777215, 0, 0, 0, 0,
                LFont.getFont("prosecution_question"), 12, false, true, false);
        grayText.setVisible(false);

        invisibleOver = new LButton("invisible", 50, "null", 0, 0, this);
        // Matches TEXT_WIDTH and the final height so the whole text area is hoverable.
        invisibleOver.setSize(200, height);

        addDisplayObject(blackText);
        addDisplayObject(redText);
        addDisplayObject(grayText);
        addDisplayObject(invisibleOver);
    }
}
