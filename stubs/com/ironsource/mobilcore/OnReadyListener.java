package com.ironsource.mobilcore;

/** Stand-in for the MobileCore SDK's listener (the SDK is not served where this builds). */
public interface OnReadyListener {
	void onReady(MobileCore.AD_UNITS adUnit);
}
