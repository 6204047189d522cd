/*
 * Holds the saved contents of the two subpoena panels as two 21-slot arrays of item IDs, with the
 * string "null" marking an empty slot. One shared instance is reached through get(); the form
 * reads it in setup and writes it in destroy. As an LStoreHandler it resets both arrays in doNew
 * and streams them in doLoad and doSave as 21 pairs, evidence then witness for each slot, so the
 * two methods must keep the same order.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class LSubpoenaFormState extends LStoreHandler
{
	private static LSubpoenaFormState sSubpoenaFormState = new LSubpoenaFormState();

	private String[] evidence = new String[21];
	private String[] witnesses;

	public LSubpoenaFormState()
	{
		for (int i=0; i <21; i++)
			evidence[i] = "null";

		witnesses = new String[21];
		for (int i=0; i <21; i++)
			witnesses[i] = "null";
	}

	public static LSubpoenaFormState get()
	{
		return sSubpoenaFormState;
	}

	/**
	 * Getters return the stored array itself, and setters keep the caller's array reference.
	 */
	public String[] getEvidence()
	{
		return evidence;
	}
	public String[] getWitnesses()
	{
		return witnesses;
	}

	public void setEvidence(String[] theEvidence)
	{
		evidence = theEvidence;
	}
	public void setWitnesses(String[] theWitnesses)
	{
		witnesses = theWitnesses;
	}


	public void doLoad(InputStream fIn) throws Exception
	{
		try
		{
			ObjectInputStream objectIn = new ObjectInputStream(fIn);
	
			for (int i=0; i<21; i++)
			{
				// Reads into the existing arrays, so they need at least 21 slots.
				evidence[i] = (String)objectIn.readObject();
				witnesses[i] = (String)objectIn.readObject();
			}
		}
		catch (IOException ioe)
		{
			// An IOException is printed and swallowed here, leaving slots read so far loaded;
			// other exceptions propagate to the caller.
			System.out.print("ERROR! LSubpoenaFormState.doLoad()");
			ioe.printStackTrace();
		}
	}
	public void doNew() throws Exception
	{
		evidence = new String[21];
		for (int i=0; i <21; i++)
			evidence[i] = "null";
		
		witnesses = new String[21];
		for (int i=0; i <21; i++)
			witnesses[i] = "null";
	}

	public void doSave(OutputStream fOut) throws Exception
	{
		try
		{
			ObjectOutputStream objectOut = new ObjectOutputStream(fOut);
	
			for (int i=0; i<21; i++)
			{
				objectOut.writeObject(evidence[i]);
				objectOut.writeObject(witnesses[i]);
			}
		}
		catch (IOException ioe)
		{
			// Unlike doLoad, a write failure is rethrown after printing.
			System.out.print("ERROR! LSubpoenaFormState.doSave()");
			ioe.printStackTrace();
			throw ioe;
		}
	}
}
