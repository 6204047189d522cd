/*
 * Callback told a movie ended or was skipped, given the player's id.
 */
package com.oblarix.api.movieapi;

public interface LMoviePlayerListener 
{
	public void movieFinished(String id);
}
