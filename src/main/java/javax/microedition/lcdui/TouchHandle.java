package javax.microedition.lcdui;

import android.graphics.Rect;

import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.plugin.vd.DefaultVirtualDevice;

/**
 * The touch joystick. A scroll that begins in the middle of the screen becomes one held keypad
 * direction key: DefaultVirtualDevice.onScroll picks it (2, 4, 6 or 8), sets joystickActive, hands
 * it to startHandleKeyBoard and presses it. The key is released, joystickActive cleared and
 * DefaultVirtualDevice.mscroll reset (so the next gesture can press again) when the touch ends
 * (touchUp, which the game view calls) or, should that be missed, when the next touch begins
 * (pointpress). The middle is the middle third, in both axes, of the area that shows the emulated
 * screen (DefaultVirtualDevice.deviceRect), in view coordinates, as the gesture events give them.
 */
public final class TouchHandle {

	/** True while the joystick holds a key. */
	public static boolean joystickActive;

	/** The key held, -1 for none. */
	private static int heldKey = -1;

	public static boolean isPointInCenter(int x, int y) {
		Rect r = DefaultVirtualDevice.deviceRect;
		int w = r.width() / 3;
		int h = r.height() / 3;
		return x >= r.left + w && x < r.right - w && y >= r.top + h && y < r.bottom - h;
	}

	/**
	 * A touch begins at (x, y), emulated coordinates, already sent as pointerPressed (by the
	 * motion listener, or by onDown on a device without pointer events): a key an earlier touch
	 * left held is released first.
	 */
	public static void pointpress(int x, int y) {
		touchUp();
	}

	/**
	 * The joystick holds keyCode while joystickActive is set; otherwise it holds nothing.
	 */
	public static void startHandleKeyBoard(int keyCode) {
		heldKey = joystickActive ? keyCode : -1;
	}

	/**
	 * The touch ended: releases the held key, if any, and readies the next gesture.
	 */
	public static void touchUp() {
		if (heldKey != -1)
			DeviceManager.device.keyReleased(heldKey);
		heldKey = -1;
		joystickActive = false;
		DefaultVirtualDevice.mscroll = false;
	}
}
