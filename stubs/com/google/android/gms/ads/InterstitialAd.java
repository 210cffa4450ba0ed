package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (the SDK is not served where this builds): its
 * loads are answered as AdRequest says, no fill unless a test asked for one. Shown, it has no
 * screen to stay on, so it opens and closes at once.
 */
public class InterstitialAd implements AdRequest.AdSource {
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.answer(this);
	}

	@Override
	public void answered(boolean filled) {
		loaded = filled;
		AdRequest.tell(adListener, filled);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (adListener != null) {
			adListener.onAdOpened();
			adListener.onAdClosed();
		}
	}
}
