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
		} catch (IllegalAccessException e1) {
			Log.w(LOG_TAG, e1.toString());
			e1.printStackTrace();
		} catch (InstantiationException e2) {
			Log.w(LOG_TAG, e2.toString());
			e2.printStackTrace();
		}

		Properties properties = new Properties();
		try {
			InputStream device_config = null;
			if (JoyLibActivity.getLibResource() != null) {
				device_config = JoyLibActivity.getLibResource().getAssets()
						.open(R.raw.device);
			} else {
				device_config = activity.getAssets().open(R.raw.device);
			}

			if (null != device_config) {
				properties.load(device_config);
				device_config.close();
			}
		} catch (IOException e1) {
			Log.w(LOG_TAG, e1.toString());
			e1.printStackTrace();
		}
		device.onCreate(properties);
		return device;
	}

}
