/*
 * Shared string keys and values for checking the debug system property.
 */
package com.oblarix.lawandorder.util;

public interface LConstants 
{
	public static final String DEBUG_KEY = "debug";		
	public static final String TRUE = "true";
	public static final String FALSE = "false";
}
