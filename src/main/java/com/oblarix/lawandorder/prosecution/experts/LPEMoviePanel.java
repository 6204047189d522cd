/*
 * Plays the witness's movies for the interview panel and can lay a still image over them.
 * playMovie starts one fidget movie and playMovies a sequence; when that movie, or a sequence's
 * last movie, finishes, the player is destroyed and nulled before
 * theInterview.interviewPanel.movieDone is called, so any movie started from movieDone gets a
 * fresh player.
 */
package com.oblarix.lawandorder.prosecution.experts;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

public class LPEMoviePanel extends LDisplayGroup implements LMoviePlayerListener
{
	private LPExpertInterview theInterview;
	private LBinkPlayer moviePlayer = null;
	private LSprite stillImageSprite;
	private boolean showingImage = false;

	private String[] moviePaths;
	private int movieIndex;
	private boolean settingMovie = false;
	private boolean playingObjection = false;
	private String[] objectionPaths;
	private int objectionIndex;
	
	public LPEMoviePanel(LPExpertInterview theInterview)
	{
		super("expertMoviePanel", 10);
		this.theInterview = theInterview;
	}
	public void destroy()
	{
		theInterview = null;
		if(moviePlayer != null)
		{
			moviePlayer.destroy();
		}
		if(stillImageSprite != null)
		{
			stillImageSprite.destroy();
		}
		super.destroy();
	}
	public void hideImage()
	{
		showingImage = false;
		if(stillImageSprite != null)
		{
			stillImageSprite.destroy();
			stillImageSprite = null;
		}
	}
	public void movieFinished(String id) //LMoviePlayerListener method
	{
		if(playingObjection)
		{
			// While a sequence runs, finish notices from a player named fidget are ignored.
			if(id.equalsIgnoreCase("fidget"))
			{
				return;
			}
			objectionIndex++;
			if(objectionIndex < objectionPaths.length)
			{
				moviePlayer.setMovie(objectionPaths[objectionIndex]);
				moviePlayer.set3D(false);
				moviePlayer.play();
			}
			else
			{
				if(moviePlayer != null)
				{
					moviePlayer.destroy();
				}
				moviePlayer = null;
				theInterview.interviewPanel.movieDone();
				// The flag is cleared only after movieDone returns, so the fidget started from
				// ANSWERPLAYING ends through the single-movie branch below.
				playingObjection = false;
			}
		}
		else 
		{
			// playMovie stores a one-path array, so its movie's first finish ends it.
			movieIndex++;
			if(movieIndex < moviePaths.length)
			{
				moviePlayer.setMovie(moviePaths[movieIndex]);
				moviePlayer.set3D(false);
				moviePlayer.play();
			}
			else
			{
				if(moviePlayer != null)
				{
					moviePlayer.destroy();
				}
				moviePlayer = null;
				theInterview.interviewPanel.movieDone();
			}
		}
	}
	public void playMovie(String path)
	{
		moviePaths = new String[1];
		moviePaths[0] = path;
		movieIndex = 0;
		if(moviePlayer == null)
		{
			moviePlayer = new LBinkPlayer("fidget", 0, path, this, false);
			moviePlayer.set3D(false);
		}
		else
		{
			moviePlayer.setMovie(path);
			moviePlayer.set3D(false);
		}
		moviePlayer.play();
	}
	public void playMovies(String[] objectionPaths)
	{
		settingMovie = true;
		playingObjection = true;
		this.objectionPaths = objectionPaths;
		objectionIndex = 0;
		if(moviePlayer == null)
		{
			moviePlayer = new LBinkPlayer("objection", 0, this.objectionPaths[0], this, true);
			moviePlayer.set3D(false);
		}
		else
		{
			moviePlayer.setMovie(this.objectionPaths[0]);
			moviePlayer.set3D(false);
		}
		moviePlayer.play();
		settingMovie = false;
	}
	public void render(LRenderCanvas canvas)
	{
		// The image is drawn after the movie, so it covers it; super.render is not called, so only
		// these two are drawn.
		if(moviePlayer != null)
		{
			moviePlayer.render(canvas);
		}
		if(showingImage)
		{
			stillImageSprite.render(canvas);
		}
	}
	public void showImage(String path)
	{
		showingImage = false;
		if(stillImageSprite != null)
		{
			stillImageSprite.destroy();
			stillImageSprite = null;
		}
		// A missing file only logs a warning and leaves no image shown.
		if(LStaticDataFileManager.exists(path))
		{
			stillImageSprite = new LSprite("stillImage", 20, path);
			showingImage = true;
		}
		else
		{
			System.out.println("Warning! Image file missing: " + path);
		}
	}
}
