/*
 * Checks the charge library after the MIDP app starts: the launch intent carries the charge
 * settings, and one payment screen is started for a result from the game activity. startCharge,
 * once answered through LTChargeTest.answer, leads to a second payment screen with request code 1
 * and send state 101. The other two tests build ChargeListActivity directly from a ChargeRule and
 * a closeSMS flag, and find its buttons by tag.
 */
package com.cn.velnelin.chargelib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.plugin.cz.LTCharge;
import com.cn.quademex.plugin.cz.LTChargeTest;
import com.cn.velnelin.chargelib.fortumo.FortumoChargeActivity;
import com.cn.velnelin.chargelib.model.ChargeRule;
import com.cn.velnelin.chargelib.paypal.PayPalCharge;
import com.paypal.android.MEP.PayPalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 20 and 21: charge control and the charge list screen. */
@RunWith(MidpTestRunner.class)
public class ChargeControlTest {

	/**
	 * Reduces a recorded start to the class name of its target activity.
	 */
	static String started(IntentForResult r) {
		return r.intent.getComponent().getClassName();
	}

	@Test
	public void initCopiesChaProAndFortumoResultReachesLTCharge() throws Exception {
		JoyLibActivity a = AppRun.start();
		Intent i = a.getIntent();
		assertEquals("1001", i.getStringExtra("gameId"));
		assertEquals("1.99", i.getStringExtra("USD"));
		assertEquals("Example Games", i.getStringExtra("param3"));
		assertEquals("Full version", i.getStringExtra("param4"));
		PayPalCharge.getinstance().display_paypal();
		assertEquals(PayPalActivity.class.getName(), started(shadowOf(a).getNextStartedActivityForResult()));
		// chargeState is static, so it is set to 0 before startCharge whatever an earlier test
		// left.
		LTCharge.chargeState = 0;
		ChargeControl.getInstance(a).startCharge();
		IntentForResult r = LTChargeTest.answer(a);
		assertEquals(FortumoChargeActivity.class.getName(), started(r));
		assertEquals(1, r.requestCode);
		assertEquals(101, LTCharge.getSendState());
	}

	static Activity list(boolean closeSMS) {
		// List [0, 1, 3] and 1, the same values ChargeRuleBizTest gets from a phone with network
		// and SIM.
		Intent i = new Intent().putExtra("chargeRule", new ChargeRule(new ArrayList<Integer>(Arrays.asList(0, 1, 3)), 1))
				.putExtra("closeSMS", closeSMS);
		// setup drives the activity through create, start and resume so its button views exist
		// before the lookups.
		return Robolectric.buildActivity(ChargeListActivity.class, i).setup().get();
	}

	@Test
	public void chargeListButtonsStartTheirPayments() {
		JoyLibActivity a = AppRun.start();
		Activity l = list(false);
		View root = l.getWindow().getDecorView();
		// This payment is started from the game activity a, not from the list, so that is where
		// the start is found.
		root.findViewWithTag("BUTTON_PAYPAL").performClick();
		assertEquals(PayPalActivity.class.getName(), started(shadowOf(a).getNextStartedActivityForResult()));
		root.findViewWithTag("BUTTON_FORTUMO").performClick();
		// This one is started from the list itself, with request code 1.
		IntentForResult r = shadowOf(l).getNextStartedActivityForResult();
		assertEquals(FortumoChargeActivity.class.getName(), started(r));
		assertEquals(1, r.requestCode);
	}

	@Test
	public void closeSMSHidesFortumoAndInAppBillingHasNoButton() {
		View root = list(true).getWindow().getDecorView();
		assertNotNull(root.findViewWithTag("BUTTON_PAYPAL"));
		// With closeSMS set, the tagged button's parent holds one child, so no other payment
		// button sits beside it.
		assertEquals(1, ((android.view.ViewGroup) root.findViewWithTag("BUTTON_PAYPAL").getParent()).getChildCount());
	}
}
