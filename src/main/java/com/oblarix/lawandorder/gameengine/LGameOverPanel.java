/*
 * Shows the end-of-game screen for one of five outcomes, chosen case-insensitively by the first
 * constructor argument. The matching setup method stores the outcome in currentGameResult, adds a
 * background and starts a timer. Each frame, render checks that timer and, once more than 3000 ms
 * have passed, adds a notepad, a continue button and for most outcomes a score, one time only. A
 * "continue" click then either plays a three-movie chain that movieFinished advances until it
 * jumps to a search scene, resets the store and opens the main menu, or, for a guilty verdict,
 * shows a bonus image picked by score band whose "mainmenu" button returns to the menu.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class LGameOverPanel extends LDisplayGroup implements LButtonListener, LMoviePlayerListener
{
	/**
	 * Outcome codes kept in currentGameResult; render and buttonClicked switch on them, and being
	 * constant-initialized finals they can serve as case labels.
	 */
	private final int DETECTIVE_WIN = 0;
	private final int TRIAL_DAY1_FAILURE = 1;
	private final int TRIAL_DAY3_FAILURE = 2;
	private final int HAMLIN_ARREST = 3;
	private final int GUILTY_VERDICT = 4;

	LSprite bgSprite;
	LSprite scorePad;
	LTextSprite text;
	LButton contButton;

	LBinkPlayer moviePlayer;

	/**
	 * LTimer time in milliseconds when the setup method ran; render measures the popup delay from
	 * it.
	 */
	private long scorePopupTimer;
	/**
	 * Set by every setup method and cleared by the first render case that builds the score screen,
	 * so the notepad, button and text are added only once.
	 */
	private boolean scorePending = false;

	private int currentGameResult;	
	private String[] moviePaths;
	private int movieIndex;
	private String targetLocation;
	
	public LGameOverPanel(String[] args)
	{
		super("gameoverPanel", 0);
		
        
        // The checks are independent ifs on args[0], which must exist; a word matching none of the
        // five runs no setup, so scorePending stays false and render never adds a score screen.
        if (args[0].equalsIgnoreCase("detective")) setupDetectiveWin();
        if (args[0].equalsIgnoreCase("dismissed")) setupDay1Failure();
        if (args[0].equalsIgnoreCase("notguilty")) setupDay3Failure();
        if (args[0].equalsIgnoreCase("hamlin_arrest")) setupHamlinArrest();
        if (args[0].equalsIgnoreCase("guilty_verdict")) setupGuiltyVerdict();
	}
	
	public void buttonClicked(String name)
	{
		if (name.equalsIgnoreCase("continue"))
		{
			switch(currentGameResult)
			{
				// Hides the score screen, then plays three cutscenes in order on one player;
				// movieFinished loads each next path and leaves for targetLocation after the last.
				case DETECTIVE_WIN:
				
                    removeDisplayObject(contButton);
					bgSprite.setVisible(false);
					scorePad.setVisible(false);
					text.setVisible(false);

					addDisplayObject(new LNavBarDummy());
		
					moviePaths = new String[3];
					moviePaths[0] = "data1/movieplayer/400_all.bik";
					moviePaths[1] = "data1/movieplayer/401_all.bik";
					moviePaths[2] = "data1/movieplayer/402_all.bik";

                    LEventManager.get().addEvent("EVT_402_ALL");

					// Read by jumpToTargetLocation once the final movie ends; "ADA" opens the
					// search scene of that name.
					targetLocation = "ADA";

					// Starting at 0 makes movieFinished's increment step through 1 and 2 and reach
					// 3, the array length, which triggers the jump.
					movieIndex = 0;
					moviePlayer = new LBinkPlayer("cutscenes", 100, moviePaths[movieIndex], this, true);
					moviePlayer.set3D(false);
					this.addDisplayObject(moviePlayer);
					moviePlayer.play();

					break;
					
				// Both trial failures and the arrest outcome end the same way: reset the store,
				// fire game over and open the main menu, with any exception printed and ignored.
				case TRIAL_DAY1_FAILURE:

					try
					{
						LStoreManager.getStoreManager().doNew();
						LStoreManager.getStoreManager().fireGameOver();
						LGameState.openMainMenu();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					
					break;
	
				case TRIAL_DAY3_FAILURE:
	
					try
					{
						LStoreManager.getStoreManager().doNew();
						LStoreManager.getStoreManager().fireGameOver();
						LGameState.openMainMenu();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				
					break;
	
				case HAMLIN_ARREST:
	
					try
					{
						LStoreManager.getStoreManager().doNew();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
	
					try
					{
						LStoreManager.getStoreManager().doNew();
						LStoreManager.getStoreManager().fireGameOver();
						LGameState.openMainMenu();
					
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

					break;
	
				case GUILTY_VERDICT:
	
					// Clears the score screen so only the bonus image and its button remain on the
					// panel.
					removeAll();
					
					int percent = LScoreEngine.getTrialFinalScorePercent();
					
					// Bands are tested from the top down, e.g. 92 fails the 96 test and gets the
					// 90–95 image, while 84 falls through to the main menu with no bonus image;
					// the 85 cutoff matches the "bonus" button image render picks for this
					// outcome.
					if (percent >= 96)
					{
						bgSprite = new LSprite ("bonus", 0, "data1/gameover/Bonus_96_100.bmp");
						addDisplayObject(bgSprite);
						
						contButton = new LButton("mainmenu", 10, "data1/gameover/main", 640, 560, this);
						addDisplayObject(contButton);
					}
					else if (percent >= 90)
					{
						bgSprite = new LSprite ("bonus", 0, "data1/gameover/Bonus_90_95.bmp");
						addDisplayObject(bgSprite);
						
						contButton = new LButton("mainmenu", 10, "data1/gameover/main", 640, 560, this);
						addDisplayObject(contButton);
					}
					else if (percent >= 85)
					{
						bgSprite = new LSprite ("bonus", 0, "data1/gameover/Bonus_85_89.bmp");
						addDisplayObject(bgSprite);
	
						contButton = new LButton("mainmenu", 10, "data1/gameover/main", 640, 560, this);
						addDisplayObject(contButton);
					}
					else
					{
						try
						{
							LStoreManager.getStoreManager().doNew();
							LStoreManager.getStoreManager().fireGameOver();
							LGameState.openMainMenu();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					
					break;
			}
		}
		
		// A separate if rather than an else: "mainmenu" is the name of the button added on the
		// bonus screens above.
		if (name.equalsIgnoreCase("mainmenu"))
		{
			try
			{
				LStoreManager.getStoreManager().doNew();
				LStoreManager.getStoreManager().fireGameOver();
				LGameState.openMainMenu();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Maps targetLocation to a scene; a value matching none of the three names does nothing, and
	 * within this class only "ADA" is ever assigned.
	 */
	private void jumpToTargetLocation()
	{
		if (targetLocation.equalsIgnoreCase("precinct"))
		{
			LGameState.openSearchScene(new String[]{"precinct"});
		}
		else if (targetLocation.equalsIgnoreCase("ADA"))
		{
			LGameState.openSearchScene(new String[]{"ADA"});

		}
		else if (targetLocation.equalsIgnoreCase("MainMenu"))
		{
			LGameState.openMainMenu();
		}
	}

	public void render(LRenderCanvas canvas)
	{
		super.render(canvas);
		
		if (scorePending)
		{
			// Polled on every frame; e.g. a setup at time 10000 shows the notepad on the first
			// frame after 13000.
			if (LTimer.getTimeMillis() - scorePopupTimer > 3000)
			{
				switch (currentGameResult)
				{
					case DETECTIVE_WIN:
						scorePending = false;
						
						scorePad = new LSprite("pad", 20, "data1/gameover/detectivescore_notepad.tga");
						scorePad.setPosition(272, 71);
						addDisplayObject(scorePad);
						
						contButton = new LButton("continue", 30, "data1/gameover/continue", 332, 300, this);
						addDisplayObject(contButton);

						int percent = LScoreEngine.getDetectiveScorePercent();
						String tempStringP = Integer.toString(percent) + "%";
						
						text = new LTextSprite("score", 30, tempStringP, 180, 90, 0xFF000000, 0xFFFFFF, 0, 0, 20, 0, "Arial", 36, true, false, true);
						text.setPosition(302, 220);
						addDisplayObject(text);

						break;
						
					case TRIAL_DAY1_FAILURE:
						scorePending = false;
						
						scorePad = new LSprite("pad", 20, "data1/gameover/trialscore_notepad.tga");
						scorePad.setPosition(272, 71);
						addDisplayObject(scorePad);
						
						contButton = new LButton("continue", 30, "data1/gameover/gameover", 332, 300, this);
						addDisplayObject(contButton);

						// Day-one dismissal shows the day-one trial percent, while the day-three
						// and guilty cases use the final trial percent.
						int t1p = LScoreEngine.getTrialDay1ScorePercent();
						String t1sp = Integer.toString(t1p) + "%";
						
						text = new LTextSprite("score", 30, t1sp, 180, 90, 0xFF000000, 0xFFFFFF, 0, 0, 20, 0, "Arial", 36, true, false, true);
						text.setPosition(302, 220);
						addDisplayObject(text);

						break;
						
					case TRIAL_DAY3_FAILURE:
						scorePending = false;
						
						scorePad = new LSprite("pad", 20, "data1/gameover/trialscore_notepad.tga");
						scorePad.setPosition(272, 71);
						addDisplayObject(scorePad);
						
						contButton = new LButton("continue", 30, "data1/gameover/gameover", 332, 300, this);
						addDisplayObject(contButton);

						int tp = LScoreEngine.getTrialFinalScorePercent();
						String tsp = Integer.toString(tp) + "%";
						
						text = new LTextSprite("score", 30, tsp, 180, 90, 0xFF000000, 0xFFFFFF, 0, 0, 20, 0, "Arial", 36, true, false, true);
						text.setPosition(302, 220);
						addDisplayObject(text);

						break;

					// Uses a blank notepad with no score text, so text stays unset for this
					// outcome.
					case HAMLIN_ARREST:
						scorePending = false;
					
						scorePad = new LSprite("pad", 20, "data1/gameover/blank_notepad.tga");
						scorePad.setPosition(272, 71);
						addDisplayObject(scorePad);
					
						contButton = new LButton("continue", 30, "data1/gameover/gameover", 332, 300, this);
						addDisplayObject(contButton);

						break;

					case GUILTY_VERDICT:
						scorePending = false;
						
						scorePad = new LSprite("pad", 20, "data1/gameover/trialscore_notepad.tga");
						scorePad.setPosition(272, 71);
						addDisplayObject(scorePad);
						
						int trialp = LScoreEngine.getTrialFinalScorePercent();
						String trialps = Integer.toString(trialp) + "%";
						
						// At 85% or more the continue button uses the bonus image, since the click
						// then leads to one of the bonus screens in buttonClicked.
						if (trialp >= 85)
						{
							contButton = new LButton("continue", 30, "data1/gameover/bonus", 332, 300, this);
							addDisplayObject(contButton);
						}
						else
						{
							contButton = new LButton("continue", 30, "data1/gameover/gameover", 332, 300, this);
							addDisplayObject(contButton);
						}
						
						text = new LTextSprite("score", 30, trialps, 180, 90, 0xFF000000, 0xFFFFFF, 0, 0, 20, 0, "Arial", 36, true, false, true);
						text.setPosition(302, 220);
						addDisplayObject(text);
						
						break;

				}
			}
		}
	}
	

    private void setupDetectiveWin()
    {
		currentGameResult = DETECTIVE_WIN;
		
		bgSprite = new LSprite ("bg", 10, "data1/gameover/Arrest1.bmp");
		addDisplayObject(bgSprite);

		scorePopupTimer = LTimer.getTimeMillis();
		scorePending = true;

    }

	private void setupDay1Failure()
	{    
		currentGameResult=TRIAL_DAY1_FAILURE;

		bgSprite = new LSprite ("bg", 10, "data1/gameover/Dismissed.bmp");
		addDisplayObject(bgSprite);

		scorePopupTimer = LTimer.getTimeMillis();
		scorePending = true;
	}

	private void setupDay3Failure()
	{    
		currentGameResult=TRIAL_DAY3_FAILURE;

		bgSprite = new LSprite ("bg", 10, "data1/gameover/NotGuilty.bmp");
		addDisplayObject(bgSprite);

		scorePopupTimer = LTimer.getTimeMillis();
		scorePending = true;
	}

	private void setupHamlinArrest()
	{
		currentGameResult = HAMLIN_ARREST;

		bgSprite = new LSprite ("bg", 10, "data1/gameover/Arrest2.bmp");
		addDisplayObject(bgSprite);
		
		scorePopupTimer = LTimer.getTimeMillis();
		scorePending = true;
	}
	
	private void setupGuiltyVerdict()
	{			
		currentGameResult = GUILTY_VERDICT;

		bgSprite = new LSprite ("bg", 10, "data1/gameover/Guilty.bmp");
		addDisplayObject(bgSprite);
	
		scorePopupTimer = LTimer.getTimeMillis();
		scorePending = true;
	}

	/**
	 * The movie name is ignored; the same player gets each next path through setMovie, and the
	 * player is only created in the detective-win branch, so this expects that branch to have run.
	 */
	public void movieFinished(String name)
	{
		movieIndex++;
		
		if (movieIndex < moviePaths.length)
		{
			moviePlayer.setMovie(moviePaths[movieIndex]);
			moviePlayer.set3D(false);
			moviePlayer.play();
		}
		else
		{
			jumpToTargetLocation();
		}
	}

}
