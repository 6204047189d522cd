/*
 * Holds the player's options in a properties file under the working directory. The file is loaded
 * once at class initialization and written back only when store is called. setProperty changes
 * memory only. The is* helpers read a key, fall back to its default, and compare the value after
 * lowercasing and trimming it.
 */
package com.oblarix.lawandorder.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

public final class LOptions
{
	public static final String COLOR_KEY = "colormode";
	public static final String COLOR_DEFAULT = "32";

	public static final String SOUND_KEY = "sound";
	public static final String SOUND_DEFAULT = "on";

	public static final String SUBTITLES_KEY = "subtitles";
	public static final String SUBTITLES_DEFAULT = "on";

	public static final String ANIMATIONS_KEY = "animations";
	public static final String ANIMATIONS_DEFAULT = "on";

	public static final String ON = "on";
	public static final String OFF = "off";

	public static final String HI_COLOR = "32";
	public static final String LO_COLOR = "16";
	
	public static final String OPTIONS_PROPERTIES_FILE = "game/options.properties";

	private static Properties properties = new 	Properties();
	
	static
	{
		// NOTE: static intializers are run in the order they appear in 
		// the file.  don't try to be cute left justifying them all, 
		// unless you can guarantee the order of static initializer 
		// execution among all classes.
		//
		try
		{
			File file = LDynamicDataFileManager.getFile( OPTIONS_PROPERTIES_FILE );
			InputStream is = new FileInputStream( file );
			properties.load( is );
			is.close();
		}
		catch( Exception ex )
		{
			// A missing or unreadable file leaves the table empty, so every getter returns its
			// default.
			System.err.println( "could not load properties" );
		}
	}
	
	public static boolean hasProperty( String key )
	{
		return properties.containsKey( key );
	}
	
	public static String getProperty( String key )
	{
		return properties.getProperty( key );
	}
	
	public static String getProperty( String key, String defaultValue )
	{
		return properties.getProperty( key, defaultValue );
	}

	public static Iterator iterator()
	{
        	// Iterates key names only; call getProperty for each value.
        	return properties.keySet().iterator();
	}

	public static boolean isAnimationsOn()
	{
		// For example, " ON " becomes "on" and counts as on, while any other value, such as "yes",
		// counts as off.
		String on = getProperty( ANIMATIONS_KEY, ANIMATIONS_DEFAULT ).toLowerCase().trim();
		return ON.equals( on );
	}

	public static boolean isColor32bit()
	{
		String mode = getProperty( COLOR_KEY, COLOR_DEFAULT ).toLowerCase().trim();
		// Only "32" counts as 32-bit; "16" or any other value gives false.
		return HI_COLOR.equals( mode );
	}

	public static boolean isSoundOn()
	{
		String on = getProperty( SOUND_KEY, SOUND_DEFAULT ).toLowerCase().trim();
		return ON.equals( on );
	}

	public static boolean isSubtitlesOn()
	{
		String on = getProperty( SUBTITLES_KEY, SUBTITLES_DEFAULT ).toLowerCase().trim();
		return ON.equals( on );
	}

	public static void setProperty( String key, String value )
	{
		properties.setProperty( key, value );
	}

	public static void store()
	{
		try
		{
			// have to make sure the directory tree exists before
			// storing the file.  otherwise an exception will be thrown.
			//
			LDynamicDataFileManager.ensureDirExists( new File( OPTIONS_PROPERTIES_FILE ).getParentFile() );
			// The file resolves to ./game/options.properties, inside the "game" directory just
			// ensured, because both paths are relative to the working directory.
			File file = LDynamicDataFileManager.getFile( OPTIONS_PROPERTIES_FILE );
			OutputStream os = new FileOutputStream( file );
			// Writes every key in the table, including keys the is* helpers never read.
			properties.store( os, "options file.  DO NOT MODIFY" );
			os.close();
		}
		catch( Exception ex )
		{
			System.out.println( "ERROR: LOptions.store(): " + ex );
			ex.printStackTrace();
		}
	}
}
