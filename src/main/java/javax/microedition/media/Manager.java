package javax.microedition.media;

import com.cn.quademex.core.DeviceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP media factory: players are made by the device (an Android player for midi, mpeg, amr and
 * wav; a silent one for other types).
 */
public class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		return DeviceManager.device.createPlayer(stream, type);
	}

	/**
	 * The locator is an asset path; its extension gives the type.
	 */
	public static Player createPlayer(String locator) throws IOException {
		return DeviceManager.device.createPlayer(locator);
	}
}
