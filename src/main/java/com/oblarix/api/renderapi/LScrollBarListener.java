/*
 * Receives a scroll bar's ID and the content offset it computed.
 */
package com.oblarix.api.renderapi;

public interface LScrollBarListener
{
		public void updateScrollPosition( String uniqueIdentifier, int scrollPosition );
}
