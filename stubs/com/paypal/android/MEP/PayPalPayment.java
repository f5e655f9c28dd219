// Stand-in for the PayPal mobile payments library (MEP): a payment.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * What one checkout pays.
 */
public class PayPalPayment {
	private String currencyType;
	private BigDecimal subtotal;
	private String merchantName;
	private String customID;
	private PayPalInvoiceData invoiceData;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}
}
