/*
 * Keeps one shared snapshot of a defense scene's progress so the scene can be saved and later
 * resumed: where objections stand, where the main movie was, and which objection movie was playing
 * and at what frame. doSave writes the eight values as separate serialized objects in a fixed
 * order, and doLoad reads them back in that same order, casting each to the type it expects. The
 * two methods must stay in step, or the casts fail. Classes in this package read and write the
 * fields directly through get().
 */
package com.oblarix.lawandorder.defense;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class LDefenseState extends LStoreHandler
{
    // The Singleton instance.
    private static LDefenseState sDefenseState = new LDefenseState();

    // Variables
    protected int objectionIndex;
    protected int objectionResumeFrame;
    protected boolean badObjectionRaised;
    protected boolean objectionPlaying;
    
    protected int mainSceneCurrentFrame;

    protected String[] objectionMovies;
    /**
     * The position within objectionMovies and the frame within that movie; a resumed scene uses
     * them only when objectionPlaying was saved as true.
     */
    protected int objectionMovieIndex;
    protected int objectionCurrentFrame;

    /**********************************************************************************
    **
    ** public static get
    **
    ***********************************************************************************/
    public static LDefenseState get()
    {
        // The instance is created when the class loads, so this never returns null, and every
        // caller shares the same fields.
        return sDefenseState;
    }

    /**********************************************************************************
    *
    *   doLoad
    *
    ***********************************************************************************/
    public void doLoad(InputStream stream) throws Exception
    {
        try
        {
            // Reads the stream header that ObjectOutputStream wrote in doSave, so the stream must
            // begin at that header.
            ObjectInputStream objectIn = new ObjectInputStream(stream);
            
            // Each primitive was written boxed, so readObject returns an Integer or Boolean here.
            // A type mismatch raises a ClassCastException, which is not caught and passes out
            // through the throws clause.
            this.objectionIndex = ((Integer)objectIn.readObject()).intValue();
            this.objectionResumeFrame = ((Integer)objectIn.readObject()).intValue();
            this.badObjectionRaised = ((Boolean)objectIn.readObject()).booleanValue();
            this.objectionPlaying = ((Boolean)objectIn.readObject()).booleanValue();

            this.mainSceneCurrentFrame = ((Integer)objectIn.readObject()).intValue();

            // The array is read back as one object, and a null that was written comes back as
            // null.
            this.objectionMovies = (String[])objectIn.readObject();
            this.objectionMovieIndex = ((Integer)objectIn.readObject()).intValue();
            this.objectionCurrentFrame = ((Integer)objectIn.readObject()).intValue();
        }
        catch (IOException e)
        {
            // Only an IOException is logged and swallowed. Fields read before the failure keep
            // their new values, and the rest keep their old ones.
            System.out.print("ERROR! LDefenseState.doLoad()");
            e.printStackTrace();
        }
    }

    /**********************************************************************************
    *
    *   doNew
    *
    ***********************************************************************************/
    public void doNew() throws Exception
    {
    }

    /**********************************************************************************
    *
    *   doSave
    *
    ***********************************************************************************/
    public void doSave(OutputStream stream) throws Exception
    {
        try
        {
            ObjectOutputStream objectOut = new ObjectOutputStream(stream);

            objectOut.writeObject(new Integer(this.objectionIndex));
            objectOut.writeObject(new Integer(this.objectionResumeFrame));
            objectOut.writeObject(new Boolean(this.badObjectionRaised));
            objectOut.writeObject(new Boolean(this.objectionPlaying));
            objectOut.writeObject(new Integer(this.mainSceneCurrentFrame));
            objectOut.writeObject(this.objectionMovies);
            objectOut.writeObject(new Integer(this.objectionMovieIndex));
            objectOut.writeObject(new Integer(this.objectionCurrentFrame));
        }
        catch (IOException e)
        {
            System.out.print("ERROR! LDefenseState.doSave()");
            e.printStackTrace();
            // Rethrown after logging, so the caller learns that the save failed.
            throw e;
        }
    }
}
