// Stand-in for the PayPal mobile payments library (MEP): a plain button showing "PayPal".
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * The pay button.
 */
public class CheckoutButton extends Button {
	CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
