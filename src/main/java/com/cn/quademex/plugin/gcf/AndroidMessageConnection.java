/*
 * Bridges the wireless messaging API to Android SMS. Receiving is a one-slot handoff: the
 * application manager calls recv with each incoming SmsMessage, recv stores it and wakes threads
 * blocked in receive, then tells any registered MessageListener. Sending optionally shows a
 * confirm dialog on the UI thread and waits for the answer, then registers this object for the
 * "SMS_SENT" broadcast, hands the message to SmsManager, and polls until onReceive records success
 * or failure. send must run off the UI thread, since it blocks on waits that only UI-thread work
 * can end.
 */
package com.cn.quademex.plugin.gcf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.plugin.gcf.util.AndroidBinaryMessage;
import com.cn.quademex.plugin.gcf.util.AndroidTextMessage;
import com.cn.quademex.plugin.gcf.util.SMSRecvListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class AndroidMessageConnection extends BroadcastReceiver implements
		SMSRecvListener, MessageConnection {

	public static final String LOG_TAG = "";
	private static final int SENT_OK = 1;
	private static final int SENT_FAIL = 2; 
	private static final int NOT_SENT = 0;
	/**
	 * Written by onReceive on the broadcast side and polled by send, hence volatile; send resets
	 * it to NOT_SENT before each message.
	 */
	private volatile int send_state = NOT_SENT;
	private PendingIntent sentPending;
	private MessageListener messageListener;
	/**
	 * Dialog answer states; send waits while notify_state is NOT_DECIDE.
	 */
	private static final int NOT_DECIDE=0;
	private static final int CONFIRM=1;
	private static final int REJECT=2;

	/**
	 * When true, every send first asks the user through a dialog. Static, so it covers all
	 * connections.
	 */
	public static boolean showNotify=false;
	public static int notify_state=NOT_DECIDE;
	/**
	 * One-slot buffer: recv overwrites it and receive clears it, so a message that arrives before
	 * the previous one is taken replaces it.
	 */
	private SmsMessage smsMessage;
	/**
	 * Address from the connection name; when set it overrides the address passed to newMessage.
	 */
	private String address;
	

	public AndroidMessageConnection(String name) {
		// Registers with the application manager so incoming SMS reach recv.
		JavaApplicationManager.getInstance().setSmsRecvListener(this);
		address = name;
	}

	public void close() throws IOException {
	}

	public Message newMessage(String msgType) {
		return newMessage(msgType, null);
	}

	public Message newMessage(String msgType, String address) {
		Message msg = null;
		if (msgType.equals(TEXT_MESSAGE)) {
			msg = new AndroidTextMessage();
		} else if (msgType.equals(BINARY_MESSAGE)) {
			msg = new AndroidBinaryMessage();
		} else {
			throw new IllegalArgumentException(msgType);
		}
		if (address != null)
			msg.setAddress(address);
		if (this.address != null)
			msg.setAddress(this.address);

		return msg;
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("SMS_SENT")) {
			// getResultCode is the code the SMS system attached to the sent PendingIntent
			// broadcast; anything but RESULT_OK counts as failure.
			int resultCode = getResultCode();
			if (resultCode == Activity.RESULT_OK) {
				send_state = SENT_OK;
				Log.d(LOG_TAG, "Send success.");
			} else {
				send_state = SENT_FAIL;
				Log.d(LOG_TAG, "Send fail code " + getResultCode());
			}
		}
	}

	public synchronized Message receive() throws IOException, InterruptedIOException {
		// Blocks until a message has come, and takes it.
		while (smsMessage == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt is reported as the messaging API's InterruptedIOException.
				throw new InterruptedIOException();
			}
		}
		// Every received SMS comes back as a text message built from its display sender and body.
		AndroidTextMessage msg = new AndroidTextMessage();
		msg.setAddress(smsMessage.getDisplayOriginatingAddress());
		msg.setPayloadText(smsMessage.getDisplayMessageBody());
		// Cleared so the next receive waits for a new message.
		smsMessage = null;
		return msg;

	}

	public void recv(SmsMessage mess) {
		synchronized (this) {
			// Stored under the lock receive waits on; notifyAll wakes every waiting receiver, but
			// only the first to run takes the message and the rest wait again.
			smsMessage = mess;
			notifyAll();
		}
		// Called after the lock is released.
		if (messageListener != null) {
			messageListener.notifyIncomingMessage(this);
		}
	}

	/**
	 * Blocks the caller, first for the user's answer when showNotify is set, then until the sent
	 * broadcast arrives; a rejected dialog or failed send ends in InterruptedIOException.
	 */
	public void send(Message msg) throws IOException, InterruptedIOException {
		if(showNotify){
			synchronized (this) {
				// Each send asks again.
				notify_state = NOT_DECIDE;
				// The dialog has to be built on the UI thread, so it is posted to the activity's
				// handler while this thread goes on to wait.
				JavaApplicationManager.getInstance()
				.getAndroidActivityProxy().getHandler().post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder dialog = new AlertDialog.Builder(
										JavaApplicationManager.getInstance()
												.getAndroidActivityProxy()
												.getActivity());
								dialog.setTitle("Alert");
								dialog.setMessage("");
								dialog.setPositiveButton("Confirm",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == DialogInterface.BUTTON_POSITIVE) {
													synchronized (AndroidMessageConnection.this) {
														notify_state=CONFIRM;
														AndroidMessageConnection.this.notify();
													}
												}
											}
										});
								dialog.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												synchronized (AndroidMessageConnection.this) {
													notify_state=REJECT;
													AndroidMessageConnection.this.notify();
												}
												dialog.dismiss();
											}
										});

								// Not cancelable, so Back can't close the dialog without an
								// answer; otherwise notify_state would stay NOT_DECIDE and the
								// wait below would never end.
								dialog.setCancelable(false);
								AlertDialog ad = dialog.create();

								ad.show();

							}
						});

				// wait(200) releases the lock so the button handlers can take it, and rechecks the
				// state every 200 ms; interrupts are logged and the wait continues.
				while(notify_state==NOT_DECIDE){
					try {
						AndroidMessageConnection.this.wait(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Anything but CONFIRM, here REJECT, aborts the send.
				if(notify_state!=CONFIRM){
					throw new InterruptedIOException();
				}
				
			}
		}
		
		Activity activity = JavaApplicationManager.getInstance()
				.getAndroidActivityProxy().getActivity();
		// Reset before registering so an earlier result is not mistaken for this send.
		send_state = NOT_SENT;
		sentPending = PendingIntent.getBroadcast(activity, 0, new Intent(
				"SMS_SENT"), 0);
		// Registered for each send and unregistered after the wait below.
		activity.registerReceiver(this, new IntentFilter("SMS_SENT"));
		if (msg != null && msg.getAddress().startsWith("sms://")) {
			msg.setAddress(msg.getAddress().substring("sms://".length()));
		} else {
			Log.w(LOG_TAG, "Send invalid sms " + msg.getAddress() + " .");
		}

		if (msg instanceof AndroidTextMessage) {
			sendTextMsg(((TextMessage) msg).getAddress(),
					((TextMessage) msg).getPayloadText(), sentPending);
		} else if (msg instanceof AndroidBinaryMessage) {
			String des = ((BinaryMessage) msg).getAddress();
			int port = 0;
			// A binary address may carry a port after ':'; "123:5000" gives des "123" and port
			// 5000, and without a colon the port stays 0. The short cast keeps the low 16 bits, so
			// 50000 becomes -15536.
			int index = des.indexOf(":");
			if (index != -1) {
				port = Integer.parseInt(des.substring(index + 1));
				des = des.substring(0, index);
			}
			sendBinaryMsg(des, (short) port,
					((BinaryMessage) msg).getPayloadData(), sentPending);
		}

		synchronized (this) {
			// Ends only when onReceive records a result. Each text part carries the same
			// PendingIntent, so the first part to report decides the outcome.
			while (send_state == NOT_SENT) {
				try {
					wait(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Unregistered before the failure check so the receiver is removed on both outcomes.
		activity.unregisterReceiver(this);
		if (send_state == SENT_FAIL) {
			throw new InterruptedIOException();
		}
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		this.messageListener = listener;
	}

	private void sendTextMsg(String address, String contents,
			PendingIntent pendingIntent) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS into parts, each sent as its own message.
		ArrayList<String> messages = smsManager.divideMessage(contents);
		for (String message : messages) {
			smsManager.sendTextMessage(address, null, message, pendingIntent,
					null);
			Log.d(LOG_TAG, "Send " + message + "" + address);
		}
	}

	private void sendBinaryMsg(String address, short port, byte[] msg,
			PendingIntent pendingIntent) {
		SmsManager smsManager = SmsManager.getDefault();
		// A data SMS goes to the given port; no delivery intent is requested.
		smsManager.sendDataMessage(address, null, port, msg, pendingIntent,
				null);
		Log.d(LOG_TAG, "Send " + msg + "" + address);
	}

}
