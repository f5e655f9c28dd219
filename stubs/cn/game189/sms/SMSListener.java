// Stand-in for the China Telecom SMS billing SDK: the answer of a fee check.
package cn.game189.sms;

/**
 * Told how SMS.checkFee ended.
 */
public interface SMSListener {
	void smsOK(String paycode);

	void smsFail(String paycode, int reason);

	void smsCancel(String paycode, int reason);
}
