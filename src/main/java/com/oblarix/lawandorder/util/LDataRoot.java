/*
 * Finds and holds the one directory that static game data is read from, plus the disk number it
 * stands for. findDataRoot uses the data_root system property unless the CD is forced. Otherwise
 * it scans the drive roots for a disk marker file. LStaticDataFileManager calls it lazily when
 * hasRoot is false, and calls clearRoot to force a rescan.
 */
package com.oblarix.lawandorder.util;

import java.io.File;

public class LDataRoot 
{
	public static final String DATA_ROOT_KEY = "data_root";

	
	public static final String DISK2_ID = "data1/lo.d1";
	public static final String DISK3_ID = "data2/lo.d2";
	
	public static final int DISK_ONE = 1;
	public static final int DISK_TWO = 2;
	public static final int DISK_THREE = 2;  // disks 2 and 3 are combined
	
	private static LDataRoot sDataRoot = new LDataRoot();
	
	private File rootDir;
	private int disk;
	
	private LDataRoot()
	{
	}
	
	public void clearRoot()
	{
		rootDir = null;
	}
	
	public synchronized void findDataRoot()
	{
		try
		{
			rootDir = null;
			disk = DISK_ONE;
			
			// An explicit data_root counts as disk one and skips the drive scan.
			if( !isForceCD() && System.getProperty( DATA_ROOT_KEY ) != null )
			{
				rootDir = new File( System.getProperty( DATA_ROOT_KEY ) );
				disk = DISK_ONE;
				return;
			}
			
			File[] roots = File.listRoots();
			// Index 0 is skipped, and on each root the disk-two marker is tested before the
			// disk-three one. If no root has either marker, rootDir stays null and disk stays
			// DISK_ONE.
			for( int i = 1; i < roots.length; i++ )
			{
				File cdRoot = roots[ i ];	// assume the first root is the hard drive
				File potentialDiskTwoFile = new File( cdRoot, DISK2_ID );
				
				if( potentialDiskTwoFile.exists() )
				{
					rootDir = cdRoot;
					disk = DISK_TWO;
					return;
				}

				File potentialDiskThreeFile = new File( cdRoot, DISK3_ID );
				if( potentialDiskThreeFile.exists() )
				{
					rootDir = cdRoot;
					disk = DISK_THREE;
					return;
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	public static LDataRoot getDataRoot()
	{
		return sDataRoot;
	}

	public int getDisk()
	{
		return disk;
	}
	
	public File getRoot()
	{
		return rootDir;
	}
	
	public boolean hasDataRootProperty()
	{
		return System.getProperty( DATA_ROOT_KEY ) != null;
	}
	
	public boolean hasRoot()
	{
		return rootDir != null;
	}
	
	public static boolean isForceCD()
	{
		return LStaticDataFileManager.isForceCD();
	}
	
	public static void main( String[] args )
	throws Exception
	{
		LDataRoot.getDataRoot();
		LStaticDataFileManager.getFile( "data1/hello" );
	}
}
