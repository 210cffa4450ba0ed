package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the MobileCore ad SDK (not served where this builds). No ad network is reached, so
 * no offer wall or direct-to-market ad is ever ready, unless a test's own call to setReadyForTest
 * makes one ready. Showing a ready ad uses it up.
 */
public class MobileCore {

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		OFFERWALL, DIRECT_TO_MARKET
	}

	private static final Set<AD_UNITS> ready = EnumSet.noneOf(AD_UNITS.class);
	private static OnReadyListener directToMarketReadyListener;

	public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.d("MobileCore", "init " + Arrays.toString(adUnits));
	}

	public static void setDirectToMarketReadyListener(OnReadyListener listener) {
		directToMarketReadyListener = listener;
	}

	public static boolean isDirectToMarketReady() {
		return ready.contains(AD_UNITS.DIRECT_TO_MARKET);
	}

	public static boolean isOfferwallReady() {
		return ready.contains(AD_UNITS.OFFERWALL);
	}

	public static void directToMarket(Activity activity) {
		Log.d("MobileCore", "directToMarket, ready: " + ready.remove(AD_UNITS.DIRECT_TO_MARKET));
	}

	public static void showOfferWall(Activity activity, CallbackResponse callbackResponse) {
		Log.d("MobileCore", "showOfferWall, ready: " + ready.remove(AD_UNITS.OFFERWALL));
	}

	/** For tests only: makes an ad ready, and tells the direct-to-market listener of it. */
	public static void setReadyForTest(AD_UNITS adUnit, boolean isReady) {
		if (!isReady) {
			ready.remove(adUnit);
		} else if (ready.add(adUnit) && adUnit == AD_UNITS.DIRECT_TO_MARKET && directToMarketReadyListener != null) {
			directToMarketReadyListener.onReady(adUnit);
		}
	}
}
