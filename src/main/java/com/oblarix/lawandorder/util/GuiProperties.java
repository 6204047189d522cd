package com.oblarix.lawandorder.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class GuiProperties
{
	public static final String GUI_PROPERTIES_FILE_KEY = "gui_properties_file";
	public static final String DEFAULT_GUI_PROPERTIES_FILE = "data/gui.properties";

	private static Properties properties = new 	Properties();

	/**
	 * The gui_properties_file system property overrides the default path. If loading fails the
	 * table stays empty, so getProperty returns null or the given default.
	 */
	static
	{
		// NOTE: static intializers are run in the order they appear in 
		// the file.  don't try to be cute left justifying them all, 
		// unless you can guarantee the order of static initializer 
		// execution among all classes.
		//
		String propFile = System.getProperty( GUI_PROPERTIES_FILE_KEY, DEFAULT_GUI_PROPERTIES_FILE );
		try
		{
			File file = LStaticDataFileManager.getFile( propFile );
			try( FileInputStream in = new FileInputStream( file ) )
			{
				properties.load( in );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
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
}
