/*
 * Declares a TCP connection that Connector.open returns for a socket name, and the byte constants
 * pick the option for setSocketOption and getSocketOption.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * MIDP TCP socket connection and its socket options.
 */
public interface SocketConnection extends StreamConnection {
	/**
	 * Per MIDP, a value of 0 turns off Nagle's delay.
	 */
	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;
	byte RCVBUF = 3;
	byte SNDBUF = 4;

	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;

	int getSocketOption(byte option) throws IllegalArgumentException, IOException;

	String getLocalAddress() throws IOException;

	int getLocalPort() throws IOException;

	String getAddress() throws IOException;

	int getPort() throws IOException;
}
