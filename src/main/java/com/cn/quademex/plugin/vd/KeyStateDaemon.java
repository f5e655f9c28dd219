package com.cn.quademex.plugin.vd;

import android.os.SystemClock;
import android.util.Log;

import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.plugin.VirtualDevice;

import java.lang.reflect.Field;

/**
 * Releases physical keys. The key listener only records the last release (key code and event
 * time); once that release is LONGPRESS_INTERVAL old, this thread clears the key's state and
 * sends keyReleased, once per release.
 */
public class KeyStateDaemon extends Thread {
	/** Time between two checks, in milliseconds. */
	private static final long CHECK_INTERVAL = 20;

	private final VirtualDevice.KeyEventListener listener;

	public KeyStateDaemon(VirtualDevice.KeyEventListener listener) {
		super("KeyStateDaemon");
		this.listener = listener;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			// The fields belong to the listener's anonymous class, so they are found by name.
			Class<?> type = listener.getClass();
			Field code = type.getDeclaredField("lastReleaseKeycode");
			Field time = type.getDeclaredField("lastReleaseTime");
			int interval = type.getDeclaredField("LONGPRESS_INTERVAL").getInt(null);
			while (true) {
				int keyCode = code.getInt(listener);
				// Event times are uptime milliseconds.
				if (keyCode != 0 && SystemClock.uptimeMillis() - time.getLong(listener) >= interval) {
					code.setInt(listener, 0);
					DefaultVirtualDevice.PHYSICAL_KEY_STATES[Math.abs(keyCode)] = false;
					DeviceManager.device.keyReleased(keyCode);
				}
				Thread.sleep(CHECK_INTERVAL);
			}
		} catch (Exception e) {
			Log.w(DefaultVirtualDevice.LOG_TAG, e.toString());
		}
	}
}
