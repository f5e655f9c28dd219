/*
 * Shows a localized free-gift dialog as soon as the activity is created and returns a gift count
 * to the caller. The dialog offers sending an email or opening this app's store page, and each
 * choice is granted at most once per calendar day. createGiftDialog calls isSameDay, which loads
 * or resets the per-day flags in this activity's private preferences, and uses those flags to pick
 * the message and buttons. A chosen action runs for result; onActivityResult records it through
 * writeGetGiftTime and finishes with RESULT_OK and a "GOLD" extra. Close, cancel and back all
 * finish with RESULT_CANCELED.
 */
package com.cn.velnelin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.velnelin.utils.LocalUtil;

import java.util.Calendar;

public class InGameAdActivity extends Activity implements DialogInterface.OnClickListener,
		View.OnTouchListener {

	/**
	 * The first two request codes also serve as the gift type passed to writeGetGiftTime, which
	 * picks the preference flag from them.
	 */
	private static final int GMAIL_REQUEST_CODE = 1;
	private static final int MARKET_REQUEST_CODE = 2;
	private static final int FACEBOOK_REQUEST_CODE = 3;

	private static final int BTN_EXIT = 3;

	int adType = -1;
	String title = null;

	Bitmap[] iconsBitmap = null;
	static TextView textViewList[] = null;

	/**
	 * Static, so a value set through setNotifyIconId is shared by every instance of this activity.
	 */
	public static int notifyIconId = 0;

	// 游戏内免费送的礼品的数量，根据具体游戏可进行更改
	private int mGiftCount = 0;
	// 游戏内送的礼品的名称
	private String mGiftName = null;

	private int mTotalCount = 0;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing "giftCount" extra gives 0, so the caller later receives GOLD = 0.
		int giftCount = getIntent().getIntExtra("giftCount", 0);
		String giftName = getIntent().getStringExtra("giftName");
		setGiftCountAndGiftName(giftCount, giftName);
		createGiftDialog().show();
	}

	/**
	 * 用于实例化礼品对话框
	 */
	private AlertDialog createGiftDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Buttons are attached to the built dialog rather than the builder; setButton still takes
		// effect because it runs before show().
		AlertDialog giftDialog = builder.create();
		giftDialog.setTitle(LocalUtil
				.getLocalString(getResources(), "FREE_GIFT"));
		// Cancelling, for example by touching outside the dialog, ends the activity without a
		// gift.
		giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				setResult(Activity.RESULT_CANCELED, null);
				finish();
			}
		});
		// Must run before the checks below, because it fills isClickEmail and isClickRate from
		// preferences or resets them on a new day; its return value is not needed here.
		isSameDay();
		// When both actions are already done today, only the Close button remains, with the
		// come-back-tomorrow message.
		if (isClickEmail && isClickRate) {// 选择了邮件并且也点了
			giftDialog.setMessage(LocalUtil.getLocalString(getResources(),
					"TOMORROW_GET_GIFT"));
		} else {
			giftDialog.setMessage(LocalUtil.getLocalString(getResources(),
					"GIFT_TIP"));
			// Example: email done today but rating not; the message is GIFT_TIP and the buttons
			// are RATE and CLOSE.
			if (!isClickEmail) {// 没有给邮件就显示
				giftDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						LocalUtil.getLocalString(getResources(), "LUCK"), this);
			}

			if (!isClickRate) {// 没有给评分就显示 （如果 给了其中的一相 另一项也应该显示）
				giftDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						LocalUtil.getLocalString(getResources(), "RATE"), this);
			}
		}
		// Close is added in every case, so the dialog always has a way out.
		giftDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				LocalUtil.getLocalString(getResources(), "CLOSE"), this);
		return giftDialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Returns the densityDpi of the default display, measured fresh on each call.
	 */
	public int getCurrentDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.densityDpi;
	}

	public void setNotifyIconId(int id) {
		notifyIconId = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive is the email button and negative is the rate button, matching how
		// createGiftDialog assigns them.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String[] strEmail = { "contact@mail.example" };

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setType("text/plain");

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, strEmail);

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Luck");

			emailIntent.putExtra(Intent.EXTRA_TEXT, "Thanks!");

			// The request code leads onActivityResult to record the email flag; the reward there
			// does not depend on resultCode.
			startActivityForResult(Intent.createChooser(emailIntent, LocalUtil
					.getLocalString(getResources(), "SENDING_EMAIL")),
					GMAIL_REQUEST_CODE);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {

			// Opens the store details page for this app's own package name.
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName()));
			startActivityForResult(goToMarket, MARKET_REQUEST_CODE);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}

	public void setGiftCountAndGiftName(int giftCount, String giftName) {
		this.mGiftCount = giftCount;
		this.mGiftName = giftName;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 从给邮件那里回来
		// Both gift cases record today's choice before finishing, so a reopened dialog hides that
		// button until the date changes.
		switch (requestCode) {
		case GMAIL_REQUEST_CODE:
			writeGetGiftTime(GMAIL_REQUEST_CODE);
			Intent intentData = new Intent();
			// The caller receives the gift count from the "giftCount" extra under the key "GOLD".
			intentData.putExtra("GOLD", mGiftCount);
			setResult(RESULT_OK, intentData);
			finish();
			break;
		case MARKET_REQUEST_CODE:
			writeGetGiftTime(MARKET_REQUEST_CODE);
			Intent d = new Intent();
			d.putExtra("GOLD", mGiftCount);
			setResult(RESULT_OK, d);
			finish();
			break;
		case FACEBOOK_REQUEST_CODE:
			setResult(Activity.RESULT_OK, null);
			finish();
			break;
		default:
			break;
		}
		// Runs after finish(), which only schedules the activity's end, so this call still
		// executes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 屏幕返回键处理事件，如果按下返回键，则返回到主Activity，但没有给予礼品
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without a gift; the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both start false and are filled only by isSameDay.
	 */
	boolean isClickRate = false;
	boolean isClickEmail = false;

	/**
	 * Compares the stored grant time with now by year, month and day in the default time zone; -1
	 * means no gift yet. Example: stored 23:50 yesterday and now 00:10 gives different days, so
	 * both flags are reset to false and committed, and both buttons return.
	 */
	private boolean isSameDay() {
		boolean isSameDay = true;
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		long time = preferences.getLong("get_gift_time", -1);
		if (time != -1) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			Calendar n = Calendar.getInstance();// 获取当前时间
			if (c.get(Calendar.YEAR) == n.get(Calendar.YEAR)
					&& c.get(Calendar.MONTH) == n.get(Calendar.MONTH)
					&& c.get(Calendar.DAY_OF_MONTH) == n
							.get(Calendar.DAY_OF_MONTH)) {
			} else {
				isSameDay = false;
			}
		} else {// 还没有取过礼品
			isSameDay = false;
		}
		if (isSameDay) {
			isClickEmail = preferences.getBoolean("IS_CLICK_MAIL", false);
			isClickRate = preferences.getBoolean("IS_CLICK_RATE", false);
		} else {
			// On a new day the flags are cleared in storage, while the fields keep their false
			// defaults.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("IS_CLICK_MAIL", false);
			edit.putBoolean("IS_CLICK_RATE", false);
			edit.commit();
		}
		return isSameDay;
	}

	// 某天用户从获取礼品的获取取得了礼品（包括邮件和给评价）
	private void writeGetGiftTime(int getGiftType) {
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong("get_gift_time", System.currentTimeMillis());
		// ①点了邮件 ②给了评价
		switch (getGiftType) {
		case GMAIL_REQUEST_CODE:// 点了邮件
			edit.putBoolean("IS_CLICK_MAIL", true);
			break;
		case MARKET_REQUEST_CODE: // 给了评价
			edit.putBoolean("IS_CLICK_RATE", true);
			break;
		default:
			break;
		}
		edit.commit();
	}

}
