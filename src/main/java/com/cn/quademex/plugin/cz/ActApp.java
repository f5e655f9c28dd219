/*
 * Unlocks the game when it is not yet unlocked: it calls Gift.activeBySms and then posts a
 * status-bar notification that names the app.
 */
package com.cn.quademex.plugin.cz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.velnelin.utils.LocalUtil;
import com.cn.velnelin.utils.Utils;

public class ActApp {
	private Context mContext = null;

	public ActApp(Context context) {
		mContext = context;
	}

	public void activeApp() {
		Gift gift = new Gift();
		// isActGame reads SaveData.unlocked, so an unlocked game gets neither the save round-trip
		// nor the notification.
		if (!gift.isActGame()) {
			gift.activeBySms();
			sendBilledNotification();
		}
	}

	public void sendBilledNotification() {
		try {
			CharSequence appName = mContext.getPackageManager().getApplicationLabel(
					mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0));
			Log.d("ActApp", appName.toString());
			// The icon is looked up by the resource name notify_icon, and the ticker text is the
			// localized title followed by the app label.
			Notification notification = new Notification(mContext.getResources().getIdentifier("notify_icon", "drawable",
					mContext.getPackageName()), LocalUtil.getLocalString(mContext.getResources(), "NOTIFICATION_TITLE") + " "
					+ appName.toString(), System.currentTimeMillis());
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Cleared first so that sound and vibration are the only defaults.
			notification.defaults = 0;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(mContext, LocalUtil.getLocalString(mContext.getResources(),
					"NOTIFICATION_CONTENT_TITLE"), LocalUtil.getLocalString(mContext.getResources(), "NOTIFICATION_CONTENT")
					+ " " + appName.toString(), contentIntent);

			// The app id doubles as the notification id; a non-numeric id throws here, and like
			// any failure above it is only printed, so no notification appears.
			int gameId = Integer.parseInt(Utils.getAppId(mContext));
			nm.notify(gameId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
