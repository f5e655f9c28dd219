/*
 * Wraps a billing library's static calls for the game: an exit dialog that pauses the app manager
 * and resumes it on cancel, music and activation queries, a more-games view, and charging, whose
 * asynchronous result callers poll through getSendState.
 */
package lt.fenrania.cm;

import cn.cmgame.billing.api.GameInterface;

import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.plugin.cz.Gift;
import com.cn.quademex.plugin.cz.LTCharge;

public class CMSMS {
	/**
	 * Result of the latest sendSMS: 0 while pending, 100 on success, 101 on failure or user
	 * cancel.
	 */
	private static int sendState = 0;

	public static void StartGameLogo() {
	}

	public static void exitGame() {

		System.out.println("notifyPaused");
		// Paused before the exit dialog opens so the game halts behind it; onCancelExit undoes
		// this.
		JavaApplicationManager.getInstance().notifyPaused();

		GameInterface.exit(LTCharge.hostActivity, new GameInterface.GameExitCallback() {
			@Override
			public void onCancelExit() {

				System.out.println("notifyResumed");
				JavaApplicationManager.getInstance().notifyResumed();
			}

			@Override
			public void onConfirmExit() {
				Gift.destroy();
				System.out.println("exitgame");
			}
		});

	}

	public static int getSendState() {
		return sendState;
	}

	public static boolean isMusic() {
		return GameInterface.isMusicEnabled();
	}

	public static boolean isPay() {
		return false;
	}

	public static boolean isPaySUC() {

		return GameInterface.getActivateFlag("000");
	}

	public static void moreGame() {
		GameInterface.viewMoreGames(LTCharge.hostActivity);
	}

	private static boolean sendPaysuc = false;

	public static void sendSMS(boolean ishastip, boolean isissmsrep,
			String smsid) {
		// Reset first so a poller never takes the previous charge's outcome for this one.
		sendState = 0;
		GameInterface.BillingCallback callback = new GameInterface.BillingCallback() {
			public void onBillingFail(String message) {
				sendState = 101;
			}

			public void onBillingSuccess(String message) {
				sendState = 100;
			}

			public void onUserOperCancel(String message) {
				sendState = 101;
			}
		};
		GameInterface.doBilling(LTCharge.hostActivity, ishastip, isissmsrep,
				smsid, callback);
	}

}
