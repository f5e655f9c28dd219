package com.cn.quademex.plugin;

import android.app.Activity;

import java.util.Properties;

/**
 * A plug-in that FeatureManager loads by name and drives through the activity's lifecycle and the
 * runtime's events.
 */
public interface Feature {

	String getName();

	int getType();

	void onCreate(Activity activity);

	void onCreate(Properties props);

	void onResume();

	void onStop();

	void onDestroy();

	void onEvent(int eventID, Object param);
}
