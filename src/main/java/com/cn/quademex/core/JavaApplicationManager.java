/*
 * A lazily created singleton that drives the MIDlet life cycle on Android. requestMIDletLauncher
 * reads META-INF/MANIFEST.MF from the activity's assets: plain attributes become application
 * properties, and MIDlet-<n> entries map display names to class names. It then launches the chosen
 * MIDlet directly or offers a choice. launchMIDlet creates the class by reflection, and the start,
 * pause, resume and destroy methods report each change to FeatureManager.onEvent and to
 * DeviceManager.device. setJoyLibActivity has to be called first, because toasts, dialogs and
 * asset access all go through that proxy.
 */
package com.cn.quademex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.cn.quademex.R;
import com.cn.quademex.plugin.gcf.util.SMSRecvListener;
import com.cn.quademex.util.AndroidActivityProxy;
import com.cn.quademex.util.MIDletAccess;
import com.cn.quademex.util.PlatformRequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * 程序管理类
 * 
 */
public final class JavaApplicationManager {
	public static final String LOG_TAG = "";
	private static final int[] nullArray = new int[100];
	private static JavaApplicationManager instance;
	private Map<String, String> jad;
	private Map<String, String> midlets;
	private String targetLaunchMIDletName;
	private boolean autoLaunch = true;
	private AndroidActivityProxy joylibActivity;
	private MIDletAccess currentMIDlet;
	private PlatformRequestListener platformRequestListener;
	private SMSRecvListener smsRecvListener;
	private boolean paused;
	private boolean destroyed;

	private JavaApplicationManager() {
		paused = false;
		// Starting as destroyed means notifyDestroyed does nothing until a launch clears the flag.
		destroyed = true;
		jad = new LinkedHashMap<String, String>();
		midlets = new LinkedHashMap<String, String>();
	}

	public static final JavaApplicationManager getInstance() {
		if (null == instance) {
			instance = new JavaApplicationManager();
		}
		return instance;
	}

	public static int[] getNullArray() {
		return nullArray;
	}

	/**
	 * The class argument is not used; every name is looked up through the shared device, so
	 * DeviceManager.loadDevice must already have run.
	 */
	public static InputStream getResourceAsStream(Class clazz,
			String name) throws IOException {
		return DeviceManager.device.getResourceAsStream(name);
	}

	/**
	 * Any failure to load, cast or construct the class is only logged and shown as a toast, and
	 * the destroyed flag is left unchanged. On success, event 10 is sent and destroyed is cleared
	 * before startMIDlet runs.
	 */
	private void launchMIDlet(String className) {
		try {
			MIDlet midlet = (MIDlet) Class.forName(className).newInstance();
			currentMIDlet = midlet.getMidletAccess();
			FeatureManager.onEvent(10, midlet);
			destroyed = false;
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
			joylibActivity.makeToast(R.string.no_midlet_found, Toast.LENGTH_SHORT);
			return;
		}
		startMIDlet(currentMIDlet);
	}

	public static final void notifyGC() {
		DeviceManager.device.onGC();
	}

	public final void addAppProperty(String key, String value) {
		jad.put(key, value);
	}

	public AndroidActivityProxy getAndroidActivityProxy() {
		return joylibActivity;
	}

	/**
	 * The midletAccess argument is not consulted; every caller reads the one map that is filled
	 * from the manifest and addAppProperty.
	 */
	public final String getAppProperty(MIDletAccess midletAccess, String key) {
		return jad.get(key);
	}

	public MIDletAccess getCurrentMIDlet() {
		return currentMIDlet;
	}

	public PlatformRequestListener getPlatformRequestListener() {
		return platformRequestListener;
	}

	public SMSRecvListener getSmsRecvListener() {
		return smsRecvListener;
	}

	public void initRMS(Activity activity) {
		RecordStore.initRecordStore(activity);
	}

	public boolean isAutoLaunch() {
		return autoLaunch;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public boolean isPaused() {
		return paused;
	}

	public void launchMIDlet() {
		if (null != targetLaunchMIDletName) {
			launchMIDlet(targetLaunchMIDletName);
		} else {
			Log.w(LOG_TAG, "Target launch MIDlet is null.");
		}
	}

	/**
	 * Because destroyed is set before destroyApp runs, a repeated or re-entrant call does nothing
	 * more. Both maps are cleared even when no MIDlet is running, so the manifest has to be read
	 * again before the next launch. If destroyApp throws, event 14 is not sent and the maps are
	 * kept.
	 */
	public final void notifyDestroyed() {
		try {
			if (currentMIDlet != null && !destroyed) {
				destroyed = true;
				currentMIDlet.destroyApp(true);
				FeatureManager.onEvent(14, currentMIDlet);
				Log.d(LOG_TAG, "DestroyApp "
						+ currentMIDlet.midlet.getClass().getName());
			}
			jad.clear();
			midlets.clear();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, e.toString());
		}
	}

	public final void notifyExit() {
		joylibActivity.safeExit();
	}

	/**
	 * The paused flag makes repeated pause or resume calls do nothing, and hideNotify is sent only
	 * when the device has a current displayable.
	 */
	public final void notifyPaused() {
		if (currentMIDlet != null && !paused) {
			paused = true;
			FeatureManager.onEvent(12, currentMIDlet);
			if (DeviceManager.device.getCurrentDisplayable() != null) {
				DeviceManager.device.hideNotify();
			}
			Log.d(LOG_TAG, "PauseApp " + currentMIDlet.midlet.getClass().getName());
		}
	}

	public final void notifyResumed() {
		if (currentMIDlet != null && paused) {
			paused = false;
			FeatureManager.onEvent(13, currentMIDlet);
			Displayable currentDisplayable = DeviceManager.device.getCurrentDisplayable();
			// Focus goes back to the view before showNotify, and both steps are skipped when there
			// is no view.
			if (currentDisplayable != null
					&& currentDisplayable.getView() != null) {
				currentDisplayable.getView().requestFocus();
				DeviceManager.device.showNotify();
			}
			Log.d(LOG_TAG, "ResumeApp " + currentMIDlet.midlet.getClass().getName());
		}
	}

	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		if(platformRequestListener != null){
			return platformRequestListener.platformRequest(url);
		}else{
			return false;
		}
	}

	public void requestMIDletLauncher() {
		BufferedReader reader = null;
		try {
			InputStream inputStream = joylibActivity.getActivity().getAssets().open("META-INF/MANIFEST.MF");
			InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
			reader = new BufferedReader(streamReader);

			Log.d(LOG_TAG, "Start to analyze META-INF/MANIFEST.MF.");
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				line.trim();
				// Lines without a colon are skipped. The name is the text before the first colon,
				// so for "a:b:c" the name is "a" and the value is "b:c".
				int propDiv = line.indexOf(':');
				if (propDiv > -1) {
					String propName = line.substring(0, propDiv).trim();
					String propValue = line.substring(propDiv + 1).trim();
					// Only the MIDlet-<n> attributes name MIDlets; the others are application properties.
					Pattern pattern = Pattern.compile("^MIDlet-\\d+\\s*:");
					Matcher matcher = pattern.matcher(line);
					if (matcher.find()) {
						// value format: name, icon, class name
						int p1 = propValue.indexOf(',');
						// The value is split at its first and last comma. For "Game, /i.png,
						// com.x.Main" the name is "Game" and the class is "com.x.Main". With only
						// one comma both positions are equal, so the icon part is empty. A value
						// with no comma is logged and skipped.
						int p2 = propValue.lastIndexOf(',');
						if (p1 <= -1 || p2 <= -1) {
							Log.w(LOG_TAG, "The midlet " + propName + ":"
									+ propValue + " where p1=" + p1 + "" + p2);
							continue;
						}
						String midletName = propValue.substring(0, p1).trim();
						String midletIcon = propValue.substring(p1 + 1, p2).trim();
						String midletClassName = propValue.substring(p2 + 1).trim();
						// Entries are keyed by display name, so a later entry with the same name
						// replaces the class but keeps the first entry's place in this
						// LinkedHashMap.
						midlets.put(midletName, midletClassName);
						Log.d(LOG_TAG, "The midlet " + line + " has added.");
					} else {
						jad.put(propName, propValue);
					}
				}
			}
			if (midlets.isEmpty()) {
				Log.w(LOG_TAG, "No midlets found in MANIFEST.MF.");
				Toast.makeText(joylibActivity.getActivity(),
						R.string.no_midlet_found, Toast.LENGTH_LONG).show();
				return;
			}
			// A single MIDlet is chosen without asking. With several, a dialog lists the names in
			// manifest order and the click handler picks the class. When autoLaunch is false only
			// targetLaunchMIDletName is set, and launchMIDlet() has to be called later.
			if (midlets.size() == 1) {
				targetLaunchMIDletName = (String) midlets.values().toArray()[0];
				if (isAutoLaunch()) {
					launchMIDlet(targetLaunchMIDletName);
				}
			} else {
				final String[] midletNames = new String[midlets.keySet().size()];
				midlets.keySet().toArray(midletNames);
				AlertDialog.Builder builder = new AlertDialog.Builder(joylibActivity.getActivity());
				builder.setTitle(R.string.launcher);
				builder.setItems(midletNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						targetLaunchMIDletName = midlets.get(midletNames[which]);
						if (isAutoLaunch()) {
							launchMIDlet(targetLaunchMIDletName);
						}
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		} catch (IOException ex) {
			Log.w(LOG_TAG, "MANIFEST.MF may not exist or invalid.");
			joylibActivity.makeToast(R.string.no_midlet_found, 2000);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}

	public void setAutoLaunch(boolean autoLaunch) {
		this.autoLaunch = autoLaunch;
	}

	public void setCurrentMIDlet(MIDletAccess currentMIDlet) {
		this.currentMIDlet = currentMIDlet;
	}

	public void setJoyLibActivity(JoyLibActivity joylibActivity) {
		this.joylibActivity = joylibActivity;
	}

	public void setPlatformRequestListener(
			PlatformRequestListener platformRequestListener) {
		this.platformRequestListener = platformRequestListener;
	}

	public void setSmsRecvListener(SMSRecvListener smsRecvListener) {
		this.smsRecvListener = smsRecvListener;
	}

	/**
	 * Returns false for null input or when startApp throws, and in both cases event 11 is not
	 * sent; currentMIDlet is replaced before startApp runs.
	 */
	public boolean startMIDlet(MIDletAccess midletAccess) {
		try {
			if (midletAccess != null) {
				currentMIDlet = midletAccess;
				currentMIDlet.startApp();
				FeatureManager.onEvent(11, currentMIDlet);
			} else {
				Log.w(LOG_TAG, "Start Null MIDlet.");
				return false;
			}
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, "StartApp exception!" + e.toString());
			return false;
		}
		Log.d(LOG_TAG, "StartApp "
				+ midletAccess.midlet.getClass().getName());
		return true;
	}
}
