/*
 * Checks phone utilities against the default Robolectric device, then against shadow states set by
 * hand. The first test covers network and SIM presence, device id, the user id in shared
 * preferences, app id, save directory, the apk copy and localized strings. The second walks a
 * table of operator strings and the fallbacks for a locked or absent SIM, no network, a null
 * device id and an unknown string key.
 */
package com.cn.velnelin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

/** Job 26: phone utilities on the device Robolectric gives. */
@RunWith(MidpTestRunner.class)
public class UtilsTest {

	@Test
	public void phoneFactsFromTheDevice() {
		JoyLibActivity a = AppRun.start();
		ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
		assertTrue(Utils.IsNetworkAvailable(a));
		assertTrue(Utils.hasSIMCard(a));
		tm.setSimOperator("46001");
		assertTrue(Utils.inMainland(a));
		tm.setDeviceId("356938035643809");
		assertEquals("356938035643809", Utils.getIMEI(a));
		// The user id is read from the joy_share preferences under userId.
		a.getSharedPreferences("joy_share", Context.MODE_PRIVATE).edit().putString("userId", "u7").commit();
		assertEquals("u7", Utils.getUid(a));
		assertEquals("1001", Utils.getAppId(a));
		// The save directory is the app's files directory under the data directory, with a
		// trailing slash; getSaveDir also creates it.
		String dir = Environment.getDataDirectory() + "/data/" + a.getPackageName() + "/files/";
		assertEquals(dir, Utils.getSaveDir(a, "x", false));
		assertTrue(new File(dir).isDirectory());
		// The apk path is cha.so in that directory; sureAllApkExists writes the file, 544 bytes
		// long.
		assertEquals(dir + "cha.so", ApkTools.getApkPath(a));
		ApkTools.sureAllApkExists(a);
		assertEquals(544, new File(ApkTools.getApkPath(a)).length());
		assertEquals("No SIM card", LocalUtil.getLocalString(a.getResources(), "NO_SIM"));
	}

	@Test
	public void operatorAndStateRules() {
		JoyLibActivity a = AppRun.start();
		ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
		// Each operator string maps to the type at the same index: -1 for an unknown operator or
		// an empty string, and inMainland holds exactly for types 0 to 2.
		String[] ops = {"46000", "46002", "46001", "46003", "26201", ""};
		int[] types = {0, 0, 1, 2, -1, -1};
		for (int i = 0; i < ops.length; i++) {
			tm.setSimOperator(ops[i]);
			assertEquals(types[i], Utils.getSPType(a));
			assertEquals(types[i] >= 0, Utils.inMainland(a));
		}
		// A SIM awaiting its PIN still counts as present; ABSENT gives false.
		tm.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		assertTrue(Utils.hasSIMCard(a));
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(Utils.hasSIMCard(a));
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Utils.IsNetworkAvailable(a));
		// A null device id comes back as an empty string.
		tm.setDeviceId(null);
		assertEquals("", Utils.getIMEI(a));
		// Platforms from API 24 refuse world-writable preferences.
		a.getApplicationInfo().targetSdkVersion = 24;
		// An empty string, not null, when the id cannot be read.
		assertEquals("", Utils.getUid(a));
		// An unknown key gives null, not the key itself or an empty string.
		assertNull(LocalUtil.getLocalString(a.getResources(), "NO_SUCH_KEY"));
	}
}
