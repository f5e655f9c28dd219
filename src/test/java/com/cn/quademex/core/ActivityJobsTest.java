/*
 * Tests the activity's exit dialog, options menu, pause and resume, platform requests, feature
 * plug-ins, re-creation and service binding, each on a fresh app from AppRun. The helpers send a
 * Back key and confirm the exit dialog with System.exit turned into a SecurityException, so the
 * test JVM survives while the exit path still runs to its end. Most tests idle the Robolectric
 * main looper by hand, because dialogs, repaints and ad views change only when queued messages
 * run.
 */
package com.cn.quademex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import org.robolectric.shadows.ShadowInstrumentation;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.R;
import com.cn.quademex.plugin.cz.LTCharge;
import com.cn.quademex.plugin.vd.DefaultVirtualDevice;
import com.gamemenu.engine.SDK;
import com.letang.framework.plugin.feature.TestAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Jobs 8 to 12: the activity's exit, menu, pause and resume, platform requests and feature plug-ins.
 */
@RunWith(MidpTestRunner.class)
public class ActivityJobsTest {

	/** Confirms the exit dialog with System.exit refused, so the test JVM lives on. */
	static void confirmExit(AlertDialog exit) {
		SecurityManager old = System.getSecurityManager();
		// This manager allows every permission, so the dialog and the looper run as usual, but it
		// turns any exit into an exception that carries its status; the catch then requires status
		// 0.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs whatever the click queued, so an exit reached through the looper is caught as
			// well.
			ShadowLooper.idleMainLooper();
			fail("System.exit not reached");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so the refusing manager never outlives this helper, even when
			// an assertion fails.
			System.setSecurityManager(old);
		}
	}

	static AlertDialog back(JoyLibActivity a) {
		// Only the key-down is sent; the dialog it shows, or the one already showing, is read back
		// as the latest dialog.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backShowsExitOnceCancelAllowsAgainConfirmExits() {
		JoyLibActivity a = AppRun.start();
		AlertDialog d = back(a);
		assertEquals(R.string.exit_dialog, shadowOf(d).getMessage());
		// A second Back while the dialog is showing gives back the same dialog, so no duplicate is
		// made.
		assertSame(d, back(a));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		AlertDialog again = back(a);
		// After a cancel, Back builds a new dialog rather than reusing the dismissed one.
		assertNotSame(d, again);
		confirmExit(again);
		assertTrue(JavaApplicationManager.getInstance().isDestroyed());
		assertTrue(a.isFinishing());
	}

	@Test
	public void optionsMenuShowsAndRunsExitAboutAndScaling() {
		JoyLibActivity a = AppRun.start();
		// Set to false first, so the check after clicking the third item proves that the click
		// turned smooth scaling on.
		DefaultVirtualDevice.smoothScale = false;
		a.openOptionsMenu();
		Menu m = shadowOf(a).getOptionsMenu();
		assertEquals(3, m.size());
		assertEquals("退出", m.getItem(0).getTitle());
		assertEquals("About", m.getItem(1).getTitle());
		assertEquals("High quality", m.getItem(2).getTitle());
		assertTrue(shadowOf(a).clickMenuItem(m.getItem(2).getItemId()));
		assertTrue(DefaultVirtualDevice.smoothScale);
		shadowOf(a).clickMenuItem(m.getItem(1).getItemId());
		assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(a).clickMenuItem(m.getItem(0).getItemId());
		assertEquals(R.string.exit_dialog, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static class Probe extends Canvas {
		int hidden, shown, painted;

		protected void paint(Graphics g) {
			painted++;
		}

		protected void hideNotify() {
			hidden++;
		}

		protected void showNotify() {
			shown++;
		}
	}

	@Test
	public void pauseHidesAndStopsRepaintsResumeShowsAndRedraws() {
		JoyLibActivity a = AppRun.start();
		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		Probe p = new Probe();
		Display.getDisplay(jam.getCurrentMIDlet().midlet).setCurrent(p);
		ShadowLooper.idleMainLooper();
		// Read after the first show, because setCurrent has already painted once.
		int painted = p.painted;
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(a);
		assertTrue(jam.isPaused());
		assertEquals(1, p.hidden);
		p.repaint();
		// While the app is paused, repaint must not reach paint.
		assertEquals(painted, p.painted);
		in.callActivityOnResume(a);
		assertFalse(jam.isPaused());
		// Two shows, one from setCurrent and one from resume; resume must also paint exactly once
		// more.
		assertEquals(2, p.shown);
		assertEquals(painted + 1, p.painted);
	}

	@Test
	public void platformRequestDialsShowsMoreGamesOrRefuses() throws Exception {
		JoyLibActivity a = AppRun.start();
		MIDlet m = JavaApplicationManager.getInstance().getCurrentMIDlet().midlet;
		// A tel request must start a dial intent that carries the same URI.
		assertTrue(m.platformRequest("tel:12345"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
		// An http request must raise SDK.shown by exactly one.
		int shown = SDK.shown;
		assertTrue(m.platformRequest("http://example.com/more"));
		assertEquals(shown + 1, SDK.shown);
		try {
			// Any other scheme must throw and start no activity at all.
			m.platformRequest("mailto:a@b.c");
			fail();
		} catch (ConnectionNotFoundException e) {
			assertEquals(null, shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void featureGetsLifecycleAndEventsAndShowsItsAd() throws Exception {
		// Registered before start, so its recorded calls begin with create; removed in finally, so
		// later tests start without it.
		TestAd ad = (TestAd) FeatureManager.addFeature("TestAd");
		try {
			// With a 2000 ms duration the ad must still be visible after 1000 ms of looper time
			// and gone after 2000.
			ad.setDuration(2000);
			JoyLibActivity a = AppRun.start();
			assertEquals(Arrays.asList("create", "10", "15", "11", "resume", "3", "2"), ad.calls);
			// The ad appears on a timer, so the loop polls up to 500 times every 10 ms, about 5 s,
			// idling the looper each round.
			for (int i = 0; i < 500 && ad.view.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(View.VISIBLE, ad.view.getVisibility());
			assertSame(a.findViewById(0x2F44308A), ad.view.getParent());
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			assertEquals(View.VISIBLE, ad.view.getVisibility());
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			assertEquals(View.GONE, ad.view.getVisibility());
			// Cleared so that the second list holds only the calls caused by pause, resume, stop
			// and the exit.
			ad.calls.clear();
			Instrumentation in = ShadowInstrumentation.getInstrumentation();
			in.callActivityOnPause(a);
			in.callActivityOnResume(a);
			in.callActivityOnStop(a);
			confirmExit(back(a));
			assertEquals(Arrays.asList("12", "13", "resume", "stop", "14", "destroy"), ad.calls);
			// The destroyed ad's timer still takes an ad started later.
			TestAd later = new TestAd();
			later.startSimpleAd(60000);
			later.stopSimpleAd();
		} finally {
			FeatureManager.removeFeature(ad);
		}
	}

	@Test
	public void anActivityMadeAgainAfterItsDestroyIsTheHost() {
		JoyLibActivity first = AppRun.start();
		// After the first activity is destroyed, the activity built next must replace it in all
		// three static holders.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(first);
		JoyLibActivity again = Robolectric.buildActivity(JoyLibActivity.class).setup().get();
		assertSame(again, JoyLibActivity.hostActivity);
		assertSame(again, LTCharge.hostActivity);
		assertSame(again, JavaApplicationManager.getInstance().getAndroidActivityProxy());
	}

	@Test
	public void applicationBindsJoyLibService() throws Exception {
		AppRun.start();
		// The field is private, so it is read by reflection; holding a JoyLibService shows that
		// the application's service bind completed.
		Field service = JoyLibApplication.class.getDeclaredField("joylibService");
		service.setAccessible(true);
		assertTrue(service.get(RuntimeEnvironment.getApplication()) instanceof JoyLibService);
	}
}
