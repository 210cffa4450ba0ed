package com.tellato.android.common.tools;

import android.content.Context;

public class CMTools {
	private static Context appContext;

	/** Keeps the application context for the common tools. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
