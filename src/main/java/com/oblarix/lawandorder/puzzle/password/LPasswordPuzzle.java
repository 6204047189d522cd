/*
 * Runs a four-letter password screen. Typed letters fill four text fields from left to right
 * through the key proxy. The ok button joins the fields and compares them, ignoring case, with a
 * fixed word. A match raises the solved events, rebuilds the group with the solved background and
 * plays a clip. A miss clears the fields, shows a wrong-password sprite and stops key input until
 * render hides the sprite two seconds later. The nav bar and exit button open other game screens.
 */
package com.oblarix.lawandorder.puzzle.password;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFont;

public class LPasswordPuzzle extends LDisplayGroup implements LNavBarListener, LKeyProxyListener, LButtonListener, LSoundListener {
    private LNavBar navBar;
    private LButton exitButton;
    
    private LSprite bgSprite;
    private LButton okButton;
    private LSprite errorMessage;
    private LSprite wrongPassword;
    
    /**
     * Four fields of one letter each; each starts as an underscore and is filled in index order by
     * keyPressed.
     */
    private LTextSprite[] passwordFields;
    /**
     * Only these upper-case letters are accepted; keys are upper-cased before the lookup, so
     * lower-case typing also counts.
     */
    private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Next field to fill, from 0 to 4; at 4 further keys are ignored until render resets it after
     * a wrong guess.
     */
    private int fieldIndex = 0;
    /**
     * Time in milliseconds when the wrong-password sprite was shown, read by render to time the
     * two-second delay.
     */
    private long timer;
    
    /**
     * While true, the ok button is ignored and key input is unregistered.
     */
    private boolean showingWrongPassword = false;
    private boolean printerErrorShowing = false;
    private boolean errorVisible = true;
    
    private LSoundPlayer soundPlayer = null;
    
    
    public LPasswordPuzzle(){
        super("password", 0);
        
        navBar = new LNavBar();
        navBar.setListener(this);
        addDisplayObject(navBar);
        
        //exit button
        exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
        addDisplayObject(exitButton);
        
        setupPassword();
       
         LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/mark_office/audio/summary.txt");
       
    }
    
    public void buttonClicked(String buttonName) {
        // Pressing ok during the wrong-password delay falls through to the exit check and does
        // nothing.
        if(buttonName.equalsIgnoreCase("ok") && !showingWrongPassword){
            String password = "";
            // Fields not yet typed still hold an underscore, so a partial entry never matches.
            for(int i=0;i<4;i++){
                password += passwordFields[i].getText();
            }
            if (password.equalsIgnoreCase("BABE")){
                LEventManager.get().addEvent("EVT_password_puzzlesolved");
                LEventManager.get().addEvent("EVT_EMO19_v");
                LEventManager.get().addEvent("EVT_EMO19_SD");
                // The group is rebuilt from scratch with a new nav bar, exit button and solved
                // background, which replace the input screen.
                removeAll();

                //re-add navbar stuff
			    //navbar 
                navBar = new LNavBar();
                navBar.setListener(this);
                addDisplayObject(navBar);
                
                //exit button
                exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
    
                bgSprite = new LSprite("passwordBG", 0, "data/puzzle/password/solvedBG.bmp");
                addDisplayObject(bgSprite);
                addDisplayObject(exitButton);
                
                // Key input stops here for good; only the wrong-guess path gets it back, through
                // render.
                LKeyProxy.get().unregister(this);
                
                // Kept in soundPlayer so destroy can stop the clip if the screen closes before
                // soundDone clears it.
                soundPlayer = new LSoundPlayer("solvedAudio", "data/scenes/mark_office/audio/EMO17c_403LB.ogg", this);
                soundPlayer.play();
                
                
                
            }
            else{
                // Each field goes back to an underscore, but fieldIndex keeps its value until
                // render resets it to 0; keys are unregistered below, so nothing can be typed
                // meanwhile.
                for(int i=0;i<4;i++){
                    passwordFields[i].setText("_");
                }
                
                LKeyProxy.get().unregister(this);
                // Starts the two-second lockout that render checks each frame.
                timer = LTimer.getTimeMillis();
                wrongPassword.setVisible(true);
                showingWrongPassword = true;
            }
        }
        else if(buttonName.equalsIgnoreCase("exit")){
        	LGameState.openSearchScene(new String[]{"mark_office"});
        }
        
    }
    
    /**
     * Releases any playing clip and unregisters from the key proxy in every state before the base
     * teardown.
     */
    public void destroy(){
        if (soundPlayer!=null){
            soundPlayer.destroy();
            soundPlayer = null;
        }
        LKeyProxy.get().unregister(this);
        super.destroy();
    }
    
    public void keyPressed(int keyCode) {
        // After four letters, extra keys are dropped; there is no backspace, so an entry is only
        // cleared by pressing ok with a wrong word.
        if(fieldIndex < 4){
            String key = LKeyProxy.get().getASCII(keyCode).toUpperCase();
            // Keys that map to no character give an empty string and are skipped; digits and
            // punctuation fail the allowedChars test.
            if(!key.equals("")){
                if(allowedChars.indexOf(key) >= 0){
                    passwordFields[fieldIndex].setText(key);
                    fieldIndex++;
                }
            }
        }
    }
    
    public void navbarButtonPressed(String button){
        if(button.equalsIgnoreCase("map")){
            LGameState.openMap();
        }
        else if(button.equalsIgnoreCase("phone")){
            LGameState.openPhone();
        }
        else if(button.equalsIgnoreCase("disk")){
            LGameState.openMainMenu();
        }
        else if(button.equalsIgnoreCase("log")){
            LGameState.openCaseLog();
        }

    }
    
    public void render(LRenderCanvas canvas){
        // Ends the lockout on the first frame more than 2000 ms after the miss. For example, with
        // timer 10000, a frame at 12000 waits and a frame at 12001 hides the sprite, resets the
        // field index and re-registers for keys.
        if(showingWrongPassword && LTimer.getTimeMillis() - timer > 2000){
            showingWrongPassword = false;
            wrongPassword.setVisible(false);
            fieldIndex = 0;
            
            LKeyProxy.get().register(this);
        }
        super.render(canvas);
    }
    
    /**
     * The four fields sit 18 pixels apart at x 401, 419, 437 and 455 on the same row. Key input is
     * registered last, after every field exists.
     */
    private void setupPassword(){
        bgSprite = new LSprite("passwordBG", 0, "data/puzzle/password/passwordBG.bmp");
        addDisplayObject(bgSprite);
        passwordFields = new LTextSprite[4];
        passwordFields[0] = new LTextSprite("field_1", 10,"_", 17, 17, 0xFFFFFFFF, 0, 0, 0,0,0, LFont.getFont("puzzle_password"), 10, false, false, false);
        passwordFields[0].setPosition(401, 178);
        addDisplayObject(passwordFields[0]);
        
        passwordFields[1] = new LTextSprite("field_2", 10,"_", 17, 17, 0xFFFFFFFF, 0, 0, 0,0,0, LFont.getFont("puzzle_password"), 10, false, false, false);
        passwordFields[1].setPosition(419, 178);
        addDisplayObject(passwordFields[1]);
        
        passwordFields[2] = new LTextSprite("field_3", 10,"_", 17, 17, 0xFFFFFFFF, 0, 0, 0,0,0, LFont.getFont("puzzle_password"), 10, false, false, false);
        passwordFields[2].setPosition(437, 178);
        addDisplayObject(passwordFields[2]);
        
        passwordFields[3] = new LTextSprite("field_4", 10,"_", 17, 17, 0xFFFFFFFF, 0, 0, 0,0,0, LFont.getFont("puzzle_password"), 10, false, false, false);
        passwordFields[3].setPosition(455, 178);
        addDisplayObject(passwordFields[3]);
        
        okButton = new LButton("ok", 10,"data/puzzle/password/ok", 498, 247, this);
        addDisplayObject(okButton);
        
        // Created hidden; only a wrong guess shows it.
        wrongPassword = new LSprite("wrongPassword", 50, "data/puzzle/password/password_incorrect.tga", 305, 165);
        wrongPassword.setVisible(false);
        addDisplayObject(wrongPassword);
        
        LKeyProxy.get().register(this);
       
    }
    /**
     * Only clears the reference, so destroy skips a finished player; nothing else follows the
     * solved clip.
     */
    public void soundDone(String name){
        soundPlayer = null;
       
        
    }
    
}
