/*
 * Saves the whole statedata directory tree into one stream and rebuilds it on load, through a
 * single shared instance. Saving walks the tree depth first. Each directory becomes a record with
 * its path, its number of subdirectories, the subdirectory records and then a file section. Each
 * file section holds a count and then, per file, its path, length and bytes. Loading reads the
 * records in the same order, accepts only Strings from the object stream and writes each file only
 * if its path resolves inside statedata. doNew wipes the tree and recreates it with three
 * subdirectories.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LDynamicDataFileManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

public class LStateDataStoreHandler extends LStoreHandler implements LStorable {

	/**
	 * Relative path, so it resolves against the process working directory for save, load and reset
	 * alike.
	 */
	public static String STATE_DATA_DIR = "statedata";
	public static String INTERVIEW_DIR = STATE_DATA_DIR +"/interview";
	public static String PROSECUTION_DIR = STATE_DATA_DIR +"/prosecution";
	public static String SEARCHSCENE_DIR = STATE_DATA_DIR +"/searchscene";
	private static LStateDataStoreHandler handler = new LStateDataStoreHandler();
	
	public static LStateDataStoreHandler getStateDataStoreHandler() {
		return handler;
	}

	private LStateDataStoreHandler() { }
	
	/**
	 * The handler is its own storable, so callers get this same singleton back.
	 */
	public LStoreHandler getStoreHandler() {
		return this;
	}

	public void doLoad(InputStream in) throws Exception {
			extractDir(in);
	}

	/**
	 * Mirrors concatDir: it reads the directory path and the subdirectory count, reads that many
	 * nested directory records, and then reads the file section.
	 */
	private void extractDir(InputStream in) throws Exception {
		
		// A new object stream is opened for each record because the writer starts a new
		// ObjectOutputStream, with its own header, for each record.
		ObjectInputStream ois = new StringOnlyInputStream(in);
		DataInputStream dis = new DataInputStream(in);
		File dir = new File((String) ois.readObject());
		int len = dis.readInt();
		for (int i = 0; i < len; i++) {
			extractDir(in);
		}
		extractFiles(dir, in);
	}

	private void extractFiles(File parent, InputStream in) throws Exception {
		ObjectInputStream ois = new StringOnlyInputStream(in);
		DataInputStream dis = new DataInputStream(in);
		int len = dis.readInt();
		for (int i = 0; i < len; i++) {
			// Every stored path is checked before anything is written, and one bad entry aborts
			// the load with an IOException.
			File file = resolveInStateDir((String) ois.readObject());
			int byteLen = dis.readInt();
			byte[] buffer = new byte[byteLen];
			in.read(buffer, 0, buffer.length);
			// Missing parent directories are created first, so files in subdirectories can be
			// restored into an empty tree.
			LDynamicDataFileManager.ensureDirExists(file.getParentFile());
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			out.write(buffer);
			out.flush();
			out.close();
		}
	}

	/**
	 * Compares canonical paths, so "." and ".." are resolved first. With the base at
	 * /game/statedata, statedata/interview/a passes, statedata/../x becomes /game/x and is
	 * rejected, and the separator check also rejects a sibling such as /game/statedata2.
	 */
	private static File resolveInStateDir(String path) throws IOException {
		String base = new File(STATE_DATA_DIR).getCanonicalPath();
		File file = new File(path);
		String target = file.getCanonicalPath();
		if (!target.equals(base) && !target.startsWith(base + File.separator)) {
			throw new IOException("Entry outside state data directory: " + path);
		}
		return file;
	}

	/**
	 * Refuses to resolve any class or proxy, so Strings, which need no class lookup, can be read,
	 * and any other object fails with InvalidClassException.
	 */
	private static class StringOnlyInputStream extends ObjectInputStream {
		StringOnlyInputStream(InputStream in) throws IOException {
			super(in);
		}

		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			throw new InvalidClassException(desc.getName(), "Unexpected class in state data");
		}

		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
			throw new InvalidClassException("Unexpected proxy class in state data");
		}
	}

	public void doSave(OutputStream out) throws Exception {
		// Write state dir data
		concatDir(new File(STATE_DATA_DIR), out);
		out.flush();
	}

	/**
	 * parent must be an existing directory, since listFiles on anything else returns null and
	 * dirs.length then throws.
	 */
	private void concatDir(File parent, OutputStream out) throws Exception {
		File[] dirs = parent.listFiles(new DirFileFilter());
		ObjectOutputStream oos = new ObjectOutputStream(out);
		DataOutputStream dos = new DataOutputStream(out);
		oos.writeObject(parent.toString());
		dos.writeInt(dirs.length);
		out.flush();
		for (int i = 0; i < dirs.length; i++) {
			concatDir(dirs[i], out);
			out.flush();
		}
		concatFiles(parent, out);
		out.flush();
	}

	private void concatFiles(File parent, OutputStream out) throws Exception {
		File[] files =  parent.listFiles(new DataFileFilter());
		ObjectOutputStream oos = new ObjectOutputStream(out);
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(files.length);
		InputStream in = null;
		for (int i = 0; i < files.length; i++) {
			in = new BufferedInputStream(new FileInputStream(files[i]));
			byte[] buffer = new byte[(int) files[i].length()];
			in.read(buffer);
			in.close();
			// Paths are written as built from STATE_DATA_DIR, for example statedata/interview/x,
			// which is the relative form that resolveInStateDir accepts on load from the same
			// working directory.
			oos.writeObject(files[i].toString());
			dos.writeInt(buffer.length);
			out.write(buffer);
		}
	}
	
	/**
	 * Deletes the whole tree first, so any earlier state is gone before the empty directories are
	 * recreated.
	 */
	public void doNew() throws Exception {
		File dir = new File(STATE_DATA_DIR);
		delDir(dir);
		dir.mkdir();
		new File(INTERVIEW_DIR).mkdir();
		new File(PROSECUTION_DIR).mkdir();
		new File(SEARCHSCENE_DIR).mkdir();		
	}
	
	/**
	 * Deletes depth first, subdirectories and then files, because File.delete removes a directory
	 * only once it is empty.
	 */
	private void delDir(File dir) {
		if (!dir.exists()) {
			return;
		}
		File[] files = dir.listFiles(new DirFileFilter());
		for (int i=0; i<files.length; i++) {
			delDir(files[i]);
		}
		files = dir.listFiles(new DataFileFilter());
		for (int i=0; i<files.length; i++) {
			files[i].delete();
		}
		dir.delete();		
	}
	
	public static class DataFileFilter implements FileFilter {
		
		public boolean accept(File pathname) {
			return !pathname.isDirectory();
		}
	}
	
	public static class DirFileFilter implements FileFilter {
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	}
	
}
