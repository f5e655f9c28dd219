/*
 * Checks device services once AppRun.start has launched the app: vibration through the MIDlet's
 * Display, the music stream level set through DeviceManager.device, and application properties
 * read through the current MIDlet. Each assertion reads the real platform state through the
 * activity's AudioManager or the Robolectric vibrator shadow, not values the Device object keeps.
 * The second test covers mute and unmute, and the fallback level used when volume control is
 * switched off.
 */
package com.cn.quademex.plugin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.plugin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Job 18: vibration, volume and application properties.
 */
@RunWith(MidpTestRunner.class)
public class DeviceServicesTest {

	/**
	 * Reads the live music stream level, so asserts show what the platform received rather than
	 * what Device remembers.
	 */
	private static int music(JoyLibActivity a) {
		return a.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void vibrateVolumeAndAppProperties() {
		JoyLibActivity a = AppRun.start();
		MIDlet midlet = JavaApplicationManager.getInstance().getCurrentMIDlet().midlet;
		assertTrue(Display.getDisplay(midlet).vibrate(300));
		ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		// The shadow records the duration handed to the vibrator, so this shows the 300 ms passed
		// to vibrate arrives unchanged.
		assertEquals(300, vibrator.getMilliseconds());
		DeviceManager.device.setDeviceVolume(5);
		assertEquals(5, music(a));
		assertEquals(5, DeviceManager.device.getDeviceVolume());
		JavaApplicationManager.getInstance().addAppProperty("Score-Url", "http://127.0.0.1/");
		assertEquals("http://127.0.0.1/", midlet.getAppProperty("Score-Url"));
		// A key never added gives null.
		assertNull(midlet.getAppProperty("Other"));
		// MIDlet-Vendor is answered though this test never added it, so getAppProperty also sees
		// properties set up during the launch.
		assertEquals("Example", midlet.getAppProperty("MIDlet-Vendor"));
	}

	@Test
	public void muteKeepsTheLevelAndWithoutVolumeControlAnyLevelIsHalfTheMaximum() {
		JoyLibActivity a = AppRun.start();
		Device d = DeviceManager.device;
		d.setDeviceVolume(6);
		d.mute();
		assertEquals(0, music(a));
		// Setting 9 while muted does not change what unmute restores: the stream goes back to 6,
		// the level held when mute was called.
		d.setDeviceVolume(9);
		d.unmute();
		assertEquals(6, music(a));
		// volumeControl is private, so reflection switches it off; from then any non-zero level
		// maps to half the stream maximum (3 gives max/2), while 0 still gives 0.
		ReflectionHelpers.setField(d, "volumeControl", false);
		d.setDeviceVolume(3);
		assertEquals(a.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, music(a));
		d.setDeviceVolume(0);
		assertEquals(0, music(a));
	}
}
