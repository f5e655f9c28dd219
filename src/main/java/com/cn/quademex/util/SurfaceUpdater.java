package com.cn.quademex.util;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * The view that shows the emulated screen.
 */
public interface SurfaceUpdater {

	SurfaceView getSurfaceView();

	Bitmap getVirtualScreen();

	/**
	 * Draws the area clip of the emulated screen; null draws all of it.
	 */
	void updateSurface(Rect clip);

	boolean isFinishRepaint();
}
