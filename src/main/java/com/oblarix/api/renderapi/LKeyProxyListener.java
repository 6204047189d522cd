/*
 * Receives each new key code that LKeyProxy dispatches, on the thread that calls LKeyProxy.update.
 */
package com.oblarix.api.renderapi;

public interface LKeyProxyListener extends LKeyConstants
{
	void keyPressed( int key );
}
