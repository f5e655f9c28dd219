package com.cn.velnelin.chargelib.biz;

import android.app.Activity;

import com.cn.velnelin.chargelib.model.ChargeRule;
import com.cn.velnelin.utils.Utils;

import java.util.ArrayList;

/**
 * Picks the charge types of this phone. With network: PayPal (0), Fortumo (1) if a SIM is
 * present, and in-app billing (3). Without network the list is empty, and the no-network type is
 * Fortumo (1) with a SIM, else -1 (nothing: ChargeControl answers 5000).
 */
public class ChargeRuleBiz {
	public ChargeRule getChargeRuleFromPhone(Activity activity) {
		boolean sim = Utils.hasSIMCard(activity);
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (Utils.IsNetworkAvailable(activity)) {
			list.add(0);
			if (sim) {
				list.add(1);
			}
			list.add(3);
		}
		return new ChargeRule(list, sim ? 1 : -1);
	}
}
