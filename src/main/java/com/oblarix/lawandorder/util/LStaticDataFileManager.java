/*
 * Maps a relative data-file name to a File. It checks the working directory first. Names under
 * data1/ and data2/ then go to the disc when no data_root is set or the CD is forced; all other
 * names resolve against data_root or the working directory. Disc lookups go through LDataRoot,
 * which locates the mounted disc, and ask the registered LDiskInsertRequestListener for a disk
 * change when the current disk differs. A failed disc lookup clears the root and retries, counting
 * attempts in shared static state.
 */
package com.oblarix.lawandorder.util;

import java.io.File;
import java.io.FileNotFoundException;

public class LStaticDataFileManager
{
	// top level directories
	
	public static final String DATA  = "data";
	public static final String DATA1 = "data1";
	public static final String DATA2 = "data2";
	
	/**
	 * Attempts left before a disc lookup gives up; it is reset to 10 on success or after giving
	 * up.
	 */
	private static int searchAgain = 10;
	
	public static final String FORCE_CD_KEY = "forcecd";
	
	private static LDiskInsertRequestListener insertRequestListener;
	
	public static boolean exists( String requestedFileName )
	{
		try
		{
			// With false, a missing file may still come back as a File, so exists() is checked as
			// well.
			File f = getFile( requestedFileName, false );
			if( f != null && f.exists() )
				return true;
			else
				return false;
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	private static void findDisk( int disk )
	{
		// Disks 2 and 3 share one disc, so 3 is folded into DISK_TWO.
		if( disk == 3 )
			disk = LDataRoot.DISK_TWO;
		
		// noop, on the right disk already
		if( LDataRoot.getDataRoot().getDisk() == disk )
		{
			return;
		}
		
		// The listener must already be registered through setInsertDistRequestListener.
		insertRequestListener.doInsertDiskRequest( disk );
	}
	
	private static void findDiskForFilename( String requestedFileName )
		throws Exception
	{
		// Locates the disc the first time it is needed, and again after clearRoot.
		if( !LDataRoot.getDataRoot().hasRoot() )
			LDataRoot.getDataRoot().findDataRoot();
			
		if( requestedFileName.startsWith( DATA1 ) ||
			requestedFileName.startsWith( DATA2 ) )
		{
			if( LDataRoot.getDataRoot().getDisk() != LDataRoot.DISK_TWO )
				findDisk( LDataRoot.DISK_TWO );
			return;
		}
	}
	
	public static File getFile( String requestedFileName )
	throws Exception
	{
		return getFile( requestedFileName, true );
	}
	
	public static File getFile( String requestedFileName, boolean throwExOnNotFound )
	throws Exception
	{
		return searchForFile( requestedFileName, throwExOnNotFound );
	}
	
	public static File searchForFile( String requestedFileName, boolean throwExOnNotFound )
	throws Exception
	{
		File requestFile = new File( requestedFileName );
		if( requestFile.exists() )
			return requestFile;
		
		// without a data_root property, or when the CD is forced,
		// files under data1/ and data2/ come from the CD
		if( ( System.getProperty( LDataRoot.DATA_ROOT_KEY ) == null ||
			  isForceCD() ) &&
			(  requestedFileName.startsWith( DATA1 ) ||
			   requestedFileName.startsWith( DATA2 )
			)
		  )
		{
			try
			{
				return getFromCD( requestedFileName, throwExOnNotFound );
			}
			catch( FileNotFoundException fnfe )
			{
				// With the counter at 10, a missing file is tried ten times in all before null is
				// returned: the first try plus nine retries, each of which rescans for a root.
				searchAgain--;
				if( searchAgain > 0 )
				{
					LDataRoot.getDataRoot().clearRoot();
					return getFile( requestedFileName, throwExOnNotFound );
				}
				else
				{
					searchAgain = 10;
					return null;
				}
			}
		}
			
		File actualDataFile = null;
		// resolve against the data_root directory when it is set
		if( System.getProperty( LDataRoot.DATA_ROOT_KEY ) != null )
		{
			actualDataFile = new File( System.getProperty( LDataRoot.DATA_ROOT_KEY ), requestedFileName );
		}
		else if( System.getProperty( LDataRoot.DATA_ROOT_KEY ) == null && 
			    !requestedFileName.startsWith( DATA1 ) &&
				!requestedFileName.startsWith( DATA2 ) )
		{
			// otherwise resolve against the working directory
			actualDataFile = new File( System.getProperty( "user.dir" ), requestedFileName );
		}
		else
			actualDataFile = new File( requestedFileName );	
		
		// When throwExOnNotFound is true a missing file gives null; when it is false the File is
		// returned even if it is absent.
		if( !actualDataFile.exists() && throwExOnNotFound )
			return null;
		return actualDataFile;
	}
	
	public static String getFilePath( String requestedFileName )
	{
		try
		{
			File file = getFile( requestedFileName, true );
			// Both a null File and any exception give an empty path.
			if( file == null )
				return "";
			return file.getAbsolutePath();
		}
		catch( Exception ex )
		{
			return "";
		}
	}
	
	private static File getFromCD( String relativeFileName, boolean enforceExist )
	throws Exception
	{
		File potentialFile = null;
		
		// The name is lowercased and trimmed, and that form is used for every check below and in
		// the error message.
		String realFileName = relativeFileName.toLowerCase().trim();
		if( !LDataRoot.getDataRoot().hasDataRootProperty() || isForceCD() )
			findDiskForFilename( realFileName );
		
		// maybe the entire path to the file was specified
		if( realFileName.startsWith( LDataRoot.getDataRoot().getRoot().getPath().toLowerCase().trim() ) )
		{
			 File actualFile = new File( realFileName );

			 if( !enforceExist || actualFile.exists() )
			 {
				searchAgain = 10;
				return actualFile;
			 }
		}
		
		// otherwise we probably have a relative path (relative to the data_root dir)
		//
		potentialFile = new File( LDataRoot.getDataRoot().getRoot(), realFileName );		
		if( potentialFile.exists() )
		{
			searchAgain = 10;
			return potentialFile;
		}
		
		// Only this exception type triggers the retry in searchForFile; other exceptions propagate
		// to the caller.
		throw new FileNotFoundException( "cannot find file: '" + realFileName + "' requesting other disk" );
	}
	
	public static boolean isForceCD()
	{
		return "true".equalsIgnoreCase( System.getProperty( FORCE_CD_KEY ) );
	}
	
	public static void setInsertDistRequestListener( LDiskInsertRequestListener theListener )
	{
		insertRequestListener = theListener;
	}
}
