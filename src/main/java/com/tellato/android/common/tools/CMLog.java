/*
 * Keeps one static switch, enabled by default, that setLoggerEnabled sets.
 */
package com.tellato.android.common.tools;

public class CMLog {
	private static boolean loggerEnabled = true;

	public static void setLoggerEnabled(boolean enabled) {
		loggerEnabled = enabled;
	}
}
