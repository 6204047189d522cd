/*
 * Parses key:value entries separated by ';' into a table with lowercased keys, where a later
 * duplicate key wins.
 */
package com.oblarix.lawandorder.util;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class LProperties {
	public final static Hashtable getProperties( String filename ) {
		String data = LFileReader.getData( filename );
		Hashtable props = new Hashtable();
		
		StringTokenizer st = new StringTokenizer( data, ";" );
		
		while( st.hasMoreTokens() ) {
			StringTokenizer st2 = new StringTokenizer( st.nextToken(), ":" );
			
			while ( st2.hasMoreTokens() ) {
				// Tokens pair up in turn, so "a:b:c:d" gives a=b and c=d, and a lone trailing key
				// is dropped.
				String key = st2.nextToken().toLowerCase();

				if ( st2.hasMoreTokens() ) {
					String value = st2.nextToken();
					props.put( key, value );
				}
			}
		}
		
		return props;
	}	
}
