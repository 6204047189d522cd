/*
 * Singleton that turns the canvas's polled key state into key-press events for registered
 * listeners. The render loop calls update on each pass; update reads the key code pressed now and
 * dispatches it only when it differs from the last one seen. So a held key sends one event, and a
 * zero reading lets the same key fire again. getASCII maps key codes to text, giving upper case
 * only while shift is down.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;

import java.util.Vector;

public class LKeyProxy implements LKeyConstants
{
	private Vector listeners = new Vector();
	private int[] keyCache = new int[256];
	private int prevKey;
	
	private static LKeyProxy sKeyProxy = new LKeyProxy();
	
	private void dispatchEvent( int key )
	{
		// Listeners are called from a clone, so a listener may register or unregister during
		// dispatch without upsetting this loop.
		Vector dispatchTo = (Vector)listeners.clone();
		for ( int i = 0; i < dispatchTo.size(); i++ )
		{
			LKeyProxyListener thisItem = (LKeyProxyListener)dispatchTo.get( i );
			thisItem.keyPressed( key );
		}
	}
	
	public static LKeyProxy get()
	{
		return sKeyProxy;
	}

	/**
	 * Example: DIK_A gives "a", or "A" with shift held; a code with no mapping returns "" at once,
	 * before the shift check, and return maps to a newline, which case conversion leaves as it is.
	 */
	public String getASCII( int keyCode )
	{
		String returnString = "";
		
		switch ( keyCode )
		{
			case DIK_A: returnString = "A"; break;
			case DIK_B: returnString = "B"; break;
			case DIK_C: returnString = "C"; break;
			case DIK_D: returnString = "D"; break;
			case DIK_E: returnString = "E"; break;
			case DIK_F: returnString = "F"; break;
			case DIK_G: returnString = "G"; break;
			case DIK_H: returnString = "H"; break;
			case DIK_I: returnString = "I"; break;
			case DIK_J: returnString = "J"; break;
			case DIK_K: returnString = "K"; break;
			case DIK_L: returnString = "L"; break;
			case DIK_M: returnString = "M"; break;
			case DIK_N: returnString = "N"; break;
			case DIK_O: returnString = "O"; break;
			case DIK_P: returnString = "P"; break;
			case DIK_Q: returnString = "Q"; break;
			case DIK_R: returnString = "R"; break;
			case DIK_S: returnString = "S"; break;
			case DIK_T: returnString = "T"; break;
			case DIK_U: returnString = "U"; break;
			case DIK_V: returnString = "V"; break;
			case DIK_W: returnString = "W"; break;
			case DIK_X: returnString = "X"; break;
			case DIK_Y: returnString = "Y"; break;
			case DIK_Z: returnString = "Z"; break;
			case DIK_0: returnString = "0"; break;
			case DIK_1: returnString = "1"; break;
			case DIK_2: returnString = "2"; break;
			case DIK_3: returnString = "3"; break;
			case DIK_4: returnString = "4"; break;
			case DIK_5: returnString = "5"; break;
			case DIK_6: returnString = "6"; break;
			case DIK_7: returnString = "7"; break;
			case DIK_8: returnString = "8"; break;
			case DIK_9: returnString = "9"; break;
			case DIK_COMMA: returnString = ","; break;
			case DIK_PERIOD: returnString = "."; break;
			case DIK_SLASH: returnString = "/"; break;
			case DIK_LBRACKET: returnString = "["; break;
			case DIK_RBRACKET: returnString = "]"; break;
			case DIK_SPACE: returnString = " "; break;
			case DIK_RETURN: returnString = "\n"; break;
			default: return "";
		}
		
		if ( isShiftDown() )
			return returnString;
		else
			return returnString.toLowerCase();
	}
	
	public boolean isShiftDown()
	{
		return LMainWindow.getMainWindow().getCanvas().isShiftDown();
	}
	
	public boolean isCtrlDown()
	{
		return LMainWindow.getMainWindow().getCanvas().isCtrlDown();
	}
	
	public void register( LKeyProxyListener theObj )
	{
		listeners.add( theObj );
	}
	
	/**
	 * Removes one occurrence; a listener that was never registered is ignored.
	 */
	public void unregister( LKeyProxyListener theObj )
	{
		if ( listeners.contains( theObj ) )
			listeners.remove( theObj );
	}
	
	/**
	 * Example: readings A, A, 0, A send two A events; readings A then B send A then B, with no
	 * zero needed between them.
	 */
	public void update()
	{
		int key = LMainWindow.getMainWindow().getCanvas().getKeyPressed();
		if ( key != 0 )
		{
			if ( prevKey != key )
			{
				prevKey = key;
				dispatchEvent( key );
			}
		}
		else
			prevKey = 0;
	}
}
