/*
 * Declares the virtual device's feature switches, sizes, orientation and lifecycle, and the nested
 * listener and layer types that VirtualDeviceManager stores and calls. A listener's boolean tells
 * whether it handled the event.
 */
package com.cn.quademex.plugin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.Properties;

/**
 * The device that shows the emulated screen on the Android display and turns Android input into
 * device events.
 */
public interface VirtualDevice {

	boolean isFeatureOn(int feature);

	void turnOnFeature(int feature);

	void turnOffFeature(int feature);

	void onCreate(Properties deviceProperties) throws IOException;

	void onDestroy();

	int getFullWidth();

	int getFullHeight();

	void scaleScreen(int newWidth, int newHeight);

	int getDeviceOrientation();

	public interface KeyEventListener {
		boolean onKey(KeyEvent event);
	}

	public interface MotionEventListener {
		boolean onTouch(MotionEvent event);
	}

	/**
	 * Fed by JoyLibView's gesture detector, which has long press turned off; only these three
	 * callbacks are forwarded.
	 */
	public interface SimpleGestureEventListener {
		boolean onDown(MotionEvent e);

		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	}

	public interface TrackballEventListener {
		boolean onTrackballEvent(MotionEvent event);
	}

	public interface Layer {
		void onDraw(Canvas canvas, Rect clipRect);
	}
}
