/*
 * Keeps one process-wide, ordered list of Feature plugins and passes lifecycle callbacks and
 * numbered events to each of them in the order they were added. Features are loaded by class name
 * from a fixed package. The protected init, resume, stop and destroy methods are for same-package
 * callers, while JavaApplicationManager reports MIDlet state changes through onEvent.
 */
package com.cn.quademex.core;

import android.app.Activity;
import android.util.Log;

import com.cn.quademex.plugin.Feature;

import java.util.Iterator;
import java.util.Vector;

public final class FeatureManager {
	public static final String LOG_TAG = "FeatureManager";
	private static Vector<Feature> features = new Vector<Feature>();

	public static boolean removeFeature(Feature feature) {
		return features.remove(feature);
	}

	/**
	 * Returns null when the class is missing or cannot be created, and then nothing is added.
	 * Adding the same name twice makes two instances, and both receive every callback.
	 */
	public static Feature addFeature(String featureName) {
		Feature feature = null;
		try {
			feature = (Feature) Class.forName(
					"com.letang.framework.plugin.feature." + featureName).newInstance();
			features.add(feature);
			Log.d(LOG_TAG, feature.getName() + " has added.");
		} catch (IllegalAccessException e) {
			Log.w(LOG_TAG, e.toString());
		} catch (InstantiationException e) {
			Log.w(LOG_TAG, e.toString());
		} catch (ClassNotFoundException e) {
			Log.w(LOG_TAG, e.toString());
		}
		return feature;
	}

	public static void onEvent(int event, Object source) {
		if (!features.isEmpty()) {
			Iterator<Feature> it = features.iterator();
			while (it.hasNext()) {
				it.next().onEvent(event, source);
			}
		}
	}

	/**
	 * Features stay in the list after onDestroy, so a later initFeatures would call onCreate on
	 * the same objects again.
	 */
	protected static void destroyFeatures() {
		if (!features.isEmpty()) {
			Iterator<Feature> it = features.iterator();
			while (it.hasNext()) {
				Feature feature = it.next();
				feature.onDestroy();
				Log.d(LOG_TAG, feature.getName() + " has destroyed.");
			}
		}
	}

	protected static void initFeatures(Activity activity) {
		if (!features.isEmpty()) {
			Iterator<Feature> it = features.iterator();
			while (it.hasNext()) {
				Feature feature = it.next();
				feature.onCreate(activity);
				Log.d(LOG_TAG, feature.getName() + " has initilized.");
			}
		}
	}

	protected static void resumeFeatures() {
		if (!features.isEmpty()) {
			Iterator<Feature> it = features.iterator();
			while (it.hasNext()) {
				Feature feature = it.next();
				feature.onResume();
				Log.d(LOG_TAG, feature.getName() + " has resumed.");
			}
		}
	}

	protected static void stopFeatures() {
		if (!features.isEmpty()) {
			Iterator<Feature> it = features.iterator();
			while (it.hasNext()) {
				Feature feature = it.next();
				feature.onStop();
				Log.d(LOG_TAG, feature.getName() + " has stopped.");
			}
		}
	}
}
