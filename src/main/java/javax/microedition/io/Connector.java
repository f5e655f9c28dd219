package javax.microedition.io;

import com.cn.quademex.core.DeviceManager;

import java.io.IOException;

/**
 * MIDP connection factory: each open is handed to the device, which picks the Android connection
 * by the scheme of the name (http, socket, file, sms) and fails on any other.
 */
public class Connector {
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	public static Connection open(String name) throws IOException {
		return open(name, READ_WRITE, false);
	}

	public static Connection open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		return DeviceManager.device.open(name, mode, timeouts);
	}
}
