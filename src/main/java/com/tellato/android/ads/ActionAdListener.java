package com.tellato.android.ads;

/**
 * The action that waits for an ad: it runs once the ad is closed, or at once when none is shown.
 */
public interface ActionAdListener {
	void startAction();
}
