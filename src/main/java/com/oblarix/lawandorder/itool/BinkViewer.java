/*
 * Runs a small Swing window that plays one Bink movie in the shared main window and reads its
 * playback time. The constructor starts the renderer and fonts and builds a path label, a time
 * label and four buttons whose labels are the commands actionPerformed dispatches on. Open turns a
 * file under a datafiles folder into a relative path, creates a 2D LBinkPlayer for it and shows it
 * through a MovieHolder display group; Play, Pause and Mark then act on that player. When a movie
 * ends, movieFinished clears the display and the player, and Play rebuilds it from currentMovie.
 */
package com.oblarix.lawandorder.itool;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LFont;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/*
 * Used to play back Bink movies and mark playback times
 */
public class BinkViewer extends JFrame implements ActionListener, LMoviePlayerListener
{
	LMainWindow 	mainWindow;
	
    private JPanel buttonPanel;  
    private JLabel pathLabel;
    private JLabel frameLabel;
    private JButton openButton;
    private JButton playButton;
    private JButton pauseButton;
    private JButton markButton;
    
    private JFileChooser fileChooser;
    private LBinkPlayer moviePlayer;
    
    private String currentMovie;
    
    public BinkViewer()
    {
    	setSize(400, 200);
		setLocation(800, 300);
		
    	addWindowListener(
    		new WindowAdapter() 
			{
				// Fires after the constructor, so mainWindow is set; stops the renderer before
				// exiting with status 1.
				public void windowClosing(WindowEvent e) 
				{
					mainWindow.clearDisplayGroup();
					mainWindow.getCanvas().stopRenderer();
    				mainWindow.getCanvas().killD3D();
    				System.exit(1);
				}
			}
    	);
    	
    	// set up the main window
    	mainWindow = LMainWindow.getMainWindow();
    	mainWindow.getCanvas().initD3D(2,0);
    	mainWindow.getCanvas().startRenderer();
    	LFont.loadFonts();
    	
    	getContentPane().setLayout(new GridLayout(3,1));
    	
    	pathLabel = new JLabel("No file selected");
    	getContentPane().add(pathLabel);
    	
    	frameLabel = new JLabel(" ");
    	getContentPane().add(frameLabel);
    	
    	buttonPanel = new JPanel();
    	buttonPanel.setLayout(new GridLayout(1,4));
    	
    	openButton = new JButton("Open");
    	openButton.addActionListener(this);
    	buttonPanel.add(openButton);
    	
    	playButton = new JButton("Play");
    	playButton.addActionListener(this);
    	buttonPanel.add(playButton);
    	
    	// The label Pause gives the command 'pause' matched in actionPerformed.
    	pauseButton = new JButton("Pause");
    	pauseButton.addActionListener(this);
    	buttonPanel.add(pauseButton);
    	
    	markButton = new JButton("Mark");
    	markButton.addActionListener(this);
    	buttonPanel.add(markButton);
    	
    	getContentPane().add(buttonPanel);
    	
    	fileChooser = new JFileChooser("C:/");
		fileChooser.setFileFilter(new BinkFileFilter(this));
    }
    
	public static void main(String[] args)
	{
		BinkViewer binkViewer = new BinkViewer();
		
		binkViewer.show();
	}
	
	/**
	 * Performs command based on an action from the AWT
	 */
	public void actionPerformed(ActionEvent pEvent)
	{
		if(pEvent.getActionCommand().equalsIgnoreCase("open"))
		{	
			// if they click ok then we'll continue
			if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				String file = fileChooser.getSelectedFile().getAbsolutePath();
				
				System.out.println(file); // for testing
	
				// make sure that we have the data files structure
				StringTokenizer st = new StringTokenizer(file,File.separator);
	
				// Skips tokens through the first 'datafiles' folder; what follows becomes the
				// relative path, so D:\work\datafiles\movies\a.bik gives 'movies/a.bik'.
				boolean foundDatafiles = false;
				while(st.hasMoreTokens())
				{
					if(st.nextToken().equalsIgnoreCase("datafiles"))
					{
						foundDatafiles = true;
						break;
					}
				}
	
				if(foundDatafiles)
				{
					String shortFile = st.nextToken();
					
					while(st.hasMoreTokens())
					{
						shortFile = shortFile + "/" + st.nextToken();
					}
					
					pathLabel.setText(shortFile);
					
					// The old group is cleared before the new player is wrapped in its own
					// MovieHolder and installed, so the holder contains only this movie.
					LMainWindow.getMainWindow().clearDisplayGroup();
					
					currentMovie = shortFile;
					moviePlayer = new LBinkPlayer("movie",0,shortFile,this,false);
					moviePlayer.set3D(false);
					
					MovieHolder holder = new MovieHolder();
					
					holder.addDisplayObject(moviePlayer);
	
					LMainWindow.getMainWindow().setDisplayGroup(holder);
				}
				else
				{
					pathLabel.setText("Movie must be in the LNO3 datafiles structure");
				}
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("play"))
		{
			// Opening does not start playback, so the first Play after Open reaches this branch.
			if(moviePlayer != null)
			{
				moviePlayer.play();
			}
			else if(currentMovie != null)
			{
				// Reached after movieFinished nulled the player: the last opened movie is rebuilt
				// the same way as in Open and started.
				moviePlayer = new LBinkPlayer("movie",0,currentMovie,this,false);
				moviePlayer.set3D(false);
				
				MovieHolder holder = new MovieHolder();
				
				holder.addDisplayObject(moviePlayer);

				LMainWindow.getMainWindow().setDisplayGroup(holder);
				
				moviePlayer.play();
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("pause"))
		{
			if(moviePlayer != null)
			{
				moviePlayer.setPaused(true);
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("mark"))
		{
			if(moviePlayer != null)
			{
				// Unlike Pause, marking only reads the time and leaves the movie running.
				frameLabel.setText("Time: " + moviePlayer.getTime());
			}
		}
	}
	
	/**
	 * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
	 */
	public void movieFinished(String key)
	{
		// Clearing the display group takes the finished movie off screen; the null player sends
		// the next Play down the rebuild branch.
		LMainWindow.getMainWindow().clearDisplayGroup();
		
		moviePlayer = null;
	}
	
	class MovieHolder extends LDisplayGroup
	{
		public MovieHolder()
		{
			super("movieHolder", 0);
		}
	}
	
	static class BinkFileFilter extends FileFilter
	{
		private final BinkViewer viewer;

		BinkFileFilter(BinkViewer viewer)
		{
			this.viewer = viewer;
		}
		
		public boolean accept(File f)
		{
			// Directories pass so the chooser can browse into folders.
			return f.getName().toLowerCase().endsWith(".bik") || f.isDirectory();
		}
		
		public String getDescription()
		{
			return "*.bik";
		}
	}
}
