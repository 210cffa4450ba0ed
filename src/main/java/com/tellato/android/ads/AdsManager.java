package com.tellato.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalbeza.lw.lightning.R;
import com.tellato.android.common.GlobalConsts;

/**
 * An activity's AdMob ads: a banner put into a container, and an interstitial loaded ahead that
 * is shown before an action.
 */
public class AdsManager {
	private final InterstitialAd interstitial;
	private ActionAdListener closeAction;
	private AdView banner;

	public AdsManager(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.admob_unit_id));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				ActionAdListener action = closeAction;
				closeAction = null;
				interstitial.loadAd(newAdRequest());
				if (action != null) {
					action.startAction();
				}
			}
		});
		interstitial.loadAd(newAdRequest());
	}

	private static AdRequest newAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for (String deviceId : GlobalConsts.TEST_DEVICES) {
			builder.addTestDevice(deviceId);
		}
		return builder.build();
	}

	public void loadAdmobBanner(Activity activity, RelativeLayout container, AdListener adListener) {
		banner = new AdView(activity);
		banner.setAdListener(adListener);
		container.addView(banner);
		banner.loadAd(newAdRequest());
	}

	/**
	 * Shows the interstitial when one is loaded and runs the action once it closes; with none
	 * loaded the action runs at once.
	 */
	public void showInterstitial(Activity activity, ActionAdListener actionAdListener) {
		if (interstitial.isLoaded()) {
			closeAction = actionAdListener;
			interstitial.show();
		} else {
			actionAdListener.startAction();
		}
	}

	public void onPause(Activity activity) {
		if (banner != null) {
			banner.pause();
		}
	}

	public void onResume(Activity activity) {
		if (banner != null) {
			banner.resume();
		}
	}

	public void onDestroy(Activity activity) {
		if (banner != null) {
			banner.destroy();
		}
	}
}
