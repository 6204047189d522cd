/*
 * Splits a data file read by LFileReader into its semicolon-separated entries, and passes the
 * not-found marker through as a one-element array.
 */
package com.oblarix.lawandorder.util;

import java.util.StringTokenizer;

public class LDataList {
	
	public final static String[] getData( String fileName ) {
		
		String returnString = LFileReader.getData( fileName );
		if ( returnString == "fnf" ){
				return new String[]{ "fnf" };
		}
		// Empty tokens are skipped, so "a;;b" gives two entries.
		StringTokenizer st = new StringTokenizer( returnString, ";" );
		String[] returnVal = new String[st.countTokens()];
		int i =0;
		while( st.hasMoreTokens() ) {
			returnVal[i] = st.nextToken();
			i++;
		}		
		
		return returnVal;
	}
}
