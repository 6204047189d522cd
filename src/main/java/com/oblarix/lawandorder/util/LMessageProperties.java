/*
 * Serves user-facing message text from the properties file named by the messages_properties_file
 * system property, loaded once when the class initializes. When the debug property is exactly
 * "true", each message is prefixed with its key. swapValue fills in a "%i" placeholder.
 */
package com.oblarix.lawandorder.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class LMessageProperties
implements LConstants
{
	public static final String MESSAGE_PROPERTIES_FILE_KEY = "messages_properties_file";
	public static final String DEFAULT_MESSAGE_PROPERTIES_FILE = "data/messages.properties";
	
	private static Properties properties = new Properties();
	private static boolean debug = false;
	
	static
	{
		String propFile = System.getProperty( MESSAGE_PROPERTIES_FILE_KEY,
										  DEFAULT_MESSAGE_PROPERTIES_FILE );
		try
		{
			File file = LStaticDataFileManager.getFile( propFile );
			FileInputStream in = new FileInputStream( file );
			try
			{
				properties.load( in );
			}
			finally
			{
				in.close();
			}
		}
		catch( Exception ex )
		{
			System.out.println( "ERROR: LMessageProperties.static{}: " + ex );
			ex.printStackTrace();
		}

		debug = TRUE.equals( System.getProperty( DEBUG_KEY ) );
	}
	
	public static String getProperty( String key )
	{
		// A missing key shows as "cannot find: [key]" rather than null.
		return getProperty( key, "cannot find: [" + key + "]" );
	}
	
	public static String getProperty( String key, String defaultValue )
	{
		if( !debug )
			return properties.getProperty( key, defaultValue );
		else
		{
			StringBuffer buff = new StringBuffer();
			// In debug mode, key "greet" with value "Hello" returns "[greet] Hello".
			buff.append( '[' );
			buff.append( key );
			buff.append( "] " );
			buff.append( properties.getProperty( key, defaultValue ) );
			return buff.toString();
		}
	}
	
	public static String swapValue( String message, int value )
	{
		return swapValue( message, Integer.toString( value ) );
	}
	
	public static String swapValue( String message, String value )
	{
		// Only the first "%i" is replaced, so "Found %i of %i" with 3 gives "Found 3 of %i". The
		// +2 skips both placeholder characters.
		int index = message.indexOf( "%i" );
		if( index < 0 )
			return message;
		
		StringBuffer buff = new StringBuffer();
		buff.append( message.substring( 0, index ) );
		buff.append( value );
		buff.append( message.substring( index + 2 ) );
		return buff.toString();
	}
}
