/*
 * Feeds platform key and touch events through the game view and records, in a GameCanvas subclass
 * made current before each test, which MIDP callbacks they produce. The display is configured at
 * 800x480 mdpi, and every asserted pointer coordinate inside it is half the touch position.
 * Physical key states live in a static array shared by all tests, so it is cleared before each
 * launch and after the repeat test. Further tests cover key repeat when the device allows it, taps
 * without a touch screen, swipes from the centre that hold a direction key, and the options menu
 * switching smoothing on the scaled draw.
 */
package com.cn.quademex.plugin.vd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.core.JoyLibView;
import com.cn.quademex.core.VirtualDeviceManager;
import com.cn.quademex.plugin.device.MIDPDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Jobs 2 to 5: keys, touches and gestures on the game view reach the MIDlet's canvas; the screen
 * buffer is drawn scaled (the 400x240 buffer doubled on an 800x480 display).
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VirtualDeviceInputTest {

	/**
	 * Records each callback as a short tag plus its arguments (kp, kr, kt for keys; pp, pd, pr for
	 * the first pointer; p2, r2 for the second; out for points outside), so a test can compare one
	 * string.
	 */
	static class Rec extends GameCanvas {
		/**
		 * A synchronized list, since the tests poll it while events may still be arriving.
		 */
		final Vector<String> ev = new Vector<String>();

		Rec() {
			// false means key events are not suppressed, so keyPressed and the other key methods
			// are called.
			super(false);
		}

		protected void paint(Graphics g) {
		}

		protected void keyPressed(int k) {
			ev.add("kp" + k);
		}

		protected void keyReleased(int k) {
			ev.add("kr" + k);
		}

		protected void keyRepeated(int k) {
			ev.add("kt" + k);
		}

		protected void pointerPressed(int x, int y) {
			ev.add("pp" + x + "," + y);
		}

		protected void pointerDragged(int x, int y) {
			ev.add("pd" + x + "," + y);
		}

		protected void pointerReleased(int x, int y) {
			ev.add("pr" + x + "," + y);
		}

		protected void pointer2Pressed(int x, int y) {
			ev.add("p2" + x + "," + y);
		}

		protected void pointer2Released(int x, int y) {
			ev.add("r2" + x + "," + y);
		}

		protected void pointerNotInRect(int x, int y) {
			ev.add("out" + x + "," + y);
		}
	}

	private JoyLibActivity activity;
	private JoyLibView view;
	private Rec rec = new Rec();

	@Before
	public void start() {
		// Cleared before the launch since an earlier test may leave a key marked down.
		Arrays.fill(DefaultVirtualDevice.PHYSICAL_KEY_STATES, false);
		activity = AppRun.start();
		view = (JoyLibView) activity.getCurrentView();
		// Makes rec current so every callback below lands in it.
		Display.getDisplay(JavaApplicationManager.getInstance().getCurrentMIDlet().midlet).setCurrent(rec);
	}

	/**
	 * Uses the same uptime for down time and event time; repeat is the platform repeat count, 0
	 * for a first press.
	 */
	private void key(int action, int code, int repeat) {
		long t = SystemClock.uptimeMillis();
		view.dispatchKeyEvent(new KeyEvent(t, t, action, code, repeat));
	}

	/**
	 * Builds a MotionEvent with one pointer per x,y pair and ids from 0; touch(ACTION_DOWN, 300,
	 * 100) gives one pointer at (300,100).
	 */
	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Moves the clock 10 ms per event so successive events carry distinct, increasing times.
		ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void physicalKeyIsPressedOnceAndReleasedByTheDaemon() throws Exception {
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0);
		// Repeat count 1 is the platform's auto-repeat; it adds no second kp.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1);
		// -1 is UP's key code here, so the held key shows as the UP bit and through getGameAction
		// and getKeyName.
		assertEquals(1 << Canvas.UP, rec.getKeyStates());
		assertEquals(Canvas.UP, rec.getGameAction(-1));
		assertEquals("UP", rec.getKeyName(-1));
		// The release is not passed on at once: 100 ms later only the press is recorded.
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0);
		Thread.sleep(100);
		assertEquals("[kp-1]", rec.ev.toString());
		// Advancing the clock 130 ms lets the daemon see the key let go and send kr; the loop then
		// waits up to 2 s for it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(130));
		for (int i = 0; i < 200 && rec.ev.size() < 2; i++) {
			Thread.sleep(10);
		}
		assertEquals("[kp-1, kr-1]", rec.ev.toString());
		assertEquals(0, rec.getKeyStates());
		// BACK opens an alert dialog on the activity.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void heldKeyRepeatsWhereKeyRepeatEventsIsOn() throws Exception {
		Field repeats = MIDPDevice.class.getDeclaredField("hasRepeatEvents");
		repeats.setAccessible(true);
		// hasRepeatEvents is private; turning it on makes the repeat-count-1 event produce
		// keyRepeated with the same code, 53.
		repeats.setBoolean(DeviceManager.device, true);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5, 0);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5, 1);
		assertEquals("[kp53, kt53]", rec.ev.toString());
		// Clears the shared states again, since this test leaves the key held.
		Arrays.fill(DefaultVirtualDevice.PHYSICAL_KEY_STATES, false);
	}

	@Test
	public void touchesReachTheCanvasInEmulatedCoordinates() {
		// Each position is halved: (300,100) gives (150,50), (310,110) gives (155,55), and the
		// second pointer (500,300) gives (250,150). (810,10) lies past the 800 px width, so the
		// canvas gets pointerNotInRect with the point unchanged.
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 310, 110);
		touch(MotionEvent.ACTION_UP, 310, 110);
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_POINTER_2_DOWN, 300, 100, 500, 300);
		touch(MotionEvent.ACTION_POINTER_2_UP, 300, 100, 500, 300);
		touch(MotionEvent.ACTION_UP, 300, 100);
		touch(MotionEvent.ACTION_DOWN, 810, 10);
		assertEquals("[pp150,50, pd155,55, pr155,55, pp150,50, p2250,150, r2250,150, pr150,50, out810,10]",
				rec.ev.toString());
	}

	@Test
	public void aTapIsOnePointerPressedOnADeviceWithoutTouchScreen() throws Exception {
		Field touchScreen = MIDPDevice.class.getDeclaredField("hasPointerEvents");
		touchScreen.setAccessible(true);
		// hasPointerEvents is private; the virtual device is recycled and loaded again after the
		// change so it is built with touch off.
		touchScreen.setBoolean(DeviceManager.device, false);
		VirtualDeviceManager.recycle();
		VirtualDeviceManager.loadVirtualDevice(activity);
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_UP, 300, 100);
		// Down gives pointerPressed and up adds nothing.
		assertEquals("[pp150,50]", rec.ev.toString());
	}

	@Test
	public void scrollFromTheMiddleHoldsOneDirectionKeyUntilTheTouchEnds() {
		// (400,240) is the view centre, giving (200,120). Key 54 is pressed once, after the first
		// drag, and not replaced by the second move; it is released only after pointerReleased. A
		// move of 40 px upward holds 50 the same way.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_MOVE, 440, 244);
		touch(MotionEvent.ACTION_MOVE, 480, 300);
		touch(MotionEvent.ACTION_UP, 480, 300);
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_MOVE, 396, 200);
		touch(MotionEvent.ACTION_UP, 396, 200);
		assertEquals("[pp200,120, pd220,122, kp54, pd240,150, pr240,150, kr54, pp200,120, pd198,100, kp50, pr198,100, kr50]",
				rec.ev.toString());
	}

	@Test
	public void screenIsDrawnScaledAndTheMenuItemSwitchesFiltering() {
		// smoothScale is static; nearest-neighbour drawing is forced first so each buffer pixel
		// becomes a sharp 2x2 block.
		DefaultVirtualDevice.smoothScale = false;
		MIDPDevice.screenBuffer.eraseColor(Color.BLACK);
		MIDPDevice.screenBuffer.setPixel(10, 20, Color.WHITE);
		Bitmap shown = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		DefaultVirtualDevice.V_SCREEN.onDraw(new android.graphics.Canvas(shown), null);
		// Buffer pixel (10,20) covers screen pixels 20 to 21 across and 40 to 41 down, so (21,41)
		// is white, while (22,41), drawn from buffer (11,20), is black.
		assertEquals(Color.WHITE, shown.getPixel(21, 41));
		assertEquals(Color.BLACK, shown.getPixel(22, 41));
		RoboMenu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		// 64162 is the id of the item that switches filtering; its title names the mode that
		// selecting it switches to.
		MenuItem item = menu.findItem(64162);
		assertEquals("High quality", item.getTitle());
		activity.onOptionsItemSelected(item);
		DefaultVirtualDevice.V_SCREEN.onDraw(new android.graphics.Canvas(shown), null);
		// With smoothing on, the white pixel bleeds into its neighbour, so (22,41) is no longer
		// pure black.
		assertNotEquals(Color.BLACK, shown.getPixel(22, 41));
		activity.onPrepareOptionsMenu(menu);
		assertEquals("High performance", menu.findItem(64162).getTitle());
		// Reset because the static flag outlives the test.
		DefaultVirtualDevice.smoothScale = false;
	}
}
