/*
 * Plays a list of movies back to back and then hands control to a logic module loaded by class
 * name. play() must run first: it adds a dummy nav bar and creates the player on the first path.
 * Each movieFinished callback advances the index and reuses the same player for the next path.
 */
package com.oblarix.lawandorder.defense;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.navbar.LNavBarDummy;

public class TrialCutScenePlayer extends LDisplayGroup implements LMoviePlayerListener
{
    private LBinkPlayer moviePlayer;
    
    private String[] moviePaths;
    private int movieIndex;

    public TrialCutScenePlayer(String[] movies)
    {
        super("cutScene", 0);

        moviePaths = movies;

        movieIndex = 0;
    }

    public void movieFinished(String moviePath)
    {
        // With three paths, finishing index 2 gives 3, which is not below length 3, so the logic
        // module runs.
        movieIndex++;
        if ( movieIndex < moviePaths.length )
        {
            moviePlayer.setMovie(moviePaths[movieIndex]);
            moviePlayer.set3D(false);
            moviePlayer.play();
        }
        else
        {
            try
            {
                LLogicModule module = (LLogicModule)Class.forName("com.oblarix.lawandorder.modules.Trial_Day2_Logic").newInstance();
                module.execute(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void play()
    {
        addDisplayObject( new LNavBarDummy() );
        
        moviePlayer = new LBinkPlayer("movie", 0, moviePaths[movieIndex], this, true);
        moviePlayer.set3D(false);
        addDisplayObject(moviePlayer);
        moviePlayer.play();
    }
}
