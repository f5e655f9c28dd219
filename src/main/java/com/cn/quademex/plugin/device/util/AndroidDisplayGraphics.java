package com.cn.quademex.plugin.device.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cn.quademex.core.DeviceManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Graphics that draws on a bitmap through an Android Canvas. An Android clip can only shrink,
 * so the clip is a saved canvas state that setClip restores away before clipping again.
 */
public class AndroidDisplayGraphics extends Graphics {

	private final Bitmap bitmap;

	private final Canvas canvas;

	private final Paint paint = new Paint();

	private Font font;

	/** Cached to avoid allocating memory while drawing. */
	private final Rect from = new Rect();

	private final Rect to = new Rect();

	public AndroidDisplayGraphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		resetGraphics();
	}

	/**
	 * The canvas over the bitmap, with the clip applied.
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	public void resetGraphics() {
		setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
		setColor(0);
		setFont(Font.getDefaultFont());
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public int getColor() {
		return paint.getColor() & 0xFFFFFF;
	}

	public void setFont(Font font) {
		this.font = font;
		AndroidFontManager.setUp(paint, font.getStyle(), font.getSize());
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Nothing is drawn for a width or height of 0 or less.
	 */
	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0)
			canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * Vertically, TOP and BOTTOM are the edges of the font's height and VCENTER its middle.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		int baseline = (anchor & BASELINE) != 0 ? y : align(y, font.getHeight(), anchor, VCENTER, BOTTOM) + font.getBaselinePosition();
		canvas.drawText(str, align(x, font.stringWidth(str), anchor, HCENTER, RIGHT), baseline, paint);
	}

	/**
	 * Untransformed regions are drawn straight from the source; the others are first made into an
	 * image by the device.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		if (transform != 0) {
			src = DeviceManager.device.createImage(src, xSrc, ySrc, width, height, transform);
			xSrc = 0;
			ySrc = 0;
			width = src.getWidth();
			height = src.getHeight();
		}
		int x = align(xDest, width, anchor, HCENTER, RIGHT);
		int y = align(yDest, height, anchor, VCENTER, BOTTOM);
		from.set(xSrc, ySrc, xSrc + width, ySrc + height);
		to.set(x, y, x + width, y + height);
		canvas.drawBitmap(src.getBitmap(), from, to, null);
	}

	/**
	 * The start of something size long whose anchor point is at p: p less the whole size for the
	 * end anchor, less half of it for the center one.
	 */
	private static int align(int p, int size, int anchor, int center, int end) {
		return (anchor & center) != 0 ? p - size / 2 : (anchor & end) != 0 ? p - size : p;
	}
}
