package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GameAnalytics SDK (not served where this builds): it logs what it is given to
 * the device log and sends nothing.
 */
public class GameAnalytics {

	public static void setDebugLogLevel(int level) {
		Log.d("GameAnalytics", "debug log level " + level);
	}

	public static void initialise(Context context, String gameKey, String secretKey) {
		Log.d("GameAnalytics", "initialise " + gameKey);
	}

	public static void newErrorEvent(String message, Severity severity) {
		Log.d("GameAnalytics", severity + ": " + message);
	}

	public static void startSession(Context context) {
		Log.d("GameAnalytics", "start session " + context.getClass().getSimpleName());
	}

	public static void stopSession() {
		Log.d("GameAnalytics", "stop session");
	}
}
