package com.cn.quademex.plugin.gcf.util;

import android.telephony.SmsMessage;

/**
 * Gets each SMS that SmsReceiverService receives (registered with JavaApplicationManager).
 */
public interface SMSRecvListener {
	void recv(SmsMessage message);
}
