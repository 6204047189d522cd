/*
 * Runs a letter-swap lock. setup builds twelve normal and twelve highlighted letter sprites plus a
 * turn image, then fourteen position sprites, each with a 29 by 38 button named by its index.
 * buttonClicked records a first and a second selection. render then steps a timed swap: it shows
 * the turn image, swaps the two states, and calls checkSolved, which rebuilds the text and
 * compares it with the accepted answers. Letter states come from the LRussoLockPuzzleState
 * singleton and are written back on exit. A solve records an event, clears the scene and plays a
 * movie, and the movie's end opens a search scene.
 */
package com.oblarix.lawandorder.puzzle.russo_lock;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.navbar.LNavBarListener;

/**
 * The cabinet lock puzzle.  The player swaps pairs of letters until they spell one
 * of the accepted answers.  The letter states are kept in LRussoLockPuzzleState
 * between visits.  If the player correctly solves the puzzle, a movie is shown and
 * the puzzle content is removed.
 */

public class LRussoLockPuzzle extends LDisplayGroup implements LButtonListener, LSoundListener, LNavBarListener, LMoviePlayerListener
	{
	/**
	 * Puzzle sprites
	 */
	private LSprite						bgSprite;
	private LNavBar						navBar;
	private LButton						exitButton;

	/**
	 * The possible images for all the letters.
	 */
	private String						imagePrefixes[] = { "A", "C", "E", "H", "I", "L", "M", "O", "R", "S", "T", "BLANK" };
	
	/**
	 * Indexed by letter state 0 to 11, in the same order as imagePrefixes; selectedLetterSprites
	 * holds the highlighted images in that order.
	 */
	private LSprite						letterSprites[];
	private LSprite						selectedLetterSprites[];
	
	/**
	 * The image which is shown as the letters are swapping.
	 */
	private LSprite						turnImage;
	
	/**
	 * The states of all the letters.  This value checks what image to display.
	 */
	private int							letterStates[] = {0,11,6,4,8,0,1,5,2,11,9,3,7,10};

	/**
	 * X coordinate of each of the 14 positions, 29 pixels apart to match the 29-pixel-wide
	 * buttons.
	 */
	private int							spritePositions[] = {200,229,258,287,316,345,374,403,432,461,490,519,548,577};
	
	/**
	 * All the correct answers to the puzzle.
	 */
	private String						possibleAnswers[] = { "CLAIRE THOMAS ", " CLAIRE THOMAS", "CLAIRE  THOMAS" };

	/**
	 * The positions in the puzzle where the letters are displayed.
	 */
	private LSprite						puzzlePositions[];

	/**
	 * -1 means no selection; the first click sets firstSelected, the second sets secondSelected,
	 * and render resets both to -1 after the swap.
	 */
	private int							firstSelected		= -1;
	private int							secondSelected		= -1;
	/**
	 * True while render steps through a swap; buttonClicked ignores letter clicks until
	 * checkSolved clears it.
	 */
	private boolean						rotating			= false;
	/**
	 * rotateTimer is the time of the last step and rotatePause the delay before the next one, both
	 * in LTimer.getTimeMillis milliseconds.
	 */
	private long						rotateTimer			= 0;
	private int							rotatePause			= 500;
	/**
	 * 0 shows the turn image, 1 swaps the states, and any later value runs checkSolved.
	 */
	private int							rotateState			= 0;
	private boolean						isSolved			= false;
	/**
	 * Set once the movie ends so render stops drawing after the main window's display group is
	 * cleared.
	 */
	private boolean						exited				= false;

	/**
	 * The sound which plays as the player selects letters to swap.
	 */
	private LSoundPlayer				soundPlayer;
	/**
	 * Makes the first-view voiceover check run only on the first render.
	 */
	private boolean						audioChecked		= false;

	/**
	 * The movie shown once the puzzle is solved.
	 */
	private LBinkPlayer					moviePlayer;

	public
	LRussoLockPuzzle()
		{
		super ("russo_lock", 0);
		
		bgSprite		= new LSprite("bg", 0, "data/puzzle/russo_lock/LOCK_PUZZLE_BASE.tga");
		addDisplayObject(bgSprite);
		
		navBar			= new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton		= new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		// Get the local states.
		letterStates = LRussoLockPuzzleState.get().getStates();

		setup();

		//set the background audio
		LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/jimmy_russo/audio/summary.txt");		

		}

	// -------------------------------------------------------------------------

	public void
	buttonClicked (String buttonName)
		{
		if (buttonName.equalsIgnoreCase("exit"))
			{
			// Writing the states back before leaving lets the next visit start from this
			// arrangement.
			LRussoLockPuzzleState.get().setStates(letterStates);
			LGameState.openSearchScene(new String[] {"jimmy_russo"});
			}
		else if ((rotating == false) && (isSolved == false))
			{
			try
				{
				//the letter buttons are named by their position
				int buttonNumber = Integer.parseInt(buttonName);
				if (firstSelected < 0)
					{
					firstSelected = buttonNumber;
					puzzlePositions[buttonNumber].setImage(selectedLetterSprites[letterStates[buttonNumber]].getImage());
					}
				else
					{
					secondSelected = buttonNumber;
					// Clicking the same letter twice sets both selections to one index, so the
					// later swap leaves the letters unchanged.
					puzzlePositions[buttonNumber].setImage(selectedLetterSprites[letterStates[buttonNumber]].getImage());
					// Starts the swap with a 400 ms pause before the turn image appears.
					rotateTimer = LTimer.getTimeMillis();
					rotatePause = 400;
					rotateState = 0;
					rotating = true;
					
					if(soundPlayer != null)
						{
						soundPlayer.destroy();
						}
					soundPlayer = new LSoundPlayer("flip", "data/audio/Doubleflip.ogg", this);
					soundPlayer.play();
					}
				}
			catch (Exception e)
				{
				System.out.println("ERROR! LRussoLockPuzzle.buttonClicked()");
				e.printStackTrace();
				}
			}
		}

	private void
	checkSolved()
		{
		rotating = false;
		String lettersText = "";
		// State 11 is BLANK and becomes a space, while other states use their prefix letter; the
		// starting states {0,11,6,...} therefore begin "A M".
		for (int i = 0; i < letterStates.length; i++)
			{
			if (letterStates[i] == 11)
				{
				lettersText += " ";
				}
			else
				{
				lettersText += imagePrefixes[letterStates[i]];
				}
			}
		// The three answers accept the two blanks at the end, at the front, or side by side in the
		// middle.
		for (int i = 0; i < possibleAnswers.length; i++)
			{
			if (lettersText.equalsIgnoreCase(possibleAnswers[i]))
				{
				// Blocks further letter clicks in buttonClicked.
				isSolved = true;
				
				LEventManager.get().addEvent("EVT_cabinet_puzzlesolved");

				// Remove all old content.
				removeAll();
				addDisplayObject(new LNavBarDummy());

				// Show the movie here!
				moviePlayer = new LBinkPlayer("solvedMovie", 10, "data/puzzle/russo_lock/Cabinet_Solved.bik", this);
				moviePlayer.set3D(false);
				addDisplayObject(moviePlayer);
				moviePlayer.play();

				// Stops after the first match so the movie is started only once.
				break;
				}
			}
		}

	public void
	destroy()
		{
		if(soundPlayer != null)
			{
			soundPlayer.destroy();
			soundPlayer = null;
			}
		
		// letterSprites and selectedLetterSprites each hold 12 sprites, one per image prefix.
		// These and turnImage are never added to the group with addDisplayObject, so they are
		// destroyed here explicitly.
		for (int idx=0; idx<12; idx++)
			{
			letterSprites[idx].destroy();
			selectedLetterSprites[idx].destroy();
			}

		turnImage.destroy();
		
		super.destroy();
		}

	public void
	movieFinished(String movieName)
		{
		exited = true;
		// Clears the main window's display group and dumps all canvas images before opening the
		// search scene; exited keeps render from running afterwards.
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().dumpAllImages();
		LGameState.openSearchScene(new String[] {"jimmy_russo", "livingroom", "EJA05"});
		}

	public void
	render(LRenderCanvas canvas)
		{
		if (exited == true)
			return;

		// The event is added before the sound plays, so the voiceover plays only when the event
		// did not already exist.
		if (audioChecked == false)
			{
			audioChecked = true;
			if (LEventManager.get().exists("EVT_cabinet_puzzleviewed") == false)
				{
				LEventManager.get().addEvent("EVT_cabinet_puzzleviewed");
				soundPlayer = new LSoundPlayer("firstView", "data/puzzle/russo_lock/622_12LB.ogg", this);
				soundPlayer.play();
				}
			}

		// Each step waits until more than rotatePause ms have passed since rotateTimer. For
		// example, a second click at 1000 ms shows the turn image after 1400, swaps after about
		// 1600 and checks after about 1800.
		if ((rotating == true) && ((LTimer.getTimeMillis() - rotateTimer) > rotatePause))
			{
			if (rotateState == 0)
				{
				puzzlePositions[firstSelected].setImage (turnImage.getImage());
				puzzlePositions[secondSelected].setImage(turnImage.getImage());
				rotatePause = 200;
				rotateState = 1;
				}
			else if (rotateState == 1)
				{
				int tmp = letterStates[firstSelected];
				letterStates[firstSelected] = letterStates[secondSelected];
				letterStates[secondSelected] = tmp;

				puzzlePositions[firstSelected].setImage(letterSprites[letterStates[firstSelected]].getImage());
				puzzlePositions[secondSelected].setImage(letterSprites[letterStates[secondSelected]].getImage());

				firstSelected = -1;
				secondSelected = -1;
				rotatePause = 200;
				rotateState = 2;
				}
			else
				{
				// checkSolved clears rotating, which ends the sequence whether or not the puzzle
				// is solved.
				checkSolved();
				}
			// Restarts the pause from the time of this step.
			rotateTimer = LTimer.getTimeMillis();
			}
		super.render (canvas);
		}

	public void
	setup()
		{
		//create our puzzle selections
		letterSprites = new LSprite[12];
		selectedLetterSprites = new LSprite[12];
		for (int idx=0; idx<12; idx++)
			{
			// Image files are named after the prefix, for example "A.tga" and "A_SELECTED.tga".
			letterSprites[idx] = new LSprite(imagePrefixes[idx], 0, "data/puzzle/russo_lock/" + imagePrefixes[idx] + ".tga");
			selectedLetterSprites[idx] = new LSprite(imagePrefixes[idx], 0, "data/puzzle/russo_lock/" + imagePrefixes[idx] + "_SELECTED.tga");
			}
		turnImage = new LSprite("turn", 0, "data/puzzle/russo_lock/TURN.tga");
		puzzlePositions = new LSprite[14];
		for (int idx=0; idx<14; idx++)
			{
			// Layer 10, with the image of the current state, at y 129.
			puzzlePositions[idx] = new LSprite("letter", 10);
			puzzlePositions[idx].setImage(letterSprites[letterStates[idx]].getImage());
			puzzlePositions[idx].setPosition(spritePositions[idx], 129);
			addDisplayObject(puzzlePositions[idx]);

			// Create a button here.
			LButton button = new LButton(Integer.toString(idx), 20, "null", spritePositions[idx], 129, this);
			button.setSize(29, 38);
			addDisplayObject(button);
			}
		}

	public void
	soundDone(String soundName)
		{
		// Clearing the reference lets destroy and the next swap skip a player that has already
		// finished.
		soundPlayer = null;
		}

	public void
	navbarButtonPressed(String buttonName)
		{
		// Names are compared ignoring case; any other name does nothing.
		if (buttonName.equalsIgnoreCase("map"))
			LGameState.openMap();
		else if (buttonName.equalsIgnoreCase("phone"))
			LGameState.openPhone();
		else if (buttonName.equalsIgnoreCase("disk"))
			LGameState.openMainMenu();
		else if (buttonName.equalsIgnoreCase("log"))
			LGameState.openCaseLog();
		}

	}
