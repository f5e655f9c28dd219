/*
 * Output-side twin of the input wrapper: each write, flush and close is logged under the tag
 * DebugOutputStream and then passed to the wrapped OutputStream with the same arguments, so the
 * bytes, counts and exceptions are exactly those of the wrapped stream.
 */
package com.cn.quademex.util;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 镜像输出流
 *
 */
public class AndroidOutputStream extends OutputStream {

	/** 日志* */
	private static final String LOG_TAG = "DebugOutputStream";

	/** 当前流 * */
	private OutputStream outputStream;

	/**
	 * 
	 * @param outputStream
	 *            输出流
	 */
	public AndroidOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	@Override
	public void close() throws IOException {
		Log.d(LOG_TAG, "close.");
		outputStream.close();
	}

	@Override
	public void flush() throws IOException {
		Log.d(LOG_TAG, "flush.");
		outputStream.flush();
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		Log.d(LOG_TAG, "write byte[].");
		// Forwarded as one array write, so the wrapped stream sees the same call shape the caller
		// made.
		outputStream.write(buffer);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		Log.d(LOG_TAG, "write byte[] etc.");
		outputStream.write(buffer, offset, count);
	}

	@Override
	public void write(int oneByte) throws IOException {
		Log.d(LOG_TAG, "write one byte.");
		outputStream.write(oneByte);
	}
}
