package javax.wireless.messaging;

/**
 * WMA: told when a message arrives on a connection; the message is then read with receive().
 */
public interface MessageListener {
	void notifyIncomingMessage(MessageConnection conn);
}
