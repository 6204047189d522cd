/*
 * Shows four two-choice radio groups for subtitles, animations, sound and color depth, preset from
 * LOptions, with Save and Back buttons. In every group, index 0 means on (or 32-bit color) and
 * index 1 means off (or 16-bit). Save writes the choices into LOptions and stores them at once
 * unless the color depth changed. When it did, a confirmation popup defers the store until
 * popupClosed has tried the new display mode. Back returns to the main menu without writing
 * anything.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRadioButtonGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LTextCache;

public class LOptionMenu extends LDisplayGroup implements LButtonListener, LPopupListener {
	
	private LSprite background = new LSprite("backgroundOptionMenu", 5, "data/menu/optionScreenBG.bmp",0,0);
	private LRadioButtonGroup radioButtonGroup1 = new LRadioButtonGroup("optionMenuRadioGroup1", 10);
	private LRadioButtonGroup radioButtonGroup2 = new LRadioButtonGroup("optionMenuRadioGroup2", 10);
	private LRadioButtonGroup radioButtonGroup3 = new LRadioButtonGroup("optionMenuRadioGroup3", 10);
	private LRadioButtonGroup radioButtonGroup4 = new LRadioButtonGroup("optionMenuRadioGroup4", 10);
	private LButton saveButton;
	private LButton backButton;
	/**
	 * Color depth in effect when Save was pressed; popupClosed reads it later to know which mode
	 * to request and which to restore.
	 */
	boolean currentlyHiColor;
	
	private LPopupDialog popup;
		
	public LOptionMenu() {
		super("optionMenu", 0);

		// The first button added to each group is the one marked by index 0 below, the on or
		// 32-bit choice.
		radioButtonGroup1.addRadioButton("radio1", "data/menu/radioSelected.tga", 137, 202, 40, 40);
		radioButtonGroup1.addRadioButton("radio2", "data/menu/radioSelected.tga", 242, 202, 40, 40);
		
		radioButtonGroup2.addRadioButton("radio3", "data/menu/radioSelected.tga", 137, 296, 40, 40);
		radioButtonGroup2.addRadioButton("radio4", "data/menu/radioSelected.tga", 242, 296, 40, 40);
		
		radioButtonGroup3.addRadioButton("radio5", "data/menu/radioSelected.tga", 137, 388, 40, 40);
		radioButtonGroup3.addRadioButton("radio6", "data/menu/radioSelected.tga", 242, 387, 40, 40);

		radioButtonGroup4.addRadioButton("radio7", "data/menu/radioSelected.tga", 221, 483, 40, 40);
		radioButtonGroup4.addRadioButton("radio8", "data/menu/radioSelected.tga", 394, 483, 40, 40);

		saveButton = new LButton("saveButton", 20, "data/menu/save", 525, 500, this);
		backButton = new LButton("backButton", 20, "data/menu/backButton", 625, 500, this);
		
		addDisplayObject(background);
		addDisplayObject(radioButtonGroup1);
		addDisplayObject(radioButtonGroup2);
		addDisplayObject(radioButtonGroup3);
		addDisplayObject(radioButtonGroup4);
		addDisplayObject(saveButton);
		addDisplayObject(backButton);

		// set current settings selected		
		if (LOptions.isSubtitlesOn())
			radioButtonGroup1.markSelectedRadio(0);
		else
			radioButtonGroup1.markSelectedRadio(1);
			
		if (LOptions.isAnimationsOn())
			radioButtonGroup2.markSelectedRadio(0);
		else
			radioButtonGroup2.markSelectedRadio(1);

		if (LOptions.isSoundOn())
			radioButtonGroup3.markSelectedRadio(0);
		else
			radioButtonGroup3.markSelectedRadio(1);

		if (LOptions.isColor32bit())
			radioButtonGroup4.markSelectedRadio(0);
		else
			radioButtonGroup4.markSelectedRadio(1);
	}
	
	public void destroy() {
		super.destroy();
	}
	
	public void buttonClicked(String name) {
		if (name.equalsIgnoreCase("backButton")) {
			LGameState.openMainMenu();
		}
		else if (name.equalsIgnoreCase("saveButton")) {
			// The three on/off properties are set in memory here; they reach storage only when
			// store() runs, either below or after a successful color change.
			if (radioButtonGroup1.getSelectedIndex() == 0)
				LOptions.setProperty("subtitles", "on");
			else
				LOptions.setProperty("subtitles", "off");
			
			if (radioButtonGroup2.getSelectedIndex() == 0)
				LOptions.setProperty("animations", "on");
			else
				LOptions.setProperty("animations", "off");
				
			if (radioButtonGroup3.getSelectedIndex() == 0)
				LOptions.setProperty("sound", "on");
			else
				LOptions.setProperty("sound", "off");
				
			// Worked case: the display is 32-bit (currentlyHiColor true) and index 1 is chosen, so
			// colormode becomes "16", colorModeChanged is true and the colorChange16 prompt is
			// shown.
			currentlyHiColor = LOptions.isColor32bit();
			boolean colorModeChanged = false;	
			
			if (radioButtonGroup4.getSelectedIndex() == 0) {
				if (! currentlyHiColor)
					colorModeChanged = true;
				LOptions.setProperty("colormode", "32");
			}
			else {
				if (currentlyHiColor)
					colorModeChanged = true;
				LOptions.setProperty("colormode", "16");
			}

			// While the prompt is open, nothing is stored and this menu stays on screen.
			if (colorModeChanged) {
				// Ask if user is OK with possible change
				if (currentlyHiColor)
					popup = new LPopupDialog("colorChange",LTextCache.getString("LOptions.colorChange16"),0,this);
				else
					popup = new LPopupDialog("colorChange",LTextCache.getString("LOptions.colorChange32"),0,this);
			}
			else {
				//Settings saved, return to main menu
				LOptions.store();
				LGameState.openMainMenu();
			}
		}
		
	}
	
	public void popupClosed(String dialogName, int buttonPressed) {
		if (dialogName.equalsIgnoreCase("colorChange")) {
			if (buttonPressed == 0) { //OK pressed
				// The requested mode is the opposite of currentlyHiColor, which matches the
				// selected radio because a change was detected. Options are stored and the menu is
				// left only if the window accepts the mode.
				if (LMainWindow.getMainWindow().setDisplayColorMode(! currentlyHiColor)) {
					LOptions.store();
					LGameState.openMainMenu();
				}
				else { //change failed
					// reset to previous settings
					if (currentlyHiColor) {
						radioButtonGroup4.markSelectedRadio(0);
						LOptions.setProperty("colormode", "32");
					}
					else {
						radioButtonGroup4.markSelectedRadio(1);
						LOptions.setProperty("colormode", "16");
					}
					// The menu stays open behind the failure notice, and closing that notice does
					// nothing.
					popup = new LPopupDialog("changeFailed",LTextCache.getString("LOptions.colorChangeFailed"),2,this);
				}
			}
			else { // cancel pressed
				// Cancel restores only the color choice. The other settings stay set in LOptions
				// but are not stored on this path, and the menu stays open.
				if (currentlyHiColor) {
					radioButtonGroup4.markSelectedRadio(0);
					LOptions.setProperty("colormode", "32");
				}
				else {
					radioButtonGroup4.markSelectedRadio(1);
					LOptions.setProperty("colormode", "16");
				}
			}
		}
		else if (dialogName.equalsIgnoreCase("changeFailed")) {

		}
	}
}
