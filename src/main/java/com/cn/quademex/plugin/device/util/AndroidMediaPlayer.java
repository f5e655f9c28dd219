package com.cn.quademex.plugin.device.util;

import android.media.MediaPlayer;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Player over an Android MediaPlayer whose data source is set: prefetch prepares it, start plays,
 * stop pauses (start resumes), deallocate stops it (the next prefetch prepares again), close
 * releases it. The loop count replays the media from its completion.
 */
public class AndroidMediaPlayer implements Player, MediaPlayer.OnCompletionListener {
	private final MediaPlayer mp;
	private String contentType;
	private int state = UNREALIZED;
	private int loopCount = 1;
	/** Plays completed since the last start from the beginning. */
	private int played;

	public AndroidMediaPlayer(MediaPlayer mp) {
		this.mp = mp;
		mp.setOnCompletionListener(this);
	}

	public void setContentType(String type) {
		contentType = type;
	}

	public String getContentType() {
		return contentType;
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void realize() throws MediaException {
		if (state == CLOSED)
			throw new IllegalStateException();
		if (state == UNREALIZED)
			state = REALIZED;
	}

	public synchronized void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			try {
				mp.prepare();
			} catch (Exception e) {
				throw new MediaException(e.toString());
			}
			state = PREFETCHED;
		}
	}

	public synchronized void start() throws MediaException {
		prefetch();
		if (state != STARTED) {
			mp.setLooping(loopCount == -1);
			mp.start();
			state = STARTED;
		}
	}

	public synchronized void stop() throws MediaException {
		if (state == STARTED) {
			mp.pause();
			state = PREFETCHED;
		}
	}

	public synchronized void deallocate() {
		if (state >= PREFETCHED) {
			mp.stop();
			played = 0;
			state = REALIZED;
		}
	}

	public synchronized void close() {
		mp.release();
		state = CLOSED;
	}

	public synchronized void setLoopCount(int count) {
		if (count == 0)
			throw new IllegalArgumentException();
		if (state == STARTED || state == CLOSED)
			throw new IllegalStateException();
		loopCount = count;
	}

	/**
	 * End of media: plays again until loopCount plays are done, then the player is PREFETCHED
	 * and the next start plays from the beginning.
	 */
	public synchronized void onCompletion(MediaPlayer player) {
		if (state != STARTED)
			return;
		if (++played < loopCount) {
			mp.start();
		} else {
			played = 0;
			state = PREFETCHED;
		}
	}
}
