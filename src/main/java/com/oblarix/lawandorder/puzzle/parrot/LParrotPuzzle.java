/*
 * Runs the parrot scene as a chain of movies on a single player. Each movieFinished call picks the
 * next clip from currentMovieType. First comes a random start clip, then endless random fidget
 * clips. During a fidget, a navbar item dropped above y = 500 is checked. The item "EEA01" marks
 * the puzzle solved and queues the good-response movie. Any other item plays a random voiceover.
 * The reaction is stored in responseWaiting and acted on only when the current fidget ends. A
 * visit after the puzzle is solved goes straight to the good-response movie and takes no drops.
 */
package com.oblarix.lawandorder.puzzle.parrot;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDragDropListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;

import java.util.Random;

/**
 * Parrot puzzle. A random start movie plays, followed by fidget movies.
 * Dropping the correct item on the parrot plays the "good response" movie;
 * any other item plays a random voiceover.
 *  
 */
public class LParrotPuzzle extends LDisplayGroup implements LNavBarListener, LMoviePlayerListener, LDragDropListener, LButtonListener, LMouseProxyListener, LSoundListener {
    /**
     * Which kind of clip is playing: movieFinished switches on it to choose the next clip, and
     * dragDropped accepts drops only while it is MOVIE_FIDGET.
     */
    private final int MOVIE_START = 0;
    private final int MOVIE_FIDGET = 1;
    private final int MOVIE_BADRESPONSE = 2;
    private final int MOVIE_GOODRESPONSE = 3;
    
    private LNavBar navBar;
    
    private LButton exitButton;
    
    private LBinkPlayer moviePlayer;
    private LSoundPlayer soundPlayer;
    
    private String stubPath = "data/puzzle/parrot/";
    private String[] startMovies = { "616_01PA.bik", "616_02PA.bik", "616_03PA.bik", "616_04PA.bik", "616_05PA.bik", "616_06PA.bik" };
    /**
     * nextInt(4) in fidget() picks indices 0 to 3; indices 0 and 1 both name 616_00aPA, so that
     * clip comes up about half the time.
     */
    private String[] fidgetPaths = { "616_00aPA.bik", "616_00aPA.bik", "616_00bPA.bik", "616_00cPA.bik" };
    
    private Random random;
    
    private int currentMovieType;
    
    /**
     * The pending reaction to a drop, used when the current fidget clip ends: 0 means none, 1
     * means the correct item (the good-response movie follows), and 2 means a wrong item (another
     * fidget follows).
     */
    private int responseWaiting = 0;
    
    /**
     * Once true, drops are ignored and mouseMoved keeps cursor 0.
     */
    private boolean isSolved = false;
    
    public LParrotPuzzle() {
        super("parrotPuzzle", 0);
        
        // Create the navbar and register ourself as a drag & drop listener.
        //
        navBar = new LNavBar();
        navBar.setListener(this);
        // Navbar drops reach dragDropped; destroy unregisters this listener and the mouse listener
        // registered below.
        LMouseProxy.get().registerDropListener(this);
        navBar.setDragEnabled(true);
        this.addDisplayObject(navBar);
        
        // The exit button.
        //
        exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
        this.addDisplayObject(exitButton);
        
        // Create the random number generator.
        //
        random = new Random(System.currentTimeMillis());
        
        // Perform setup based on which movie we should play.
        //
        setup();
        
        // Record that the puzzle has been viewed.
        //
        LEventManager.get().addEvent("EVT_parrot_puzzleviewed");
        
        // Registers for mouse moves so mouseMoved can switch the cursor over the drop area.
        LMouseProxy.get().register(this);
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.api.renderapi.LButtonListener#buttonClicked(java.lang.String)
     */
    public void buttonClicked(String id) {
        if (id.equalsIgnoreCase("exit")) {
            // The movie is stopped before the scene switch so it doesn't keep playing or fire
            // movieFinished into a departed scene.
            moviePlayer.stop();
            LGameState.openSearchScene(new String[] { "elena" });
        }  
    }
    
    public void destroy() {
        if (soundPlayer != null) {
            soundPlayer.destroy();
            soundPlayer = null;
        }
        
        // Puts cursor 0 back, since mouseMoved may have left cursor 4 set.
        LMouseProxy.get().setCursor(0);
        
        LMouseProxy.get().unregister(this);
        
        LMouseProxy.get().unregisterDropListener(this);
        
        super.destroy();
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.api.renderapi.LDragDropListener#dragDropped(int, int)
     */
    public void dragDropped(int x, int y) {
        if (isSolved) return;
        
        // Drops during the start or good-response clip are ignored.
        if (currentMovieType == MOVIE_FIDGET) {
            // If the drop was in the movie area, check if it was a correct item.
            //
            if (y < 500) {
                if (navBar.getDraggedItem().getID().equalsIgnoreCase("EEA01")) {
                    isSolved = true;
                    
                    LEventManager.get().addEvent("EVT_parrot_puzzlesolved");
                    navBar.deleteItem("EEA01");
                    
                    // The good-response movie is not started here; movieFinished starts it when
                    // the current fidget clip ends.
                    responseWaiting = 1;
                } else {
                    if (soundPlayer != null) {
                        soundPlayer.destroy();
                    }
                    
                    // nextInt(6) + 1 gives 1 to 6, so a roll of 3 plays data/audio/622_03LB.ogg.
                    Random random = new Random(System.currentTimeMillis());
                    
                    String filename = "data/audio/622_0" + (random.nextInt(6) + 1) + "LB.ogg";
                    
                    soundPlayer = new LSoundPlayer("voiceover", filename, this);
                    soundPlayer.play();
                    
                    // While the voiceover plays, the current fidget clip finishes normally and the
                    // next one is another fidget.
                    responseWaiting = 2;
                }
            }
        }
    }
    
    private void fidget() {
        int which = random.nextInt(4);
        
        // The same player is reused; only its movie path changes.
        moviePlayer.setMovie(stubPath + fidgetPaths[which]);
        moviePlayer.set3D(false);
        
        currentMovieType = MOVIE_FIDGET;
        
        moviePlayer.play();
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
     */
    public void movieFinished(String id) {
        switch (currentMovieType) {
            case MOVIE_START:
                fidget();
                break;
                
            case MOVIE_BADRESPONSE:
                // Back to fidget mode.
                //
                fidget();
                break;
                
            case MOVIE_FIDGET:
                // End the fidget mode and play the correct/incorrect mode.
                //
                if (responseWaiting > 0) {
                    if (responseWaiting == 1) {
                        moviePlayer.setMovie(stubPath + "616_07PA.bik");
                        moviePlayer.set3D(false);
                        
                        currentMovieType = MOVIE_GOODRESPONSE;
                        
                        moviePlayer.play();
                    } else {
                        fidget();
                    }
                    
                    responseWaiting = 0;
                } else {
                    fidget();
                }
                
                break;
                
            // After the good response the parrot returns to fidgeting, so the scene keeps looping
            // even once solved.
            case MOVIE_GOODRESPONSE:
                fidget();
                break;
                
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.lawandorder.navbar.LNavBarListener#navbarButtonPressed(java.lang.String)
     */
    public void navbarButtonPressed(String id) {
        if (id.equalsIgnoreCase("map")) {
            LGameState.openMap();
        } else if (id.equalsIgnoreCase("phone")) {
            LGameState.openPhone();
        } else if (id.equalsIgnoreCase("disk")) {
            LGameState.openMainMenu();
        } else if (id.equalsIgnoreCase("log")) {
            LGameState.openCaseLog();
        }
    }
    
    /**
     * Perform the necessary initialization based on which movie we're
     * going to play.
     */
    private void setup() {
        // Background audio is stopped before any parrot clip starts.
        LBackgroundAudioManager.get().dumpAll();
        
        // A puzzle already solved on an earlier visit replays only the good-response clip, and
        // isSolved blocks further drops.
        if (LEventManager.get().exists("EVT_parrot_puzzlesolved")) {
            isSolved = true;
            
            // Play the end movie.
            //
            moviePlayer = new LBinkPlayer("parrot", 0, stubPath + "616_07PA.bik", this, false);
            moviePlayer.set3D(false);
            this.addDisplayObject(moviePlayer);
            
            currentMovieType = MOVIE_GOODRESPONSE;
            
            moviePlayer.play();
        } else {
            // Select a random start movie to play, and play it.
            //
            int which = random.nextInt(6);
            
            moviePlayer = new LBinkPlayer("parrot", 0, stubPath + startMovies[which], this, false);
            moviePlayer.set3D(false);
            this.addDisplayObject(moviePlayer);
            
            currentMovieType = MOVIE_START;
            
            moviePlayer.play();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseMoved(int, int)
     */
    public void mouseMoved(int x, int y) {
        // Cursor 4 marks the area where a drop is checked; cursor 0 is used elsewhere and after
        // solving.
        if (y < 500 && !isSolved) {
            LMouseProxy.get().setCursor(4);
        } else {
            LMouseProxy.get().setCursor(0);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseDown(int, int, int)
     */
    public void mouseDown(int x, int y, int buttonType) {}
    
    /*
     * (non-Javadoc)
     * @see com.oblarix.api.renderapi.LMouseProxyListener#mouseUp(int, int, int)
     */
    public void mouseUp(int x, int y, int buttonType) {}

    /*
     * (non-Javadoc)
     * @see com.oblarix.api.soundapi.LSoundListener#soundDone(java.lang.String)
     */
    public void soundDone(String id) {
        // Clearing the reference stops the next wrong drop from destroying a finished player.
        soundPlayer = null;
    }
}
