/*
 * Drives MIDPDevice directly with MIDP key codes to check the mapping from key code to game
 * action, key code and key name, and the bitmask that keyPressed sets and keyReleased clears. Each
 * test starts the app first so DeviceManager.device is the configured MIDPDevice. The second test
 * edits the static key table and must restore it in finally, or later tests would see a device
 * without soft keys. The third checks how GameCanvas key states treat a key that was already down
 * when the canvas became current.
 */
package com.cn.quademex.plugin.device;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The key rules under jobs 2 and 4: game actions and names by bin/device.bin, and the key state
 * bits that presses set and releases clear.
 */
@RunWith(MidpTestRunner.class)
public class MIDPDeviceKeyStateTest {

	private MIDPDevice device;

	@Before
	public void start() {
		AppRun.start();
		device = (MIDPDevice) DeviceManager.device;
	}

	@Test
	public void gameActionsNamesAndKeyStateBitsFollowTheConfig() {
		// -5 maps to FIRE and -11 to GAME_D; 50 has no game action, so the result is 0.
		assertEquals(Canvas.FIRE, device.getGameAction(-5));
		assertEquals(Canvas.GAME_D, device.getGameAction(-11));
		assertEquals(0, device.getGameAction(50));
		assertEquals(-4, device.getKeyCode(Canvas.RIGHT));
		assertEquals("SELECT", device.getKeyName(-5));
		assertEquals("KEY_NUM2", device.getKeyName(50));
		// -6 has no name in the table and gives an empty string, not null.
		assertEquals("", device.getKeyName(-6));
		device.keyPressed(-5);
		device.keyPressed(-6);
		device.keyPressed(50);
		// The bits are not the game-action bits: -5 sets bit 16, -6 bit 17 and 50 bit 2, so the
		// three presses give 0x30004.
		assertEquals(1 << 16 | 1 << 17 | 1 << 2, device.getActualKeyState());
		device.keyReleased(-5);
		device.keyReleased(-6);
		device.keyReleased(50);
		// Releasing -1, which was never pressed, must leave the state at 0 and not flip a bit.
		device.keyReleased(-1);
		assertEquals(0, device.getActualKeyState());
	}

	@Test
	public void keysWorkWithNoSoftKeysConfigured() {
		Map<String, Integer> codes = ReflectionHelpers.getStaticField(MIDPDevice.class, "KEY_NAME_AND_CODE");
		// remove returns the old values, which finally puts back even if an assertion fails.
		Integer left = codes.remove("SOFT_LEFT"), right = codes.remove("SOFT_RIGHT");
		try {
			device.keyPressed(-5);
			assertEquals(1 << 16, device.getActualKeyState());
			// With no soft keys in the table, the native ENTER key translates to 0.
			assertEquals(0, device.transNativeKeyCode(KeyEvent.KEYCODE_ENTER));
		} finally {
			codes.put("SOFT_LEFT", left);
			codes.put("SOFT_RIGHT", right);
		}
	}

	@Test
	public void aKeyLetGoAfterAGameCanvasShowsIsNotHeldInIt() {
		GameCanvas game = new GameCanvas(false) {
			protected void paint(Graphics g) {
			}
		};
		// FIRE goes down before the canvas is current, so its release while the canvas is shown
		// leaves no bit set in it.
		device.keyPressed(-5);
		Display.getDisplay(null).setCurrent(game);
		device.keyReleased(-5);
		assertEquals(0, game.getKeyStates());
		device.keyPressed(-5);
		device.keyReleased(-5);
		// A press and release while current latches FIRE until the next read: the first
		// getKeyStates reports and clears it, so the second gives 0.
		assertEquals(1 << Canvas.FIRE, game.getKeyStates());
		assertEquals(0, game.getKeyStates());
	}
}
