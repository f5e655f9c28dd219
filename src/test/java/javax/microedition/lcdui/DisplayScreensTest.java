/*
 * Drives Display.setCurrent with an Alert, a custom Screen and a Canvas under Robolectric,
 * advancing the main looper so queued UI work runs. An Alert becomes an AlertDialog that closes
 * after its timeout, and a Screen's view becomes the activity's current view.
 * DeviceManager.device.commandAction must hand the command and the screen to the listener. The
 * Canvas test counts paint calls across pausing and resuming the application manager.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Job 6: an Alert shows as a dialog for its timeout, a Screen's view becomes the content view and
 * a Command reaches the CommandListener; and the rule that a Canvas paints only while current and
 * running.
 */
@RunWith(MidpTestRunner.class)
public class DisplayScreensTest {

	@Test
	public void alertScreenAndCommandShowAndReachTheMidlet() {
		JoyLibActivity activity = AppRun.start();
		Display display = Display.getDisplay(JavaApplicationManager.getInstance().getCurrentMIDlet().midlet);
		Alert alert = new Alert("Note", "Saved", null, AlertType.INFO);
		alert.setTimeout(3000);
		display.setCurrent(alert);
		// Idling runs queued main-thread work so the dialog exists before it is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note", shadowOf(dialog).getTitle());
		assertEquals("Saved", ((TextView) shadowOf(dialog).getView()).getText().toString());
		// With a 3000 ms timeout the dialog is still up at 2900 ms and gone by 3100 ms.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertTrue(dialog.isShowing());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		Alert forever = new Alert("Wait", "", null, AlertType.INFO);
		forever.setTimeout(Alert.FOREVER);
		display.setCurrent(forever);
		// Alert.FOREVER keeps the dialog showing even after an hour of looper time.
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Screen screen = new Screen() {
		};
		TextView form = new TextView(activity);
		screen.setView(form);
		Command ok = new Command("OK", Command.OK, 1);
		Vector<Object> got = new Vector<Object>();
		screen.addCommand(ok);
		screen.setCommandListener((c, d) -> {
			got.add(c);
			got.add(d);
		});
		display.setCurrent(screen);
		ShadowLooper.idleMainLooper();
		assertSame(form, activity.getCurrentView());
		// The listener must receive the command first and the screen second.
		DeviceManager.device.commandAction(ok);
		assertEquals(2, got.size());
		assertSame(ok, got.get(0));
		assertSame(screen, got.get(1));
	}

	@Test
	public void canvasPaintsOnlyWhileCurrentAndNotPaused() {
		AppRun.start();
		int[] paints = {0};
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
				paints[0]++;
			}
		};
		// repaint before the canvas is current paints nothing, and becoming current paints once at
		// once, without idling the looper.
		canvas.repaint();
		assertEquals(0, paints[0]);
		Display.getDisplay(null).setCurrent(canvas);
		assertEquals(1, paints[0]);
		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		// While paused, repaint is ignored; resuming paints again, bringing the count to 2.
		jam.notifyPaused();
		canvas.repaint();
		assertEquals(1, paints[0]);
		jam.notifyResumed();
		assertEquals(2, paints[0]);
	}
}
