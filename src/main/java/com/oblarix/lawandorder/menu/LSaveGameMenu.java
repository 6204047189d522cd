/*
 * Builds a save screen of eleven editable name boxes, loads their names from game/.filelist, and
 * preselects the first empty box. A button covering the box area forwards each click to every box
 * so they can take focus; Save then writes the game for the focused box's slot. A successful save
 * writes game/game<slot>.dat through LStoreManager, rewrites the serialized name list and returns
 * to the main menu. The list and the boxes share slot indices 0 to 10.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextBox;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.util.LDynamicDataFileManager;
import com.oblarix.lawandorder.util.LFont;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

public class LSaveGameMenu extends LDisplayGroup implements LLoadSaveConstants, LButtonListener {
	
	private LSprite saveMenuSprite;
	private LButton saveMenuBackButton;
	private LButton saveMenuSaveButton;
	private LButton saveAreaButton;
	private LTextSprite textSprite;
	
	private Vector saves;
	private Vector savedGameNames;
	
	public LSaveGameMenu() {
		super("LSaveGameMenu",5);
		
		saveMenuSprite = new LSprite("saveMenuBG", 10, "data/menu/saveGameBG.tga", 1, 1);
		saveMenuSaveButton = new LButton("saveMenuSaveButton", 20, "data/menu/save", 500, 500, this);
		saveMenuBackButton = new LButton("saveMenuBackButton", 20, "data/menu/backButton", 600,500, this);
		
		saves = new Vector();
		savedGameNames = new Vector();
		
		// create text boxes		
 		for (int i=0; i<11; i++) {
			// Row i is placed at y 130 + 35·i, so the last box (i 10) sits at y 480, inside the
			// click area below.
			LTextBox box = new LTextBox("Save "+i, 50, 345, 35, 0xFF000000, 0xCCCCCC, LFont.getFont("load_save"), 14);
			saves.add(box);
			box.setPosition(55, 130 + (i * 35));
			box.setText("");
			addDisplayObject(box);	
		}
		
		addDisplayObject(saveMenuSprite);
		addDisplayObject(saveMenuSaveButton);
		addDisplayObject(saveMenuBackButton);
		
		// Sized to 360×400, this button spans from (45,120) to (405,520) and covers every box.
		saveAreaButton = new LButton("saveArea", 100, "null", 45, 120, this);
		saveAreaButton.setSize(360, 400);
		addDisplayObject(saveAreaButton);		
			
		// Names must be loaded before the empty-box search below, since every box is blank until
		// then.
		initSaveNames();
		
		// mark the first empty save as the selected one
		for (int i=0; i<saves.size(); i++) {
			if (((LTextBox)saves.get(i)).getText().equalsIgnoreCase("")) {
				((LTextBox)saves.get(i)).select();
				break; 
			}
		} 
		
	}
	
	public void buttonClicked(String name) {
		if (name.equalsIgnoreCase("saveMenuBackButton")) {
			LGameState.getGameState();
			LGameState.openMainMenu();
		}
		else if (name.equalsIgnoreCase("saveMenuSaveButton")) {
			String selectedName = "";
			int i=0;
			// If no box has focus, the loop ends with i equal to the box count and selectedName
			// stays empty, so nothing is saved.
			for (i=0; i<saves.size(); i++) { // the index of the save we hope we're going to save to
				if (((LTextBox)saves.get(i)).getFocus()) {
					selectedName = ((LTextBox)saves.get(i)).getText();
					break;
				}
			}
			if (! selectedName.equalsIgnoreCase("")) {// don't try to save if we don't have any text
				doSave(i, selectedName);
			}
		}
		else if (name.equalsIgnoreCase("saveArea")){ //select the appropriate save box
			// Each box receives the same mouse position and decides for itself whether the click
			// landed on it.
			for (int i=0; i<saves.size(); i++) {
				((LTextBox)saves.get(i)).mouseDown(LMouseProxy.get().getX(), LMouseProxy.get().getY(),0);
			}
		}
	}
	
	public void destroy() {
		super.destroy();
	}
	
	private void doSave(int index, String saveName){		
		// Slot index 4, for example, writes to game/game4.dat, after making sure the game
		// directory exists.
		File file = new File("game", "game" + index + ".dat");		
		try {		
			LDynamicDataFileManager.ensureDirExists(file.getParentFile());
			LStoreManager.getStoreManager().doSave(file);
			// The name list is updated and the main menu opened only after the save succeeds; a
			// failed save stays on this screen.
			updateFileList(index, saveName);
			LGameState.openMainMenu();
		}
		catch (Exception e) {
			System.out.println("ERROR! LSaveGameMenu.doSave() Error saving game!");
			e.printStackTrace();
		}
	}
	
	private void initSaveNames(){
		try {
			File file=new File("game", ".filelist");
			if (file.exists()){
				// The list is a serialized Vector of names read back in slot order, so box i gets
				// the i-th name.
				ObjectInputStream out = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
				try {
					savedGameNames=(Vector)out.readObject();
				
					Iterator itr=savedGameNames.iterator();
					for (int i=0; itr.hasNext();) {
						((LTextBox)(saves.get(i++))).setText((String)itr.next());
					}
				
				} finally {
					out.close();
				}
			} else {
				// Without a list file, all eleven slots start empty.
				for (int i=0; i<11; i++) {
					((LTextBox)(saves.get(i))).setText("");
					savedGameNames.add("");
				}
			}
		} catch (IOException io) {
			System.out.println("ERROR! LSaveGameMenu.initSaveNames() IOException");
			io.printStackTrace();
		} catch (Exception e) {
			System.out.println("ERROR! LSaveGameMenu.initSaveNames() Exception");
			e.printStackTrace();
		}
		// Missing entries are filled with empty names so every slot index exists.
		while (savedGameNames.size() < 11) {
			savedGameNames.add("");
		}
	}
	
	private void updateFileList(int index, String name){
		// The whole name list is rewritten on each save: the old file is deleted and the full
		// Vector written anew.
		savedGameNames.setElementAt(name, index);
		
		try {
			File file=new File("game", ".filelist");
			if (file.exists()) {
				file.delete();
			}
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
				out.writeObject(savedGameNames);
			} finally {
				out.close();
			}
		} catch (IOException io) {
			System.out.println("ERROR! LSaveGameMenu.initSaveNames() IOException");
			io.printStackTrace();
		} catch (Exception e) {
			System.out.println("ERROR! LSaveGameMenu.initSaveNames() Exception");
			e.printStackTrace();
		}
	}
}
