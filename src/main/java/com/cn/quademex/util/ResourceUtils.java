/*
 * Turns resource names held as strings into Android resources. Names are looked up by reflection
 * as public static int fields of the generated R.drawable or R.raw classes. Drawable IDs are then
 * decoded into Bitmaps through the Resources of the activity held by JavaApplicationManager. It
 * also parses comma-separated lists of bitmap names and "x,y,w,h" rectangle strings, and reads the
 * platform SDK level. Failed lookups surface as IOException carrying the name.
 */
package com.cn.quademex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;

import com.cn.quademex.R;
import com.cn.quademex.core.JavaApplicationManager;

import java.io.IOException;

/**
 * 资源工具类
 *
 */
public final class ResourceUtils {

	/**
	 * 获取类成员ID
	 * 
	 * @param clazz
	 *            成员所属类
	 * @param field
	 *            成员属性名
	 * @return 成员ID
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static int getClassMemberId(Class<?> clazz, String field)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// getInt(null) reads a static field; a missing name throws NoSuchFieldException.
		return clazz.getField(field).getInt(null);
	}

	/**
	 * 获取图片ID
	 * 
	 * @param drawableName
	 *            图片名称
	 * @return 图片ID
	 * @throws IOException
	 */
	private static int getImageId(String drawableName) throws IOException {
		try {
			// Every reflection failure is collapsed into one IOException naming the drawable, so
			// callers only have to handle IOException.
			return getClassMemberId(R.drawable.class, drawableName);
		} catch (Exception e) {
			throw new IOException("Fail to get resource id:" + drawableName);
		}
	}

	public static int getRawId(String drawableName) throws IOException {
		try {
			return getClassMemberId(R.raw.class, drawableName);
		} catch (Exception e) {
			throw new IOException("Fail to get raw id:" + drawableName);
		}
	}

	/**
	 * 获取系统版本值
	 * 
	 * @return 系统版本值
	 */
	public static int getSDKVersionNumber() {
		int SDKVersion = 0;
		try {
			// Build.VERSION.SDK holds the level as a string; if it does not parse as an integer, 0
			// is returned.
			SDKVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return SDKVersion;
	}

	/**
	 * 读取多个位图
	 * 
	 * @param multiBitmapString
	 *            多个位图名称，通过逗号(,)分隔
	 * @return 位图列表
	 * @throws IOException
	 */
	public static Bitmap[] loadMultiBitmaps(String multiBitmapString)
			throws IOException {
		if (multiBitmapString == null) {
			throw new IOException("Bitmap string couldn't be null.");
		}
		// Example: " a, b ,c" yields three names, each trimmed before lookup. A failure on any one
		// name aborts the whole call with IOException.
		String[] bitmapStringArray = multiBitmapString.split(",");
		if (bitmapStringArray.length > 0) {
			Bitmap[] bitmaps = new Bitmap[bitmapStringArray.length];
			for (int i = 0; i < bitmapStringArray.length; i++) {
				bitmaps[i] = loadSingleBitmap(bitmapStringArray[i].trim());
			}
			return bitmaps;
		} else {
			// Reached only when split leaves no names, as for "," or ",,", because split drops
			// trailing empty strings.
			return null;
		}
	}

	/**
	 * 读取单个位图
	 * 
	 * @param bitmapString
	 *            位图名称
	 * @return 位图
	 * @throws IOException
	 */
	public static Bitmap loadSingleBitmap(String bitmapString)
			throws IOException {
		if (bitmapString == null) {
			throw new IOException("Bitmap string couldn't be null.");
		}
		// The JavaApplicationManager activity proxy must already be set up before any bitmap is
		// loaded.
		Resources resources = JavaApplicationManager.getInstance()
				.getAndroidActivityProxy().getActivity().getResources();
		try {
			return BitmapFactory.decodeResource(resources,
					getImageId(bitmapString.trim()));
		} catch (Exception e) {
			throw new IOException("Fail to load bitmap " + bitmapString + ":"
					+ e.toString());
		}
	}

	/**
	 * 把字符串转换成区域
	 * 
	 * @param srcRectString
	 *            区域字符串
	 * @return 区域
	 * @throws IllegalArgumentException
	 */
	public static Rect tranStringToRect(String srcRectString)
			throws IllegalArgumentException {
		if (srcRectString == null) {
			throw new IllegalArgumentException("Rect string couldn't be null.");
		}
		String[] rectParts = srcRectString.split(",");
		if (rectParts.length == 4) {
			int x = Integer.parseInt(rectParts[0].trim());
			int y = Integer.parseInt(rectParts[1].trim());
			int w = Integer.parseInt(rectParts[2].trim());
			int h = Integer.parseInt(rectParts[3].trim());
			// Width and height are turned into right and bottom edges, so "10, 20, 30, 40" gives
			// Rect(10, 20, 40, 60). A non-numeric part throws NumberFormatException, which is a
			// subclass of IllegalArgumentException.
			return new Rect(x, y, x + w, y + h);
		} else {
			throw new IllegalArgumentException("Invalid rect string:"
					+ srcRectString);
		}
	}
}
