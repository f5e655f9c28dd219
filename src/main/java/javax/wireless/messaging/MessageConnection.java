/*
 * Declares the WMA connection: newMessage takes TEXT_MESSAGE or BINARY_MESSAGE as its type, send
 * and receive move messages, and a registered listener is told when one arrives so that receive
 * can fetch it.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * WMA connection ("sms:...") that makes, sends and receives messages.
 */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";
	String BINARY_MESSAGE = "binary";

	Message newMessage(String type);

	Message newMessage(String type, String address);

	int numberOfSegments(Message msg);

	void send(Message msg) throws IOException, InterruptedIOException;

	Message receive() throws IOException, InterruptedIOException;

	void setMessageListener(MessageListener l) throws IOException;
}
