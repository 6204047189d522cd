/*
 * Saves and restores the four submission lists of LRequestStatusState with Java object
 * serialization, and resets them for a new game. doSave writes the lists in the fixed key order
 * EH, TJ, JF, GH, and doLoad reads them back in that same order, so the two orders must stay in
 * step.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class LRequestStatusStoreHandler extends LStoreHandler {

    /**
     * An IOException is logged and swallowed. Lists read before the failure stay set, and the rest
     * keep their earlier values. A ClassNotFoundException or a failed Vector cast passes to the
     * caller.
     */
    public void doLoad(InputStream out) throws Exception {
        try {
            ObjectInputStream oos = new ObjectInputStream(out);
            LRequestStatusState.get().setSubmitted("EH", (Vector) oos.readObject());
            LRequestStatusState.get().setSubmitted("TJ", (Vector) oos.readObject());
            LRequestStatusState.get().setSubmitted("JF", (Vector) oos.readObject());
            LRequestStatusState.get().setSubmitted("GH", (Vector) oos.readObject());
        } catch (IOException ex) {
            System.out.print("ERROR! LRequestStatusStoreHandler.doLoad()");
            ex.printStackTrace();
        }
    }

    public void doNew() throws Exception {
        LRequestStatusState.get().reset();
    }

    /**
     * getSubmitted returns the stored Vectors themselves, so their current contents are written.
     * Unlike doLoad, an IOException is logged and then rethrown, so the caller sees the save fail.
     */
    public void doSave(OutputStream out) throws Exception {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(LRequestStatusState.get().getSubmitted("EH"));
            oos.writeObject(LRequestStatusState.get().getSubmitted("TJ"));
            oos.writeObject(LRequestStatusState.get().getSubmitted("JF"));
            oos.writeObject(LRequestStatusState.get().getSubmitted("GH"));
        } catch (IOException ex) {
            System.out.print("ERROR! LRequestStatusStoreHandler.doSave()");
            ex.printStackTrace();
            throw ex;
        }
    }

}
