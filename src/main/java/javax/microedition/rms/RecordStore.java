package javax.microedition.rms;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * MIDP record store, kept as the file NAME.rms in the app's private files directory so records
 * survive a restart. Record ids start at 1 and are never reused; every change is written at once.
 * File layout: next id, record count, then id, length and bytes of each record.
 */
public class RecordStore {
	private static File dir;
	private final File file;
	private TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	/**
	 * Called by the runtime at start: stores live in the activity's files directory.
	 */
	public static void initRecordStore(Activity activity) {
		dir = activity.getFilesDir();
	}

	/**
	 * Each open reads the store from its file; a missing store is created (and written, empty)
	 * only when createIfNecessary is set.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException {
		File f = new File(dir, recordStoreName + ".rms");
		boolean exists = f.exists();
		if (!exists && !createIfNecessary)
			throw new RecordStoreNotFoundException(recordStoreName);
		RecordStore rs = new RecordStore(f);
		try {
			if (exists)
				rs.load();
			else
				rs.save();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	private RecordStore(File file) {
		this.file = file;
	}

	private void load() throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		} finally {
			in.close();
		}
	}

	private void save() throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} finally {
			out.close();
		}
	}

	private void put(int id, byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
		try {
			save();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (records == null)
			throw new RecordStoreNotOpenException(file.getName());
	}

	/**
	 * Gives the stored bytes of a record, throwing when the store is closed or the id unknown.
	 */
	private byte[] find(int recordId) throws RecordStoreException {
		checkOpen();
		byte[] data = records.get(recordId);
		if (data == null)
			throw new InvalidRecordIDException(String.valueOf(recordId));
		return data;
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		checkOpen();
		int id = nextId++;
		put(id, data, offset, numBytes);
		return id;
	}

	/**
	 * A copy of the record's data; null for a record with no data.
	 */
	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = find(recordId);
		return data.length == 0 ? null : data.clone();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		find(recordId);
		put(recordId, newData, offset, numBytes);
	}

	public synchronized void closeRecordStore() throws RecordStoreException {
		checkOpen();
		records = null;
	}
}
