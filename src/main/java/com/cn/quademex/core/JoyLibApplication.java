/*
 * Binds to JoyLibService when the process starts and keeps a reference to the service instance
 * while it is connected. The connection callbacks store and clear that reference. onTerminate
 * unbinds with the same connection object that was used to bind.
 */
package com.cn.quademex.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Application override.
 * 
 */
public class JoyLibApplication extends Application {

	public static final String LOG_TAG = "DroidLibApplication";

    /**
     * DroidLib服务.
     */
    private JoyLibService joylibService;
    
    /**
     * 服务连接
     */
    private ServiceConnection jamServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because JoyLibService returns its in-process LocalBinder; the field
            // is cleared again on disconnect.
            joylibService = ((JoyLibService.LocalBinder) service).getService();
            Log.d(LOG_TAG, "DroidLibService is connected.");
        }

        public void onServiceDisconnected(ComponentName name) {
            joylibService = null;
            Log.d(LOG_TAG, "DroidLibService is disconnected.");
        }
    };
    
    /**
     * onCreate.
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate.");
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while the
        // binding lasts.
        bindService(new Intent(this, JoyLibService.class),
        		jamServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(LOG_TAG, "onTerminate.");
        unbindService(jamServiceConnection);
    }

    
}
