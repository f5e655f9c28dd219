package com.cn.quademex.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * The manifest's JoyLibApplication as Android runs it: Robolectric binds no service by itself, so
 * the service is created and its binder handed to the bind, as the system would, before the app's
 * own onCreate binds it.
 */
public class HostJoyLibApplication extends JoyLibApplication {
	@Override
	public void onCreate() {
		Intent intent = new Intent(this, JoyLibService.class);
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, JoyLibService.class),
				Robolectric.buildService(JoyLibService.class, intent).create().get().onBind(intent));
		super.onCreate();
	}
}
