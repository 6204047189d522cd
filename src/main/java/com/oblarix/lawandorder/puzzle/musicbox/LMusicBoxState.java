package com.oblarix.lawandorder.puzzle.musicbox;

/**
*	Singleton LMusicBoxState.
*	
*	Class to hold the music box state.
*	
*	-1 is not played.
*/

public class LMusicBoxState {
	/**
	*	Contains the notes played so far
	*/
	protected int[]	 			notesPlayed;
	protected int				nextNoteDisplay = 0;
	
	/**
	 * The one shared instance is read by the note display and the store handler.
	 */
	public static LMusicBoxState sMusicBoxState = new LMusicBoxState();
	
	public LMusicBoxState(){
		reset();	
	}
	
	public static LMusicBoxState get(){
		return sMusicBoxState;
	}
	
	public void reset(){
		// There is one slot per note of the nine-note answer, and every slot starts at -1.
		notesPlayed = new int[9];
		for (int i = 0; i < 9; i++){
			notesPlayed[i] = -1;	
		}
		nextNoteDisplay = 0;
	}
}
