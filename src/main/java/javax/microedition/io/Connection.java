package javax.microedition.io;

import java.io.IOException;

/**
 * MIDP Generic Connection: what Connector.open returns.
 */
public interface Connection {
	void close() throws IOException;
}
