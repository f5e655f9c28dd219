// Stand-in for the PayPal mobile payments library (MEP): an invoice.
package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * The items of a payment's invoice.
 */
public class PayPalInvoiceData {
	private final ArrayList<PayPalInvoiceItem> items = new ArrayList<PayPalInvoiceItem>();

	public void add(PayPalInvoiceItem item) {
		items.add(item);
	}
}
