/*
 * Builds one credits screen's text: each added string becomes a text sprite built with an 800 by
 * 600 area and placed vertically centred.
 */
package com.oblarix.lawandorder.credits;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFont;

public class LCreditsTextPanel extends LDisplayGroup {
    public LCreditsTextPanel() {
        super("creditsText", 50);
    }
    
    public void addText(String text) {
        LTextSprite textSprite = new LTextSprite("text", 0, text, 800, 600, -1, 0, 0, 0, 0, 0, LFont.getFont("credits"), 22, false, true, true);
        // E.g. text 200 pixels tall gets y = (600 - 200) / 2 = 200.
        textSprite.setPosition(0, (600 - textSprite.getTextHeight()) / 2);
        
        addDisplayObject(textSprite);
    }
}
