/*
 * Shared, process-wide record of the last search warrant form contents: the correct count (-1 for
 * none), the suspect ID ("" for none), and the item IDs that were placed. LSearchWarrantForm
 * writes it in saveState and reads it in loadState. The LStoreHandler hooks reset it (doNew) or
 * persist it with Java serialization in a fixed order: Integer, then String, then Vector. doLoad
 * reads back in that same order.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class LSearchWarrantState extends LStoreHandler {
	private int correctItems;
	private String suspectID;
	private Vector submittedItems = new Vector();

	/**
	 * Eagerly created single instance returned by get(); the public constructor can still create
	 * others.
	 */
	private static LSearchWarrantState sSearchWarrantState = new LSearchWarrantState();

	public LSearchWarrantState() {
		this.suspectID = "";
		this.correctItems = -1;
	}

	public void addItem(String itemID) {
		submittedItems.add(itemID);
	}

	/**
	 * The suspect ID is left unchanged here, unlike doNew.
	 */
	public void clear() {
		submittedItems = new Vector();
		correctItems = -1;
	}

	public int getCorrectItems() {
		return correctItems;
	}

	/**
	 * Returns the live vector, so the caller sees later addItem calls.
	 */
	public Vector getItems() {
		return submittedItems;
	}

	public String getSuspect() {
		return suspectID;
	}

	public void setCorrectItems(int correctItems) {
		this.correctItems = correctItems;
	}

	public void setSuspect(String suspectID) {
		this.suspectID = suspectID;
	}

	public void doLoad(InputStream inputStream) throws Exception {
		try {
			// Only the listed classes may be deserialized. Vector stores its elements in an
			// Object[], and Integer extends Number, so both are needed. Any other class raises
			// InvalidClassException, an IOException that the catch below prints, and fields
			// already read keep their new values.
			ObjectInputStream is = new ObjectInputStream(inputStream) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();

					if (!name.equals("java.lang.Integer")
							&& !name.equals("java.lang.Number")
							&& !name.equals("java.lang.String")
							&& !name.equals("java.util.Vector")
							&& !name.equals("[Ljava.lang.Object;"))
						throw new InvalidClassException(name,
								"Unexpected class in search warrant state");

					return super.resolveClass(desc);
				}
			};

			this.correctItems = ((Integer) is.readObject()).intValue();
			this.suspectID = (String) is.readObject();
			this.submittedItems = (Vector) is.readObject();
		} catch (IOException e) {
			System.out.print("ERROR! LSearchWarrantState.doLoad()");
			e.printStackTrace();
		}
	}

	public void doNew() throws Exception {
		submittedItems = new Vector();
		suspectID = "";
		correctItems = -1;
	}

	public void doSave(OutputStream outputStream) throws Exception {
		try {
			ObjectOutputStream os = new ObjectOutputStream(outputStream);

			// This write order must match the read order in doLoad.
			os.writeObject(new Integer(this.correctItems));
			os.writeObject(this.suspectID);
			os.writeObject(this.submittedItems);
		} catch (IOException e) {
			System.out.print("ERROR! LSearchWarrantState.doSave()");
			e.printStackTrace();
			// Unlike doLoad, a save failure is printed and also rethrown.
			throw e;
		}
	}

	public static LSearchWarrantState get() {
		return sSearchWarrantState;
	}
}
