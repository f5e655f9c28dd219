// Stand-in for the more-games SDK: counts requests instead of opening its page.
package com.gamemenu.engine;

import android.util.Log;

/**
 * The more-games page.
 */
public class SDK {
	/** How often the page was asked for. */
	public static int shown = 0;

	public static void onShowMore() {
		shown++;
		Log.d("SDK", "onShowMore");
	}
}
