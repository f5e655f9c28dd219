// Stand-in for an offer-wall ad service: see OffersWall.
package com.cn.velnelin.offers;

import android.app.Activity;

/**
 * One offer wall, for the given activity.
 */
public class OffersTapjoyWall extends OffersWall {
	public static OffersTapjoyWall getInstance(Activity activity) {
		return new OffersTapjoyWall();
	}
}
