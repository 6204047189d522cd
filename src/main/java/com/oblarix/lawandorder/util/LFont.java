/*
 * Loads the map from logical font names to real ones out of fontinfo.txt, and registers every .ttf
 * file in the fonts folder with the main window's canvas; unloadFonts removes them again.
 * loadFonts must run before getFont, because the map is only created there.
 */
package com.oblarix.lawandorder.util;

import com.oblarix.lawandorder.gameengine.LMainWindow;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LFont {
	private static Hashtable fontTable;
	
	public static void loadFonts() {
		
		fontTable = new Hashtable();
		String filename = "data/gameengine/fonts/fontinfo.txt";
		String data = LFileReader.getData( filename );
		
		StringTokenizer st = new StringTokenizer( data, ";" );
		
		while ( st.hasMoreTokens() ) {
			// Each entry must be key=value, for example "title=Georgia", which maps title to
			// Georgia. An entry without '=' makes the second nextToken throw, and nothing here
			// catches that.
			StringTokenizer st2 = new StringTokenizer( st.nextToken(), "=" );
			String key = st2.nextToken();
			String value = st2.nextToken();
			
			fontTable.put( key, value );
		}
		
		
		try
		{
			File path = LStaticDataFileManager.getFile( "data/gameengine/fonts" );
			File[] fontFiles = path.listFiles();
			for( int i = 0; i < fontFiles.length; i++ )
			{
				// The match is on the name ending in "ttf" in any case, so "ARIAL.TTF" is
				// installed.
				if( fontFiles[ i ].getName().toLowerCase().endsWith( "ttf" ) )
					LMainWindow.getMainWindow().getCanvas().installFont( fontFiles[ i ].getAbsolutePath() );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
        
    public static void unloadFonts() {
       try
       {
          File path = LStaticDataFileManager.getFile( "data/gameengine/fonts" );
          File[] fontFiles = path.listFiles();
          for( int i = 0; i < fontFiles.length; i++ )
          {
             // Uses the same folder and filter as loadFonts, so the same files are uninstalled.
             if( fontFiles[ i ].getName().toLowerCase().endsWith( "ttf" ) )
                LMainWindow.getMainWindow().getCanvas().uninstallFont( fontFiles[ i ].getAbsolutePath() );
          }
       }
       catch( Exception ex )
       {
          ex.printStackTrace();
       }
    }
	
	/**
	 * @param font the font key from fontinfo.txt
	 * @return the mapped font name, or "Arial" if the key is unknown
	 */
	public static String getFont( String font ) {
		if ( fontTable.containsKey( font ) ) {
			return (String) fontTable.get( font );
		} else {
			return "Arial";
		}
	}
}
