/*
 * Passes received SMS messages to the listener registered with the application manager, decoding
 * them on a background handler thread. beginStartingService takes a shared partial wake lock and
 * starts the service only if a listener and an activity proxy both exist; otherwise it releases
 * the lock and exits the process. onStart queues each intent with its start id. The handler then
 * calls the listener once per decoded message and calls finishStartingService, which stops that
 * start and releases the lock when the stop succeeds.
 */
package com.cn.quademex.plugin.gcf.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.SmsMessage;
import android.util.Log;

import com.cn.quademex.core.JavaApplicationManager;

/**
 * Service that hands received SMS messages to the registered listener on a
 * background thread, holding a wake lock while it starts.
 */
public class SmsReceiverService extends Service {

    public static final String    LOG_TAG      = "SMSRecv";

    public static final String MESSAGE_SENT_ACTION =
            "com.android.mms.transaction.MESSAGE_SENT";

    private static final String   ACTION_SMS_RECEIVED =
                                "android.provider.Telephony.SMS_RECEIVED";

    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private int mResultCode;

    /**
     * Lock object that serializes creation, acquire and release of the shared wake lock between
     * the begin and finish methods.
     */
    private static final Object mStartingServiceSync = new Object();

    private static PowerManager.WakeLock mStartingService;

    private Context context;

    @Override
    public void onCreate() {
        // Messages posted to the handler run one at a time on this background-priority thread, off
        // the main thread.
        HandlerThread thread = new HandlerThread(LOG_TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        context = getApplicationContext();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        Log.v(LOG_TAG, "SMSReceiverService: onDestroy()");
        mServiceLooper.quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.v(LOG_TAG, "SMSReceiverService: onStart()");
        mResultCode = intent != null ? intent.getIntExtra("result", 0) : 0;
        Message msg = mServiceHandler.obtainMessage();
        // The start id travels with the intent so the handler can stop the service for exactly
        // this start.
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    /*
    * Handler receives a message and handles it
    */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.v(LOG_TAG, "SMSReceiverService: handleMessage()");
            int serviceId = msg.arg1;
            Intent intent = (Intent)msg.obj;
            // A restart by the system brings no intent, and nothing to hand on.
            if (intent != null) {
                String action = intent.getAction();
                intent.getType();

                if (ACTION_SMS_RECEIVED.equals(action)) {
                    handleSmsReceived(intent);
                }
            }

            // Runs for null and non-SMS intents too, so every start is finished.
            finishStartingService(SmsReceiverService.this, serviceId);
        }
    }

    public static void finishStartingService(Service service, int startId) {
        synchronized (mStartingServiceSync) {
            Log.v(LOG_TAG, "SMSReceiverService: finishStartingService()");
            // If no wake lock has been created yet in this process, the service is not stopped and
            // no lock is released.
            if (mStartingService != null) {
                // stopSelfResult is true only for the most recent start id, so a newer queued
                // start keeps the lock held; for example, with starts 1 and 2 queued, finishing 1
                // returns false, and finishing 2 stops the service and releases the lock.
                if (service.stopSelfResult(startId)) {
                    mStartingService.release();
                }
            }
        }
    }

    public static void beginStartingService(Context context, Intent intent) {
        synchronized (mStartingServiceSync) {
            Log.v(LOG_TAG, "SMSReceiverService: beginStartingService()");
            if (mStartingService == null) {
                PowerManager pm =
                        (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                mStartingService = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
                // Not reference counted, so one release frees the lock however many acquires came
                // before it.
                mStartingService.setReferenceCounted(false);
            }
            // Held from here until the handler finishes the last queued start, keeping the CPU
            // awake while messages are delivered.
            mStartingService.acquire();
            if(JavaApplicationManager.getInstance().getSmsRecvListener() != null 
    				&& JavaApplicationManager.getInstance().getAndroidActivityProxy() != null){
    			context.startService(intent);
            }else{
            	mStartingService.release();
            	System.exit(0);
				Process.killProcess(Process.myPid());
            }
            
        }
    }

    /**
     * Returns null when the "pdus" extra is missing or empty, else one SmsMessage per PDU in the
     * same order; each element is cast to byte[].
     */
    public static final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
        if(messages == null || messages.length == 0){
        	return null;
        }
        byte[][] pduObjs = new byte[messages.length][];

        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

    private void handleSmsReceived(Intent intent) {
    	Log.v(LOG_TAG, "SMSReceiver: Intercept SMS");
    	
    	
    	final Bundle extras = intent.getExtras();
    	
    	final SMSRecvListener recvListener = JavaApplicationManager.getInstance().getSmsRecvListener();

        if (extras != null && recvListener != null) {
            final SmsMessage[] messages = getMessagesFromIntent(intent);
            
            if (messages != null) {
            	for (SmsMessage sms : messages) {
            		recvListener.recv(sms);
            	}
            }
            
        }
        
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
