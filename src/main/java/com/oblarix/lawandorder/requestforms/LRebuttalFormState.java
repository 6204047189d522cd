/*
 * Holds the rebuttal form's witness and evidence selections in one shared instance so they outlive
 * the form and go into saved games. Each list has 21 slots. Loading and saving run over those
 * slots in one fixed interleaved order, and doNew resets both lists to placeholders.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class LRebuttalFormState extends LStoreHandler
{
	/**
	 * Created once when the class loads. Every get call returns this same object.
	 */
	private static LRebuttalFormState sRebuttalFormState = new LRebuttalFormState();

	private static final int NUM_ITEMS = 21;

	private String[] evidence;
	private String[] witnesses;

	public LRebuttalFormState()
	{
		evidence = new String[NUM_ITEMS];
		for ( int i = 0; i < NUM_ITEMS; i++ )
			evidence[i] = "null";

		witnesses = new String[NUM_ITEMS];
		for ( int i = 0; i < NUM_ITEMS; i++ )
			witnesses[i] = "null";
	}

	public static LRebuttalFormState get()
	{
		return sRebuttalFormState;
	}

	public String[] getEvidence()
	{
		return evidence;
	}

	public String[] getWitnesses()
	{
		return witnesses;
	}

	public void setEvidence( String[] evidence )
	{
		this.evidence = evidence;
	}

	public void setWitnesses( String[] witnesses )
	{
		this.witnesses = witnesses;
	}

    public void doLoad(InputStream stream) throws Exception
    {
        try
        {
            ObjectInputStream p = new ObjectInputStream(stream);
            // Reads evidence then witness for each index, 42 objects in all. This order must match
            // doSave exactly, or the values end up in the wrong list.
            for (int i=0; i<NUM_ITEMS; i++)
            {
                this.evidence[i] = (String)p.readObject();
                this.witnesses[i] = (String)p.readObject();
            }
        }
        catch (IOException e)
        {
            System.out.print("ERROR! LRebuttalFormState.doLoad()");
            e.printStackTrace();
        }
    }

    public void doNew() throws Exception
    {
		this.evidence = new String[NUM_ITEMS];
		for ( int i = 0; i < NUM_ITEMS; i++ )
			this.evidence[i] = "null";

		this.witnesses = new String[NUM_ITEMS];
		for ( int i = 0; i < NUM_ITEMS; i++ )
			this.witnesses[i] = "null";

    }

    public void doSave(OutputStream stream) throws Exception
    {
        try
          {
            ObjectOutputStream p = new ObjectOutputStream(stream);
            for (int i=0; i<NUM_ITEMS; i++)
              {
                p.writeObject(this.evidence[i]);
                p.writeObject(this.witnesses[i]);
              }
          }
        catch (IOException e)
          {
            System.out.print("ERROR! LRebuttalFormState.doSave()");
            e.printStackTrace();
            // A write failure is logged and then rethrown to the caller, while a read failure in
            // doLoad is only logged.
            throw e;
          }
    }

}
