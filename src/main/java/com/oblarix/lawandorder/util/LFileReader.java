/*
 * Reads a text data file located by LStaticDataFileManager into one string. The lines it keeps are
 * joined with no separator, so callers split on delimiters such as ';'. A UTF-8 byte-order mark
 * selects a UTF-8 reader; otherwise the platform default charset is used. A missing file gives the
 * marker "fnf".
 */
package com.oblarix.lawandorder.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;

public final class LFileReader {
	public static String getData( String fileName ){
    	String data = "";
       	try {
    		File file = LStaticDataFileManager.getFile( fileName );
    		
    		if( isUnicode( file ))
    		{
    			return getUTFData( file );
    		}
    		
        	BufferedReader inBuffer = new BufferedReader( new FileReader( file ) );
        	
        	String nextLine;
        	while( ( nextLine = inBuffer.readLine() ) != null )
        	{
        		nextLine = nextLine.trim();
        		// Each line is trimmed and dropped if it is blank, one character long, or starts
        		// with "//". For example, "  a=b; " is kept as "a=b;".
        		if( !nextLine.equals( "" ) &&        					
        			nextLine.length() > 1 &&
        			!nextLine.substring( 0, 2 ).equals( "//" ) )
        		{
        			data += nextLine;
        		}
        	}
     		
        	inBuffer.close();
	   	} 
      	catch( FileNotFoundException fnfe )
      	{
      		System.out.println( "LFileReader exception " );
      		return "fnf";
   		}
      	catch( Exception e )
      	{
      		// Any other failure returns the text read so far, which may be empty.
      		System.out.println( "ERROR: LFileReader.getData(): Could not acquire data." );
      		System.out.println( "    fileName:" + fileName );
      		System.out.println( "    exception:" + e );
   		}
		return data;
	}
       
	private static String getUTFData( File file )
	{
		String data = "";
		
		try
		{
			FileInputStream fis = new FileInputStream( file );
			InputStreamReader isr = new InputStreamReader( fis, "UTF-8");
		
			// The UTF-8 decoder turns the byte-order mark into one U+FEFF character; this read
			// consumes it so it does not start the first line.
			isr.read();
			BufferedReader inBuffer = new BufferedReader( isr );
			
			String nextLine;
			while( ( nextLine = inBuffer.readLine()) != null )
			{
				nextLine = nextLine.trim();
				if( !nextLine.equals( "" ) && nextLine.length() > 1 && !nextLine.substring( 0,2 ).equals( "//" ))
				{
					data += nextLine;
				}
			}
			inBuffer.close();
		}
		catch( FileNotFoundException fnfe )
		{
			System.out.println( "LFileReader.getUTFData exception " );
			return "fnf";
		}
		catch( Exception e )
		{
			System.out.println( "ERROR: LFileReader.getUTFData(): Could not acquire data." );
			System.out.println( "    fileName:" + file.getName());
			System.out.println( "    exception:" + e );
		}
		return data;
	}
	/**
	 * Checks to see if the file is UTF-8 encoded by checking for the EF BB BF header
	 * 
	* @param file - the file to check
	 * @return true or false, depending on what this file is
	 */
	private static boolean isUnicode( File file )
	{
			try
			{
				FileInputStream fis = new FileInputStream( file );
				int one, two, three;
				// read returns -1 at end of file, so a file shorter than three bytes is never
				// treated as UTF-8.
				one = fis.read();
				two = fis.read();
				three = fis.read();
				fis.close();
				
				if( one == 0xEF && two == 0xBB && three == 0xBF )
				{
					return true;
				}
			}
			catch( Exception ex )
			{
				System.out.println( "Exception in LFileReader.isUnicode()!" );
				ex.printStackTrace();
			}
			return false;
	}
}
