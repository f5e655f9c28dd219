/*
 * Builds the one Device that the rest of the core uses. loadDevice creates a MIDPDevice, loads a
 * properties file from assets into it through onCreate, and stores the result in the public static
 * device field.
 */
package com.cn.quademex.core;

import android.app.Activity;
import android.util.Log;

import com.cn.quademex.R;
import com.cn.quademex.plugin.Device;
import com.cn.quademex.plugin.device.MIDPDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DeviceManager {
	public static final String LOG_TAG = "DeviceManager";
	public static final String MIDP = "MIDPDevice";
	/**
	 * This field stays null until loadDevice assigns it. JavaApplicationManager calls through it
	 * without a null check, so loadDevice has to run before any MIDlet work.
	 */
	public static Device device;
	private static String targetDevice;

	public static final void setTargetDevice(String target) {
		targetDevice = target;
	}

	public static final Device loadDevice(Activity activity) {
		if (null == targetDevice) {
			targetDevice = DeviceManager.MIDP;
		}
		try {
			Class deviceClass = MIDPDevice.class;
			device = (Device) deviceClass.newInstance();
		} catch (IllegalAccessException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		}

		Properties properties = new Properties();
		try {
			InputStream deviceConfig = null;
			// The library's own resources are used ahead of the activity's assets whenever
			// JoyLibActivity provides them. If opening or loading fails, the error is only logged
			// and onCreate still runs with empty properties.
			if (JoyLibActivity.getLibResource() != null) {
				deviceConfig = JoyLibActivity.getLibResource().getAssets()
						.open(R.raw.device);
			} else {
				deviceConfig = activity.getAssets().open(R.raw.device);
			}

			if (null != deviceConfig) {
				properties.load(deviceConfig);
				deviceConfig.close();
			}
		} catch (IOException e) {
			Log.w(LOG_TAG, e.toString());
			e.printStackTrace();
		}
		device.onCreate(properties);
		return device;
	}

}
