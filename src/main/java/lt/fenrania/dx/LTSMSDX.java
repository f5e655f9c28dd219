/*
 * Bridges a second SMS billing library and a plugin that draws a flag and a more-games entry. Each
 * sendMessage sets sendState to -1, and its listener later sets it to 1 or 0, which callers poll
 * through getIsSUC. drawmoregame starts, at most once, a background loop that paints the flag onto
 * whichever SurfaceView has focus while mLoop is true. getShowTime_ymd formats a timestamp and, as
 * a side effect, sets isshowactivity.
 */
package lt.fenrania.dx;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.cn.quademex.plugin.cz.LTCharge;
import com.egame.plugin.EgamePlugin;

import java.util.Calendar;

public class LTSMSDX {

	public static String Log = "LTSMSDX";

	// 0发送计费点失败
	// 1发送计费点成功
	// -1 正在发送计费点 无法确定成功还是失败
	public static int sendState = -1;
	public static Canvas canvas = null;
	/**
	 * Set once the draw thread has started, so later drawmoregame calls start no second thread.
	 */
	public static boolean b = false;
	/**
	 * The loop runs only while this is true; it must be set before drawmoregame, or the thread
	 * exits at once and, with b already set, never restarts.
	 */
	public static boolean mLoop = false;

	public static void draw(Canvas canvas) {
		// Fixed canvas coordinates, with no scaling to the surface size.
		EgamePlugin.drawFlag(canvas, 750, 15);
	}

	public static void drawmoregame(LTCharge charge) {
		if (!b) {
			Thread thread = new Thread() {
				public void run() {
					while (LTSMSDX.mLoop) {
						// Each pass starts with no canvas, so a pass that locks none posts none.
						LTSMSDX.canvas = null;
						SurfaceHolder holder = null;
						try {
							// While no SurfaceView has focus (a dialog, say), the pass draws nothing.
							View focus = LTCharge.hostActivity.getCurrentFocus();
							if (focus instanceof SurfaceView) {
								holder = ((SurfaceView) focus).getHolder();
								LTSMSDX.canvas = holder.lockCanvas();
								if (LTSMSDX.canvas != null) {
									LTSMSDX.draw(LTSMSDX.canvas);
								}
							}

						} finally {
							// lockCanvas can return null, so only a canvas that was actually
							// locked is posted, to the holder that locked it.
							if (LTSMSDX.canvas != null) {
								holder.unlockCanvasAndPost(LTSMSDX.canvas);
							}
						}

					}

				}

			};
			thread.start();
			b = true;

		}

	}

	public static int getIsSUC() {
		return sendState;
	}

	public static String getShowTime_ymd(long millis) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int y = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so a January timestamp gives MONTH 0 and m = 1.
		int m = 1 + calendar.get(Calendar.MONTH);
		StringBuffer buffer = new StringBuffer().append(y).append(
				"年").append(m).append("月").append(d).append("日");
		System.out.println(m + "月");
		System.out.println(y + "年");
		System.out.println(d + "日");

		// The flag is true only for a fixed run of days spanning two consecutive months of one
		// hardcoded year; every other timestamp clears it.
		if (y == 2013) {
			if (m == 4) {
				if (d >= 19 && d <= 30) {
					isshowactivity = true;
				} else {
					isshowactivity = false;
				}
			} else if (m == 5) {
				if (d >= 1 && d <= 3) {
					isshowactivity = true;
				} else {
					isshowactivity = false;
				}

			} else {
				isshowactivity = false;
			}

		} else {
			isshowactivity = false;
		}

		System.out.println(isshowactivity);

		return buffer.toString();
	}

	public static boolean isshowactivity = false;

	public static void onClickMoreGame() {
		EgamePlugin.onClickMoreGame();
	}

	public static void sendMessage(String payCode, String command, String tipText, String successText,
			LTCharge activity) {
		sendState = -1;

		// The fallback only rebinds the local parameter; checkFee below uses hostActivity.
		if (activity == null) {
			activity = LTCharge.getInstance();
		}
		SMSListener smsListener = new SMSListener() {

			@Override
			public void smsOK(String paycode) {
				sendState = 1;
			}

			@Override
			public void smsFail(String paycode, int reason) {

				sendState = 0;
			}

			@Override
			public void smsCancel(String paycode, int reason) {

				sendState = 0;
			}
		};

		SMS.checkFee(payCode, LTCharge.hostActivity, smsListener, command, tipText, successText);

	}

	public static void sendMessage(String payCode, String command, String tipText, String successText,
			LTCharge activity, boolean issend2) {

		sendState = -1;

		if (activity == null) {
			activity = LTCharge.getInstance();
		}
		SMSListener smsListener = new SMSListener() {

			@Override
			public void smsOK(String paycode) {
				sendState = 1;
			}

			@Override
			public void smsFail(String paycode, int reason) {
				sendState = 0;
			}

			@Override
			public void smsCancel(String paycode, int reason) {

				sendState = 0;
			}
		};
		// Appending the current time in milliseconds gives each such charge a distinct pay code,
		// e.g. "A" becomes "A" followed by the digits of the time.
		if (issend2) {
			payCode = payCode + System.currentTimeMillis();

		}

		SMS.checkFee(payCode, LTCharge.hostActivity, smsListener, command, tipText, successText);

	}
}
