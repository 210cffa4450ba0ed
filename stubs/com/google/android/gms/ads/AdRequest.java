package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads request (the SDK is not served where this builds). No ad
 * server is reached: every load answers ERROR_CODE_NO_FILL on the main thread, unless a test's own
 * call to setTestFill(true) makes ads load.
 */
public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private static boolean testFill = false;

	private AdRequest() {
	}

	public static void setTestFill(boolean fill) {
		testFill = fill;
	}

	/** Answers a load later on the main thread, so that the listener the ad holds by then is told. */
	static void answer(final AdSource ad) {
		final boolean filled = testFill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ad.answered(filled);
			}
		});
	}

	interface AdSource {
		void answered(boolean filled);
	}

	static void tell(AdListener listener, boolean filled) {
		if (listener == null) {
			return;
		}
		if (filled) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
