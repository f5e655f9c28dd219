// Stand-in for the PayPal mobile payments library (MEP): its checkout screen answers unpaid.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * The library object: checkout button and checkout screen.
 */
public class PayPal {
	/** Server choice of initWithAppID: none (the stand-in reaches no server). */
	public static final int ENV_NONE = 2;
	private static PayPal instance;

	/** Sets up the library for an app and returns it. */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		return getInstance();
	}

	public static PayPal getInstance() {
		if (instance == null) {
			instance = new PayPal();
		}
		return instance;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/** The intent that starts the checkout screen for the payment (see PayPalActivity). */
	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
