package javax.wireless.messaging;

/**
 * WMA message carrying bytes.
 */
public interface BinaryMessage extends Message {
	byte[] getPayloadData();

	void setPayloadData(byte[] data);
}
