/*
 * Declares the JSR-75 calls on a file connection that Connector.open returns, and the device
 * implements them. One connection names one path: create or mkdir makes it, and exists and
 * isDirectory test it. setFileConnection moves the connection to another entry without reopening
 * it.
 */
package javax.microedition.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.StreamConnection;

/**
 * JSR-75 connection to a file or directory of the file system.
 */
public interface FileConnection extends StreamConnection {
	boolean isOpen();

	/**
	 * Per JSR-75, writing starts at byteOffset instead of at the start of the file.
	 */
	OutputStream openOutputStream(long byteOffset) throws IOException;

	long totalSize();

	long availableSize();

	long usedSize();

	long directorySize(boolean includeSubDirs) throws IOException;

	long fileSize() throws IOException;

	boolean canRead();

	boolean canWrite();

	boolean isHidden();

	void setReadable(boolean readable) throws IOException;

	void setWritable(boolean writable) throws IOException;

	void setHidden(boolean hidden) throws IOException;

	Enumeration<String> list() throws IOException;

	/**
	 * Per JSR-75, filter matches names with * wildcards.
	 */
	Enumeration<String> list(String filter, boolean includeHidden) throws IOException;

	void create() throws IOException;

	void mkdir() throws IOException;

	boolean exists();

	boolean isDirectory();

	void delete() throws IOException;

	void rename(String newName) throws IOException;

	void truncate(long byteOffset) throws IOException;

	void setFileConnection(String fileName) throws IOException;

	String getName();

	String getPath();

	String getURL();

	long lastModified();
}
