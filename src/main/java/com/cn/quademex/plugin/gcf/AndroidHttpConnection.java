/*
 * Wraps java.net.HttpURLConnection behind the HttpConnection interface. The constructor first
 * checks Android's active network and refuses to build a connection without one, then opens the
 * URL connection and sets input, output and timeout flags from the mode. Most methods pass
 * straight through to the URL or the HttpURLConnection. getResponseCode is where the request is
 * sent, so setRequestMethod and setRequestProperty belong before it or any stream call, since
 * HttpURLConnection rejects them once connected.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 文件说明：android HTTP连接
 */
public final class AndroidHttpConnection implements HttpConnection {
	/**
	 * Parsed once in the constructor and used for the URL parts and for logging.
	 */
	private URL url;
	private HttpURLConnection httpURLConnection;
	// name : URL_PATH
	public AndroidHttpConnection(String name, int mode, boolean timeout) throws IOException {

		try {
		      // Checked before the URL is parsed, so with no active network the caller gets an
		      // IOException even for a well-formed URL.
		      if(!isConnect()) {
		       throw new IOException("No avaliable connection.");
		      }
		         
				url = new URL(name);
				// openConnection only builds the connection object; no traffic happens until
				// connect runs or a stream is requested.
				httpURLConnection = (HttpURLConnection) url.openConnection();			
		}catch (MalformedURLException e) {
			// Logged, then rethrown so the caller still sees the malformed URL.
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			throw e;
		}
		httpURLConnection.setDoInput(true);
		// Output is enabled for WRITE and READ_WRITE; READ alone enables only input.
		if(mode != Connector.READ)
			httpURLConnection.setDoOutput(true);
		if(timeout) {
			// Ten seconds, and only when the caller asked for a timeout; otherwise the platform
			// default applies. Only the connect phase is limited here, not reads.
			httpURLConnection.setConnectTimeout(10000);
		}
	}

	 /**
	  * Returns true only when a ConnectivityManager exists and its active network is both
	  * connected and in state CONNECTED; any exception, such as a missing activity proxy, is
	  * logged and counts as no connection.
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
		Log.d("HTTPConnection","Connection "+url.toString()+" disconnected.");
		httpURLConnection.disconnect();
	}
	
	public long getDate() throws IOException {
		return httpURLConnection.getDate();
	}
	public String getEncoding() {
		return httpURLConnection.getContentEncoding();
	}
	public long getExpiration() throws IOException {
		return httpURLConnection.getExpiration();
	}
	public String getFile() {
		return url.getFile();
	}
	public String getHeaderField(int n) throws IOException {
		return httpURLConnection.getHeaderField(n);
	}
	public String getHeaderField(String name) throws IOException {
		return httpURLConnection.getHeaderField(name);
	}
	public long getHeaderFieldDate(String name, long def) throws IOException {
		return httpURLConnection.getHeaderFieldDate(name, def);
	}
	public int getHeaderFieldInt(String name, int def) throws IOException {
		return httpURLConnection.getHeaderFieldInt(name, def);
	}
	public String getHeaderFieldKey(int n) throws IOException {
		return httpURLConnection.getHeaderFieldKey(n);
	}
	public String getHost() {
		return url.getHost();
	}
	public long getLastModified() throws IOException {
		return httpURLConnection.getLastModified();
	}
	/**
	 * getContentLength gives -1 when the length is unknown; the value is widened to long for the
	 * interface.
	 */
	public long getLength() {
		return httpURLConnection.getContentLength();
	}
	public int getPort() {
		return url.getPort();
	}
	public String getProtocol() {
		return url.getProtocol();
	}
	public String getQuery() {
		return url.getQuery();
	}
	public String getRef() {
		return url.getRef();
	}
	public String getRequestMethod() {
		return httpURLConnection.getRequestMethod();
	}
	public String getRequestProperty(String key) {
		return httpURLConnection.getRequestProperty(key);
	}
	public int getResponseCode() throws IOException {
		Log.d("HTTPConnection","Connection "+url.toString()+" established.");
		// X-Online-Host is only logged when the caller has set it; it is not added or changed
		// here.
		String online = httpURLConnection.getRequestProperty("X-Online-Host");
		if(online != null ) {
			Log.d("HTTPConnection", "Connection X-Online-Host is"+online+".");
		}
		
		 // connect does nothing if the connection is already made, so calling this again, or after
		 // opening a stream, is harmless.
		 httpURLConnection.connect();
		 // getResponseCode returns -1 when the response is not valid HTTP.
		 int code = httpURLConnection.getResponseCode();
		 Log.d("HTTPConnection","Connection "+url.toString()+" response "+code);
		 return code;
	}
	public String getResponseMessage() throws IOException {
		return httpURLConnection.getResponseMessage();
	}
	public String getType() {
		return httpURLConnection.getContentType();
	}
	public String getURL() {
		return url.toString();
	}
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}
	public InputStream openInputStream() throws IOException {
		// getInputStream connects if needed and throws for error status codes such as 404.
		return httpURLConnection.getInputStream();
	}
	public OutputStream openOutputStream() throws IOException {
			// Needs doOutput, which the constructor sets only when mode is not READ; otherwise
			// HttpURLConnection throws here.
			return httpURLConnection.getOutputStream();	
	}
	public void setRequestMethod(String method) throws IOException {
		httpURLConnection.setRequestMethod(method);
	}
	public void setRequestProperty(String key, String value) throws IOException {
		httpURLConnection.setRequestProperty(key, value);
	}

}
