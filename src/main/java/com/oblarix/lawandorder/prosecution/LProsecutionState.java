package com.oblarix.lawandorder.prosecution;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

/***
 * The prosecution state class. It holds the question queues and indices and
 * writes them to and reads them from a stream.
 * 
 * This is the class called by the state manager in order to load/save the state.
 * 
 * @see LStoreHandler
 * 
 */

public class LProsecutionState extends LStoreHandler
{
    /*
     *   VARIABLES:
     *  --------------------------------------------------------
     */
    protected Vector<Integer> goodQueue;
    protected Vector<Integer> badQueue;
    protected int goodIndex;
    protected int badIndex1;
    protected int badIndex2;
    
    /*
     *  CONSTRUCTORS:
     *  --------------------------------------------------------
     */

    private static LProsecutionState sProsecutionState = new LProsecutionState();
    
    /**
     * Shared instance used for loading and saving the prosecution state.
     */
    public static LProsecutionState get()
    {
        return sProsecutionState;
    }

    public LProsecutionState()
    {
    }

    /*
     *  HANDLE LOAD/SAVE:
     *  --------------------------------------------------------
     */
    @Override
    /** Read the queues and indices from the stream. */
    public void doLoad(InputStream inStream) throws Exception 
    {
    	try
		{
    		ObjectInputStream ois = new ObjectInputStream(inStream);
    		// Only Vector, Integer and their supertypes may be deserialized. Any other class is
    		// rejected and arrives here as an IOException.
    		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
    				"java.util.Vector;java.lang.Integer;java.lang.Number;java.lang.Object;!*"));
    		// Read order must match doSave exactly: two queues, then goodIndex, badIndex1,
    		// badIndex2.
    		goodQueue = (Vector<Integer>)ois.readObject();
    		badQueue = (Vector<Integer>)ois.readObject();
    		goodIndex = ((Integer)ois.readObject()).intValue();
    		badIndex1 = ((Integer)ois.readObject()).intValue();
    		badIndex2 = ((Integer)ois.readObject()).intValue();
		}
		catch (IOException e)
		{
			// On an IOException the fields read so far are kept and the rest stay as they were. A
			// cast failure is not caught and reaches the caller.
			System.out.print("ERROR! LProsecutionState.doLoad()");
			e.printStackTrace();
		}
    }

    @Override
    /** Create a new instance data. */
    public void doNew() throws Exception 
    {
    	// A new game starts with empty queues and all indices at 0.
    	goodQueue = new Vector<Integer>();
    	badQueue = new Vector<Integer>();
    	goodIndex =	0;
    	badIndex1 = 0;
    	badIndex2 = 0;
    }

    @Override
    /** Write the queues and indices to the stream. */
    public void doSave(OutputStream outStream) throws Exception 
    {
    	try
		{
    		ObjectOutputStream oos = new ObjectOutputStream(outStream);
    		oos.writeObject(goodQueue);
    		oos.writeObject(badQueue);
    		// The indices are boxed as Integer objects because doLoad reads them back with
    		// readObject and casts them to Integer.
    		oos.writeObject(new Integer(goodIndex));
    		oos.writeObject(new Integer(badIndex1));
    		oos.writeObject(new Integer(badIndex2));
		}
		catch (IOException e)
		{
			System.out.print("ERROR! LProsecutionState.doSave()");
			e.printStackTrace();
			throw e;
		}
    }
    

}
