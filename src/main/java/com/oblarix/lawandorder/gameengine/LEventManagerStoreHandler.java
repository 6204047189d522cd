/*
 * Saves and restores the event manager's ID-to-event map with Java serialization; loading resets
 * the manager first, then installs the single HashMap read from the stream.
 */
package com.oblarix.lawandorder.gameengine;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.HashMap;

public class LEventManagerStoreHandler 
		extends LStoreHandler
{
	public void doLoad(InputStream is)
		throws Exception
	{
		// Reset registers the standard listeners again before the loaded map replaces the empty
		// one.
		doNew();
    
    final ObjectInputStream ois = new ObjectInputStream(is)
    {
      protected Class resolveClass(ObjectStreamClass desc)
        throws IOException, ClassNotFoundException
      {
        // A class outside java.lang, java.util or a com.oblarix package ends the load with
        // InvalidClassException before it is resolved.
        if(!isStoredClass(desc.getName()))
          throw new InvalidClassException(desc.getName(), "unexpected class in saved event data");
        return super.resolveClass(desc);
      }
    };
    final HashMap map = (HashMap)ois.readObject();
		LEventManager.get().setEventMap(map);
	}

	public void doSave(OutputStream os)
		throws Exception
	{
		new ObjectOutputStream(os).writeObject(LEventManager.get().getEventSet());
	}

	public void doNew()
	  throws Exception
	{
		LEventManager.get().reset();
	}

	private static boolean isStoredClass(String name)
	{
		int dims = 0;
		// Example: "[[Ljava.lang.String;" gives dims 2, then drops "L" and ";" to test
		// "java.lang.String"; primitive arrays such as "[I" pass directly.
		while(name.startsWith("[", dims))
			dims++;
		if(dims > 0)
		{
			name = name.substring(dims);
			if(!name.startsWith("L"))
				return true;
			name = name.substring(1, name.length() - 1);
		}
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util")
			|| pkg.startsWith("com.oblarix.");
	}
}
