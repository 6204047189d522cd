/*
 * Plays the credits. The text in Credits.txt is split on "@" into screens, and each screen pairs
 * one of four cycling backgrounds with a centred text panel. render drives everything: it
 * cross-fades the incoming screen over the previous one, holds it for three seconds, then calls
 * switchScreen for the next token. After the last token it frees its sprites and music and opens
 * the main menu. Music loops through soundDone, and the space bar skips straight to the main menu.
 */
package com.oblarix.lawandorder.credits;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;

public class LCreditsPlayer extends LDisplayGroup implements LSoundListener, LKeyProxyListener {
    /**
     * Yields one credits screen per token, consumed in order and never rewound.
     */
    private StringTokenizer creditsTokenizer;
    private String[] bgPaths = {
        "data/gameengine/credits/credits_bg_1.bmp",
        "data/gameengine/credits/credits_bg_2.bmp",
        "data/gameengine/credits/credits_bg_3.bmp",
        "data/gameengine/credits/credits_bg_4.bmp"
    };
    /**
     * Index into bgPaths for the incoming screen, wrapping from 3 back to 0.
     */
    private int bgIndex = 0;
    /**
     * The "1" sprite and text are the screen fading in; the "2" pair is the previous screen, drawn
     * opaque underneath it.
     */
    private LSprite fadingSprite1 = null;
    private LSprite fadingSprite2 = null;
    private LCreditsTextPanel fadingText1 = null;
    private LCreditsTextPanel fadingText2 = null;
    
    /**
     * fadeAlpha carries the alpha step in its high byte; fadeCount counts steps from 1, so the
     * fade ends after 30 steps.
     */
    private int fadeAlpha;
    private int fadeCount;
    /**
     * LTimer milliseconds of the last fade step, which after the final step also marks the start
     * of the hold.
     */
    private long timer;
    private boolean fading = false;
    /**
     * Set once the last screen has passed, so render stops and switchScreen cannot open the main
     * menu a second time.
     */
    private boolean exited = false;
    
    private LSoundPlayer soundPlayer;
    
    public LCreditsPlayer() {
        super("credits", 0);
        LBackgroundAudioManager.get().dumpAll();
        setup();
        LKeyProxy.get().register(this);
    }
    
    public void destroy() {
        LKeyProxy.get().unregister(this);
        
        // Any of these may already be null after a completed fade or after switchScreen's exit
        // branch, hence the checks.
        if (fadingSprite1 != null) fadingSprite1.destroy();
        if (fadingText1 != null) fadingText1.destroy();
        if (fadingSprite2 != null) fadingSprite2.destroy();
        if (fadingText2 != null) fadingText2.destroy();
        if (soundPlayer != null) soundPlayer.destroy();
        
        super.destroy();
    }
    
    public void keyPressed(int keyCode) {
        //space bar skips the credits
        if (keyCode == DIK_SPACE) {
            // Unregistering first keeps later key presses from opening the menu again.
            LKeyProxy.get().unregister(this);
            LGameState.openMainMenu();
        }
    }
    
    public void render(LRenderCanvas canvas) {
        if (exited == true) return;
        super.render(canvas);
        
        //display the prev background
        if (fadingSprite2 != null) fadingSprite2.render(canvas);
        
        //display the prev text
        if (fadingText2 != null) fadingText2.render(canvas);
        
        if (fading == true) {
            // While fading, the incoming pair is drawn with the canvas alpha factor set to
            // fadeAlpha, and the default alpha is restored afterwards so other drawing is
            // unaffected.
            LMainWindow.getMainWindow().getCanvas().setAlphaFactor(fadeAlpha);
            
            if (fadingSprite1 != null) fadingSprite1.render(canvas);
            if (fadingText1 != null) fadingText1.render(canvas);
            
            // Steps at most once per render call and only after more than 15 ms, so a fade of 30
            // steps takes roughly half a second or longer.
            if (LTimer.getTimeMillis() - timer > 15) {
                //step the alpha (high byte) up for the fade-in
                fadeAlpha += 0x8000000;
                fadeCount++;
                
                // On the 30th step the old pair is destroyed and the incoming pair becomes the
                // opaque "previous" pair.
                if (fadeCount == 31) {
                    if (fadingSprite2 != null) fadingSprite2.destroy();
                    if (fadingText2 != null) fadingText2.destroy();
                    
                    fadingSprite2 = fadingSprite1;
                    fadingText2 = fadingText1;
                    
                    fadingSprite1 = null;
                    fadingText1 = null;
                    
                    fading = false;
                }
                
                // Reset on every step, so after the final step this also starts the three-second
                // hold.
                timer = LTimer.getTimeMillis();
            }
            
            LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
        } else {
            // The fully shown screen stays up for more than 3000 ms before the next one starts.
            if (LTimer.getTimeMillis() - timer > 3000) {
                switchScreen();
            }
        }
    }
    
    private void setup() {
        String data = LFileReader.getData("data/gameengine/credits/Credits.txt");
        // The file must hold at least one non-empty token, or nextToken below throws
        // NoSuchElementException.
        creditsTokenizer = new StringTokenizer(data, "@");
        
        fadingSprite1 = new LSprite("bg", 0, bgPaths[0]);
        fadingText1 = new LCreditsTextPanel();
        fadingText1.addText(creditsTokenizer.nextToken());
        
        fadeAlpha = 0;
        // Same start state that switchScreen sets for every later screen.
        fadeCount = 1;
        timer = LTimer.getTimeMillis();
        fading = true;
        
        soundPlayer = new LSoundPlayer("creditsMusic", "data/audio/Credits.ogg", this);
        soundPlayer.play();
    }
    
    public void soundDone(String soundName) {
        // Replays the track each time it finishes, so the music loops for as long as the credits
        // run.
        soundPlayer = new LSoundPlayer("creditsMusic", "data/audio/Credits.ogg", this);
        soundPlayer.play();
    }
    
    private void switchScreen() {
        if (creditsTokenizer.hasMoreTokens() == true) {
            bgIndex++;
            // Four backgrounds cycle, e.g. the fifth screen goes back to index 0.
            if (bgIndex == 4) bgIndex = 0;
            
            fadingSprite1 = new LSprite("bg", 0, bgPaths[bgIndex]);
            fadingText1 = new LCreditsTextPanel();
            fadingText1.addText(creditsTokenizer.nextToken());
            
            fadeAlpha = 0;
            fadeCount = 1;
            timer = LTimer.getTimeMillis();
            fading = true;
        } else {
            // No tokens left: free everything, null each field so destroy skips it, and leave for
            // the main menu.
            exited = true;
            
            if (fadingSprite1 != null) {
                fadingSprite1.destroy();
                fadingSprite1 = null;
            }
            if (fadingText1 != null) {
                fadingText1.destroy();
                fadingText1 = null;
            }
            if (fadingSprite2 != null) {
                fadingSprite2.destroy();
                fadingSprite2 = null;
            }
            if (fadingText2 != null) {
                fadingText2.destroy();
                fadingText2 = null;
            }
            if (soundPlayer != null) {
                soundPlayer.destroy();
                soundPlayer = null;
            }
            LGameState.openMainMenu();
        }
    }
}
