package javax.microedition.rms;

/**
 * MIDP: the record store is closed.
 */
public class RecordStoreNotOpenException extends RecordStoreException {
	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
