package com.cn.quademex;

import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.core.OptionMenuManager;
import com.cn.quademex.core.VirtualDeviceManager;
import com.cn.quademex.input.InputManager;
import com.cn.velnelin.chargelib.ChargeControl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import game.CMIDlet;

/**
 * Starts the app as Android does, on a fresh runtime: Robolectric keeps static fields from test to
 * test, so the singletons that one start leaves behind are cleared first.
 */
public final class AppRun {

	private AppRun() {
	}

	public static JoyLibActivity start() {
		return start(JoyLibActivity.class);
	}

	public static <T extends JoyLibActivity> T start(Class<T> activityClass) {
		JoyLibActivity.hostActivity = null;
		DeviceManager.device = null;
		CMIDlet.canvas = null;
		VirtualDeviceManager.recycle();
		OptionMenuManager.onDestroy();
		clear(JavaApplicationManager.class, "instance");
		clear(InputManager.class, "instance");
		clear(ChargeControl.class, "mChargeControl");
		T activity = Robolectric.buildActivity(activityClass).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	public static void clear(Class<?> type, String staticField) {
		try {
			Field f = type.getDeclaredField(staticField);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
