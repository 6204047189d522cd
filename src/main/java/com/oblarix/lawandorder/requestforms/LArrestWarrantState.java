/*
 * Singleton that holds the arrest warrant form's last saved contents: the score (-1 when
 * unscored), the suspect item ID (empty when none) and the list of evidence item IDs. The form
 * fills it through clear, the setters and addItem, and reads it back in loadState. doSave writes
 * the three values as Java objects in a fixed order (Integer score, suspect String, then the
 * Vector), and doLoad reads them back in that same order.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class LArrestWarrantState extends LStoreHandler
{
	private Vector submittedItems;
	private int correctItems;
	private String suspectID;

	private static LArrestWarrantState sArrestWarrantState = new LArrestWarrantState();

	public LArrestWarrantState()
	{
		submittedItems = new Vector();
		suspectID = "";
		correctItems = -1;
	}
	
	public void addItem(String itemID)
	{
		submittedItems.add(itemID);
	}
	
	public void clear()
	{
		// Leaves suspectID as it was; the caller sets it separately.
		submittedItems = new Vector();
		correctItems = -1;
	}
	
	public void doLoad(InputStream theStream) throws Exception
	{
		ObjectInputStream ois; 
		try
		{
			ois = new ObjectInputStream(theStream);
			// The read order must match doSave; an IOException is printed and swallowed, leaving
			// any fields not yet read unchanged, while a ClassNotFoundException or a cast failure
			// propagates to the caller.
			correctItems = ((Integer)ois.readObject()).intValue();
			suspectID = (String)ois.readObject();
			submittedItems = (Vector)ois.readObject();
		}
		catch(IOException e){System.out.print("ERROR! LArrestWarrantState.doLoad()"); e.printStackTrace();}
	}
	
	public void doNew() throws Exception
	{
		submittedItems = new Vector();
		suspectID = "";
		correctItems = -1;
	}
	
	public void doSave(OutputStream theStream) throws Exception
	{
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(theStream);
			oos.writeObject(new Integer(correctItems));
			oos.writeObject(suspectID);
			oos.writeObject(submittedItems);
		}
		catch(IOException e){System.out.print("ERROR! LArrestWarrantState.doSave()"); e.printStackTrace(); throw e;}
	}
	
	public int getCorrectItems()
	{
		return correctItems;
	}
	
	public Vector getItems()
	{
		return submittedItems;
	}
	
	public String getSuspect()
	{
		return suspectID;
	}
	
	public void setCorrectItems(int theCorrect)
	{
		correctItems = theCorrect;
	}
	
	public void setSuspect(String theSuspect)
	{
		suspectID = theSuspect;
	}
	
	public static LArrestWarrantState get()
	{
		return sArrestWarrantState;
	}
}
