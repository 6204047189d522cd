package com.oblarix.lawandorder.puzzle.musicbox;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

/**
 *	The storehandler for the music box.  Saves or loads the int[] of
 *	played notes and the index of the next note.
 */

public class LMusicBoxStoreHandler extends LStoreHandler{
	public void doLoad(InputStream inputStream) throws Exception{
		try {
			/*the note array comes first, then the next note index*/
			ObjectInputStream ois = new ObjectInputStream(inputStream){
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					/*only the int[] of played notes is stored here*/
					if (!"[I".equals(desc.getName())){
						throw new InvalidClassException(desc.getName(), 
							"unexpected type in music box data");
					}
					return super.resolveClass(desc);
				}
			};	
			LMusicBoxState.get().notesPlayed = (int[])ois.readObject();
			// The order must match doSave: the array first, then the index as one raw byte from
			// read(), which gives -1 at end of stream; the index then keeps its new-game value.
			int nextNoteDisplay = inputStream.read();
			if (nextNoteDisplay >= 0){
				LMusicBoxState.get().nextNoteDisplay = nextNoteDisplay;
			}
		} catch (IOException e) {
			System.out.print("ERROR! LMusicBoxStoreHandler.doLoad()");
			e.printStackTrace();
		}				
	}	
	
	public void doNew() throws Exception{
		LMusicBoxState.get().reset();
	}
	
	public void doSave (OutputStream outputStream) throws Exception{
		try {
			/*write the note array, then the next note index*/
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(LMusicBoxState.get().notesPlayed);
			// Only the low 8 bits are written, which is enough for an index of 0 to 9.
			outputStream.write(LMusicBoxState.get().nextNoteDisplay);
		} catch (IOException e) {
			System.out.print("ERROR! LMusicBoxStoreHandler.doSave()");
			e.printStackTrace();
			throw e;
		}		
	}
}
