package com.cn.quademex.plugin.device.util;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Silent player for media types the device cannot play: it goes through the player states but
 * plays nothing, and stays STARTED until stopped.
 */
public class NullPlayer implements Player {
	private int state = UNREALIZED;

	public void realize() throws MediaException {
		if (state == CLOSED)
			throw new IllegalStateException();
		if (state == UNREALIZED)
			state = REALIZED;
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED)
			state = PREFETCHED;
	}

	public void start() throws MediaException {
		prefetch();
		state = STARTED;
	}

	public void stop() throws MediaException {
		if (state == STARTED)
			state = PREFETCHED;
	}

	public void deallocate() {
		if (state >= PREFETCHED)
			state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public void setLoopCount(int count) {
		if (count == 0)
			throw new IllegalArgumentException();
		if (state == STARTED || state == CLOSED)
			throw new IllegalStateException();
	}

	public int getState() {
		return state;
	}

	/**
	 * The type is unknown: null.
	 */
	public String getContentType() {
		return null;
	}
}
