/*
 * One selectable row of a save list, placed at y = 35 × index (y 105 for index 3). Two text
 * sprites with the same text and swapped colors sit at the same spot, and select and unselect show
 * one and hide the other. An invisible 345×35 button over the row passes clicks to the owning
 * LLoadGamePanel through markSelectedSave.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.util.LFont;

public class LSave extends LDisplayGroup implements LButtonListener {
	
	private LLoadGamePanel savesPanel;
	private LButton invisibleOver;
	private LTextSprite saveTSprite;
	private LTextSprite selectedSaveTSprite;
	private String saveName;
	private int index, yPos;
	private boolean isSelected = false;
	
	public LSave(String saveName, int index, LLoadGamePanel savesPanel) {
		super("save"+index, 30);
				
		this.saveName = saveName;		
		this.index = index;
		this.savesPanel = savesPanel;
		
		yPos = 35 * index;
		
		saveTSprite = new LTextSprite("defaultSave", 0, this.saveName, 340, 35, 0xCC000000, 0xFFFFFFFF,
				   				2, 0, 6, 0, LFont.getFont("load_save"), 14, false, false, false);
		saveTSprite.setPosition(0, yPos);
		
		selectedSaveTSprite = new LTextSprite("selectedSave", 0, this.saveName, 340, 35,
									0xFFFFFFFF, 0xCC000000, 2, 0, 6, 0,
									LFont.getFont("load_save"), 14, false, false, false);
		
		selectedSaveTSprite.setPosition(0, yPos);
		selectedSaveTSprite.setVisible(false);
		
		invisibleOver = new LButton("invisible", 50, "null", 0, yPos, this);
		invisibleOver.setSize(345, 35);
		
		addDisplayObject(invisibleOver);
		addDisplayObject(saveTSprite);
		addDisplayObject(selectedSaveTSprite);
	}
		
	public void buttonClicked(String name) {
		// The button name is ignored; the row identifies itself to the panel by its index.
		savesPanel.markSelectedSave(index);
	}
	
	public void destroy() {
		super.destroy();
	}
	
	/**
	 * Returns the save's own name, not the group name "save"+index given to the superclass.
	 */
	public String getName() {
		return saveName;
	}
	
	public boolean getSelected() {		
		return isSelected;
	}
	
	public void select() {
		selectedSaveTSprite.setVisible(true);
		saveTSprite.setVisible(false);
		isSelected = true;
	}
	
	public void unselect() {
		saveTSprite.setVisible(true);
		selectedSaveTSprite.setVisible(false);
		isSelected = false;
	}
}
