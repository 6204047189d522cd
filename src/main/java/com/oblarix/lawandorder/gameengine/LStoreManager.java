/*
 * Saves and restores the whole game as one stream of per-handler chunks. Handlers are first
 * queued, then moved into a key-to-handler map and an ordered list at the start of every load, new
 * game or save. A save writes, for each handler in registration order, its class-name key as a
 * serialized string, a four-byte length and the bytes that handler wrote. A load reads those
 * records back and passes each chunk to the handler with the same key. Two flags track whether a
 * game can be resumed and whether its latest state has been saved.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.defense.LDefenseState;
import com.oblarix.lawandorder.navbar.LStaticInventoryRange;
import com.oblarix.lawandorder.phone.LPhoneStoreHandler;
import com.oblarix.lawandorder.prosecution.LProsecutionState;
import com.oblarix.lawandorder.puzzle.lockerdoor.LLockerPuzzleStoreHandler;
import com.oblarix.lawandorder.puzzle.musicbox.LMusicBoxStoreHandler;
import com.oblarix.lawandorder.puzzle.toupeebox.LToupeeBoxStoreHandler;
import com.oblarix.lawandorder.requestforms.LArrestWarrantState;
import com.oblarix.lawandorder.requestforms.LRebuttalFormState;
import com.oblarix.lawandorder.requestforms.LRequestStatusStoreHandler;
import com.oblarix.lawandorder.requestforms.LSearchWarrantState;
import com.oblarix.lawandorder.requestforms.LSubpoenaFormState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LStoreManager extends LStoreHandler
{
	/**
	 * Maps each handler's key (its class name) to the handler; loading uses it to find the handler
	 * for each record.
	 */
	private Map handlerMap;
	/**
	 * Holds handlers in registration order, which is the order doSave writes them in.
	 */
	private List handlerList;
	/**
	 * Holds handlers that are registered but not yet in the map or list; flushAddHandlerQueue
	 * empties it.
	 */
	private List addHandlerQueue;

	private boolean canResume;
	/**
	 * True when there is no unsaved progress: saving and game over set it, while loading, starting
	 * a new game and resuming clear it.
	 */
	private boolean gameSaved;

	/**
	 * Holds the most recently constructed manager; it stays null until one is built.
	 */
	private static LStoreManager sStoreManager;

	protected LStoreManager()
	{
		this.canResume = false;
		this.gameSaved = true;

		// The instance is published before initHandlerSet runs, so getStoreManager already returns
		// it while handlers are being registered.
		sStoreManager = this;

		this.addHandlerQueue = new ArrayList();
		this.handlerMap = new HashMap();
		this.handlerList = new ArrayList();

		// Registration only queues the handlers; they are not usable until the first flush.
		initHandlerSet();
	}

	public boolean canResume()
	{
		return this.canResume;
	}

	public synchronized void doLoad(File file) throws Exception
	{
		InputStream inFile = new BufferedInputStream(new FileInputStream(file));

		try
		{
			doLoad(inFile);
		}
		finally
		{
			inFile.close();
		}
	}

	public synchronized void doLoad(InputStream in) throws Exception
	{
		// Queued handlers must be in handlerMap before any key from the stream is looked up.
		flushAddHandlerQueue();

		// One pushback stream feeds both readers, so a byte peeked to detect end of input can be
		// put back before the next key is read.
		PushbackInputStream pin = new PushbackInputStream(in);

		// Handler keys are plain strings, which never need a class lookup.
		ObjectInputStream objectStream = new ObjectInputStream(pin)
		{
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException(desc.getName(), "Unexpected class in store data");
			}

			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException("Unexpected proxy class in store data");
			}
		};
		// Reads the big-endian int length that doSave wrote after each key.
		DataInputStream dataStream = new DataInputStream(pin);

		int headerCheck;

		// A negative read means end of input. Otherwise the byte is pushed back so the key is read
		// from the first byte of its record, for example key, int 12, then 12 handler bytes.
		while ((headerCheck = pin.read()) >= 0)
		{
			pin.unread((byte) headerCheck);

			String key = (String)objectStream.readObject();

			LStoreHandler handler = (LStoreHandler)this.handlerMap.get(key);
			// Resets the handler to its new-game state before its chunk is applied; handlers with
			// no record in the stream are not reset here.
			handler.doNew();

			int length = dataStream.readInt();

			byte[] chunkBuffer = new byte[length];
			pin.read(chunkBuffer, 0, length);

			// Each handler gets a stream holding only its own chunk, so it cannot read into the
			// next record.
			handler.doLoad(new ByteArrayInputStream(chunkBuffer));
		}

		// A loaded game counts as resumable and as not yet saved.
		this.canResume = true;
		this.gameSaved = false;

		// Reset the navbar ranges to one and select the first category.

		LStaticInventoryRange.get().setRange(0,1);
		LStaticInventoryRange.get().setRange(1,1);
		LStaticInventoryRange.get().setRange(2,1);
		LStaticInventoryRange.get().setRange(3,1);

		LStaticInventoryRange.get().setCurrentCategory(0);
	}

	public synchronized void doNew() throws Exception
	{
		flushAddHandlerQueue();

		// Resets every flushed handler in HashMap order, not in registration order.
		Iterator i = handlerMap.keySet().iterator();

		while (i.hasNext())
			((LStoreHandler)handlerMap.get(i.next())).doNew();

		this.canResume = true;
		this.gameSaved = false;

		// Reset the navbar ranges to one and select the first category.

		LStaticInventoryRange.get().setRange(0,1);
		LStaticInventoryRange.get().setRange(1,1);
		LStaticInventoryRange.get().setRange(2,1);
		LStaticInventoryRange.get().setRange(3,1);

		LStaticInventoryRange.get().setCurrentCategory(0);
	}

	public synchronized void doSave(File file) throws Exception
	{
		OutputStream outFile = new BufferedOutputStream(new FileOutputStream(file));

		try
		{
			doSave(outFile);
		}
		finally
		{
			outFile.close();
		}
	}

	public synchronized void doSave(OutputStream outFile) throws Exception
	{
		flushAddHandlerQueue();

		// The object stream writes its header once, here, before any record; the ObjectInputStream
		// in doLoad reads that header when it is constructed.
		ObjectOutputStream objectStream = new ObjectOutputStream(outFile);
		DataOutputStream dataStream = new DataOutputStream(outFile);

		Iterator i = this.handlerList.iterator();

		while (i.hasNext())
		{
			LStoreHandler handler = (LStoreHandler)i.next();

			String key = getKey(handler);

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// The handler's output is buffered first because its byte count must be known to write
			// the length field.
			handler.doSave(byteStream);

			objectStream.writeObject(key);

			dataStream.writeInt(byteStream.size());
			// Record layout matches doLoad: key, length, then exactly that many handler bytes.
			byteStream.writeTo(outFile);
		}

		outFile.flush();

		this.gameSaved = true;
	}

	public void fireGameOver()
	{
		// After game over there is nothing to resume and nothing unsaved.
		this.canResume = false;
		this.gameSaved = true;
	}

	public void fireGameResumed()
	{
		this.gameSaved = false;
	}

	public boolean gameIsSaved()
	{
		return this.gameSaved;
	}

	/**
	 * Runs at the start of every load, new game and save, so handlers registered in between take
	 * part in the next one.
	 */
	private synchronized void flushAddHandlerQueue()
	{
		if (addHandlerQueue.size() < 1)
			return;

		Iterator i = addHandlerQueue.iterator();

		while (i.hasNext())
		{
			LStoreHandler handler = (LStoreHandler)i.next();

			// A second handler of the same class replaces the first in the map, but both stay in
			// the list.
			this.handlerMap.put(getKey(handler), handler);
			this.handlerList.add(handler);
		}

		addHandlerQueue.clear();
	}

	public String getKey(LStoreHandler handler)
	{
		// Uses the fully qualified class name, so the key stays the same across runs unless the
		// class is renamed or moved.
		return handler.getClass().getName();
	}

	public static LStoreManager getStoreManager()
	{
		return sStoreManager;
	}

	/**
	 * Fixes the registration order, which is also the order handlers are saved in.
	 */
	protected void initHandlerSet()
	{
		registerHandler(LStateDataStoreHandler.getStateDataStoreHandler());
		registerHandler(new LEventManagerStoreHandler());
		registerHandler(new LGameStateStoreHandler());
		registerHandler(new LClockStoreHandler());
		registerHandler(new LPhoneStoreHandler());

		// Puzzle Handlers
		registerHandler(new LLockerPuzzleStoreHandler());
		registerHandler(new LMusicBoxStoreHandler());
		registerHandler(new LToupeeBoxStoreHandler());

		registerHandler(new LRequestStatusStoreHandler());
		registerHandler(LArrestWarrantState.get());
		registerHandler(LSearchWarrantState.get());
		registerHandler(LDefenseState.get());
		registerHandler(LProsecutionState.get());
		registerHandler(LSubpoenaFormState.get());
		registerHandler(LRebuttalFormState.get());
	}

	public void registerHandler(LStoreHandler handler)
	{
		// Only queues the handler; it joins the map and list at the next flush.
		this.addHandlerQueue.add(handler);
	}
}
