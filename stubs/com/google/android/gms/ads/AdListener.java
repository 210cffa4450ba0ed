package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the SDK is not served where this builds): the
 * callbacks that an ad hands on, each doing nothing unless overridden.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
