package javax.wireless.messaging;

/**
 * WMA message carrying text.
 */
public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String data);
}
