/*
 * Holds an interview's progress (question queues, counts, asked and replay events, finished flag)
 * and saves it by Java object serialization, one file per scene under statedata/interview/.
 */
package com.oblarix.lawandorder.interview;

import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class LInterviewState implements Serializable {

	int				numGoodQuestionsAsked, numBadQuestionsAsked, badIndex1, badIndex2, goodIndex;
	Vector			goodQuestionQueue;
	Vector			badQuestionQueue;
	Vector			askedEvents;
	public Vector	replayEvents;
	public boolean	interviewOver;

	public static void deleteData(String scene) {

		String path = "statedata/interview/" + scene;
		try {
			LStaticDataFileManager.getFile(path).delete();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Any failure, such as a missing file or a stream that does not hold an LInterviewState,
	 * yields null, which callers can treat as no saved state.
	 */
	public static LInterviewState readData(String scene) {

		LInterviewState theState = null;
		try {

			// find the data path...
			String savePath = "statedata/interview/" + scene;
			FileInputStream dataFile = new FileInputStream(savePath);
			try {
				ObjectInputStream inFile = new ObjectInputStream(dataFile);
				theState = (LInterviewState) inFile.readObject();
				inFile.close();
			}
			finally {
				dataFile.close();
			}

		}
		catch (Exception e) {
			// no saved state, return null
			theState = null;
		}

		// return the state to the caller
		return theState;
	}

	/**
	 * Overwrites the scene's file; errors are printed, not thrown, so the caller cannot tell
	 * whether the save succeeded.
	 */
	public static void writeData(LInterviewState data, String scene) {

		try {
			FileOutputStream fos = new FileOutputStream("statedata/interview/" + scene);
			ObjectOutputStream outFile = new ObjectOutputStream(fos);
			outFile.writeObject(data);
			outFile.flush();
			outFile.close();
		}
		catch (Exception e) {
			System.out.println("ERROR: LInterviewState.writeData(): problem!");
			System.out.println("e: " + e);
		}

	}

}
