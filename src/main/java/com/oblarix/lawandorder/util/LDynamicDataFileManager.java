/*
 * Resolves writable game files, such as saved options, against the working directory, and creates
 * missing directory chains.
 */
package com.oblarix.lawandorder.util;

import java.io.File;

public class LDynamicDataFileManager
{
	public static final String STATE_DATA_DIR = "statedata";
	public static final String DYNAMIC_DATA_ROOT = ".";
	
	private static LDynamicDataFileManager sManager;
	
	private File root;
	
	public static LDynamicDataFileManager getDynamicDataFileManager()
	{
		if( sManager == null )
			sManager = new LDynamicDataFileManager();
		return sManager;
	}
	
	private LDynamicDataFileManager()
	{
		root = new File( DYNAMIC_DATA_ROOT );
	}
	
	public static void ensureDirExists( File dir )
	throws Exception
	{
		ensureDirExists( dir.getAbsolutePath() );
	}
	
	/**
	 * Creates the parents first by recursing up to the first existing ancestor, so "a/b/c" with
	 * only "a" present makes b and then c. The result of mkdir is not checked.
	 */
	public static void ensureDirExists( String path )
	throws Exception
	{
		File file = new File( path );
		if( !file.exists() )
			ensureDirExists( file.getParentFile().getAbsolutePath() );
		file.mkdir();
	}
	
	public static File getFile( String requestedFileName )
	throws Exception
	{
		return getDynamicDataFileManager().getFileImpl( requestedFileName );
	}
	
	/**
	 * Builds the path only and does not check that the file exists.
	 */
	public File getFileImpl( String nameOfRequestedFile )
	throws Exception
	{
		return new File( root, nameOfRequestedFile );
	}
}
