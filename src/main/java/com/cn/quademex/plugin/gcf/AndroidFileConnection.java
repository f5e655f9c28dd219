package com.cn.quademex.plugin.gcf;

import android.os.StatFs;

import com.cn.quademex.plugin.gcf.util.RandomAccessFileOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;

/**
 * 文件说明：基于本地文件的FileConnection实现
 */
public class AndroidFileConnection implements FileConnection {
	/**
	 * Kept as given, so getURL returns the caller's text until rename rebuilds it.
	 */
	String url;
	File file;
	public AndroidFileConnection(String name, int mode) {
		url = name;
		String path = name.substring("file://".length());
		
		file = new File(path);
	}
	public long availableSize() {
		// StatFs is given the parent directory from getPath, so the figure is for the file system
		// that holds it.
		StatFs stat = new StatFs(getPath());
		// The cast to long comes before the multiply so two ints can't overflow; 1,000,000 blocks
		// of 4096 bytes give 4,096,000,000, beyond int range.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
	public boolean canRead() {
		return file.canRead();
	}
	public boolean canWrite() {
		return file.canWrite();
	}
	/**
	 * Wrapper streams are closed before the raw ones; each field is nulled so isOpen turns false
	 * and a second close does nothing.
	 */
	public void close() throws IOException {
		if(dos != null) {
			dos.close();
			dos = null;
		}
		if(dis != null) {
			dis.close();
			dis = null;
		}
		if(os != null) {
			os.close();
			os = null;
		}
		if(is != null) {
			is.close();
			is = null;
		}
	}
	public void create() throws IOException {
		// createNewFile returns false when the file already exists, which surfaces here as an
		// IOException.
		if (!file.createNewFile())
			throw new IOException("Can't create " + url);
	}
	public void delete() throws IOException {
		if (!file.delete())
			throw new IOException("Can't delete " + url);
	}
	public long directorySize(boolean includeSubDirs) throws IOException {
		return 0;
	}
	public boolean exists() {
		return file.exists();
	}
	public long fileSize() throws IOException {
		return file.length();
	}
	public String getName() {
		String name = file.getName(); 
		int pos = name.lastIndexOf('/');
		if(pos != -1) {
			return name.substring(pos);
		}
		return name;
	}
	public String getPath() {
		String path = file.getPath();
		// Cuts at the last '/', leaving the directory: "/sdcard/a.txt" gives "/sdcard". A path
		// with no slash is returned whole.
		int pos = path.lastIndexOf('/');
		if(pos != -1) {
			return path.substring(0,pos);
		}
		return path;
	}
	public String getURL() {
		return url;
	}
	public boolean isDirectory() {
		return file.isDirectory();
	}
	public boolean isHidden() {
		return file.isHidden();
	}
	public boolean isOpen() {
		return (dis != null || dos != null || is != null || os != null);
	}
	public long lastModified() {
		return file.lastModified();
	}
	public Enumeration<String> list() throws IOException {
		// File.list returns null when the path is not a directory or can't be read.
		String[] names = file.list();
		if (names == null)
			throw new IOException("Not a readable directory: " + url);
		Vector<String> list = new Vector<String>(names.length);
		for(int i=0;i<names.length;i++) {
			list.addElement(names[i]);
		}
		return list.elements();
	}
	public Enumeration<String> list(String filter, boolean includeHiddenFiles) throws IOException {
		return null;
	}
	public void mkdir() throws IOException {
		file.mkdir();
	}
	/**
	 * Set by the open methods and read by isOpen and close; only the latest stream of each kind is
	 * held.
	 */
	DataInputStream dis;
	DataOutputStream dos;
	InputStream is;
	OutputStream os;
	
	public DataInputStream openDataInputStream() throws IOException {
		dis = new DataInputStream(openInputStream());
		return dis;
	}
	public DataOutputStream openDataOutputStream() throws IOException {
		dos = new DataOutputStream(openOutputStream());
		return dos;
	}
	public InputStream openInputStream() throws IOException {
		is = new FileInputStream(file);
		return is;
	}
	public OutputStream openOutputStream() throws IOException {
		os = new FileOutputStream(file);
		return os;
	}
	public OutputStream openOutputStream(long byteOffset) throws IOException {
		// Opened read-write so existing bytes are kept, then positioned at byteOffset so writes
		// start there.
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.seek(byteOffset);
		os = new RandomAccessFileOutputStream(raf);
		return os;
	}
	
	public void rename(String newName) throws IOException {
		String path = getPath();
		// The new File sits in the same directory as the old one, found through getPath.
		File newFile = new File(path,newName);
		if (!file.renameTo(newFile))
			throw new IOException("Can't rename " + url + " to " + newName);
		file = newFile;
		// Rebuilt from the new path so getURL matches the renamed file.
		url = "file://" + newFile.getPath();
	}
	public void setFileConnection(String fileName) throws IOException {
		
	}
	public void setHidden(boolean hidden) throws IOException {
		
	}
	public void setReadable(boolean readable) throws IOException {
		
	}
	public void setWritable(boolean writable) throws IOException {
		
	}
	public long totalSize() {
		return 0;
	}
	public void truncate(long byteOffset) throws IOException {
		
	}
	public long usedSize() {
		return 0;
	}
}
