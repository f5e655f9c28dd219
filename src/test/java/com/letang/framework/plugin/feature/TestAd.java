package com.letang.framework.plugin.feature;

import android.app.Activity;
import android.view.View;

import com.cn.quademex.plugin.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature plug-in as a host hands one in: an ad whose view is a plain View; it records its calls.
 */
public class TestAd extends Advertisement {
	public final List<String> calls = new ArrayList<String>();
	public View view;

	public String getName() {
		return "TestAd";
	}

	public void onCreate(Activity activity) {
		calls.add("create");
		view = new View(activity);
		view.setVisibility(View.GONE);
	}

	public void onResume() {
		calls.add("resume");
	}

	public void onStop() {
		calls.add("stop");
	}

	public void onDestroy() {
		calls.add("destroy");
		super.onDestroy();
	}

	public void onEvent(int eventID, Object param) {
		calls.add("" + eventID);
		super.onEvent(eventID, param);
	}

	public View getSimpleAdView() {
		return view;
	}

	public boolean hasSimpleAd() {
		return true;
	}

	public boolean isTestMode() {
		return true;
	}
}
