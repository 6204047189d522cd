package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saved with Java object serialization, one file per scene under statedata/searchscene. Holds the
 * node and view angles to restore.
 */
public class LSearchSceneState implements Serializable {

	/**
	 * objects to store.
	 */
	String sceneName;
	String nodeName;
	float angleX;
	float angleY;

	public LSearchSceneState() {
		
	}


	/**
	 * Deletes saved state.
	 * @param filename Name of file to delete
	 */
	public static void deleteData(String filename) {
		try {
			File f = LStaticDataFileManager.getFile("statedata/searchscene/" + filename);
			f.delete();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns null when the file is missing or cannot be read, so callers must treat null as "no
	 * saved state".
	 */
	public static LSearchSceneState readData(String filename) {

			LSearchSceneState data = null;


		try (FileInputStream fis = new FileInputStream("statedata/searchscene/" + filename)) {
			ObjectInputStream ois = new ObjectInputStream(fis);

			data = (LSearchSceneState)ois.readObject();

			ois.close();
			
		} catch (Exception e) {
			data = null;
		}

		return data;
	}


	/**
	 * Write the contents of obj to a file with the given filename.
	 * @param obj LSearchSceneState to write.
	 * @param filename Name to use to save.
	 */
	public static void writeData(LSearchSceneState obj, String filename) {
		// Failures are only logged, so a scene may later have no saved state to read.
		try (FileOutputStream fos = new FileOutputStream("statedata/searchscene/" + filename)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
	
			oos.writeObject(obj);
			oos.flush();
	
			oos.close();
		} catch(Exception e) {
			System.out.println("ERROR: LSearchSceneState.writeData(): " + e);
		}
	}



}
