/*
 * Tests Connector.open against real local endpoints: an HttpServer echo context, a ServerSocket
 * peer and files in the app's files directory, plus the sms and unsupported schemes. The second
 * test checks that READ and WRITE modes limit which stream may be opened and that a non-numeric
 * port fails. It also checks that once Robolectric's active network is cleared, socket and http
 * opens fail with IOException.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import javax.microedition.io.file.FileConnection;
import javax.wireless.messaging.MessageConnection;

/**
 * Job 16: http, socket, file and sms connections; other schemes fail.
 */
@RunWith(MidpTestRunner.class)
public class ConnectorTest {

	@Test
	public void connectionsReachServersFilesAndMessages() throws Exception {
		File dir = AppRun.start().getFilesDir();
		// Port 0 lets the system pick a free port, read back through getAddress for the URL. The
		// handler echoes the request body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		HttpConnection http = (HttpConnection) Connector.open("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
		http.setRequestMethod("POST");
		// The body is written before the response code is requested, and the echo must return it
		// unchanged.
		http.openOutputStream().write("hi".getBytes());
		assertEquals(200, http.getResponseCode());
		assertEquals("hi", new String(http.openInputStream().readAllBytes()));
		http.close();
		server.stop(0);

		ServerSocket listener = new ServerSocket(0);
		SocketConnection socket = (SocketConnection) Connector.open("socket://127.0.0.1:" + listener.getLocalPort());
		// accept returns once Connector.open has connected, pairing the two ends before bytes go
		// each way.
		Socket peer = listener.accept();
		socket.openOutputStream().write(7);
		assertEquals(7, peer.getInputStream().read());
		peer.getOutputStream().write(8);
		assertEquals(8, socket.openInputStream().read());
		socket.close();
		peer.close();
		listener.close();

		String url = "file://" + dir.getAbsolutePath() + "/";
		FileConnection created = (FileConnection) Connector.open(url + "a.txt");
		created.create();
		created.openOutputStream().write("abc".getBytes());
		// openOutputStream(1) writes from offset 1, overwriting 'b', so the file reads 'aXc'
		// instead of being truncated or appended to.
		created.openOutputStream(1).write('X');
		created.close();
		FileConnection file = (FileConnection) Connector.open(url + "a.txt", Connector.READ);
		assertEquals("aXc", new String(file.openInputStream().readAllBytes()));
		file.close();
		// The directory URL lists its one entry. list on a file connection fails, and so does
		// renaming into a missing subdirectory.
		assertEquals(List.of("a.txt"), Collections.list(((FileConnection) Connector.open(url)).list()));
		assertThrows(IOException.class, file::list);
		assertThrows(IOException.class, () -> file.rename("none/c.txt"));
		// rename takes a bare name, moves the file within its directory and updates getURL.
		file.rename("b.txt");
		assertTrue(new File(dir, "b.txt").exists());
		assertEquals(url + "b.txt", file.getURL());
		file.delete();
		assertFalse(new File(dir, "b.txt").exists());

		assertTrue(Connector.open("sms://5550100") instanceof MessageConnection);
		// An sms URL gives a MessageConnection; ftp is refused with IOException.
		assertThrows(IOException.class, () -> Connector.open("ftp://127.0.0.1/"));
	}

	@Test
	public void networkConnectionsNeedANetworkAndKeepTheirMode() throws Exception {
		ServerSocket listener = new ServerSocket(0);
		String socket = "socket://127.0.0.1:" + listener.getLocalPort();
		ConnectivityManager cm = AppRun.start().getConnectivityManager();
		SocketConnection read = (SocketConnection) Connector.open(socket, Connector.READ);
		assertThrows(IOException.class, read::openOutputStream);
		SocketConnection write = (SocketConnection) Connector.open(socket, Connector.WRITE);
		assertThrows(IOException.class, write::openInputStream);
		// A port that is not a number fails to open.
		assertThrows(IOException.class, () -> Connector.open("http://127.0.0.1:port/"));
		// With no active network, both socket and http opens fail, even to a port that is
		// listening locally.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertThrows(IOException.class, () -> Connector.open(socket));
		assertThrows(IOException.class, () -> Connector.open("http://127.0.0.1:" + listener.getLocalPort() + "/"));
		listener.close();
	}
}
