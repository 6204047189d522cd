/*
 * Persists the shared wheel positions as four bytes, in wheel order 1 to 4, and loads them back in
 * the same order. doNew resets them to new random start positions.
 */
package com.oblarix.lawandorder.puzzle.toupeebox;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LToupeeBoxStoreHandler extends LStoreHandler
{
	public void doLoad(InputStream input) throws Exception
	{
		try
		{
			 // Must read in the same order doSave writes. Each read returns one byte as a value
			 // from 0 to 255.
			 LToupeeBoxState.get().wheelState_1 = input.read();
			 LToupeeBoxState.get().wheelState_2 = input.read();
			 LToupeeBoxState.get().wheelState_3 = input.read();
			 LToupeeBoxState.get().wheelState_4 = input.read();
		}
        catch(IOException e)
        {
    		// A load failure is printed and not rethrown, leaving any states already read in
    		// place.
    		System.out.print("ERROR! LToupeeBoxStoreHandler.doLoad()");
            e.printStackTrace();
        }
	}

	public void doNew() throws Exception
	{
		LToupeeBoxState.get().reset();
	}

	public void doSave(OutputStream output) throws Exception
	{
		try
		{
			// write(int) stores only the low 8 bits, which is enough for states from 0 to 6.
			output.write(LToupeeBoxState.get().wheelState_1);
			output.write(LToupeeBoxState.get().wheelState_2);
			output.write(LToupeeBoxState.get().wheelState_3);
			output.write(LToupeeBoxState.get().wheelState_4);
		}
        catch(IOException e)
        {
    		System.out.print("ERROR! LToupeeBoxStoreHandler.doSave()");
            e.printStackTrace();
            // Unlike doLoad, a save failure is passed on to the caller after printing.
            throw e;
        }

	}

}
