package com.oblarix.lawandorder.util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* Class which loads the text from a file:
* 	data/gameengine/messages.txt
* and then grabs proper entries and returns them to caller.
*/
public class LTextCache
{
    private static Hashtable textTable = new Hashtable();
	
	static
	{
		// Load text data
        String dataString = LFileReader.getData("data/gameengine/messages.txt");
        
        // Parse data into hash
        StringTokenizer st = new StringTokenizer(dataString, ";");
        while (st.hasMoreTokens()) 
        {
            String typeDataStrings = st.nextToken();        
            StringTokenizer typeTokenizer = new StringTokenizer(typeDataStrings, "=");
            // Entries must split into exactly two non-empty parts, so "a=b=c", "a=" or text
            // without '=' is skipped.
            if (typeTokenizer.countTokens()==2)
            {
                String name = typeTokenizer.nextToken();
                String val = typeTokenizer.nextToken();
                // Keys are stored lowercased, which makes lookups case-insensitive; a repeated
                // name keeps the last value.
                textTable.put(name.toLowerCase(), val);
            }    
        }
	}
	
	/**
	* Returns the text in the txt file.
	*/
    public static String getString(String key) 
	{
		// A null key throws NullPointerException.
		if (textTable.containsKey(key.toLowerCase()))
			return (String)textTable.get(key.toLowerCase());
		else
			// fail safe: nothing found
			return new StringBuffer().append("message missing for the key [").append (key).append("]").toString();
    }

}
