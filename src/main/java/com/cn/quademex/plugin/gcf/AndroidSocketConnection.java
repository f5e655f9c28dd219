/*
 * Opens a TCP socket to the host and port of a URI and exposes it through SocketConnection. The
 * constructor refuses to connect when Android reports no active network, and the stored mode
 * limits which stream may be opened: WRITE bars input, READ bars output, READ_WRITE allows both.
 * Socket options map between the interface's integer values and the Socket's boolean or size
 * settings.
 */
package com.cn.quademex.plugin.gcf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cn.quademex.core.JavaApplicationManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * 文件说明：Android socket连接管理
 */
public class AndroidSocketConnection implements SocketConnection {

	/**
	 * Connector mode, checked only by openInputStream and openOutputStream.
	 */
	private int mode;
	private Socket socket;
	public AndroidSocketConnection(String name, int mode, boolean timeout) throws UnknownHostException, IOException {
		
		this.mode = mode;
		try {
		      if(!isConnect()) {
		       throw new IOException("No avaliable connection.");
		      }
			URI uri = new URI(name);
			// Connects at once. URI.getPort gives -1 when the URI names no port, which Socket
			// rejects.
			socket = new Socket(uri.getHost(),uri.getPort());
			Log.d("SocketConnection","Connection "+uri.toString()+" established.");		
		}
		catch(Exception e) {
			// Every failure, including the no-network case and connect errors, comes out as an
			// IOException with the message "URISyntaxException", whatever the cause.
			throw new IOException("URISyntaxException");
		}

	}
	
	 /**
	  * Returns true only when the active network is both connected and in state CONNECTED; any
	  * exception is logged and counts as no connection.
	  */
	 private final boolean isConnect () {
	       try {
	            ConnectivityManager conn = JavaApplicationManager.getInstance().getAndroidActivityProxy().getConnectivityManager();
	            if (conn != null) {
	                NetworkInfo info = conn.getActiveNetworkInfo();
	                if (info != null && info.isConnected()) {
	                    if (info.getState() == NetworkInfo.State.CONNECTED) {
	                        return true;
	                    } 
	                }
	            } 
	        } catch (Exception e) {
	               Log.v("error", e.toString());
	               
	      }
	      return false;
	 }
	public void close() throws IOException {
		socket.close();
		// Read after close; a socket that was connected still reports its remote address once
		// closed.
		Log.d("SocketConnection","Connection "+socket.getInetAddress().getHostAddress()+" close.");
		// Nulled, so any later call on this object throws NullPointerException.
		socket = null;
		System.gc();
	}

	public String getAddress() throws IOException {
		return socket.getInetAddress().getHostAddress();
	}
	public String getLocalAddress() throws IOException {
		return socket.getLocalAddress().getHostAddress();
	}
	public int getLocalPort() throws IOException {
		return socket.getLocalPort();
	}
	public int getPort() throws IOException {
		return socket.getPort();
	}
	public int getSocketOption(byte option) throws IllegalArgumentException,
			IOException {
		int result = 0;
		switch(option) {
			case SocketConnection.DELAY:
				// Boolean options come back as 1 for on and 0 for off.
				if(socket.getTcpNoDelay()) result = 1;
				break;
			case SocketConnection.LINGER:
				// getSoLinger returns -1 when lingering is off.
				result = socket.getSoLinger();
				break;
			case SocketConnection.KEEPALIVE:
				if(socket.getKeepAlive()) result = 1;
				break;
			case SocketConnection.RCVBUF:
				result = socket.getReceiveBufferSize();
				break;
			case SocketConnection.SNDBUF:
				result = socket.getSendBufferSize();
				break;
			default:
				throw new IllegalArgumentException("Invalid socket option");
				
		}
		return result;
	}
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}
	public InputStream openInputStream() throws IOException {
		if(mode == Connector.WRITE) {
			throw new IOException("Connection is write only.");
		}
		else {
			Log.d("SocketConnection","Connection "+socket.getInetAddress().getHostAddress()+" openInputStream.");	
			return socket.getInputStream();
		}
	}
	public OutputStream openOutputStream() throws IOException {
		if(mode == Connector.READ) {
			throw new IOException("Connection is read only.");
		}
		else {
			Log.d("SocketConnection","Connection "+socket.getInetAddress().getHostAddress()+" openOutputStream.");	
			return socket.getOutputStream();
		}
	}
	public void setSocketOption(byte option, int value)
			throws IllegalArgumentException, IOException {
		switch(option) {
		case SocketConnection.DELAY:
			// Any nonzero value turns the flag on; 5 sets TCP_NODELAY true.
			if(value == 0) {
				socket.setTcpNoDelay(false);
			}
			else {
				socket.setTcpNoDelay(true);
			}
			break;
		case SocketConnection.LINGER:
			// 0 disables linger; a positive value is the linger time in seconds.
			if(value == 0) {
				socket.setSoLinger(false, value);
			}
			else {
				socket.setSoLinger(true, value);
			}
			break;
		case SocketConnection.KEEPALIVE:
			if(value == 0) {
				socket.setKeepAlive(false);
			}
			else {
				socket.setKeepAlive(true);
			}
			break;
		case SocketConnection.RCVBUF:
			// Buffer sizes are hints that the platform may adjust.
			socket.setReceiveBufferSize(value);
			break;
		case SocketConnection.SNDBUF:
			socket.setSendBufferSize(value);
			break;

		}

	}

}
