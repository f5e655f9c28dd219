package com.cn.velnelin.chargelib.paypal;

import android.app.Activity;

import com.cn.velnelin.chargelib.params.PayPalParams;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

/**
 * Singleton that pays through the PayPal library for the request activity, with the params
 * ChargeControl sets. The checkout's result reaches that activity's onActivityResult with
 * request code 1.
 */
public class PayPalCharge {
	private static PayPalCharge instance = null;
	private Activity requestActivity = null;
	private PayPalParams params = null;

	public static PayPalCharge getinstance() {
		if (instance == null) {
			instance = new PayPalCharge();
		}
		return instance;
	}

	public void setRequestActivity(Activity activity) {
		requestActivity = activity;
	}

	public void setPayPalParams(PayPalParams params) {
		this.params = params;
	}

	/**
	 * Sets up the library with the params' app id.
	 */
	public void initLibrary() {
		PayPal.initWithAppID(requestActivity, params.getAppID(), PayPal.ENV_NONE);
	}

	/**
	 * Builds a USD payment from the params and starts the checkout.
	 */
	public void display_paypal() {
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType("USD");
		payment.setSubtotal(new BigDecimal(params.getTotalPrice()));
		payment.setMerchantName(params.getMerchantName());
		payment.setCustomID(params.getCustomID());
		payment.setInvoiceData(params.getInvoice());
		requestActivity.startActivityForResult(
				PayPal.getInstance().checkout(payment, requestActivity), 1);
	}
}
