package com.cn.quademex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cn.quademex.plugin.vd.DefaultVirtualDevice;
import com.cn.quademex.util.SurfaceUpdater;

import javax.microedition.lcdui.TouchHandle;

/**
 * The game's view. It draws the virtual device's layers (the emulated screen) on its surface and
 * hands key, touch, gesture and trackball events to the virtual device's listeners.
 */
public class JoyLibView extends SurfaceView implements SurfaceUpdater, SurfaceHolder.Callback {

	/**
	 * The emulated screen, set by the device once its screen buffer exists.
	 */
	public static Bitmap virtualScreen;

	/**
	 * The area to draw in emulated pixels, and the same area on the surface. Cached to avoid
	 * allocating memory during rendering.
	 */
	private final Rect clipRect = new Rect();
	private final Rect dirty = new Rect();

	private volatile boolean finishRepaint = true;

	private final GestureDetector gestureDetector;

	public JoyLibView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		getHolder().addCallback(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return VirtualDeviceManager.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return VirtualDeviceManager.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return VirtualDeviceManager.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		// A long press would stop the scroll that turns into a held direction key.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public SurfaceView getSurfaceView() {
		return this;
	}

	public Bitmap getVirtualScreen() {
		return virtualScreen;
	}

	/**
	 * Locks only the clip's area of the surface, scaled and placed as the screen layer draws it.
	 * Nothing is drawn while the surface does not exist (the canvas is null).
	 */
	public synchronized void updateSurface(com.cn.quademex.util.Rect clip) {
		finishRepaint = false;
		Rect layerClip = null;
		Canvas canvas;
		if (clip == null) {
			canvas = getHolder().lockCanvas();
		} else {
			layerClip = clipRect;
			layerClip.set(clip.left, clip.top, clip.right, clip.bottom);
			dirty.set(DefaultVirtualDevice.screenX + (int) (clip.left * DefaultVirtualDevice.widthS),
					DefaultVirtualDevice.screenY + (int) (clip.top * DefaultVirtualDevice.heightS),
					DefaultVirtualDevice.screenX + (int) (clip.right * DefaultVirtualDevice.widthS),
					DefaultVirtualDevice.screenY + (int) (clip.bottom * DefaultVirtualDevice.heightS));
			canvas = getHolder().lockCanvas(dirty);
		}
		if (canvas != null) {
			VirtualDeviceManager.onDraw(canvas, layerClip);
			getHolder().unlockCanvasAndPost(canvas);
		}
		finishRepaint = true;
	}

	public boolean isFinishRepaint() {
		return finishRepaint;
	}

	/**
	 * Nothing to do here: surfaceChanged always follows and draws.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * Shows the emulated screen on a new or resized surface at once.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		updateSurface(null);
	}

	/**
	 * Nothing to release: the screen buffer outlives the surface.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return VirtualDeviceManager.onKey(event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return VirtualDeviceManager.onKey(event) || super.onKeyUp(keyCode, event);
	}

	/**
	 * Always consumed, so the whole gesture reaches the detector. The end of a touch releases the
	 * key that a scroll pressed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		VirtualDeviceManager.onTouch(event);
		gestureDetector.onTouchEvent(event);
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			TouchHandle.touchUp();
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return VirtualDeviceManager.onTrackballEvent(event) || super.onTrackballEvent(event);
	}
}
