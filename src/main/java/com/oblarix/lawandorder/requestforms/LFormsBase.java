/*
 * Abstract container for request forms; it exposes the nav bar that the forms' drop boxes take
 * dragged items from, and showFolder, which a form calls to return to the folder view.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.lawandorder.navbar.LNavBar;

public abstract class LFormsBase extends LDisplayGroup
{
	public LNavBar navBar;
	
	public LFormsBase(String theName,int theLayer)
	{
		super(theName,theLayer);
	}
	
	abstract public void showFolder(boolean scrollRight);
}
