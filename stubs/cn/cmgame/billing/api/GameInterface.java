// Stand-in for the China Mobile game billing SDK: exit dialog, settings and billing (unpaid).
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * The operator's game services. Billing answers unpaid unless a test sets paid.
 */
public class GameInterface {
	/** Whether billing succeeds and the game counts as activated; only a test sets it. */
	public static boolean paid = false;
	/** How often the more-games page was asked for. */
	public static int moreGamesShown = 0;

	/** The exit dialog's answers. */
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** A billing's answer. */
	public interface BillingCallback {
		void onBillingSuccess(String message);

		void onBillingFail(String message);

		void onUserOperCancel(String message);
	}

	/** Shows the exit dialog; its buttons call onConfirmExit or onCancelExit. */
	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	/** The operator's sound setting: on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	public static boolean getActivateFlag(String billingIndex) {
		return paid;
	}

	public static void viewMoreGames(Activity activity) {
		moreGamesShown++;
		Log.d("GameInterface", "viewMoreGames");
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated,
			String billingIndex, BillingCallback callback) {
		if (paid) {
			callback.onBillingSuccess(billingIndex);
		} else {
			callback.onBillingFail(billingIndex);
		}
	}
}
