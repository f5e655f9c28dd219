/*
 * Wraps another InputStream and forwards every call to it with the same arguments, logging a debug
 * line under the tag DebugInputStream before each call except markSupported. Return values,
 * end-of-stream results and exceptions come straight from the wrapped stream, so the wrapper can
 * be used wherever an InputStream is read to trace the order of reads, skips, marks and resets.
 */
package com.cn.quademex.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * 镜像输入流
 *
 */
public class AndroidInputStream extends InputStream {

	/** 日志* */
	private static final String LOG_TAG = "DebugInputStream";

	/** 当前流 * */
	private InputStream inputStream;

	/**
	 * 
	 * @param inputStream
	 *            当前输入流
	 */
	public AndroidInputStream(InputStream inputStream) {
		// The wrapped stream is stored as given, and every method calls through it.
		this.inputStream = inputStream;
	}

	@Override
	public int available() throws IOException {
		Log.d(LOG_TAG, "available.");
		return inputStream.available();
	}

	@Override
	public void close() throws IOException {
		Log.d(LOG_TAG, "close.");
		inputStream.close();
	}

	@Override
	public void mark(int readlimit) {
		Log.d(LOG_TAG, "mark.");
		inputStream.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		// Unlike the other methods, this one writes no log line.
		return inputStream.markSupported();
	}

	@Override
	public int read() throws IOException {
		Log.d(LOG_TAG, "read one byte.");
		return inputStream.read();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		Log.d(LOG_TAG, "read byte[].");
		return inputStream.read(buffer);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		Log.d(LOG_TAG, "read byte[] etc.");
		return inputStream.read(buffer, offset, length);
	}

	@Override
	public void reset() throws IOException {
		Log.d(LOG_TAG, "reset.");
		inputStream.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		Log.d(LOG_TAG, "skip.");
		return inputStream.skip(byteCount);
	}
}
