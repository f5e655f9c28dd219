package com.cn.quademex.plugin.gcf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.plugin.gcf.util.SmsReceiverService;
import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Job 17: a MessageConnection sends, waiting for the radio's result, and receives SMS.
 */
@RunWith(MidpTestRunner.class)
public class MessageConnectionTest {
	/**
	 * Records the parameters of the last text and data sends, which the tests read back.
	 */
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	@Before
	public void phoneWithSms() {
		// Before each test a deep proxy is registered as the isms binder; it answers every ISms
		// call with default values, so no real radio service is needed.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDeepProxy(ISms.class));
	}

	/** Sends on another thread, as send waits for the radio, which answers result. */
	private FutureTask<Void> send(JoyLibActivity activity, MessageConnection c, Message m, int result) throws Exception {
		// Cleared first so the loop below waits for this send, not for a record left by an earlier
		// one.
		sms.clearLastSentTextMessageParams();
		sms.clearLastSentDataMessageParams();
		FutureTask<Void> task = new FutureTask<Void>(() -> {
			c.send(m);
			return null;
		});
		new Thread(task).start();
		// Ten-second ceiling. Past it, or if the task ended without sending, task.get(0, SECONDS)
		// rethrows the task's exception or a TimeoutException instead of looping forever.
		long deadline = System.currentTimeMillis() + 10000;
		while (sms.getLastSentTextMessageParams() == null && sms.getLastSentDataMessageParams() == null) {
			if (task.isDone() || System.currentTimeMillis() > deadline)
				task.get(0, TimeUnit.SECONDS);
			// Runs queued main-thread work, such as a dialog that send posted.
			ShadowLooper.idleMainLooper();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			// A confirm dialog would keep the worker blocked; clicking the positive button lets
			// the send go on.
			if (ask != null && ask.isShowing())
				ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Thread.sleep(10);
		}
		(m instanceof TextMessage ? sms.getLastSentTextMessageParams().getSentIntent()
				: sms.getLastSentDataMessageParams().getSentIntent()).send(activity, result, null);
		// Delivers that result on the main looper before the caller waits on the task.
		ShadowLooper.idleMainLooper();
		return task;
	}

	@Test
	public void messagesAreSentAndReceived() throws Exception {
		JoyLibActivity activity = AppRun.start();
		// No port in the URL, so the message goes out as a text SMS, read back from the text
		// params.
		MessageConnection c = (MessageConnection) Connector.open("sms://5550100");
		TextMessage text = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
		text.setPayloadText("hello");
		send(activity, c, text, Activity.RESULT_OK).get(5, TimeUnit.SECONDS);
		assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", sms.getLastSentTextMessageParams().getText());

		// receive blocks while nothing is queued, so after 100 ms the task must still be pending.
		FutureTask<Message> waiting = new FutureTask<Message>(c::receive);
		new Thread(waiting).start();
		Thread.sleep(100);
		assertFalse(waiting.isDone());
		arrive(activity);
		assertEquals("hi", ((TextMessage) waiting.get(5, TimeUnit.SECONDS)).getPayloadText());

		LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
		// With a listener set, an arriving message calls notifyIncomingMessage; the listener then
		// calls receive itself and queues what it gets.
		c.setMessageListener(conn -> {
			try {
				got.add(conn.receive());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		SmsReceiverService service = arrive(activity);
		TextMessage in = (TextMessage) got.poll(5, TimeUnit.SECONDS);
		assertEquals("hi", in.getPayloadText());
		assertEquals("5550100", in.getAddress());
		// A restart by the system brings no intent; the service's thread goes on.
		service.onStart(null, 2);
		FutureTask<Void> alive = new FutureTask<Void>(() -> null);
		// Posting to the service's own looper and waiting shows its thread still runs after the
		// null-intent start; a stopped looper would leave alive pending until get timed out.
		new Handler(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).post(alive);
		alive.get(5, TimeUnit.SECONDS);
	}

	/** An SMS from 5550100 reaches the phone: the receiver starts the service, which is run. */
	private static SmsReceiverService arrive(JoyLibActivity activity) {
		// SMS-DELIVER from 5550100, GSM 7-bit "hi"
		byte[] pdu = { 0, 4, 7, (byte) 0x81, 0x55, 0x05, 0x01, (byte) 0xF0, 0, 0, 0x11, 0x20, 0x30, 0x40, 0x50, 0x60, 0, 2, (byte) 0xE8, 0x34 };
		// Cleared so getNextStartedService returns the service this broadcast starts, not one from
		// an earlier arrival.
		shadowOf(activity.getApplication()).clearStartedServices();
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		// The receiver runs on the main looper; idling it lets it handle the broadcast and ask for
		// the service.
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		// Robolectric does not run started services by itself, so the recorded intent is used to
		// build, create and start the service with flags 0 and start id 1.
		return Robolectric.buildService(SmsReceiverService.class, service).create().startCommand(0, 1).get();
	}

	@Test
	public void withConfirmationOnEverySendAsks() throws Exception {
		JoyLibActivity activity = AppRun.start();
		MessageConnection c = (MessageConnection) Connector.open("sms://5550100");
		TextMessage text = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
		text.setPayloadText("x");
		// showNotify is static, so finally resets it to keep other tests from getting the dialog.
		AndroidMessageConnection.showNotify = true;
		try {
			FutureTask<Void> cancelled = new FutureTask<Void>(() -> {
				c.send(text);
				return null;
			});
			new Thread(cancelled).start();
			// Up to 500 rounds of 10 ms, about 5 s, for the dialog to appear.
			for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			// Declining ends the waiting send with InterruptedIOException, as the next assertion
			// checks.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			ExecutionException e = assertThrows(ExecutionException.class, () -> cancelled.get(5, TimeUnit.SECONDS));
			assertEquals(InterruptedIOException.class, e.getCause().getClass());
			// showNotify is still on, so the helper's loop clicks the positive button on the new
			// dialog.
			send(activity, c, text, Activity.RESULT_OK).get(5, TimeUnit.SECONDS);
			assertEquals("x", sms.getLastSentTextMessageParams().getText());
		} finally {
			AndroidMessageConnection.showNotify = false;
		}
	}

	@Test
	public void binaryMessagesGoToThePortAndFailuresThrow() throws Exception {
		JoyLibActivity activity = AppRun.start();
		// A port in the URL makes messages go out as data SMS to that port.
		MessageConnection c = (MessageConnection) Connector.open("sms://5550100:50000");
		BinaryMessage bin = (BinaryMessage) c.newMessage(MessageConnection.BINARY_MESSAGE);
		bin.setPayloadData(new byte[] { 1, 2 });
		send(activity, c, bin, Activity.RESULT_OK).get(5, TimeUnit.SECONDS);
		ShadowSmsManager.DataMessageParams sent = sms.getLastSentDataMessageParams();
		assertEquals("5550100", sent.getDestinationAddress());
		// The port is masked with 0xFFFF to read it as unsigned: 50000 is past the short range and
		// would read as -15536 when signed.
		assertEquals(50000, sent.getDestinationPort() & 0xFFFF);
		assertArrayEquals(new byte[] { 1, 2 }, sent.getData());
		TextMessage text = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
		text.setPayloadText("x");
		// A failure result code also makes send throw InterruptedIOException, the same type as a
		// declined send.
		FutureTask<Void> failed = send(activity, c, text, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		ExecutionException e = assertThrows(ExecutionException.class, () -> failed.get(5, TimeUnit.SECONDS));
		assertEquals(InterruptedIOException.class, e.getCause().getClass());
	}
}
