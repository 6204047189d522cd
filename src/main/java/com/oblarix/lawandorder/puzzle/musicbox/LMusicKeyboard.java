/*
 * Turns presses on the music box keys into notes for the puzzle. setup builds one hidden
 * key-highlight sprite and one sound slot per note name. It then creates an invisible button for
 * each layout-file entry, with this group listening for its down and up events. A press shows the
 * key sprite, plays the note and records its index in the puzzle's note display. The release hides
 * the sprite and asks the display to check the tune. The puzzle turns input off and on through
 * setWorking.
 */
package com.oblarix.lawandorder.puzzle.musicbox;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonDownListener;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LButtonUpListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;

/**
*	The keyboard makes note sounds, and handles
*	the up and down for the puzzle keys.
*	
*	The key buttons are read from the layout file, and
*	each played note is passed on to the note display.
*/

public class LMusicKeyboard extends LDisplayGroup implements LSoundListener, LButtonListener, LButtonDownListener, 
					LButtonUpListener {
					
	private LMusicBoxPuzzle	thePuzzle;
	/**
	 * The array position is the key index used everywhere, so F is 0 and E is 11: it picks the
	 * sprite and the sound slot, and it is the value passed to the note display, whose stored
	 * answer uses the same numbering.
	 */
	private String[] keyNotes = {"F", "F#", "G", "G#", "A", "A#", "B", "C", "C#", 
								"D", "D#", "E"};
	private LSprite[]			keyboardStates;
	/**
	 * Index of the key last pressed; buttonUp hides that key's sprite and resets it to 0, so it
	 * relies on each down being followed by its up.
	 */
	private int					currentKeyState = 0;
	private LSoundPlayer[]		soundPlayers;
	private boolean 			isPlaying = false;
	private String[]			soundPaths;
	/**
	 * The puzzle sets this false while its failed voice clip plays and true again when a clip
	 * ends; while false, presses and releases are both ignored.
	 */
	private boolean				keyboardWorking = true;	
	
	public LMusicKeyboard(LMusicBoxPuzzle thePuzzle){
		super("keyboard", 10);
		this.thePuzzle = thePuzzle;
		setup();
	}	
					
	public void buttonClicked(String name){
		/*not used, keys work on down and up*/
	}
	
	public void destroy(){
		for (int i = 0; i < soundPlayers.length; i++){
			// Null slots are keys that were never pressed; each created player is released and its
			// slot cleared.
			if (soundPlayers[i] != null){
				soundPlayers[i].destroy();
				soundPlayers[i] = null;
			}
		}
		thePuzzle = null;
		super.destroy();
	}
		
	public void setup(){			
		/*create the sprites and the sound player slots*/
		soundPlayers = new LSoundPlayer[keyNotes.length];
		keyboardStates = new LSprite[keyNotes.length];
		for (int i = 0; i < keyNotes.length; i++){
			keyboardStates[i] = new LSprite(keyNotes[i], 0, 
				"data/puzzle/musicbox/KEY_" + keyNotes[i] + ".tga");
			// Every key image sits at the same spot, so showing one sprite is enough to draw the
			// pressed key.
			keyboardStates[i].setPosition(71, 210);
			keyboardStates[i].setVisible(false);
			addDisplayObject(keyboardStates[i]);
		}	
		
		/*read in the layout file.*/
		String thePuzzleLayout = LFileReader.getData("data/puzzle/musicbox/puzzle.layout");
		// Entries are split on semicolons and their fields on bars as name|left|top|width|height,
		// so G#|300|250|40|120 makes a 40 by 120 button named G# at 300,250; a short entry or a
		// non-numeric field throws and stops setup.
		StringTokenizer listTokenizer = new StringTokenizer(thePuzzleLayout, ";");
		while (listTokenizer.hasMoreTokens()){
			String buttonLayout = listTokenizer.nextToken();
			StringTokenizer buttonTokenizer = new StringTokenizer(buttonLayout,"|");
			String buttonName = buttonTokenizer.nextToken();
			int left = Integer.parseInt(buttonTokenizer.nextToken());
			int top = Integer.parseInt(buttonTokenizer.nextToken());
			int width = Integer.parseInt(buttonTokenizer.nextToken());
			int height = Integer.parseInt(buttonTokenizer.nextToken());
			LButton tempButton = new LButton(buttonName, 0, "null", left, top, this);
			tempButton.setSize(width, height);
			tempButton.registerDownListener(this);
			tempButton.registerUpListener(this);
			addDisplayObject(tempButton);
		}				
	}
		
	
	public void setWorking(boolean flag){
		keyboardWorking = flag;
	}
	
	public void soundDone(String soundName){
		/*
		 *do nothing, the flags get handled at the buttonUp event.
		 */
	}	
	
	public void buttonDown(String name){
		if (keyboardWorking){
		
			for (int i = 0; i < keyNotes.length; i++){
				// A press on G# matches index 3, shows KEY_G#.tga, plays G#.ogg and passes 3 to
				// the display; names matching no entry do nothing.
				if (name.equalsIgnoreCase(keyNotes[i])){
					currentKeyState = i;
					keyboardStates[currentKeyState].setVisible(true);
							
					// A note still sounding from an earlier press of the same key is destroyed
					// before its slot is reused.
					if (soundPlayers[currentKeyState] != null){
						soundPlayers[currentKeyState].destroy();
					}
					soundPlayers[currentKeyState] = new LSoundPlayer(keyNotes[i],
						"data/puzzle/musicbox/" + keyNotes[i] + ".ogg", this);
					isPlaying = true;
					soundPlayers[currentKeyState].play();				
					thePuzzle.noteDisplay.notePlayed(currentKeyState);							
					return;
				}
			}
		}
	}
	
	public void buttonUp(String name){
		if (keyboardWorking){
			keyboardStates[currentKeyState].setVisible(false);
			currentKeyState = 0;
			isPlaying = false;	
			// The tune is judged only on release, so the ninth note is checked after its key goes
			// up and may then call the puzzle's solved or failed handler.
			thePuzzle.noteDisplay.checkSolved();
		}
	}
}
