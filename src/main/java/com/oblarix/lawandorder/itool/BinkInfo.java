/*
 * Writes the frame rate of every Bink movie in a chosen file or folder tree to c:/binkinfo.txt,
 * one 'name::rate' line each. All work happens in the constructor: it starts the main window's
 * renderer, shows the chooser, overwrites the output file, walks the selection with analyze,
 * closes the writer, then exits the process with status 1 whether or not anything was chosen.
 */
package com.oblarix.lawandorder.itool;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.lawandorder.gameengine.LMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;

/*
 * Writes the frame rates of Bink movies to a text file
 */
public class BinkInfo extends JFrame implements ActionListener, LMoviePlayerListener
{
	LMainWindow 	mainWindow;
	
	private JFileChooser fileChooser;
	private JLabel currentFile;
	private LBinkPlayer moviePlayer;
	
	private PrintWriter output;
	
	public BinkInfo()
	{
		setSize(400, 200);
		setLocation(800, 300);
		
    	addWindowListener(
    		new WindowAdapter() 
			{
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
    	
    	currentFile = new JLabel();
    	currentFile.setText("Opening data...");
    	getContentPane().add(currentFile);
		
		fileChooser = new JFileChooser("C:/");
		fileChooser.setFileFilter(new BinkFileFilter(this));
		// Folders can be chosen as well as files, so a whole tree can be scanned in one run.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		// if they click ok then we'll continue
		if( fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			String file = fileChooser.getSelectedFile().getAbsolutePath();
			
			System.out.println(file); // for testing
			
			try
			{
				new File("c:").mkdirs();
				FileWriter out = new FileWriter("c:/binkinfo.txt",false);
				output = new PrintWriter(out);
				
				analyze(file);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Closing flushes the written lines to the file before the exit below.
				if(output != null) output.close();
			}
		}
		
		System.exit(1);
	}
	
	private void analyze(String file)
	{
		File file2 = new File(file);
		
		if(file2.exists())
		{
			// Any existing path ending in 'bik' in any case is treated as a movie; each is opened
			// only long enough to read its rate and then destroyed, so one player exists at a
			// time.
			if(file.toLowerCase().endsWith("bik"))
			{
				System.out.println("Analyzing: " + file); // for testing
				
				moviePlayer = new LBinkPlayer(file, this);
				
				try
				{
					// Example: a file intro.bik writes 'intro.bik::' followed by its rate; if
					// reading the rate throws, the trace is printed and no line is written.
					output.println(file2.getName() + "::" + moviePlayer.getFrameRate());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				moviePlayer.destroy();
				moviePlayer = null;
			}
			else if(file2.isDirectory())
			{
				// Children are visited recursively with '/' joined to the parent path; a null
				// listing, as for an unreadable folder, ends this branch.
				String[] files = file2.list();
				if(files == null) return;
				
				for(int i=0; i<files.length; i++)
				{
					analyze(file + "/" + files[i]);
				}
			}
		}
	}
	
	public static void main(String[] args)
	{
		BinkInfo binkViewer = new BinkInfo();
		
		binkViewer.show();
	}
	
	static class BinkFileFilter extends FileFilter
	{
		private final BinkInfo viewer;

		BinkFileFilter(BinkInfo viewer)
		{
			this.viewer = viewer;
		}
		
		public boolean accept(File f)
		{
			return f.getName().toLowerCase().endsWith(".bik") || f.isDirectory();
		}
		
		public String getDescription()
		{
			return "*.bik";
		}
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		
	}
	

	/**
	 * @see com.oblarix.api.movieapi.LMoviePlayerListener#movieFinished(java.lang.String)
	 */
	public void movieFinished(String key)
	{
		
	}
}
