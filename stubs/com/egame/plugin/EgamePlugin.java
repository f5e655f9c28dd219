// Stand-in for the China Telecom game plug-in: its more-games mark and link.
package com.egame.plugin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

/**
 * Draws the more-games mark and counts its clicks.
 */
public class EgamePlugin {
	/** How often more games was clicked. */
	public static int moreGameClicks = 0;

	/** Draws a plain 16x16 orange square at x, y; a null canvas draws nothing. */
	public static void drawFlag(Canvas canvas, int x, int y) {
		if (canvas != null) {
			Paint paint = new Paint();
			paint.setColor(0xFFFF8000);
			canvas.drawRect(x, y, x + 16, y + 16, paint);
		}
	}

	public static void onClickMoreGame() {
		moreGameClicks++;
		Log.d("EgamePlugin", "onClickMoreGame");
	}
}
