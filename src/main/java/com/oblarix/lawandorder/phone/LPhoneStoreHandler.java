/*
 * Saves and restores the phone message queue for LStoreHandler. doSave writes the queue vector
 * with Java serialization followed by one raw byte for the new-message flag, and doLoad reads them
 * back in the same order. Deserialization accepts only Vector, LPhoneMessage, Object[] and String
 * classes and rejects any other with InvalidClassException. doNew empties the queue.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.lawandorder.gameengine.LStoreHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Vector;

public class LPhoneStoreHandler extends LStoreHandler {
	
	public void doLoad(InputStream is) throws Exception {
		try {
			ObjectInputStream osi = new ObjectInputStream(is) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(Vector.class.getName())
							&& !name.equals(LPhoneMessage.class.getName())
							&& !name.equals(Object[].class.getName())
							&& !name.equals(String.class.getName())) {
						throw new InvalidClassException(name, "Unexpected class in phone message data");
					}
					return super.resolveClass(desc);
				}
			};
			Vector messages = (Vector)osi.readObject();
			LPhoneMessageHandler.get().setMessageSet(messages);
			// A 0 byte means no new messages. Any other value, including -1 at end of stream, sets
			// the flag.
			if(is.read() == 0){ 
				LPhoneMessageHandler.get().hasNewMessages = false;
			}else{
				LPhoneMessageHandler.get().hasNewMessages = true;
			}
			
		} catch (IOException e) {
			System.out.print("ERROR! LPhoneStoreHandler.doLoad()");
			e.printStackTrace();
		}
	}
	public void doNew() throws Exception {
		LPhoneMessageHandler.get().reset();
	}
	public void doSave(OutputStream os) throws Exception {
		try {
			ObjectOutputStream oso = new ObjectOutputStream(os);
			oso.writeObject(LPhoneMessageHandler.get().getMessageSet());
			// This single byte must follow the serialized vector, because doLoad reads them in
			// that order.
			if(LPhoneMessageHandler.get().hasNewMessages){
				os.write(1);
			}else{
				os.write(0);
			}
		} catch (IOException e) {
				// Unlike doLoad, save failures are printed and then rethrown to the caller.
				System.out.print("ERROR! LPhoneStoreHandler.doSave()");
				e.printStackTrace();
				throw e;
		}
	}
}
