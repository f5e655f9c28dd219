/*
 * Looks up UI strings in properties files in assets, preferring a file named after the default
 * locale's language and country and falling back to strings.language. Every getLocalString call
 * reopens and reparses the file. A missing file, an unreadable file or a missing key gives null.
 */
package com.cn.velnelin.utils;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * 获取本地语言的工具类
 */
public class LocalUtil {

	/**
	 * Holds the first Resources passed to getLocalString; later arguments are ignored.
	 */
	private static Resources mResource;

	/**
	 * 获取当前系统的语言 的字符串
	 */
	public static final String LANGUAGE = Locale.getDefault().getLanguage();

	/**
	 * 获取当前系统的地区
	 */
	public static final String COUNTRY = Locale.getDefault().getCountry();

	/**
	 * Computed once at class load; for example, language "en" and country "US" give
	 * strings.en-US.language.
	 */
	public static final String STRINGS_FILE_NAME = "strings" + "."
			+ LocalUtil.LANGUAGE + "-" + LocalUtil.COUNTRY + ".language";

	public static final String STRINGS_DEFAULT_FILE_NAME = "strings.language";

	public static final String STRINGS = "strings";

	public static String getLocalString(Resources resource, String key) {

		try {

			if (null == mResource) {
				mResource = resource;
			}

			Properties properties = getProperties(mResource);

			if (null != properties) {
				return properties.getProperty(key);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when neither file opens or parsing fails; otherwise the stream is closed after
	 * loading.
	 */
	private static Properties getProperties(Resources resource) {

		Properties properties = null;
		InputStream inputStream = null;
		try {
			inputStream = resource.getAssets().open(STRINGS_FILE_NAME);
		} catch (Exception e) {
			try {
				e.printStackTrace();
				inputStream = resource.getAssets().open(
						STRINGS_DEFAULT_FILE_NAME);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		if (null == inputStream) {
			return null;
		}
		try {
			properties = new Properties();
			properties.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return properties;
	}

}
