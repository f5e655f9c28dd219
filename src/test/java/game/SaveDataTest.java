/*
 * Tests SaveData through the record store. Saving then loading must restore the unlock flag,
 * coins, purchases and upgrade entries; a load with no store must keep the defaults and create
 * nothing; and pressFire must repaint only the key line. CGameTest reuses resetState and band to
 * compare screens before and after a restart.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.plugin.device.MIDPDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Job 28: the save goes through the record store and back; pressFire reaches the game canvas.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDataTest {

	/**
	 * Puts each static the save covers back to zero or false, so values from a later load can be
	 * told apart from values left in memory.
	 */
	static void resetState() {
		SaveData.unlocked = false;
		GameCurrency.coins = 0;
		Arrays.fill(GameCurrency.purchased, false);
		for (short[] e : UpgradeTable.entries)
			Arrays.fill(e, (short) 0);
	}

	/** Pixels of a band of the game screen's lines starting at y. */
	static int[] band(int y, int h) {
		// Reads h rows of 320 pixels starting at column 40 of the 400-wide buffer, row after row
		// into one array.
		int[] p = new int[320 * h];
		MIDPDevice.screenBuffer.getPixels(p, 0, 320, 40, y, 320, h);
		return p;
	}

	@Test
	public void saveThenLoadGivesBackTheState() {
		AppRun.start();
		resetState();
		SaveData.unlocked = true;
		GameCurrency.coins = 1234;
		GameCurrency.purchased[7] = true;
		// Entry 5 gets a negative value and 300, so signed values wider than a byte must come back
		// unchanged.
		short[] e = UpgradeTable.entries[5];
		e[9] = 1;
		e[1] = -2;
		e[24] = 300;
		e[8] = 4;
		SaveData.saveData();
		resetState();
		SaveData.loadData();
		assertTrue(SaveData.unlocked);
		assertEquals(1234, GameCurrency.coins);
		assertTrue(GameCurrency.purchased[7]);
		assertArrayEquals(new short[] {1, -2, 300, 4}, new short[] {e[9], e[1], e[24], e[8]});
		// A second save must replace the first, so loading then gives the newest value, 99.
		GameCurrency.coins = 99;
		SaveData.saveData();
		GameCurrency.coins = 0;
		SaveData.loadData();
		assertEquals(99, GameCurrency.coins);
	}

	@Test
	public void firstRunKeepsTheDefaultsAndMakesNoStore() throws Exception {
		AppRun.start();
		GameCurrency.coins = 7;
		// With no store saved yet, loadData must leave coins at 7 and must not create
		// RMS_TANK_FEE; opening it with create false then has to fail.
		SaveData.loadData();
		assertEquals(7, GameCurrency.coins);
		try {
			RecordStore.openRecordStore("RMS_TANK_FEE", false);
			fail();
		} catch (RecordStoreNotFoundException expected) {
		}
	}

	@Test
	public void pressFireRepaintsTheKeyLine() {
		AppRun.start();
		// The key band, y 174 to 193, must change after pressFire, while the band above it, y 30
		// to 169, must stay the same.
		int[] keys = band(174, 20), top = band(30, 140);
		SaveData.pressFire();
		assertFalse(Arrays.equals(keys, band(174, 20)));
		assertArrayEquals(top, band(30, 140));
	}
}
