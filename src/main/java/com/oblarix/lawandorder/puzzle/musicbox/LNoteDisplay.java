package com.oblarix.lawandorder.puzzle.musicbox;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;

/**
*	Class to display the notes as they are played.  Once nine notes
*	have been played, fires the solved or failed call through the puzzle.
*/

public class LNoteDisplay extends LDisplayGroup {
	
	/**
	 * This is the answer as indices into keyNotes: C#, C#, C#, B, C#, D, E, D, C#.
	 */
	private final	int[]		correctNotes = {8, 8, 8, 6, 8, 9, 11, 9, 8};
	private LMusicBoxPuzzle		thePuzzle;
	private String[]			keyNotes = {"F", "F#", "G", "G#", "A", "A#", "B", "C", "C#", 
									"D", "D#", "E"};
	/**
	 * These are the x positions of the nine slots; y is always 22.
	 */
	private int[] 				imagePos = {95, 168, 237, 309, 372, 440, 510, 574, 643};
	/**
	 * The array is indexed [slot][key][0 for the normal image, 1 for the wrong image]: 9 * 12 * 2
	 * = 216 note sprites, plus 9 correct sprites.
	 */
	private LSprite[][][]		noteDisplayImages;
	private LSprite[]			correctImages;
	private int[]				notesPlayed;
	private int					nextNoteDisplay = 0;
					
	public LNoteDisplay(LMusicBoxPuzzle thePuzzle){
		super("noteDisplay", 20);
		this.thePuzzle = thePuzzle;
		
		setup();
	}
	
	public void destroy(){
		thePuzzle = null;
		super.destroy();
	}
	
	private void setup(){
		/*load the images, do it for all 12 notes*/	
		noteDisplayImages = new LSprite[9][12][2];
		correctImages = new LSprite[9];
		for (int i = 0; i < 9; i++){
			correctImages[i] = new LSprite("correctNote", 0,
				"data/puzzle/musicbox/ANSWER_" + (i+1) + ".tga");
			correctImages[i].setPosition(imagePos[i], 22);
			correctImages[i].setVisible(false);
			addDisplayObject(correctImages[i]);
												
			for (int j = 0; j < 12; j++){
				noteDisplayImages[i][j][0] = new LSprite("note", 0,
					"data/puzzle/musicbox/" + keyNotes[j] + "_" + (i+1) + ".tga");
				noteDisplayImages[i][j][0].setPosition(imagePos[i], 22);
				noteDisplayImages[i][j][0].setVisible(false);
				addDisplayObject(noteDisplayImages[i][j][0]);
				
				noteDisplayImages[i][j][1] = new LSprite("note", 0,
					"data/puzzle/musicbox/" + keyNotes[j] + "_WRONG_" + (i+1) + ".tga");
				noteDisplayImages[i][j][1].setPosition(imagePos[i], 22);
				noteDisplayImages[i][j][1].setVisible(false);
				addDisplayObject(noteDisplayImages[i][j][1]);				
			}
		}	
			
		/*check for state*/
		notesPlayed = LMusicBoxState.get().notesPlayed;
		nextNoteDisplay = LMusicBoxState.get().nextNoteDisplay;	
			
		/*set the images if available, from state*/
		for (int i = 0; i < nextNoteDisplay; i++){
			noteDisplayImages[i][notesPlayed[i]][0].setVisible(true);	
		}
		
		/*check for solved*/
		checkSolved();				
	}
	

	public void checkSolved(){
		
		boolean solved = true;
		
		// With fewer than nine notes nothing is shown or reported.
		if (nextNoteDisplay == 9){
			/*check solved now, wrong notes get the wrong image*/
			for (int i = 0; i < 9; i++){
				if (notesPlayed[i] != correctNotes[i]){
					solved = false;
					noteDisplayImages[i][notesPlayed[i]][0].setVisible(false);
					noteDisplayImages[i][notesPlayed[i]][1].setVisible(true);
				}
				/*correct answer, toggle off normal note, toggle on correct*/
				else {
					noteDisplayImages[i][notesPlayed[i]][0].setVisible(false);
					correctImages[i].setVisible(true);
				}
			}
		}
		/*	otherwise, not all notes are played yet.*/
		else {
			solved = false;
		}
		
		if (solved){
			thePuzzle.puzzleSolved();
		}

		else if (nextNoteDisplay == 9){
			thePuzzle.puzzleNotSolved();		
		}		
	}
	
	public void notePlayed(int key){
		// A tenth note clears the finished attempt and starts again at slot 0; key must be 0 to
		// 11.
		if (nextNoteDisplay == 9){
			resetDisplay();
		}
		notesPlayed[nextNoteDisplay] = key;
		noteDisplayImages[nextNoteDisplay][key][0].setVisible(true);
		nextNoteDisplay++;
	}
	
	public void resetDisplay(){
		/*reset the arrays*/
		for (int i = 0; i < 9; i++){
			// The array is cleared in place rather than replaced, so the shared state array sees
			// the reset.
			notesPlayed[i] = -1;
		}

		/*hide the correct images and both note images*/
		for (int i = 0; i < 9; i++){
			correctImages[i].setVisible(false);
			for (int j = 0; j < 12; j++){
				noteDisplayImages[i][j][0].setVisible(false);
				noteDisplayImages[i][j][1].setVisible(false);
			}
		}
		nextNoteDisplay = 0;
	}
	
	public void saveState(){
		LMusicBoxState.get().notesPlayed = notesPlayed;
		LMusicBoxState.get().nextNoteDisplay = nextNoteDisplay;
	}
}
