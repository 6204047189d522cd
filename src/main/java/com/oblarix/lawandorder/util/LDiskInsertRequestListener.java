/*
 * Callback that is asked to bring the given disk number online.
 */
package com.oblarix.lawandorder.util;

public interface LDiskInsertRequestListener
{
	public void doInsertDiskRequest( int diskNum );
}
