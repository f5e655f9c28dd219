// Stand-in for the China Telecom SMS billing SDK: fee checks answer unpaid.
package cn.game189.sms;

import android.app.Activity;

/**
 * SMS billing. Unpaid (smsFail) unless a test sets paid.
 */
public class SMS {
	/** Whether checkFee succeeds; only a test sets it. */
	public static boolean paid = false;

	public static void checkFee(String payCode, Activity activity, SMSListener listener,
			String command, String tipText, String successText) {
		if (paid) {
			listener.smsOK(payCode);
		} else {
			listener.smsFail(payCode, 0);
		}
	}
}
