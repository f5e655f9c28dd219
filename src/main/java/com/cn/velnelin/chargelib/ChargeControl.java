/*
 * Process-wide singleton that prepares and launches payment for an Activity. Construction runs
 * initLTCharge, which copies the properties asset cha.pro into the activity's launch Intent as
 * extras. It then builds the PayPal parameters and invoice from those extras, so reading the file
 * must come before PayPal setup. startCharge goes straight to the Fortumo activity. startNetCharge
 * and startNotNetCharge instead pick a method from a ChargeRule, launching it directly or opening
 * ChargeListActivity when several are offered.
 */
package com.cn.velnelin.chargelib;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cn.velnelin.chargelib.biz.ChargeRuleBiz;
import com.cn.velnelin.chargelib.fortumo.FortumoChargeActivity;
import com.cn.velnelin.chargelib.googleIAB.GoogleIABChargeActivity;
import com.cn.velnelin.chargelib.ltsms.LTSMSChargeActivity;
import com.cn.velnelin.chargelib.model.ChargeRule;
import com.cn.velnelin.chargelib.params.PayPalParams;
import com.cn.velnelin.chargelib.paypal.PayPalCharge;
import com.cn.velnelin.utils.LocalUtil;
import com.cn.velnelin.utils.Utils;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

public class ChargeControl {
	
	// 测试fortumo通道代码
	private final boolean IS_TESTING_FORTUMO = true;

	// 测试网络计费
	private final boolean IS_TESTING_NETWORK_CHARGE = true;

	// 是否使用新版支付逻辑，当前关掉。
	private final boolean IS_NEW_LOGIC = false;

	/**
	 * Holds the first instance created; later getInstance calls return it and ignore their
	 * activity argument, so the first caller's Activity stays bound.
	 */
	private static ChargeControl mChargeControl = null;
	private Activity mActivity = null;

	private ChargeControl(Activity activity) {
		mActivity = activity;

		initLTCharge();
	}

	/**
	 * start the Google in-app billing activity
	 */
	private void chargeByInAppBilling() {
		Intent intent = new Intent();
		intent.setClass(mActivity, GoogleIABChargeActivity.class);
		// The product id "01" is fixed here and matches the extra that initGoogleIAB sets.
		intent.putExtra("product_id", "01");
		mActivity.startActivityForResult(intent, 1);
	}

	/**
	 * charge by LT sms, param is passed by intent
	 */
	private void chargeByLTSMS() {
		Intent intent = new Intent();
		// Passes every launch extra, including those copied from cha.pro, on to the SMS activity.
		intent.putExtras(mActivity.getIntent().getExtras());
		intent.setClass(mActivity, LTSMSChargeActivity.class);
		mActivity.startActivityForResult(intent, 1);
	}

	private void chargeByPayPal() {
		PayPalCharge.getinstance().display_paypal();
	}

	/**
	 * Maps a numeric charge type: 0 is PayPal, 1 is Fortumo and 3 is in-app billing. Any other
	 * value, including 2, stores ChargeResult 5000 on the launch Intent and finishes the activity.
	 */
	private void doOneChargeRule(int chargeInfo) {
		switch (chargeInfo) {
		case 0:
			chargeByPayPal();
			break;
		case 1:
			chargeByFortumo();
			break;
		case 3:
			chargeByInAppBilling();
			break;
		default:
			mActivity.getIntent().putExtra("ChargeResult", 5000);
			mActivity.finish();
			break;
		}
	}

	/**
	 * Creates the instance lazily on the first call.
	 */
	public static ChargeControl getInstance(Activity activity) {
		if (mChargeControl == null) {
			mChargeControl = new ChargeControl(activity);
		}
		return mChargeControl;
	}

	private void initFortumoCharge() {

	}

	private void initLTSMSCharge() {

	}

	private void initPayPalCharge() {
		// 初始化paypal配置
		float total = 1.99f;
		Intent launchIntent = mActivity.getIntent();
		try {
			try {
				// The USD extra was set from cha.pro by initProperties, which initLTCharge runs
				// before this method.
				String totalStr = launchIntent.getStringExtra("USD");
				if (totalStr != null && !totalStr.equals("")) {
					total = Float.parseFloat(totalStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String appID = launchIntent.getStringExtra("gameId");
			String customID = null;
			try {
				customID = launchIntent.getStringExtra("uid");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The param3 and param4 properties become the merchant name and the invoice item name.
			String merchantName = launchIntent.getStringExtra("param3");
			String invoiceName = launchIntent.getStringExtra("param4");
			
			PayPalParams params = new PayPalParams();

			// app 可传入gameId
			params.setAppID(appID);

			// uid 可传入用户id
			params.setCustomID(customID);

			// total 总的价格数,必须传入
			params.setTotalPrice(total);

			// merchantName 开发者名称
			params.setMerchantName(merchantName);

			// 发票列表
			PayPalInvoiceData invoice = new PayPalInvoiceData();

			// 发票上的商品的数据结构
			// 如果发票比较简单，可以只包含一个项目
			PayPalInvoiceItem item = new PayPalInvoiceItem();
			item.setID(appID);
			item.setName(invoiceName);
			// There is one item of quantity one, so the unit price and the item total both equal
			// the whole price.
			item.setQuantity(1);
			item.setTotalPrice(new BigDecimal(total));
			item.setUnitPrice(new BigDecimal(total));

			// 加入发票条目
			invoice.add(item);

			params.setInvoice(invoice);

			PayPalCharge payPalCharge = PayPalCharge.getinstance();
			// 附加进去
			payPalCharge.setRequestActivity(mActivity);
			payPalCharge.setPayPalParams(params);
			// The library is initialised only after the request activity and the parameters are
			// attached.
			payPalCharge.initLibrary();
		} catch (Exception e) {
			// Any failure in this setup is printed and swallowed, so construction of the singleton
			// still completes.
			System.out.print(e.getMessage());
		}
	}

	private void initProperties() {
		// 读取配置文件
		try {
			// The asset is closed in the finally block even when load fails. A missing file ends
			// the method after printing the stack trace, leaving the extras unset.
			InputStream in = mActivity.getAssets().open("cha.pro");
			Properties pro = new Properties();
			try {
				pro.load(in);
			} finally {
				in.close();
			}
			String ChargeType = pro.getProperty("ChargeType");
			String Fee = pro.getProperty("Fee");
			String channelId = pro.getProperty("channelId");
			String gameId = pro.getProperty("gameId");
			String cpId = pro.getProperty("cpId");
			String param0 = pro.getProperty("param0");
			String param1 = pro.getProperty("param1");
			String param2 = pro.getProperty("param2");
			String param3 = pro.getProperty("param3");
			String param4 = pro.getProperty("param4");
			String USD = pro.getProperty("USD");
			// Keys that are missing from the file are stored as null extras.
			Intent intent = mActivity.getIntent();
			intent.putExtra("ChargeType", ChargeType);
			intent.putExtra("Fee", Fee);
			intent.putExtra("channelId", channelId);
			intent.putExtra("gameId", gameId);
			intent.putExtra("cpId", cpId);
			intent.putExtra("param0", param0);
			intent.putExtra("param1", param1);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			intent.putExtra("param4", param4);
			intent.putExtra("USD", USD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startNetCharge(boolean isSimCard) {
		ChargeRule chargeRule = new ChargeRuleBiz()
				.getChargeRuleFromPhone(mActivity);
		ArrayList<Integer> chargeRuleList = chargeRule.getNetChargeList();

		if (chargeRuleList != null && chargeRuleList.size() > 0) {
			// With exactly one network method it is launched at once. With two or more, the user
			// chooses in ChargeListActivity, which receives the ChargeRule, the launch extras and
			// isSimCard as closeSMS.
			if (chargeRuleList.size() == 1) { // 某一类型计费能用
				int chargeInfo = chargeRuleList.get(0);
				doOneChargeRule(chargeInfo);
			} else {
				Intent intent = new Intent();
				intent.putExtras(mActivity.getIntent().getExtras());
				intent.putExtra("chargeRule", chargeRule);
				intent.putExtra("closeSMS", isSimCard);
				intent.setClass(mActivity, ChargeListActivity.class);
				mActivity.startActivity(intent);
			}
		} else {
			// With no network method: if isSimCard is false, fall back to the rule's no-network
			// type. Otherwise show the localized NO_SIM message and set ChargeResult 5000 without
			// finishing the activity.
			if (!isSimCard) {
				startNotNetCharge();
			} else {
				Toast.makeText(mActivity,
						LocalUtil.getLocalString(mActivity.getResources(),
								"NO_SIM"), Toast.LENGTH_LONG).show();
				mActivity.getIntent().putExtra("ChargeResult", 5000);
			}
		}
	}

	private void startNotNetCharge() {
		ChargeRuleBiz chargeRuleBiz = new ChargeRuleBiz();
		ChargeRule chargeRule = chargeRuleBiz.getChargeRuleFromPhone(mActivity);
		// Calls getChargeRuleFromPhone again, so this rule is built afresh rather than reused from
		// startNetCharge.
		int noNetChargeType = chargeRule.getNoNetChargeType();
		doOneChargeRule(noNetChargeType);
	}

	public void chargeByFortumo() {
		Intent intent = new Intent();
		intent.setClass(mActivity, FortumoChargeActivity.class);
		// Request code 1 is shared by every method launched from this class.
		mActivity.startActivityForResult(intent, 1);
	}

	public void initGoogleIAB() {
		// Sets product_id on the activity's own Intent, so it goes along whenever those extras are
		// copied.
		mActivity.getIntent().putExtra("product_id", "01");
	}

	/**
	 * The order matters: properties are copied into the Intent before initPayPalCharge reads USD,
	 * gameId, uid, param3 and param4.
	 */
	public void initLTCharge() {
		// 初始化InAppBilling Item信息
		initGoogleIAB();
		// 初始化配置信息
		initProperties();
		// 初始化Fortumo相关属性
		initFortumoCharge();
		// 初始化LTSMS相关属性
		initLTSMSCharge();
		// 初始化PayPal相关属性
		initPayPalCharge();
	}

	public void startCharge() {
		// 查询地区与网络状态后，直接通过Fortumo计费
		Utils.inMainland(mActivity);
		Utils.IsNetworkAvailable(mActivity);
		// Launches Fortumo directly, without any ChargeRule selection.
		chargeByFortumo();
	}
}
