// Stand-in for the offer-wall ad services: records each request instead of showing a wall.
package com.cn.velnelin.offers;

/**
 * What both walls do; a test reads lastAction.
 */
public class OffersWall {
	/** The last request, e.g. "OffersTapjoyWall.showOffersWall"; null before any. */
	public static String lastAction;

	public void showOffersWall() {
		lastAction = getClass().getSimpleName() + ".showOffersWall";
	}

	public void earnCurrency() {
		lastAction = getClass().getSimpleName() + ".earnCurrency";
	}
}
