package com.cn.quademex.plugin.device.util;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image that cannot be drawn on: a decoded or made bitmap, or a copy of a mutable image.
 */
public class AndroidImmutableImage extends Image {

	public AndroidImmutableImage(Bitmap bitmap) {
		super(bitmap);
	}

	public AndroidImmutableImage(AndroidMutableImage source) {
		super(source.getBitmap().copy(Bitmap.Config.ARGB_8888, false));
	}

	public boolean isMutable() {
		return false;
	}

	public Graphics getGraphics() {
		throw new IllegalStateException("Immutable image");
	}
}
