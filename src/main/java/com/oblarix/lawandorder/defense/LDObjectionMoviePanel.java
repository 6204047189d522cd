/*
 * Plays a list of objection movies back to back on one player and calls the owning LDefense's
 * objectionDone when the last one ends. playMovies starts at the first path, and movieFinished
 * advances currentMovieIndex through the list. resumeObjection restarts at a given movie and
 * frame, left paused. getFrame and currentMovieIndex give the two positions that resumeObjection
 * takes back.
 */
package com.oblarix.lawandorder.defense;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;

public class LDObjectionMoviePanel extends LDisplayGroup implements LMoviePlayerListener {
	private LDefense theDefense;
	private LBinkPlayer moviePlayer;
	protected String[] moviePaths = {" "};
	/**
	 * Index in moviePaths of the movie now playing.
	 */
	protected int currentMovieIndex;
	
	public LDObjectionMoviePanel(LDefense theDefense) {
		super("objectionMovies", 20);
		this.theDefense = theDefense;
	}
	
	public void destroy() {
		theDefense = null;
		super.destroy();
	}
	
	public int getFrame() {
		if (moviePlayer != null) return moviePlayer.getFrame();
		return 0;
	}
	
	public void movieFinished(String movieName) {
		// E.g. with three paths, the ends of movies 0 and 1 start movies 1 and 2; the end of movie
		// 2 makes the index 3, equal to the length, so the objection is reported done.
		currentMovieIndex++;
		
		if (moviePaths.length > currentMovieIndex) {
			moviePlayer.setMovie(moviePaths[currentMovieIndex]);
			moviePlayer.set3D(false);
			moviePlayer.setSpaceBarEnabled(false);
			moviePlayer.play();
		} else {
			theDefense.objectionDone();
		}
	}

	public void playMovies(String[] moviePaths) {
		// The array must hold at least one path, or the indexing below throws.
		this.moviePaths = moviePaths;
		currentMovieIndex = 0;

		if (moviePlayer == null) {
			moviePlayer = new LBinkPlayer("objectionMovies", 0, this.moviePaths[currentMovieIndex], this, false);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);
			moviePlayer.play();
		} else {
			moviePlayer.setMovie(this.moviePaths[currentMovieIndex]);
			moviePlayer.set3D(false);
			moviePlayer.setSpaceBarEnabled(false);
			moviePlayer.play();
		}
	}
	
	/**
	 * movieIndex must lie within moviePaths, or the indexing below throws.
	 */
	public void resumeObjection(String[] moviePaths, int movieIndex, int frame) {
		this.moviePaths = moviePaths;
		this.currentMovieIndex = movieIndex;
		
		if (moviePlayer == null) {
			moviePlayer = new LBinkPlayer("objectionMovies", 0, this.moviePaths[currentMovieIndex], this, false);
			moviePlayer.set3D(false);
			addDisplayObject(moviePlayer);
			moviePlayer.play();
		} else {
			moviePlayer.setMovie(this.moviePaths[currentMovieIndex]);
			moviePlayer.set3D(false);
			moviePlayer.setSpaceBarEnabled(false);
			moviePlayer.play();
		}
		
		// Left paused on the requested frame; the caller resumes it with setPaused(false).
		moviePlayer.setPaused(true);
		moviePlayer.gotoFrame(frame);
	}
	
	public void setPaused(boolean paused) {
		if (moviePlayer != null) moviePlayer.setPaused(paused);
	}
}
