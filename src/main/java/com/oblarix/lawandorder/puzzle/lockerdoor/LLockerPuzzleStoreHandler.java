/*
 * Saves and loads the three wheel letters as serialized String objects in the order code1, code2,
 * code3, and doNew randomises them through reset(). Loading goes through an ObjectInputStream that
 * refuses every class except String and every proxy class. An IOException while loading is printed
 * and swallowed, while one while saving is printed and rethrown.
 */
package com.oblarix.lawandorder.puzzle.lockerdoor;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

public class LLockerPuzzleStoreHandler extends LStoreHandler
{   
    public void doLoad(InputStream inputStream) throws Exception
    {
        try
        {
            // resolveClass throws InvalidClassException for any stream class other than
            // java.lang.String, so casting each read object to String cannot meet another
            // deserialized type.
            ObjectInputStream in = new ObjectInputStream( inputStream )
            {
                protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
                {
                    if ( !String.class.getName().equals( desc.getName() ) )
                    {
                        throw new InvalidClassException( desc.getName(), "Unexpected class in locker puzzle data" );
                    }
                    return super.resolveClass( desc );
                }

                protected Class<?> resolveProxyClass( String[] interfaces ) throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException( "Unexpected proxy class in locker puzzle data" );
                }
            };

            // The read order must match the write order in doSave.
            LLockerPuzzleState.get().code1 = ( String )in.readObject();
            LLockerPuzzleState.get().code2 = ( String )in.readObject();
            LLockerPuzzleState.get().code3 = ( String )in.readObject();
        }
        catch ( IOException ioe )
        {
            // Letters read before the failure stay set, and the rest keep their earlier values.
            System.out.print( "ERROR! LLockerPuzzleStoreHandler.doLoad()" );
            ioe.printStackTrace();
        }
    }
    
    /**
     * A new game gets fresh random starting letters.
     */
    public void doNew() throws Exception
    {
        LLockerPuzzleState.get().reset();
    }

    public void doSave(OutputStream outputStream) throws Exception
    {
        try
        {
            ObjectOutputStream out = new ObjectOutputStream( outputStream );
            out.writeObject( LLockerPuzzleState.get().code1 );
            out.writeObject( LLockerPuzzleState.get().code2 );
            out.writeObject( LLockerPuzzleState.get().code3 );
        }
        catch ( IOException ioe )
        {
            System.out.print( "ERROR! LLockerPuzzleStoreHandler.doSave()" );
            ioe.printStackTrace();
            // Unlike doLoad, a save failure reaches the caller.
            throw ioe;
        }
    }
}
