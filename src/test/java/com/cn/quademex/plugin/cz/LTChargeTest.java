/*
 * Tests purchases, activation with its notification, a gift that must survive a restart, score
 * submission and the offer walls, each on a fresh app from AppRun. Android runs no billing screen
 * here, so answer builds the screen the host started for a result and passes that screen's result
 * code and intent back to the host. StandInChargeActivity.answer sets the reply the screen gives,
 * and the test that changes it puts 5000 back in finally.
 */
package com.cn.quademex.plugin.cz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.velnelin.chargelib.StandInChargeActivity;
import com.cn.velnelin.chargelib.googleIAB.GoogleIABChargeActivity;
import com.cn.velnelin.offers.OffersWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Locale;

import game.GameCurrency;
import game.SaveData;

/** Jobs 19, 23 and 24: purchases, activation and gifts, offers and scores. */
@RunWith(MidpTestRunner.class)
public class LTChargeTest {

	/** Runs the billing screen the host started and hands its result back, as Android does. */
	@SuppressWarnings("unchecked")
	public static IntentForResult answer(Activity host) throws Exception {
		// Takes the next queued start-for-result, loads the screen class by the intent's component
		// name and builds it with that same intent, so it sees the same extras.
		IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(r.intent.getComponent()
				.getClassName()), r.intent).setup().get();
		shadowOf(host).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return r;
	}

	@Test
	public void purchaseResultSetsSendState() throws Exception {
		JoyLibActivity a = AppRun.start();
		LTCharge c = LTCharge.getInstance();
		StandInChargeActivity.answer = "5001";
		try {
			c.startBuyGoods("gold");
			// Nothing changes before the screen answers: the send state is still 0.
			assertEquals(0, LTCharge.getSendState());
			IntentForResult r = answer(a);
			assertEquals(GoogleIABChargeActivity.class.getName(), r.intent.getComponent().getClassName());
			assertEquals(3, r.requestCode);
			// With the reply 5001 the send state becomes 100 and the charge counts as a success.
			assertEquals(100, LTCharge.getSendState());
			assertTrue(c.chargeSuccess());
		} finally {
			StandInChargeActivity.answer = "5000";
		}
		// With the reply back at 5000, the charge ends with send state 101, no success and nothing
		// left running.
		c.startCharge();
		answer(a);
		assertEquals(101, LTCharge.getSendState());
		assertFalse(c.chargeSuccess());
		assertFalse(c.isRunning());
	}

	@Test
	public void resultWithoutNumberLeavesPurchaseRunning() {
		JoyLibActivity a = AppRun.start();
		LTCharge.getInstance().startCharge();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		// A result with no data and one whose ChargeResult is not a number must both be ignored,
		// so the send state stays 0 and the purchase keeps running.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, new Intent().putExtra("ChargeResult", "x"));
		assertEquals(0, LTCharge.getSendState());
		assertTrue(LTCharge.getInstance().isRunning());
	}

	@Test
	public void activationNotifiesAndGiftSurvivesRestart() {
		JoyLibActivity a = AppRun.start();
		// Cleared first so that activeApp treats the game as not yet unlocked and posts
		// notification 1001.
		SaveData.unlocked = false;
		new ActApp(a).activeApp();
		String name = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
		Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getNotification(1001);
		assertEquals("Activated: " + name, n.tickerText.toString());
		assertEquals("Thank you for buying " + name, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		int coins = GameCurrency.coins;
		Gift.giveGift(25);
		// The coins are zeroed before the restart, so the asserted total, the earlier count plus
		// 25, must come from what the start loads and not from memory.
		GameCurrency.coins = 0;
		AppRun.start();
		assertEquals(coins + 25, GameCurrency.coins);
	}

	@Test
	public void unlockedGameIsNotActivatedAgain() {
		JoyLibActivity a = AppRun.start();
		SaveData.unlocked = true;
		new ActApp(a).activeApp();
		// With the game already unlocked, activeApp must post no notification at all.
		assertEquals(0, shadowOf(a.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void scoresReachTheOtherAppAndWallsFollowLanguage() {
		JoyLibActivity a = AppRun.start();
		// The score must go out as string extras on an explicit intent, together with the game id
		// and this package's name.
		LTCharge.submitScore(1234);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.cn.launchui.SubmitScoreActivity", i.getComponent().getClassName());
		assertEquals("1234", i.getStringExtra("score"));
		assertEquals("1001", i.getStringExtra("gameId"));
		assertEquals(a.getPackageName(), i.getStringExtra("packname"));
		LTCharge.showRankWall();
		assertEquals("com.cn.launchui.RankWallActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The wall chosen follows the default locale, China and the US each giving a different
		// action recorded in OffersWall.lastAction; the old locale is restored in finally.
		Locale old = Locale.getDefault();
		try {
			Locale.setDefault(Locale.CHINA);
			LTCharge.showOffersWall();
			assertEquals("OffersYoumiWall.showOffersWall", OffersWall.lastAction);
			Locale.setDefault(Locale.US);
			LTCharge.earnCurrency();
			assertEquals("OffersTapjoyWall.earnCurrency", OffersWall.lastAction);
		} finally {
			Locale.setDefault(old);
		}
	}
}
