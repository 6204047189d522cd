/*
 * Saves and restores the game clock for a saved game. doSave writes the end time, game time and
 * start time as longs, then writes the pending trigger set as one serialized object. doLoad reads
 * them back in the same order onto the LClock singleton and adds the triggers to any already
 * queued, while doNew resets the clock.
 */
package com.oblarix.lawandorder.gameengine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Set;

public class LClockStoreHandler extends LStoreHandler {

  public void doLoad(InputStream in) throws Exception
  {
    DataInputStream dis = new DataInputStream(in);
    // Deserialization here only resolves classes passed by the resolveClass check below.
    ObjectInputStream ois = createTriggerInputStream(in);
    LClock clock = LClock.getClock();

    clock.setEndGame(dis.readLong());
    clock.setGameTime(dis.readLong());
    clock.setGameStartTime(dis.readLong());
    clock.addTriggers((Set)ois.readObject());
  }

  private static ObjectInputStream createTriggerInputStream(InputStream in) throws IOException
  {
    return new ObjectInputStream(in) {
      // Only classes under com.oblarix., java.lang. or java.util. load. An object array
      // is checked by its element, so "[[Ljava.lang.String;" is judged as java.lang.String.
      // Primitive arrays such as "[J" pass.
      protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
      {
        String name = desc.getName();
        int dims = 0;
        while(dims < name.length() && name.charAt(dims) == '[') dims++;
        if(dims > 0)
        {
          // Arrays of primitive elements skip the package check.
          if(name.charAt(dims) != 'L') return super.resolveClass(desc);
          // Strips the leading brackets and 'L' and the trailing ';' to leave the element class
          // name.
          name = name.substring(dims + 1, name.length() - 1);
        }
        if(name.startsWith("com.oblarix.") || name.startsWith("java.lang.") || name.startsWith("java.util."))
        {
          return super.resolveClass(desc);
        }
        // Any other class aborts the whole load.
        throw new InvalidClassException(desc.getName(), "class not permitted in saved game");
      }
    };
  }

  public void doNew() throws Exception
  {
    LClock.getClock().reset();
  }

  public void doSave(OutputStream out) throws Exception
  {
    DataOutputStream dos = new  DataOutputStream(out);
    ObjectOutputStream oos = new ObjectOutputStream(out);
    LClock clock = LClock.getClock();

    dos.writeLong(clock.getEndGame());
    dos.writeLong(clock.getGameTime());
    dos.writeLong(clock.getGameStartTime());
    // This writes the unmodifiable view returned by getTriggerSet, a java.util class, and doLoad
    // reads it back as a Set.
    oos.writeObject(clock.getTriggerSet());
  }
}
