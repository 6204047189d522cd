package com.oblarix.lawandorder.prosecution;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;

/**
 * Wrapper for the bink movie panel that shows interview stuff.
 */
public class LPMoviePanel extends LDisplayGroup implements LMoviePlayerListener
{
    private LProsecution theProsecution;

	// String array that holds movie paths to be played
	private String[] moviePaths;
	// Int that hold what movie in the path is being played
	private int currentMovieIndex = 0;

    /**
     * One player is created on first use and reused for every later movie.
     */
    private LBinkPlayer moviePlayer = null;

    public LPMoviePanel(LProsecution theProsecution)
    {
		super( "moviePanel", 10 );

        this.theProsecution = theProsecution;
    }

    /**
     * Steps through the queued paths. Only after the last one does the interview panel get
     * movieDone, once per chain.
     */
    public void movieFinished(String movieName)
    {
		currentMovieIndex++;	// Increment from the current movie
		if (moviePaths.length > currentMovieIndex)	// Check if more movies left in array
		{
			moviePlayer.setMovie(moviePaths[currentMovieIndex]);
			// Chained movies can always be skipped.
			moviePlayer.set3D(false);
			moviePlayer.setSpaceBarEnabled(true);
			moviePlayer.play();
		}
		else
        	theProsecution.interviewPanel.movieDone();
    }

    public void playMovie(String moviePath, boolean noSkip)
    {
		// Replaces any running chain. noSkip turns off the space bar.
		moviePaths = new String[1];
		moviePaths[0] = moviePath;
		currentMovieIndex = 0;
		if (moviePlayer == null)
		{
	        moviePlayer = new LBinkPlayer( "movie", 10, moviePath, this, !noSkip );
	        moviePlayer.set3D( false );
	        addDisplayObject( moviePlayer );
		}
		else
		{
	    	moviePlayer.setMovie(moviePath);
	    	moviePlayer.setSpaceBarEnabled(!noSkip);
	    	moviePlayer.set3D( false );
		}
        moviePlayer.play();

    }

	public void playMovies(String[] paths)
	{
		// The caller's array is kept as is, not copied. It must hold at least one path, and the
		// whole chain can be skipped.
		moviePaths = paths;
		// Set ints that work with movie array
		currentMovieIndex = 0;
		// If the movie is still null, create new one, otherwise use existing one
		if (moviePlayer == null)
		{
	        moviePlayer = new LBinkPlayer( "movie", 10, moviePaths[0], this, true );
	        moviePlayer.set3D( false );
	        addDisplayObject( moviePlayer );
		}
		else
		{
	    	moviePlayer.setMovie(moviePaths[0]);
	    	moviePlayer.setSpaceBarEnabled(true);
	    	moviePlayer.set3D( false );
		}
        moviePlayer.play();
    }
}
