/*
 * Declares the calls a MIDlet makes on an http connection that Connector.open returns, and the
 * device implements them. Per MIDP, the request method and properties are set before the first
 * response call, which sends the request.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * MIDP HTTP connection, with the content methods of ContentConnection.
 */
public interface HttpConnection extends StreamConnection {
	String HEAD = "HEAD";
	String GET = "GET";
	String POST = "POST";
	int HTTP_OK = 200;

	String getType();

	String getEncoding();

	long getLength();

	String getURL();

	String getProtocol();

	String getHost();

	String getFile();

	String getRef();

	String getQuery();

	int getPort();

	String getRequestMethod();

	void setRequestMethod(String method) throws IOException;

	String getRequestProperty(String key);

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	String getResponseMessage() throws IOException;

	long getExpiration() throws IOException;

	long getDate() throws IOException;

	long getLastModified() throws IOException;

	String getHeaderField(String name) throws IOException;

	/**
	 * Per MIDP, def comes back when the header is missing or is not a number.
	 */
	int getHeaderFieldInt(String name, int def) throws IOException;

	long getHeaderFieldDate(String name, long def) throws IOException;

	/**
	 * Walks the headers by index, and getHeaderFieldKey(n) gives the matching name.
	 */
	String getHeaderField(int n) throws IOException;

	String getHeaderFieldKey(int n) throws IOException;
}
