package com.cn.velnelin;

import android.os.Environment;

/**
 * Paths of the charge library on external storage.
 */
public class JoyConstants {
	/** True when external storage is mounted. */
	public static boolean is_exists_sdCard = Environment.MEDIA_MOUNTED
			.equals(Environment.getExternalStorageState());

	/** Properties file on external storage whose userId key holds the user id. */
	public static final String DEVICE_KEY_PATH = Environment
			.getExternalStorageDirectory() + "/.joy/device.key";
}
