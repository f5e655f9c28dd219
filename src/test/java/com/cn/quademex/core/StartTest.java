/*
 * Checks the start path under native graphics. A normal start must run the MIDlet the manifest
 * names, show its canvas on a 400 by 240 screen buffer and raise no toast. A copy of the packaged
 * app whose manifest names no MIDlet must instead end with a toast and no current MIDlet.
 */
package com.cn.quademex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Color;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.plugin.device.MIDPDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.microedition.lcdui.Display;

import game.CMIDlet;

/**
 * Job 1: the app starts, launches the MIDlet that META-INF/MANIFEST.MF names and shows its canvas.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startLaunchesTheMidletAndPaintsItsCanvas() {
		JoyLibActivity activity = AppRun.start();
		assertTrue(JavaApplicationManager.getInstance().getCurrentMIDlet().midlet instanceof CMIDlet);
		assertSame(CMIDlet.canvas, Display.getCurrentDisplayAccess().getCurrent());
		assertTrue(activity.getCurrentView() instanceof JoyLibView);
		assertEquals(400, MIDPDevice.screenBuffer.getWidth());
		assertEquals(240, MIDPDevice.screenBuffer.getHeight());
		// CGame's panel covers the middle of the screen buffer.
		assertNotEquals(Color.BLACK, MIDPDevice.screenBuffer.getPixel(60, 200));
		// There must be no toast at all, since a toast is how the second test's failed start is
		// reported.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** The app's own assets with a MANIFEST.MF that names no MIDlet. */
	public static class NoMidletActivity extends JoyLibActivity {
		/**
		 * Static because Robolectric builds the activity itself, so the assets can only reach it
		 * through a field set before start.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	@Test
	public void manifestWithoutMidletShowsToast() throws Exception {
		// Copies target/app.ap_ entry by entry and replaces only the manifest asset with one that
		// has a name but no MIDlet entry.
		File apk = File.createTempFile("nomidlet", ".ap_");
		ZipFile app = new ZipFile("target/app.ap_");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		for (Enumeration<? extends ZipEntry> e = app.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			// Each entry is added again by name only, so the zip works out sizes and checksums
			// anew for the changed manifest.
			out.putNextEntry(new ZipEntry(entry.getName()));
			if (entry.getName().equals("assets/META-INF/MANIFEST.MF")) {
				out.write("Manifest-Version: 1.0\nMIDlet-Name: Game\n".getBytes("UTF-8"));
			} else {
				InputStream in = app.getInputStream(entry);
				in.transferTo(out);
				in.close();
			}
		}
		out.close();
		app.close();
		// A new AssetManager is built and pointed at the copied package by reflection, and the
		// activity returns it from getAssets.
		AssetManager assets = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
		NoMidletActivity.assets = assets;
		AppRun.start(NoMidletActivity.class);
		assertEquals("No avaliable MIDLET", ShadowToast.getTextOfLatestToast());
		assertEquals(null, JavaApplicationManager.getInstance().getCurrentMIDlet());
	}
}
