/*
 * Bound service that gives in-process clients its own instance: every onBind returns the same
 * LocalBinder, whose getService returns this service. onCreate stores the JavaApplicationManager
 * singleton in a private field.
 */
package com.cn.quademex.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class JoyLibService extends Service {

	public class LocalBinder extends Binder {
        JoyLibService getService() {
            return JoyLibService.this;
        }
    }
    
    private final IBinder mBinder = new LocalBinder();

    private JavaApplicationManager jam;
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("DroidLibService", "OnBind: " + intent);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        jam = JavaApplicationManager.getInstance();
        Log.d("DroidLibService", "OnCreate");
    }

    
}
