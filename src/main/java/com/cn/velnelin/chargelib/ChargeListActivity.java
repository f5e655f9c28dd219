/*
 * Lets the user pick a payment method when more than one is offered. onCreate takes the launch
 * extras, which hold the ChargeRule and the closeSMS flag put there by ChargeControl. fillView
 * then builds a vertical, horizontally centred LinearLayout with one button per supported network
 * charge type: the PayPal checkout button for 0 and, unless closeSMS is true, a Fortumo button for
 * 1. The PayPal button opens PayPal through the shared PayPalCharge singleton, and the Fortumo
 * button reuses this activity's Intent to start the Fortumo activity. Results that come back are
 * only logged.
 */
package com.cn.velnelin.chargelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cn.velnelin.chargelib.fortumo.FortumoChargeActivity;
import com.cn.velnelin.chargelib.model.ChargeRule;
import com.cn.velnelin.chargelib.paypal.PayPalCharge;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

import java.util.ArrayList;

public class ChargeListActivity extends Activity {
	public static final int REQUEST_CODE_CHARGELIST = 2;

	private static final String TAG = "ChargeListActivity";

	// Tag for layout button
	private static final String TAG_BUTTON_GOOGLE_CHECKOUT = "BUTTON_GOOGLE_CHECKOUT";
	private static final String TAG_BUTTON_SINGLE_CLICK_CHECKOUT = "BUTTON_SINGLE_CLICK_CHECKOUT";
	private static final String TAG_BUTTON_PAYPAL = "BUTTON_PAYPAL";
	private static final String TAG_BUTTON_FORTUMO = "BUTTON_FORTUMO";

	/**
	 * Holds this activity's launch extras; onCreate sets it before fillView reads it.
	 */
	private Bundle mBundle = null;

	private View fillView() {
		LinearLayout root = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(LinearLayout.LayoutParams.FILL_PARENT, 10,
				LinearLayout.LayoutParams.FILL_PARENT, 10);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setLayoutParams(params);

		ChargeRule chargeRule = (ChargeRule) mBundle.get("chargeRule");
		boolean isFortumoClose = mBundle.getBoolean("closeSMS");

		// The list is iterated without a null check; ChargeControl opens this activity only when
		// the list has two or more entries.
		ArrayList<Integer> chargeRuleList = chargeRule.getNetChargeList();

		for (int i = 0; i < chargeRuleList.size(); i++) {
			int chargeInfo = chargeRuleList.get(i);
			// Types other than 0 and 1 give null and add no button, and type 1 gives none when
			// closeSMS is true.
			View button = parseButton(chargeInfo, isFortumoClose);
			if (button != null) {
				root.addView(button);
			}
		}
		return root;
	}

	private LinearLayout.LayoutParams getBtnLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(LinearLayout.LayoutParams.FILL_PARENT, 10,
				LinearLayout.LayoutParams.FILL_PARENT, 10);
		return params;
	}

	private View parseButton(int chargeType, boolean isFortumoClose) {
		View button = null;
		switch (chargeType) {
		case 0: // PayPal
			button = getPaypalButton();
			break;
		case 1: // Fortumo
			if (!isFortumoClose) {
				button = getFortumoButton();
			}
			break;
		}
		return button;
	}

	/**
	 * generate google single click button in current layout
	 * 
	 * @return single click button
	 */
	public ImageButton getSingleClickButton() {
		ImageButton singleClickButton = new ImageButton(this);
		// The background alternates between two drawable resources given as literal IDs: the
		// second one while pressed, the first one again on release or cancel.
		singleClickButton.setBackgroundDrawable(getResources().getDrawable(
				2130837561));
		singleClickButton.setTag(TAG_BUTTON_SINGLE_CLICK_CHECKOUT);
		singleClickButton.setLayoutParams(getBtnLayoutParams());

		singleClickButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(getResources().getDrawable(
							2130837562));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(getResources().getDrawable(
							2130837561));
				}
				// Returning false leaves the event unconsumed, so the view's normal press and
				// click handling still runs.
				return false;
			}
		});

		return singleClickButton;
	}

	/**
	 * generate google checkout button in current layout
	 * 
	 * @return google checkout button
	 */
	public ImageButton getGoogleCheckoutButton() {
		ImageButton googleCheckoutButton = new ImageButton(this);

		googleCheckoutButton.setBackgroundDrawable(getResources().getDrawable(
				com.google.android.gms.R.drawable.common_signin_btn_icon_pressed_dark));
		googleCheckoutButton.setTag(TAG_BUTTON_GOOGLE_CHECKOUT);
		googleCheckoutButton.setLayoutParams(getBtnLayoutParams());

		googleCheckoutButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(getResources()
							.getDrawable(
									com.google.android.gms.R.drawable.common_signin_btn_icon_pressed_light));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(getResources()
							.getDrawable(
									com.google.android.gms.R.drawable.common_signin_btn_icon_pressed_dark));
				}
				return false;
			}
		});
		return googleCheckoutButton;

	}

	/**
	 * generate paypal button in current layout
	 * 
	 * @return paypal button
	 */
	public CheckoutButton getPaypalButton() {
		PayPal ppObj = PayPal.getInstance();
		// Generates a Pay with PayPal button.
		CheckoutButton launchPayPalButton = ppObj.getCheckoutButton(this, 2, 0);
		launchPayPalButton.setLayoutParams(getBtnLayoutParams());
		launchPayPalButton.setTag(TAG_BUTTON_PAYPAL);

		launchPayPalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Relies on the PayPal setup that ChargeControl.initPayPalCharge did on the
				// PayPalCharge singleton.
				PayPalCharge.getinstance().display_paypal();
			}
		});
		return launchPayPalButton;
	}

	/**
	 * generate fortumo button in current layout
	 * 
	 * @return fortumo button
	 */
	public ImageButton getFortumoButton() {
		ImageButton fortumoButton = new ImageButton(this);
		fortumoButton.setBackgroundDrawable(getResources().getDrawable(
				com.google.android.gms.R.drawable.common_signin_btn_icon_normal_dark));
		fortumoButton.setTag(TAG_BUTTON_FORTUMO);
		fortumoButton.setLayoutParams(getBtnLayoutParams());

		fortumoButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(getResources()
							.getDrawable(
									com.google.android.gms.R.drawable.common_signin_btn_icon_normal_light));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(getResources()
							.getDrawable(
									com.google.android.gms.R.drawable.common_signin_btn_icon_normal_dark));
				}
				return false;
			}
		});

		fortumoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Retargets this activity's own Intent, with all its extras, to
				// FortumoChargeActivity; setClass changes the component on that same Intent
				// object.
				Intent intent = getIntent();
				intent.setClass(ChargeListActivity.this,
						FortumoChargeActivity.class);
				// The result returns to onActivityResult below with request code 1.
				startActivityForResult(intent, 1);
			}
		});

		return fortumoButton;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回时可能没有结果数据
		if (data == null) {
			// Returns early when no Intent is sent back, for example when the launched activity
			// ends without setting a result.
			return;
		}
		String paymentResult = data.getStringExtra("ChargeResult");
		Log.d(TAG, paymentResult);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extras must be stored before fillView runs, because it reads mBundle.
		mBundle = intent.getExtras();
		View view = fillView();
		setContentView(view);
	}

}
