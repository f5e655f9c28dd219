/*
 * Checks how ChargeRuleBiz builds a ChargeRule from the phone's state by changing the Robolectric
 * telephony and connectivity shadows of one bare activity step by step.
 */
package com.cn.velnelin.chargelib.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.cn.quademex.MidpTestRunner;
import com.cn.velnelin.chargelib.model.ChargeRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The charge types by network and SIM. */
@RunWith(MidpTestRunner.class)
public class ChargeRuleBizTest {

	/**
	 * Compares the network charge list by its toString form, so order matters, and the no-network
	 * type as an int.
	 */
	static void check(Activity a, String net, int noNet) {
		ChargeRule r = new ChargeRuleBiz().getChargeRuleFromPhone(a);
		assertEquals(net, r.getNetChargeList().toString());
		assertEquals(noNet, r.getNoNetChargeType());
	}

	@Test
	public void typesFollowNetworkAndSim() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		// The default Robolectric phone has a network and a ready SIM, which give list [0, 1, 3]
		// and no-network type 1.
		check(a, "[0, 1, 3]", 1);
		shadowOf(a.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// Without a SIM, type 1 drops from the list and the no-network type becomes -1.
		check(a, "[0, 3]", -1);
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Without a network the list is empty whatever the SIM; the no-network type follows the
		// SIM alone, 1 once it is ready again.
		check(a, "[]", -1);
		shadowOf(a.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		check(a, "[]", 1);
	}
}
