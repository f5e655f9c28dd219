/*
 * Declares what the hosting activity provides: itself, a handler, its current view and a way to
 * swap it, toasts, exit, manifest meta-data lookups, and the audio, connectivity, notification and
 * telephony managers.
 */
package com.cn.quademex.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * What the runtime asks of the activity that hosts it.
 */
public interface AndroidActivityProxy {
	Activity getActivity();

	Handler getHandler();

	View getCurrentView();

	void changeContentView(View view);

	void makeToast(String msg, int duration);

	void safeExit();

	String getManifestMetaValue(String key);

	AudioManager getAudioManager();

	ConnectivityManager getConnectivityManager();

	NotificationManager getNotificationManager();

	TelephonyManager getTelephonyManager();
}
