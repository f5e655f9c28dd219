/*
 * Holds the virtual device in a static field, and its input listeners and drawing layers in static
 * vectors shared by the whole process. loadVirtualDevice sets the device and has it create itself.
 * The add methods fill the lists, the package-private dispatch methods read them for JoyLibView,
 * and recycle empties them.
 */
package com.cn.quademex.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn.quademex.plugin.VirtualDevice;
import com.cn.quademex.plugin.vd.DefaultVirtualDevice;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Loads the virtual device and keeps the listeners and layers it registers. JoyLibView hands each
 * Android event to every listener of its kind and draws the layers in the order they were added.
 */
public final class VirtualDeviceManager {
	public static final String LOG_TAG = "VirtualDeviceManager";
	/**
	 * Null until loadVirtualDevice runs, and it stays set even when onCreate fails.
	 */
	public static VirtualDevice virtualDevice;
	private static final Vector<VirtualDevice.KeyEventListener> keyListeners = new Vector<VirtualDevice.KeyEventListener>();
	private static final Vector<VirtualDevice.MotionEventListener> motionListeners = new Vector<VirtualDevice.MotionEventListener>();
	private static final Vector<VirtualDevice.TrackballEventListener> trackballListeners = new Vector<VirtualDevice.TrackballEventListener>();
	private static final Vector<VirtualDevice.SimpleGestureEventListener> gestureListeners = new Vector<VirtualDevice.SimpleGestureEventListener>();
	/**
	 * Drawn in add order, so a later layer paints over an earlier one where they overlap.
	 */
	private static final Vector<VirtualDevice.Layer> layers = new Vector<VirtualDevice.Layer>();

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new DefaultVirtualDevice();
		try {
			// The device gets an empty Properties; an IOException from onCreate is only logged as
			// a warning, and loading returns normally.
			virtualDevice.onCreate(new Properties());
		} catch (IOException e) {
			Log.w(LOG_TAG, e.toString());
		}
	}

	public static void addKeyEventListener(VirtualDevice.KeyEventListener listener) {
		keyListeners.add(listener);
	}

	public static void addMotionEventListener(VirtualDevice.MotionEventListener listener) {
		motionListeners.add(listener);
	}

	public static void addTrackballEventListener(VirtualDevice.TrackballEventListener listener) {
		trackballListeners.add(listener);
	}

	public static void addSimpleGestureEventListener(VirtualDevice.SimpleGestureEventListener listener) {
		gestureListeners.add(listener);
	}

	public static void addLayer(VirtualDevice.Layer layer) {
		layers.add(layer);
	}

	/**
	 * Clears every list but keeps virtualDevice. Afterwards each dispatch returns false and onDraw
	 * draws nothing until listeners and layers are added again.
	 */
	public static void recycle() {
		keyListeners.clear();
		motionListeners.clear();
		trackballListeners.clear();
		gestureListeners.clear();
		layers.clear();
	}

	/** Each dispatch below returns true when any listener handled the event. */
	static boolean onKey(KeyEvent event) {
		boolean handled = false;
		for (VirtualDevice.KeyEventListener listener : keyListeners) {
			// The |= operator always evaluates the call, so every listener sees the event: with
			// two listeners where the first returns true, the second is still called and the
			// result stays true. A false result lets JoyLibView pass the key on to the View's own
			// handling.
			handled |= listener.onKey(event);
		}
		return handled;
	}

	static boolean onTouch(MotionEvent event) {
		boolean handled = false;
		for (VirtualDevice.MotionEventListener listener : motionListeners) {
			// JoyLibView ignores this result and consumes every touch anyway.
			handled |= listener.onTouch(event);
		}
		return handled;
	}

	static boolean onTrackballEvent(MotionEvent event) {
		boolean handled = false;
		for (VirtualDevice.TrackballEventListener listener : trackballListeners) {
			handled |= listener.onTrackballEvent(event);
		}
		return handled;
	}

	static boolean onDown(MotionEvent e) {
		boolean handled = false;
		for (VirtualDevice.SimpleGestureEventListener listener : gestureListeners) {
			handled |= listener.onDown(e);
		}
		return handled;
	}

	static boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = false;
		for (VirtualDevice.SimpleGestureEventListener listener : gestureListeners) {
			handled |= listener.onFling(e1, e2, velocityX, velocityY);
		}
		return handled;
	}

	static boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean handled = false;
		for (VirtualDevice.SimpleGestureEventListener listener : gestureListeners) {
			handled |= listener.onScroll(e1, e2, distanceX, distanceY);
		}
		return handled;
	}

	/**
	 * Draws every layer; clipRect is in emulated pixels, null for the whole screen.
	 */
	static void onDraw(Canvas canvas, Rect clipRect) {
		// JoyLibView calls this between locking and posting the surface canvas, inside its
		// synchronized updateSurface, with a clip Rect it reuses on every call.
		for (VirtualDevice.Layer layer : layers) {
			layer.onDraw(canvas, clipRect);
		}
	}
}
