/*
 * Tests the gift screen: LTCharge.startGift launches InGameAdActivity for a result, and the screen
 * shows a dialog whose buttons each grant a gift by starting another screen. The gold in the gift
 * screen's result reaches CGame.gold only once the game activity receives that result. Each way
 * can be used once a day, tracked through a saved timestamp; close and back cancel, and with no
 * network only a toast appears.
 */
package com.cn.velnelin.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.plugin.cz.LTCharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import game.CGame;

/** Job 22: the free gift screen. */
@RunWith(MidpTestRunner.class)
public class InGameAdActivityTest {

	static InGameAdActivity open(Intent i) {
		// Builds the screen from the given intent and drives it to resumed.
		return Robolectric.buildActivity(InGameAdActivity.class, i).setup().get();
	}

	static AlertDialog dialog() {
		// The latest dialog shown anywhere; the tests rely on the gift screen's dialog being the
		// last one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks a dialog button and answers the screen it starts; returns the gift screen's result. */
	static Intent take(InGameAdActivity ad, int button) {
		// Clicking starts another activity for a result; answering it with RESULT_OK makes the
		// gift screen set RESULT_OK and its grant intent.
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ad).receiveResult(shadowOf(ad).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
		return shadowOf(ad).getResultIntent();
	}

	static boolean shown(int button) {
		// A button the daily rule withholds is hidden, not removed, so visibility is what is
		// checked.
		return dialog().getButton(button).getVisibility() == View.VISIBLE;
	}

	@Test
	public void mailGivesGoldToTheGame() {
		JoyLibActivity a = AppRun.start();
		// Gold 12 plus a gift of 30 should end at 42.
		CGame.gold = 12;
		LTCharge.getInstance().setGift(1, 30);
		LTCharge.getInstance().startGift();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LTCharge.REVIEW_REQUEST_CODE, r.requestCode);
		InGameAdActivity ad = open(r.intent);
		// The result is handed to the game activity by hand, since gold changes only when the game
		// receives it.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, take(ad, DialogInterface.BUTTON_POSITIVE));
		assertEquals(42, CGame.gold);
	}

	@Test
	public void eachWayGivesOnceADay() {
		Intent i = new Intent().putExtra("giftCount", 5);
		// giftCount 5 comes back as GOLD 5 through the negative-button way.
		assertEquals(5, take(open(i), DialogInterface.BUTTON_NEGATIVE).getIntExtra("GOLD", 0));
		InGameAdActivity ad = open(i);
		assertTrue(shown(DialogInterface.BUTTON_POSITIVE));
		assertFalse(shown(DialogInterface.BUTTON_NEGATIVE));
		take(ad, DialogInterface.BUTTON_POSITIVE);
		ad = open(i);
		assertEquals("You have had today's gift. Come back tomorrow!", shadowOf(dialog()).getMessage().toString());
		assertFalse(shown(DialogInterface.BUTTON_POSITIVE));
		// Backdating the stored time by 86400000 ms, 24 hours, makes both ways available again.
		ad.getPreferences(0).edit().putLong("get_gift_time", System.currentTimeMillis() - 86400000L).commit();
		open(i);
		assertTrue(shown(DialogInterface.BUTTON_POSITIVE) && shown(DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void closeAndBackGiveNothing() {
		JoyLibActivity a = AppRun.start();
		CGame.gold = 7;
		LTCharge.getInstance().startGift();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		InGameAdActivity ad = open(i);
		// The neutral button closes the screen with RESULT_CANCELED.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
		// Passing the cancel back to the game must leave gold at 7.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		ad = open(i);
		ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
		assertEquals(7, CGame.gold);
	}

	@Test
	public void noNetworkOnlyToasts() {
		JoyLibActivity a = AppRun.start();
		// Without a network, startGift starts no screen.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		LTCharge.getInstance().startGift();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}
}
