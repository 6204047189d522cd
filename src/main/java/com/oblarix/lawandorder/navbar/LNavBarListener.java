/*
 * Callback that receives the name of a menu selection forwarded by LNavBar.fireMenuSelection.
 */
package com.oblarix.lawandorder.navbar;

public interface LNavBarListener {
	public void navbarButtonPressed(String id);
}
