package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter (not served where this builds): it logs what it is
 * given to the device log.
 */
public class Crashlytics {

	public static void start(Context context) {
		Log.d("Crashlytics", "start " + context.getPackageName());
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}
}
