package com.oblarix.lawandorder.defense;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Random;
import java.util.StringTokenizer;

/**
 * Defense courtroom scene. Plays the scene movie, jumps between frames at cue points, and lets the
 * player raise one objection at a time within frame windows read from the scene's data files.
 */
public class LDefense extends LDisplayGroup implements LNavBarListener, LButtonListener, LKeyProxyListener , LPopupListener
{
    // Objects
    private LNavBar navBar;
    private LButton objectionButton;
    private LDMoviePanel moviePanel;
    private LDObjectionMoviePanel objectionPanel;

    // Initial variables set in the constructor.
    private String sceneName;
    private String scenePath;
    private Random random;

    // Cue point data read in from text files.
    private int[] triggerFrames;
    private int[] targetFrames;
    private String[] depEvtPos;
    private String[] depEvtNeg;

    // Objection data read in from text files.
    private String[] objEvents;                 // Events that will be added after an objection has been raised.
    private int[] startFrames;                  // The starting point where an objection can be raised.
    private int[] endFrames;                    // The ending point where an objection can be raised.
    private String[] objModules;                // The names of the objection modules.

    // This variable points to the objection data that hasn't been used yet.
    // It will be incremented after each objection has been made.
    private int objectionIndex = 0;

    // What frame of the main movie to continue playing at after an objection has ended.
    private int objectionResumeFrame;

    // List of objection movies that inform the player that the new objection is the same
    // as the last objection that was raised.
    private boolean badObjectionRaised = false;
    /**
     * One of these is picked at random and appended after a later overruled objection.
     */
    private String[] repeatedObjectionWarnings =
    {
        "data/defense/allscenes/659_04JE.bik",
        "data/defense/allscenes/659_05JE.bik",
        "data/defense/allscenes/659_06JE.bik",
        "data/defense/allscenes/659_07JE.bik"
    };

    // Set to true if this scene is used for cross examination.
    protected boolean sceneIsCrossExam = false;


    private boolean objectionPlaying = false;           // Determines if an objection is playing.
    private boolean isPaused = false;

    /**
     * Set only when args[2] is "resume". start() then restores the saved state instead of playing
     * from the beginning.
     */
    private boolean resumeFromSavedState = false;

    private LPopupDialog hintPopup;
    private boolean hintChecked = false;
    private boolean hintShowing = false;

    /**********************************************************************************
    **
    ** Constructor
    **
    ***********************************************************************************/
    public LDefense(String[] args)
    {
        super("defense", 0);

        navBar = new LNavBar();
        navBar.setPhoneCheck(false);
        navBar.setListener(this);
        navBar.setItemPopupsEnabled(false);
        addDisplayObject(navBar);

        // Instantiate a random object used to randomly select one of the 'warning objection' movies.
        random = new Random(System.currentTimeMillis());

        // args[0] is the scene name and is required by setup(). args[1] may be "cross" and args[2]
        // may be "resume", both matched ignoring case.
        if (args.length > 2)
        {
            if (args[2].equalsIgnoreCase("resume"))
            {
                resumeFromSavedState = true;
            }
        }

        // The panels and button are created before key registration, so keyPressed never runs
        // against a null moviePanel.
        setup(args);
        LKeyProxy.get().register(this);
    }

    /**
     * Only the "objection" button is handled. Clicks are ignored while an objection plays or the
     * game is paused.
     */
    public void buttonClicked(String buttonName)
    {
        // Check if the player is currently viewing an objection, or if the 'pause menu' is up.
        // In either case, the objection button should not be usable.
        if ((objectionPlaying == false) && (isPaused == false))
        {
            if (buttonName.equalsIgnoreCase("objection"))
            {
                try
                {
                    objectionButton.setEnabled(false);
                    // The file holds ';'-separated tokens: result, resume frame, then one movie
                    // file name per remaining token.
                    String objData = LFileReader.getData(scenePath + "/objections/" + objModules[objectionIndex] + ".txt");

                    // The first token is the outcome of the objection.
                    // The second token is the frame in the current movie to continue playing from after
                    // the objection ends.
                    StringTokenizer st = new StringTokenizer(objData, ";");
                    // Counted before any token is read, so this is the full count including result
                    // and resume frame.
                    int numOfTokens = st.countTokens();
                    String resultToken = st.nextToken();

                    // An event should be added to prevent further objections on the current
                    // object evidence.
                    LEventManager.get().addEvent(objEvents[objectionIndex]);

                    // Prepare checking for an 'overruled' objection.
                    boolean checkForWarningMovie = false;

                    // Only an "overruled" result records a bad-objection event and may add a
                    // warning movie.
                    if (resultToken.equalsIgnoreCase("overruled") == true)
                    {
                        // If this is the first objection made, load the 'objection overruled' movie first.
                        // Afterwards, the 'warning of a repeated objection' movie will be likely shown if
                        // a repeat objection is made.
                        if (LEventManager.get().exists("EVT_440_ALL") == true)
                        {
                            // The event name gets a "2" prefix once EVT_440_ALL exists.
                            LEventManager.get().addEvent("2evtbadobjection_"+objEvents[objectionIndex]);
                        }
                        else
                        {
                            LEventManager.get().addEvent("evtbadobjection_"+objEvents[objectionIndex]);
                        }

                        // If the boolean was already set, it means the current objection has been made
                        // before, and that it was 'overruled'. Set the flag to true so the 'repeatedObjection'
                        // code can be prepared to run.
                        if (badObjectionRaised == true)
                        {
                            checkForWarningMovie = true;
                        }

                        // Set by every overruled result and never cleared here. Every overruled
                        // objection after the first in this scene, not only a repeat of the same
                        // one, gets a warning movie.
                        badObjectionRaised = true;
                    }

                    // The resume frame must be an integer. A parse failure lands in the catch
                    // below, after the objection event has already been added.
                    objectionResumeFrame = Integer.parseInt(st.nextToken());

                    // Prepare an array that will contain the movie file paths to play.
                    // The array will contain the number of movies based on how many tokens
                    // are left in the tokenizer.
                    String[] objectionMovies = null;
                    int movieArrayIndex = 0;
                    
                    if (checkForWarningMovie == true)
                    {
                        // Example: "overruled;1200;a.bik;b.bik" has 4 tokens and 2 movie names.
                        // The array holds 2 slots, or 3 when a warning movie is appended.
                        objectionMovies = new String[numOfTokens-1];
                    }
                    else
                    {
                        objectionMovies = new String[numOfTokens-2];
                    }                                       

                    // How many movies of the objection should be played depends on
                    // how many tokens are in the initial objection data.
                    while (st.hasMoreTokens() == true)
                    {
                        objectionMovies[movieArrayIndex] = "data/defense/allscenes/"+st.nextToken();
                        movieArrayIndex++;
                    }

                    // Add the 'warning of a repeated objection' movie to the end of the movies array.
                    if (checkForWarningMovie == true)
                    {
                        // Fills the single extra slot reserved above, so movieArrayIndex equals
                        // the array length minus one here.
                        objectionMovies[movieArrayIndex] = repeatedObjectionWarnings[random.nextInt(repeatedObjectionWarnings.length)];
                    }

                    // Pause the currently playing scene and hide it.
                    moviePanel.setPaused(true);
                    moviePanel.setVisible(false);

                    // Send the array containing the objection movies over to the 'objection panel',
                    // and make it visible.
                    objectionPanel.playMovies(objectionMovies);
                    objectionPanel.setVisible(true);

                    objectionPlaying = true;

                    LMouseProxy.get().setCursor(0);
                }
                catch (Exception e)
                {
                    // Any failure is only printed. The button stays disabled and no objection
                    // movie starts.
                    System.out.println("Error! Problem creating objection module: " + objModules[objectionIndex]);
                    e.printStackTrace();
                }
            }
        }
    }

    /**********************************************************************************
    **
    ** checkCuePoints
    **
    ***********************************************************************************/
    private void checkCuePoints()
    {
        // No need to look for cue points if an objection is currently playing.
        if (objectionPlaying == true)
        {
            return;
        }

        // A cue fires only if a render call sees exactly the trigger frame. A skipped frame misses
        // the jump.
        int frame = this.moviePanel.getFrame();

        // Loop through all the trigger frames to find the current frame.
        int i = 0;

        for (i = 0 ; i < this.triggerFrames.length ; i++)
        {
            if (frame == this.triggerFrames[i])
            {
                // Check to see which dependent event should be in order for the target frame
                // to become active. If there is an event listed as dependent event negative, check
                // to make sure that the event hasn't been raised.
                if (LEventManager.get().exists(this.depEvtPos[i]) && !LEventManager.get().exists(this.depEvtNeg[i]))
                {
                    this.moviePanel.gotoFrame(this.targetFrames[i]);
                }
                // Only the first entry with a matching trigger is considered, even when its events
                // block the jump.
                break;
            }
        }
    }

    /**********************************************************************************
    **
    ** checkObjectionAvailable
    **
    ***********************************************************************************/
    private void checkObjectionAvailable()
    {
        // Don't continue if the pause menu is showing.
        if (isPaused == true)
        {
            return;
        }

        // Get the current movie frame so we can determine if the player
        // is at a valid objection spot.
        int frame = moviePanel.getFrame();

        // Check to see if we're past the end frame of the current objection.  If we are,
        // we can assume that this objection is over.
        if (objectionIndex < endFrames.length)
        {
            // Advances by at most one per call once the window has passed, so objections are
            // consumed in file order.
            if (frame > endFrames[objectionIndex])
            {
                // Increment the objectionIndex so the next objection can be viewed.
                objectionIndex++;
            }
        }

        if (objectionIndex < objEvents.length)
        {
            // Check if the objection has been made before. The objection event should always be below the
            // start frame, and up to the last frame.
            if (LEventManager.get().exists(objEvents[objectionIndex]) == true)
            {
                objectionButton.setEnabled(false);
                LMouseProxy.get().setCursor(0);
            }
            // The objection event hasn't been set - continue on.
            else
            {
                // Check to see if the frame is in the appropriate range, and make the
                // button active if it is.
                if (objectionIndex < startFrames.length)
                {
                    // Both bounds are exclusive. The button is live only for start < frame < end.
                    if ((frame > startFrames[objectionIndex]) && (frame < endFrames[objectionIndex]))
                    {
                        objectionButton.setEnabled(true);
                        LMouseProxy.get().setCursor(6);
                    }
                    // If the frame is out of range the objection should not be usable.
                    else
                    {
                        objectionButton.setEnabled(false);
                        LMouseProxy.get().setCursor(0);
                    }
                }
            }
        }
        else
        {
            // Every objection window has been used or has passed.
            objectionButton.setEnabled(false);
            LMouseProxy.get().setCursor(0);
        }
    }

    public void destroy()
    {
        // Pairs with the registration in the constructor, so keys stop reaching a destroyed scene.
        LKeyProxy.get().unregister(this);
        super.destroy();
    }

    public void navbarButtonPressed(String buttonName)
    {
        if (isPaused)
        {
            // Saving and leaving to the main menu is possible only while paused.
            if (buttonName.equalsIgnoreCase("disk"))
            {
                saveState();
                LGameState.openMainMenu();
            }
        }
    }

    public void objectionDone()
    {
        // Set the flag so the main scene is aware that the objection
        // has ended.
        objectionPlaying = false;

        // Jump before unpausing, so playback resumes at the frame the objection file specified.
        moviePanel.gotoFrame(objectionResumeFrame);
        moviePanel.setPaused(false);

        moviePanel.setVisible(true);
        objectionPanel.setVisible(false);
    }

    public void render(LRenderCanvas canvas)
    {
        if (hintChecked == false)
        {
            if (moviePanel != null)
            {
                // The hint is checked once, after the movie has passed frame 1. The event ensures
                // it appears only once per game state.
                if (moviePanel.getFrame() > 1)
                {
                    hintChecked = true;

                    if (LEventManager.get().exists("EVT_hint_defense") == false)
                    {
                        hintShowing = true;

                        moviePanel.setPaused(true);
                        LEventManager.get().addEvent("EVT_hint_defense");
                        // The popup pauses the movie until popupClosed resumes it.
                        hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.defense"), 3, 1, this);
                    }
                }
            }
        }

        // While the hint is open, cue points and objection windows are not checked.
        if (hintShowing == false)
        {
            if (moviePanel.sceneEnded == false)
            {
                checkCuePoints();

                // Don't allow any objections to be made if an objection is playing, if the pause menu is showing,
                // or if the player isn't in the main viewing area of the screen.
                if ((objectionPlaying == false) && (isPaused == false) && (LMouseProxy.get().getY() < 500))
                {
                    // 500 matches the objection button's height, so the cursor only changes inside
                    // the button area.
                    checkObjectionAvailable();
                }
                // Set the mouse cursor to its default if the player couldn't raise an objection anyway.
                else
                {
                    LMouseProxy.get().setCursor(0);
                }
            }
        }
        super.render(canvas);
    }

    /**********************************************************************************
    **
    ** saveState
    **
    ***********************************************************************************/
    private void saveState()
    {
        // Writes straight into the shared state singleton. These values are persisted only when it
        // is saved.
        LDefenseState.get().objectionIndex = objectionIndex;
        LDefenseState.get().objectionResumeFrame = objectionResumeFrame;
        LDefenseState.get().badObjectionRaised = badObjectionRaised;
        LDefenseState.get().objectionPlaying = objectionPlaying;

        LDefenseState.get().mainSceneCurrentFrame = moviePanel.getFrame();
        
        // Only the reference is stored. What the objection panel holds now is what gets saved.
        LDefenseState.get().objectionMovies = objectionPanel.moviePaths;
        LDefenseState.get().objectionMovieIndex = objectionPanel.currentMovieIndex;
        LDefenseState.get().objectionCurrentFrame = objectionPanel.getFrame();
    }

    /**********************************************************************************
    **
    ** loadState
    **
    ***********************************************************************************/
    private void loadState()
    {
        objectionIndex = LDefenseState.get().objectionIndex;
        objectionResumeFrame = LDefenseState.get().objectionResumeFrame;
        badObjectionRaised = LDefenseState.get().badObjectionRaised;
        objectionPlaying = LDefenseState.get().objectionPlaying;

        // start() calls this after playMovie, so the jump applies to the loaded scene movie. The
        // scene stays paused until the player unpauses.
        moviePanel.gotoFrame(LDefenseState.get().mainSceneCurrentFrame);
        moviePanel.setPaused(true);

        // An objection in progress is restored at its movie and frame, replacing the main scene on
        // screen.
        if (objectionPlaying == true)
        {
            objectionPanel.resumeObjection(LDefenseState.get().objectionMovies, LDefenseState.get().objectionMovieIndex, LDefenseState.get().objectionCurrentFrame);

            moviePanel.setVisible(false);
            objectionPanel.setVisible(true);
        }
    }

    /**********************************************************************************
    **
    ** sceneDone
    **
    ***********************************************************************************/
    public void sceneDone()
    {
        // Cross-examination scenes return to the witness list. Other scenes run the
        // Trial_Day2_Logic module.
        if (sceneIsCrossExam == true)
        {
            LGameState.openWitnessList();
        }
        else
        {
            try
            {
                // Loaded by name through reflection. Any failure is only printed, and the scene
                // stays where it ended.
                LLogicModule module = (LLogicModule)Class.forName("com.oblarix.lawandorder.modules.Trial_Day2_Logic").newInstance();
                module.execute(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**********************************************************************************
    **
    ** setup
    **
    ***********************************************************************************/
    private void setup(String[] args)
    {
        moviePanel = new LDMoviePanel(this);
        addDisplayObject(moviePanel);

        objectionPanel = new LDObjectionMoviePanel(this);
        addDisplayObject(objectionPanel);

        objectionButton = new LButton("objection", 50, "null", 0, 0, this);
        objectionButton.setSize(800, 500);
        addDisplayObject(objectionButton);

        // Both the scene name and the scene path come from args[0]. All data files are read under
        // data/defense/<scene>.
        sceneName = args[0];

        scenePath = "data/defense/" + sceneName;

        LBackgroundAudioManager.get().setBackgroundAudio("data/defense/" + sceneName + "/audio.txt");

        if (args.length > 1)
        {
            if (args[1].equalsIgnoreCase("cross"))
            {
                this.sceneIsCrossExam = true;
            }
        }

        // Read in the objection data for the current scene.  This will allow the player to raise
        // objections at appropriate points.
        String objectionData = LFileReader.getData(scenePath + "/objections.txt");

        // Entries are ';'-separated, each "event|startFrame|endFrame|module". A missing field or
        // non-integer frame throws out of the constructor.
        StringTokenizer st = new StringTokenizer(objectionData, ";");
        // countTokens counts the remaining tokens, so all four arrays get the same size because
        // nothing is consumed before the loop.
        objEvents = new String[st.countTokens()];
        startFrames = new int[st.countTokens()];
        endFrames = new int[st.countTokens()];
        objModules = new String[st.countTokens()];

        int i = 0;

        while (st.hasMoreTokens())
        {
            StringTokenizer ost = new StringTokenizer(st.nextToken(), "|");
            objEvents[i] = ost.nextToken();
            startFrames[i] = Integer.parseInt(ost.nextToken());
            endFrames[i] = Integer.parseInt(ost.nextToken());
            objModules[i] = ost.nextToken();
            i++;
        }

        // Read in the cuepoints for the current scene.
        String cuepoints = LFileReader.getData(this.scenePath + "/cuepoints.txt");

        // Create a tokenizer with the text.
        StringTokenizer rst = new StringTokenizer(cuepoints, ";");

        // Instantiate the arrays to their correct size.
        this.triggerFrames = new int[rst.countTokens()];
        this.targetFrames = new int[rst.countTokens()];
        this.depEvtPos = new String[rst.countTokens()];
        this.depEvtNeg = new String[rst.countTokens()];

        i = 0;
        StringTokenizer cpt;
        // Loop through all the tokens, and create cue points.
        while (rst.hasMoreTokens())
        {
            // Each cue is "triggerFrame|targetFrame|requiredEvent|blockingEvent", and all four
            // fields are required.
            cpt = new StringTokenizer(rst.nextToken(), "|");

            this.triggerFrames[i] = Integer.parseInt(cpt.nextToken());
            this.targetFrames[i] = Integer.parseInt(cpt.nextToken());
            this.depEvtPos[i] = cpt.nextToken();
            this.depEvtNeg[i] = cpt.nextToken();

            i++;
        }
    }

    /**********************************************************************************
    **
    ** keyPressed
    **
    ***********************************************************************************/
    public void keyPressed(int code)
    {
        // Pause key
        if (code == DIK_SPACE)
        {
            // Each time the player hits the pause key, the scene is paused or resumed.
            if (isPaused == false)
            {
                // The pause key toggles. The main movie is always paused, and a playing objection
                // is paused too.
                isPaused = true;
                moviePanel.setPaused(true);

                if (objectionPlaying == true)
                {
                    objectionPanel.setPaused(true);
                }
            }
            else
            {
                isPaused = false;

                // Unpausing resumes only the movie that is current. The main movie stays paused
                // under a playing objection.
                if ((objectionPlaying == false) && (hintShowing == false))
                {
                    moviePanel.setPaused(false);
                }
                else
                {
                    objectionPanel.setPaused(false);
                }
            }
        }
    }

    public void popupClosed(String id, int button)
    {
        hintShowing = false;
        // Any popup close resumes the main movie, whichever button was used, unless the game is paused.
        if (isPaused == false)
        {
            moviePanel.setPaused(false);
        }
    }

    /**********************************************************************************
    **
    ** start
    **
    ***********************************************************************************/
    public void start()
    {
        // Add an event for when the scene has started.
        LEventManager.get().addEvent("EVT_" + sceneName + "_start");

        // movie.txt holds the movie file name relative to the scene folder.
        String filename = LFileReader.getData(scenePath + "/movie.txt");

        moviePanel.playMovie(scenePath + "/" + filename);

        // Check if this scene should be started at a point where the player
        // saved the game.
        if (resumeFromSavedState == true)
        {
            // A resumed scene starts paused with isPaused set, so the pause key is needed to
            // continue.
            moviePanel.setPaused(true);
            isPaused = true;

            loadState();
        }
    }
}
