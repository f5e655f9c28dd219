/*
 * Static entry point for purchases, offer walls, score screens and the gift screen, each started
 * from the static hostActivity, which must be set before these calls. A purchase resets
 * chargeState to 0 and launches the billing activity with request code 3. The outcome comes back
 * through setResultCode, which sets chargeState to 100 for result 5001 and to 101 otherwise.
 * setGift writes Gift's static fields, and startGift sends them to the gift screen.
 */
package com.cn.quademex.plugin.cz;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cn.velnelin.chargelib.ChargeControl;
import com.cn.velnelin.chargelib.googleIAB.GoogleIABChargeActivity;
import com.cn.velnelin.offers.OffersTapjoyWall;
import com.cn.velnelin.offers.OffersYoumiWall;
import com.cn.velnelin.ui.InGameAdActivity;
import com.cn.velnelin.utils.LocalUtil;
import com.cn.velnelin.utils.Utils;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class LTCharge {
	private static LTCharge ltChargeInst = null;
	public static Activity hostActivity = null;
	
	/**
	 * 0 while a charge is pending or before any charge, 100 after result 5001, and 101 after any
	 * other result.
	 */
	public static int chargeState = 0;

	private float price = 0;
	private String desc = null;
	/**
	 * 5000 marks a pending charge; chargeSuccess is true only for 5001.
	 */
	private int resultCode = 5000;
	private boolean isRunning = false;
	private boolean started = false;

	private int OWType = 0;
	public static final int REVIEW_REQUEST_CODE = 505;

	public LTCharge() {
	}

	public static void destoryCurrency() {
	}

	public static void earnCurrency() {
		String language = Locale.getDefault().getLanguage();
		Log.v("language", language);
		// Locales whose language is zh use OffersYoumiWall; all others use OffersTapjoyWall.
		if(null != language && ("zh".equals(language) || "zh_cn".equals(language))) {
			OffersYoumiWall.getInstance(hostActivity).earnCurrency();
		} else {
			OffersTapjoyWall.getInstance(hostActivity).earnCurrency();
		}
	}

	public static LTCharge getInstance() {
		if (ltChargeInst == null)
			ltChargeInst = new LTCharge();
		return ltChargeInst;
	}

	public static int getSendState() {
		return chargeState;
	}

	public static void showOffersWall() {
		String language = Locale.getDefault().getLanguage();
		Log.v("language", language);
		// Uses the same language split as earnCurrency.
		if(null != language && ("zh".equals(language) || "zh_cn".equals(language))) {
			OffersYoumiWall.getInstance(hostActivity).showOffersWall();
		} else {
			OffersTapjoyWall.getInstance(hostActivity).showOffersWall();
		}
	}
	
	public static void showRankWall() {
		ComponentName  comp = new ComponentName("com.cn",
				"com.cn.launchui.RankWallActivity");

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.putExtra("haha", "hehe");

		intent.setComponent(comp);
		hostActivity.startActivity(intent);
	}

	public static void submitScore(int score) {
		ComponentName  comp = new ComponentName("com.cn",
				"com.cn.launchui.SubmitScoreActivity");

		Intent intent = new Intent("android.intent.action.MAIN");
		// The score is sent as a string extra.
		intent.putExtra("score", String.valueOf(score));
		try {
			// gameId comes from the cha.pro asset; if the asset is missing or unreadable, the
			// error is printed and the screen opens without gameId.
			InputStream assetsIs = hostActivity.getAssets().open("cha.pro");
			Properties mProperties = new Properties();
			try {
				mProperties.load(assetsIs);
			} finally {
				assetsIs.close();
			}
			String gid=mProperties.getProperty("gameId");
			intent.putExtra("gameId", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("packname", hostActivity.getPackageName());
		intent.setComponent(comp);
		hostActivity.startActivity(intent);
	}

	public boolean chargeSuccess() {
		return (this.resultCode == 5001);
	}

	public void initLTChargeLibrary() {
		ChargeControl.getInstance(hostActivity).initLTCharge();
	}

	public boolean isRunning() {
		return this.isRunning;
	}

	public boolean isStarted() {
		return this.started;
	}

	public void setGift(int giftType, int giftValue) {
		Gift.gift_type = giftType;
		Gift.gift_count = giftValue;
	}

	public void setPrice(float price, String desc) {
		this.price = price;
		this.desc = desc;
	}

	public void setResultCode(int resultCode) {
		// Any code other than 5001, 5000 included, counts as failure.
		if (resultCode == 5001) {
			chargeState = 100;
		} else {
			chargeState = 101;
		}
		this.resultCode = resultCode;
		isRunning = false;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public void showNextTip() {
	}

	public void startBuyGoods(String goodsId) {
		chargeState = 0;
		this.isRunning = true;
		Intent intent = new Intent();
		intent.setClass(hostActivity, GoogleIABChargeActivity.class);
		intent.putExtra("product_id", goodsId);
		
		hostActivity.startActivityForResult(intent, 3);
		// Set after launching, so the charge reads as pending, not successful, until setResultCode
		// reports the result.
		this.resultCode = 5000;
		this.started = true;
	}

	public boolean startCharge() {
		chargeState = 0;
		this.isRunning = true;
		// The product id is fixed, so startCharge always buys this one item.
		String goodsId = "com.example.tank.fullversion";
		startBuyGoods(goodsId);
		this.resultCode = 5000;
		this.started = true;
		return true;
	}

	public void startGift() {
		// With no network, only a toast is shown and the gift screen is not opened.
		if (Utils.IsNetworkAvailable(hostActivity)) {
			if (hostActivity != null) {
				Intent intent = new Intent();
				intent.setClass(hostActivity, InGameAdActivity.class);
				Gift gift = new Gift();

				// The count and name come from Gift's statics as set by setGift; request code 505
				// lets the host tell this result apart from the purchase's code 3.
				intent.putExtra("giftCount", Gift.gift_count);
				intent.putExtra("giftName", gift.getGiftType());
				hostActivity.startActivityForResult(intent, REVIEW_REQUEST_CODE);
			}
		} else {
			Toast.makeText(hostActivity, LocalUtil.getLocalString(hostActivity.getResources(), "NO_NETWORK"),
					Toast.LENGTH_SHORT).show();
		}
	}
}
