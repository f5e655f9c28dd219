// Stand-in for the PayPal mobile payments library (MEP): the checkout screen.
package com.paypal.android.MEP;

import com.cn.velnelin.chargelib.StandInChargeActivity;

/**
 * Finishes at once with the stand-in billing answer (unpaid unless a test sets it).
 */
public class PayPalActivity extends StandInChargeActivity {
}
