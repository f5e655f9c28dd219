/*
 * Boots the app under Robolectric on an 800 by 480 landscape display with native graphics, and
 * asserts nothing. It draws the virtual device into a bitmap the size of the display, saves it as
 * a PNG, then prints what is showing and an 80 by 24 character picture of the screen.
 */
package com.cn.quademex.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cn.quademex.plugin.device.MIDPDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cn.quademex.MidpTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric plays Android and starts the app as a launcher
 * would; the emulated screen, scaled to the display, is written to target/screen.png and printed.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		JoyLibActivity activity = Robolectric.buildActivity(JoyLibActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		VirtualDeviceManager.onDraw(new Canvas(screen), null);
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Object current = DeviceManager.device.getCurrentDisplayable();
		System.out.println("Showing " + (current == null ? "nothing" : current.getClass().getName()) + ": a "
				+ MIDPDevice.width + "x" + MIDPDevice.height + " screen scaled to " + w + "x" + h + ", in "
				+ png.getPath());
		StringBuilder text = new StringBuilder();
		for (int y = 0; y < 24; y++) {
			for (int x = 0; x < 80; x++) {
				// Each character samples a single pixel: column x maps to pixel x*w/80, so on an
				// 800-wide display x=40 reads pixel 400.
				int c = screen.getPixel(x * w / 80, y * h / 24);
				int light = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
				// The average brightness 0..255 picks one of ten characters through light*9/255: 0
				// gives a space, 128 gives index 4, '=', and 255 gives '@'.
				text.append(" .:-=+*#%@".charAt(light * 9 / 255));
			}
			text.append('\n');
		}
		System.out.print(text);
	}
}
