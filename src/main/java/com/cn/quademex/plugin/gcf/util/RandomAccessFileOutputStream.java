package com.cn.quademex.plugin.gcf.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Output stream that writes at the current position of a RandomAccessFile; closing it closes the
 * file.
 */
public class RandomAccessFileOutputStream extends OutputStream {
	private final RandomAccessFile file;

	public RandomAccessFileOutputStream(RandomAccessFile file) {
		this.file = file;
	}

	@Override
	public void write(int b) throws IOException {
		file.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}
