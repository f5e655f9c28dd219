/*
 * Carries the values PayPalCharge reads: initLibrary takes the app id, and display_paypal copies
 * the price, merchant name, custom id and invoice into a PayPalPayment. Nothing is checked, so an
 * unset field stays null, or 0 for the price.
 */
package com.cn.velnelin.chargelib.params;

import com.paypal.android.MEP.PayPalInvoiceData;

/**
 * What a PayPal payment needs: app id, the user's custom id, price in USD, merchant and invoice.
 */
public class PayPalParams {
	/**
	 * Read by initLibrary, so set it before that call.
	 */
	private String appID;
	private String customID;
	private float totalPrice;
	private String merchantName;
	private PayPalInvoiceData invoice;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public PayPalInvoiceData getInvoice() {
		return invoice;
	}

	public void setInvoice(PayPalInvoiceData invoice) {
		this.invoice = invoice;
	}
}
