package com.cn.quademex.plugin.device.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.lcdui.Font;

/**
 * The pixel sizes of the MIDP font sizes (the device sets them from its configuration), and the
 * Paint set-up that draws and measures text in a font.
 */
public final class AndroidFontManager {

	public static int SIZE_SMALL = 12;

	public static int SIZE_MEDIUM = 16;

	public static int SIZE_LARGE = 20;

	/**
	 * Bold and italic are the same bits in a MIDP style and a Typeface style.
	 */
	public static void setUp(Paint paint, int style, int size) {
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.defaultFromStyle(style & (Typeface.BOLD | Typeface.ITALIC)));
		paint.setTextSize(size == Font.SIZE_SMALL ? SIZE_SMALL : size == Font.SIZE_LARGE ? SIZE_LARGE : SIZE_MEDIUM);
	}
}
