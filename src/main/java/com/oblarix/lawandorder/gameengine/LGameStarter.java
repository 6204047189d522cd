/*
 * Starts the game: it can redirect console output to a log, creates the event and store managers,
 * and turns command-line words into a screen mode and a movie mode. It then sets up the render
 * canvas, cursors, fonts, mouse cursor and sound, and finally shows either the intro movie or a
 * testing component. main calls go and prints any exception it throws.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.soundapi.LSoundManager;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Starts the game, and is only used at startup.
 */
public class LGameStarter
{
    public static boolean centered = false;

    public static LIntroMovie introMovie;

    public static void go(String[] args) throws Exception
	{
		// Any value for the "log" system property sends both standard output and error to
		// lawandorder.log in the working directory, replacing an existing file.
		if (System.getProperty("log") != null)
		{
			File outFile = new File(System.getProperty("user.dir"), "lawandorder.log");
			PrintStream p = new PrintStream(new FileOutputStream(outFile));

			System.setErr(p);
			System.setOut(p);
		}

		// Runs after any redirection, so the property dump lands in the log when logging is on.
		printSystemInfo();

		new LEventManager();
		new LStoreManager();

		boolean testing = false;
		// Windowed is the default; for several screen words the last one wins, and movieMode
		// counts "locolor" in ones and "nomoviealpha" in tens, e.g. both words give 11.
		int screenMode = 2;
		int movieMode = 0;

        if(args.length > 0)
        {
            for(int i = 0; i < args.length; i++)
            {
                if(args[i] != null && args[i].equalsIgnoreCase("fullscreen"))
                {
                    screenMode = 0;
                    System.out.println("ScreenMode: FULLSCREEN");
                }
                else if(args[i] != null && args[i].equalsIgnoreCase("centered"))
                {
                    screenMode = 1;
                    System.out.println("ScreenMode: FULLSCREEN-CENTERED");
                }
                else if(args[i] != null && args[i].equalsIgnoreCase("windowed"))
                {
                    screenMode = 2;
                    System.out.println("ScreenMode: WINDOWED");
                }
                else if(args[i] != null && args[i].equalsIgnoreCase("locolor"))
                {
                    System.out.println("Forcing 16 bit color mode");
                    movieMode++;
                }
				else if (args[i] != null && args[i].equalsIgnoreCase("nomoviealpha"))
				{
					System.out.println("No movie alpha");
					movieMode += 10;
				}
				else if (args[i] != null && args[i].equalsIgnoreCase("testing"))
				{
					testing = true;
				}
            }
        }

        // Without 32-bit color the ones digit is forced to 1 only for 0 or 10; values such as 2
        // from a repeated "locolor" are left unchanged.
        if (!LOptions.isColor32bit())
        {
            if (movieMode == 0)
            {
                movieMode = 1;
            }
            else if (movieMode == 10)
            {
                movieMode = 11;
            }
        }

        LMainWindow window = LMainWindow.getMainWindow();

		int i = window.getCanvas().initD3D(screenMode, movieMode);

		System.out.println("DirectX setup returned:" + i);

		// A setup result under 1000 ends the process at once with exit status 0.
		if (i < 1000)
		{
			System.exit(0);
		}

		window.getCanvas().setupCube();

		window.getCanvas().setupCursors();

        LFont.loadFonts();

		LMouseProxy.get().initCursor();
		
		window.getCanvas().startRenderer();

		LSoundManager.get();	//creates the instance of our sound manager. 

		// The "testing" word replaces the intro movie with a testing component as the window's
		// display group.
		if(!testing){
			
			introMovie = new LIntroMovie();
			LMainWindow.getMainWindow().setDisplayGroup(introMovie);
			introMovie.execute();
			
		}else{
			LTestingComponent testComp = new LTestingComponent();
			LMainWindow.getMainWindow().setDisplayGroup(testComp);
		}
	}

    public static void main(String[] args)
    {
        try
        {
            LGameStarter.go(args);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static void printSystemInfo()
    {
        System.out.println("Law & Order: Justice is Served, Version 1.1");
        System.out.println("Copyright 2004 Legacy Interactive");
        System.out.println("========== SYSTEM PROPERTIES =============");
        System.out.println("os.name=" + System.getProperty("os.name"));
        System.out.println("os.version=" + System.getProperty("os.version"));
        System.out.println("os.arch=" + System.getProperty("os.arch"));
        System.out.println("========== JAVA PROPERTIES ===============");
        System.out.println("Java home: " + System.getProperty("java.home"));
        System.out.println("java.library.path: " + System.getProperty("java.library.path"));
        System.out.println("User local dir: " + System.getProperty("user.dir"));
        System.out.println("==========================================");
    }
}
