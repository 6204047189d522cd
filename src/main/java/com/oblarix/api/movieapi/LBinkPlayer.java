/*
 * Plays one movie through the main window's render canvas, which opens it and returns an index
 * that every later canvas call uses. A constructor or setMovie opens the file, and play starts it,
 * registers for keys when space skipping is on and loads a matching subtitle file. render draws
 * each frame and drives subtitle timing. When the canvas reports the end, or space is pressed, the
 * player closes the movie, drops its key registration and subtitle, then notifies the listener.
 */
package com.oblarix.api.movieapi;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSubtitle;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

public class LBinkPlayer extends LDisplayObject  implements LKeyProxyListener
{
	/**
	 * Canvas handle for the open movie; -1 when none is open, and negative failure codes from
	 * openMovie are kept as returned.
	 */
	private int movieIndex = -1;
	/**
	 * Last value from renderMovie; -1 marks the end of the movie.
	 */
	private int currentFrame = 0;
	private boolean moviePaused = true;
	/**
	 * When true, play registers with the key proxy so that space ends the movie early.
	 */
	private boolean stopBySpacebar=true;
	
	private LMoviePlayerListener listener;
	/**
	 * Read from the canvas only when the movie ends or is skipped.
	 */
	private int skippedFrames = 0;
	private int frameRate = 0;
	private String moviePath;
	private boolean renderAs3DTexture = true;
	private LSubtitle subtitle = null;
	
	/**
	 * Resolves the path through the static data files, where an empty result means the file was
	 * not found.
	 */
	public LBinkPlayer(String id, int priority, String path, LMoviePlayerListener listener) 
	{
		super(id, priority);
		moviePath = path;
		this.listener = listener;
		String filePath =LStaticDataFileManager.getFilePath(path);
		if (!filePath.equals("")) {
			movieIndex = LMainWindow.getMainWindow().getCanvas().openMovie(filePath);
		} else {
			System.out.println("ERROR! Unable to locate movie file: " + path);
			movieIndex = -1;	
		}
		if (movieIndex < 0) {
			System.out.println("ERROR!! Movie opening failed. Check filePath!");
			
			// These codes tell which step of opening failed; only this constructor reports them.
			if(movieIndex == -1001)
				System.out.println("Exception when creating movie");
			if(movieIndex == -1002)
				System.out.println("Exception on GetHandle()");
			if(movieIndex == -1003)
				System.out.println("Exception on AddMovie()");			
		} else {
			// Read only after a successful open, so a failed open leaves the rate at 0.
			frameRate = LMainWindow.getMainWindow().getCanvas().getFrameRate(movieIndex);
		}
	}
	
	/**
	 * Same steps as the first constructor, but the caller chooses whether space skips the movie.
	 */
	public LBinkPlayer(String id, int priority, String path, LMoviePlayerListener listener, boolean stopBySpacebar) 
	{
		super(id, priority);
		moviePath = path;
		this.listener = listener;
		this.stopBySpacebar=stopBySpacebar;
		String filePath =LStaticDataFileManager.getFilePath(path);
		if (!filePath.equals("")) {
			movieIndex = LMainWindow.getMainWindow().getCanvas().openMovie(filePath);
		} else {
			System.out.println("ERROR! Unable to locate movie file: " + path);
			movieIndex = -1;	
		}
		if (movieIndex < 0) {
			System.out.println("ERROR!! Movie opening failed. Check filePath!");
		} else {
			frameRate = LMainWindow.getMainWindow().getCanvas().getFrameRate(movieIndex);
		}
	}
	
	/**
	 * Constructs a LBinkPlayer that opens the given file path directly, without
	 * looking it up in the static data files. Skipping with the space bar is off.
	 */
	public LBinkPlayer(String path, LMoviePlayerListener listener)
	{
		super("movie", 0);
		moviePath = path;
		this.listener = listener;
		this.stopBySpacebar=false;
		String filePath =path;
		if (!filePath.equals("")) {
			movieIndex = LMainWindow.getMainWindow().getCanvas().openMovie(filePath);
		} else {
			System.out.println("ERROR! Unable to locate movie file: " + path);
			movieIndex = -1;	
		}
		if (movieIndex < 0) {
			System.out.println("ERROR!! Movie opening failed. Check filePath!");
		} else {
			frameRate = LMainWindow.getMainWindow().getCanvas().getFrameRate(movieIndex);
		}
	}

	/**
	 * Unregisters keys, closes any open movie and removes the subtitle; clearing the listener
	 * stops render from reporting the end afterwards.
	 */
	public void destroy()
	{
		LKeyProxy.get().unregister(this);
		if (movieIndex >= 0) {
			LMainWindow.getMainWindow().getCanvas().closeMovie(movieIndex);
			movieIndex = -1;
		}
		removeSubtitle();
		listener = null;
	}
	
	public int getFrame() {
		return currentFrame;
	}
	
	public int getFrameRate() {
		return frameRate;
	}
	
	public int getTime() {
		// Negative frames, such as the -1 end marker, count as time 0.
		if (currentFrame < 0) return 0;
		// Milliseconds from frames: frame 75 at 25 fps gives 3.0 s, returned as 3000.
		float frame = (float)currentFrame / (float)frameRate;
		return (int)(frame * 1000.0f);
	}
	
	public int getSkippedFrames() {
		return skippedFrames;
	}

	public void gotoFrame(int frame) {
		LMainWindow.getMainWindow().getCanvas().gotoMovieFrame(movieIndex, frame);
		// Resynchronises the subtitle to the time of the new frame.
		if(subtitle!=null) subtitle.jumpTo(getTime());
	}
	
	public void render(LRenderCanvas canvas)
	{
		if (movieIndex < 0) return;
		
		if (hasMoved) updatePosition();		
		
		currentFrame = canvas.renderMovie(movieIndex, absolutePos.getX(), absolutePos.getY(), renderAs3DTexture);
		
		// Values of -100 or lower skip both subtitle timing and end handling.
		if (currentFrame > -100) {
			if(subtitle!=null) 
				subtitle.frameAction(getTime());					
		
			// End of movie; cleanup and notification run only while a listener is set.
			if (currentFrame == -1) {
				skippedFrames = LMainWindow.getMainWindow().getCanvas().getSkippedFrames(movieIndex);
				moviePaused = true;
				if (listener != null) {
					LKeyProxy.get().unregister(this);
					if (movieIndex >= 0) {
						LMainWindow.getMainWindow().getCanvas().closeMovie(movieIndex);
						movieIndex = -1;
					}
					removeSubtitle();
					// Called last, after the movie is closed and the subtitle removed.
					listener.movieFinished(id);
				}
			}
		}
	}
	
	public void play()
	{
		LMainWindow.getMainWindow().getCanvas().playMovie(movieIndex);
		if (stopBySpacebar) LKeyProxy.get().register(this);
		moviePaused = false;
		
		if(LOptions.isSubtitlesOn()) {
			// Subtitle name is the text before the first dot plus ".txt": "movies/intro.bik"
			// becomes "movies/intro.txt", but "a.b/c.bik" becomes "a.txt".
			java.util.StringTokenizer st = new java.util.StringTokenizer(moviePath, ".");
			String fn = st.nextToken() + ".txt";
			if(LStaticDataFileManager.exists(fn)) {
				// Removing first keeps only one subtitle display group attached.
				removeSubtitle();
				subtitle=new LSubtitle(fn);
				LMainWindow.getMainWindow().addDisplayGroup(subtitle);
			}
		}
	}
	
	public void set3D(boolean set) {
		renderAs3DTexture = set;
	}
	
	public void stop() {
		
	}
	
	/**
	 * Closes the current movie and subtitle before opening the new one; playback does not start
	 * until play is called.
	 */
	public void setMovie(String path) {
		moviePaused = true;
		if (movieIndex >= 0) {
			LMainWindow.getMainWindow().getCanvas().closeMovie(movieIndex);
			movieIndex = -1;
		}
		removeSubtitle();
		moviePath = path;

		if(LStaticDataFileManager.exists(path)) {
		    String filePath =LStaticDataFileManager.getFilePath(path);
			if (!filePath.equals("")) {
				movieIndex = LMainWindow.getMainWindow().getCanvas().openMovie(filePath);
			} else {
				System.out.println("ERROR! Unable to locate movie file: " + path);
				movieIndex = -1;	
			}
			if (movieIndex < 0) {
				System.out.println("ERROR!! Movie opening failed. Check filePath!");
			} 
		} else {
			System.out.println("ERROR! LBinkPlayer.setMovie tried to open a movie that doesn't exist");
			System.out.println(path);
		}
	}

	/**
	 * Pausing drops the subtitle; resuming rebuilds it and jumps to the time of the last rendered
	 * frame.
	 */
	public void setPaused(boolean isPaused) 
	{
		moviePaused = isPaused;
		if (isPaused) {
			LMainWindow.getMainWindow().getCanvas().pauseMovie(movieIndex);
			removeSubtitle();
		} else {
			LMainWindow.getMainWindow().getCanvas().playMovie(movieIndex);
			if(LOptions.isSubtitlesOn()) {
				java.util.StringTokenizer st = new java.util.StringTokenizer(moviePath, ".");
				String fn = st.nextToken() + ".txt";
				if(LStaticDataFileManager.exists(fn)) {
					removeSubtitle();
					subtitle=new LSubtitle(fn);
					LMainWindow.getMainWindow().addDisplayGroup(subtitle);
					subtitle.jumpTo(getTime());
				}
			}
			
		}
	}
	
	public void setSpaceBarEnabled(boolean isEnabled)
	{
		stopBySpacebar=isEnabled;
	}
	
	public void keyPressed(int key) 
	{		
		// Only space acts, and only while registered, which play does when space skipping is on.
		if (key == DIK_SPACE) {
			skippedFrames = LMainWindow.getMainWindow().getCanvas().getSkippedFrames(movieIndex);
			moviePaused = true;
			LKeyProxy.get().unregister(this);
			LMainWindow.getMainWindow().getCanvas().closeMovie(movieIndex);
			movieIndex = -1;
			removeSubtitle();
			listener.movieFinished(id);
		}
	}

	/**
	 * Detaches from the main window; nulling makes repeated calls do nothing.
	 */
	private void removeSubtitle()
	{
		if (subtitle != null) {
			LMainWindow.getMainWindow().removeDisplayGroup(subtitle);
			subtitle=null;
		}
	}
}
