/*
 * Callback through which a drop box reports its id and the item just dropped into it.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.inventory.LItem;

public interface LDropBoxListener
{
	public void itemDropped(int theID,LItem theItem);
}
