package com.oblarix.lawandorder.util;

public class LSearchAndReplace
{
	private LSearchAndReplace()
	{
	}
	
	public static String replace( 	String originalString, 	// copy this, with substitutions into a new string
							String substring, 		// the string to substitute for
							String replacement ) 	// replacement for substring
	{
		int prevIndexStop = 0;			// beginning of substring to copy
		int substringLength  = substring.length();
		
		// an empty substring would match forever
		if( substringLength == 0 )
			return originalString;
			
		StringBuffer buff = new StringBuffer();
		int substringIndex;

		// Matches left to right without overlap, and the replacement is never rescanned: "aaa"
		// with "aa" to "b" gives "ba".
		while( ( substringIndex = originalString.indexOf( substring, prevIndexStop ) ) != -1 )
		{
			buff.append( originalString.substring( prevIndexStop, substringIndex ));
			buff.append( replacement );

			prevIndexStop = substringIndex + substringLength;
		}
			
		buff.append( originalString.substring( prevIndexStop, originalString.length() ));	
		
		return buff.toString();
	}
}
