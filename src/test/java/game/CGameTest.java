/*
 * Checks that saved state changes what the game screen paints after a restart. It snapshots two
 * pixel bands, saves with the unlock flag and coins set, clears those fields, restarts and
 * compares the bands again.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Job 29: the game screen CMIDlet shows paints the state loaded from the save.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CGameTest {

	@Test
	public void gameScreenPaintsTheSavedState() {
		SaveDataTest.resetState();
		AppRun.start();
		int[] state = SaveDataTest.band(30, 60), rest = SaveDataTest.band(102, 90);
		SaveData.unlocked = true;
		GameCurrency.coins = 500;
		SaveData.saveData();
		// Resetting before the second start means a difference in the first band can only come
		// from what was read back from the store, not from fields still set in memory.
		SaveDataTest.resetState();
		AppRun.start();
		assertFalse(Arrays.equals(state, SaveDataTest.band(30, 60)));
		assertArrayEquals(rest, SaveDataTest.band(102, 90));
	}
}
