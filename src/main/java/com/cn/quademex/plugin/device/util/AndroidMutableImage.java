package com.cn.quademex.plugin.device.util;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image that can be drawn on, filled with one color at first (made opaque without alpha).
 */
public class AndroidMutableImage extends Image {

	public AndroidMutableImage(int width, int height, boolean hasAlpha, int fillColor) {
		super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		getBitmap().eraseColor(hasAlpha ? fillColor : 0xFF000000 | fillColor);
	}

	public boolean isMutable() {
		return true;
	}

	/**
	 * A new Graphics in its starting state on each call.
	 */
	public Graphics getGraphics() {
		return new AndroidDisplayGraphics(getBitmap());
	}
}
