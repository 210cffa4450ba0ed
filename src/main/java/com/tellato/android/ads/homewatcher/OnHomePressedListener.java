/*
 * Callback of HomeWatcher: a Home press, or recent apps for a long press.
 */
package com.tellato.android.ads.homewatcher;

public interface OnHomePressedListener {
	void onHomePressed();

	void onHomeLongPressed();
}
