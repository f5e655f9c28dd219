package com.cn.quademex.plugin.gcf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED (declared in the manifest) and hands the
 * intent to SmsReceiverService, which passes each message to the registered listener.
 */
public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, SmsReceiverService.class);
		SmsReceiverService.beginStartingService(context, intent);
	}
}
