// Stand-in for the outside billing screens (in-app billing, Fortumo, operator SMS, PayPal checkout).
package com.cn.velnelin.chargelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A billing screen that finishes at once with its answer as the "ChargeResult" extra: RESULT_OK
 * when paid, RESULT_CANCELED when not.
 */
public class StandInChargeActivity extends Activity {
	/** The answer of every billing screen: "5000" unpaid; only a test sets "5001" (paid). */
	public static String answer = "5000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult("5001".equals(answer) ? RESULT_OK : RESULT_CANCELED,
				new Intent().putExtra("ChargeResult", answer));
		finish();
	}
}
