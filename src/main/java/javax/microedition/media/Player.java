package javax.microedition.media;

/**
 * MIDP player lifecycle: UNREALIZED, REALIZED, PREFETCHED, STARTED, and CLOSED after close.
 * start realizes and prefetches first when needed.
 */
public interface Player {
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;
	int CLOSED = 0;

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	void deallocate();

	void close();

	/**
	 * Plays the media count times in all; -1 loops until stopped.
	 */
	void setLoopCount(int count);

	int getState();

	String getContentType();
}
