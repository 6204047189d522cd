/*
 * Callback interface that receives a dropped object's index and the number of the group it landed
 * on.
 */
package com.oblarix.api.renderapi;

public interface LDragDropListener
{
	void dragDropped( int objIndex, int droppedOnGroup );
}
