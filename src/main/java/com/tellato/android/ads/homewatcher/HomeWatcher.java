package com.tellato.android.ads.homewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when Home is pressed (reason "homekey") or held for the recent apps (reason
 * "recentapps"), from the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast, between startWatch and
 * stopWatch.
 */
public class HomeWatcher {
	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener listener;
	private BroadcastReceiver receiver;

	public HomeWatcher(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					HomeWatcher.this.listener.onHomePressed();
				} else if ("recentapps".equals(reason)) {
					HomeWatcher.this.listener.onHomeLongPressed();
				}
			}
		};
	}

	public void startWatch() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
