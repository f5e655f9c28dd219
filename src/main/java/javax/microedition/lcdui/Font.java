package javax.microedition.lcdui;

import android.graphics.Paint;

import com.cn.quademex.plugin.device.util.AndroidFontManager;

/**
 * A text font, measured with an Android Paint set up by AndroidFontManager. Every face draws in
 * the default typeface; bold and italic are kept, underline is not.
 */
public final class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	private final int style;

	private final int size;

	private final Paint paint = new Paint();

	private final int height;

	private final int baseline;

	private Font(int style, int size) {
		this.style = style;
		this.size = size;
		AndroidFontManager.setUp(paint, style, size);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		height = metrics.descent - metrics.ascent;
		baseline = -metrics.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	/**
	 * Plain and medium; made on first use, once the device has set the pixel sizes.
	 */
	public static Font getDefaultFont() {
		if (defaultFont == null)
			defaultFont = new Font(STYLE_PLAIN, SIZE_MEDIUM);
		return defaultFont;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The distance from the top of the text to its baseline.
	 */
	public int getBaselinePosition() {
		return baseline;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}
}
