/*
 * Runs a small Swing window that plays one OGG file at a time through LSoundPlayer and reads its
 * playback time. The constructor starts the shared main window's renderer and fonts, then builds
 * labels and four buttons whose labels double as the action commands actionPerformed dispatches
 * on. Open picks a file under a datafiles folder and creates a player for its relative path; Play
 * resumes or restarts it, Stop destroys it, and Mark shows the time and pauses. soundPlayer is
 * null whenever nothing is loaded, and soundDone resets it so the next Play builds a fresh player.
 */
package com.oblarix.lawandorder.itool;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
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
 * Used to play back OGG audio and mark playback times.
 */
public class AudioTool extends JFrame implements ActionListener, LSoundListener
{
	LMainWindow 	mainWindow;
	
    private JPanel buttonPanel;  
    private JLabel pathLabel;
    private JLabel frameLabel;
    private JButton openButton;
    private JButton playButton;
    private JButton pauseButton;
    private JButton markButton;
    private String currentAudio = null;
    
    private JFileChooser fileChooser;
    private LSoundPlayer soundPlayer;
    
    public AudioTool()
    {
    	setSize(400, 200);
		setLocation(0, 700);
		
    	addWindowListener(
    		new WindowAdapter() 
			{
				// Fires after the constructor, so mainWindow has been assigned by then; shuts the
				// renderer down before ending the process with status 1.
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
    	
    	// Three rows: file path, marked time, and the button strip.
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
    	
    	// Labelled Stop, so its action command is 'stop' and it destroys the player rather than
    	// pausing it.
    	pauseButton = new JButton("Stop");
    	pauseButton.addActionListener(this);
    	buttonPanel.add(pauseButton);
    	
    	markButton = new JButton("Mark");
    	markButton.addActionListener(this);
    	buttonPanel.add(markButton);
    	
    	getContentPane().add(buttonPanel);
    	
    	fileChooser = new JFileChooser("C:/");
		fileChooser.setFileFilter(new SoundFileFilter(this));
    }
    
    /**
	 * Performs command based on an action from the AWT
	 */
	public void actionPerformed(ActionEvent pEvent)
	{
		if(pEvent.getActionCommand().equalsIgnoreCase("open"))
		{
			// The previous player is destroyed before the dialog opens, so cancelling leaves
			// nothing loaded, while currentAudio keeps the last path for Play.
			if(soundPlayer != null)
			{
				soundPlayer.destroy();
				soundPlayer = null;
			}
			
			fileChooser.setLocation(0, 50);
			fileChooser.setSize(400, 300);
			
			// if they click ok then we'll continue
			if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				String file = fileChooser.getSelectedFile().getAbsolutePath();
				
				System.out.println(file); // for testing
	
				// make sure that we have the data files structure
				StringTokenizer st = new StringTokenizer(file,File.separator);
	
				// Consumes tokens up to and including the first 'datafiles' folder, so the tokens
				// left form the path relative to it.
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
					// Example: C:\game\datafiles\sound\intro.ogg gives 'sound/intro.ogg', rejoined
					// with '/' whatever the platform separator.
					String shortFile = st.nextToken();
					
					while(st.hasMoreTokens())
					{
						shortFile = shortFile + "/" + st.nextToken();
					}
					
					pathLabel.setText(shortFile);
					
					LMainWindow.getMainWindow().clearDisplayGroup();
					
					DummyGroup group = new DummyGroup();
					LMainWindow.getMainWindow().setDisplayGroup(group);
	
					currentAudio = shortFile;
					soundPlayer = new LSoundPlayer("sound", currentAudio, this);
				}
				else
				{
					pathLabel.setText("Movie must be in the LNO3 datafiles structure");
				}
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("play"))
		{
			if(soundPlayer != null)
			{
				// A paused player resumes where it stopped; otherwise the player is rebuilt from
				// currentAudio and plays from the start.
				if(soundPlayer.isPaused())
				{
					soundPlayer.setPaused(false); // play it
				}
				else
				{
					soundPlayer.destroy();
					
					soundPlayer = new LSoundPlayer("sound", currentAudio, this);
					
					soundPlayer.play();
				}
			}
			else if(currentAudio != null)
			{
				// Reached after Stop or soundDone cleared the player: the last opened path is
				// loaded again.
				soundPlayer = new LSoundPlayer("sound", currentAudio, this);
				
				soundPlayer.play();
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("stop"))
		{
			if(soundPlayer != null)
			{
				soundPlayer.destroy();
				soundPlayer = null;
			}
		}
		else if(pEvent.getActionCommand().equalsIgnoreCase("mark"))
		{
			if(soundPlayer != null)
			{
				frameLabel.setText("Time: " + soundPlayer.getTime());
				
				// Pausing here lets the next Play resume from the marked time.
				soundPlayer.setPaused(true);
			}
		}
	}
	
	/**
	 * @see com.oblarix.api.soundapi.LSoundListener#soundDone(java.lang.String)
	 */
	public void soundDone(String instanceID)
	{
		// A null player sends the next Play down the reload branch.
		soundPlayer = null;
	}
	
	public static void main(String[] args)
	{
		AudioTool tool = new AudioTool();
		
		tool.show();
	}
	
	class DummyGroup extends LDisplayGroup
	{
		public DummyGroup()
		{
			super("dummy", 0);
			
			addDisplayObject(new LNavBarDummy());
		}
	}
	
	static class SoundFileFilter extends FileFilter
	{
		private final AudioTool tool;

		SoundFileFilter(AudioTool tool)
		{
			this.tool = tool;
		}
		
		public boolean accept(File f)
		{
			// Directories are accepted so the chooser can still navigate into folders.
			return f.getName().toLowerCase().endsWith(".ogg") || f.isDirectory();
		}
		
		public String getDescription()
		{
			return "*.ogg";
		}
	}
}
