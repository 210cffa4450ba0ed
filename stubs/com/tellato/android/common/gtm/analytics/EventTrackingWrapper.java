package com.tellato.android.common.gtm.analytics;

import android.util.Log;

/**
 * Stand-in for the maker's analytics event wrapper (its library is not to be had): it logs each
 * screen and event to the device log and sends nothing.
 */
public class EventTrackingWrapper {

	private static void track(String event, String label) {
		Log.d("EventTracking", event + ": " + label);
	}

	public static void sendScreen(String screenName) {
		track("screen", screenName);
	}

	public static void sendEventAdExternalClick(String label) {
		track("adExternalClick", label);
	}

	public static void sendEventAdExternalView(String label) {
		track("adExternalView", label);
	}

	public static void sendEventAdOurCrossClick(String label) {
		track("adOurCrossClick", label);
	}

	public static void sendEventFunctionalityButtonClick(String label) {
		track("functionalityButtonClick", label);
	}
}
