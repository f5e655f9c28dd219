/*
 * Tests the billing wrapper CMSMS and its exit dialog. The static GameInterface.paid decides the
 * payment result, so the test restores it in finally. The exit tests press dialog buttons through
 * Robolectric. They also swap in a SecurityManager that turns System.exit into an exception, which
 * keeps the test JVM running.
 */
package lt.fenrania.cm;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

/** Job 25: China Mobile billing and the exit dialog. */
@RunWith(MidpTestRunner.class)
public class CMSMSTest {

	@Test
	public void billingSetsSendState() {
		AppRun.start();
		// An unpaid purchase gives state 101 with isPaySUC false; a paid one gives 100 with true.
		CMSMS.sendSMS(true, false, "001");
		assertEquals(101, CMSMS.getSendState());
		assertFalse(CMSMS.isPaySUC());
		GameInterface.paid = true;
		try {
			CMSMS.sendSMS(true, false, "001");
			assertEquals(100, CMSMS.getSendState());
			assertTrue(CMSMS.isPaySUC());
		} finally {
			GameInterface.paid = false;
		}
	}

	/**
	 * Clicks a button on the newest dialog and idles the main looper so work the click queued has
	 * run.
	 */
	static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exitGamePausesAndCancelResumes() {
		AppRun.start();
		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		// Showing the exit dialog pauses the application, and the negative button resumes it.
		CMSMS.exitGame();
		assertTrue(jam.isPaused());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(jam.isPaused());
	}

	@Test
	public void exitConfirmEndsMidletAndApp() {
		JoyLibActivity a = AppRun.start();
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every permission is allowed, so only the exit check throws.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			CMSMS.exitGame();
			// Confirming must destroy the MIDlet and finish the activity before exit is attempted,
			// as the asserts after the restore check.
			assertThrows(SecurityException.class, () -> click(DialogInterface.BUTTON_POSITIVE));
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(JavaApplicationManager.getInstance().isDestroyed());
		assertTrue(a.isFinishing());
	}
}
