package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeHeight;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.Collections;
import java.util.List;

/**
 * Wraps one Facebook interstitial and one native ad. The object is also the default interstitial
 * listener, and it is put back in place after each show that carries a callback.
 */
public class FBInterstitial implements NativeAds, ShowInterstital, ShowInterstitalEnd, InterstitialAdListener {
    boolean available = false;
    boolean availableNative = false;
    private Activity activity;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private String nativeAdId;
    private String fbInterstitialId;

    public FBInterstitial(Activity activity, InterstitialAd interstitialAd, String nativeAdId) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        // The listener is attached before refreshAd() so that the first onAdLoaded reaches this
        // object.
        interstitialAd.setAdListener(this);
        CCLog.i("FBInterstitial setAdListener this in constructor");
        this.nativeAdId = nativeAdId;
        this.refreshAd();
        this.initNativeAds(activity, nativeAdId);
        CCLog.i("FBInterstitial init");
    }

    public FBInterstitial(Activity activity, String nativeAdId, String fbInterstitialId) {
        this.activity = activity;
        this.fbInterstitialId = fbInterstitialId;
        // onResume() creates interstitialAd, so it must run before setAdListener. Moving it later
        // would dereference a null field.
        this.onResume(activity);
        interstitialAd.setAdListener(this);
        CCLog.i("FBInterstitial setAdListener this in constructor");
        this.nativeAdId = nativeAdId;
        this.refreshAd();
        this.initNativeAds(activity, nativeAdId);
        CCLog.i("FBInterstitial init");
    }

    private void initNativeAds(final Activity activity, final String adsConfig) {
        // The native ad and its listener are built on the UI thread. Until this runnable runs,
        // nativeAd stays null and availableNative stays false.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeAd(activity, adsConfig);

                // Set a listener to get notified on changes or when the native ad is clicked.
                nativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Native ad failed to load
                        CCLog.i("FBNative native onError" + error.getErrorMessage());
                        availableNative = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad loaded
                        CCLog.i("FBNative native onAdLoaded");
                        availableNative = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        CCLog.i("FBNative native onAdClicked");
                    }
                });

                // Request an ad
                nativeAd.loadAd();
            }
        });
    }

    @Override
    public boolean isAvailable() {
        // The field is re-read from the SDK on each call, so a stale true from a callback is
        // overwritten. A miss starts a new load so that a later call can succeed.
        available = interstitialAd.isAdLoaded();
        if (!available)
            refreshAd();
        CCLog.i("FBInterstitial isAvailable: " + available);
        return available;
    }

    private void refreshAd() {
        // A load that throws is only logged. Callers then see the ad as not loaded.
        try {
            interstitialAd.loadAd();
        } catch (Exception e) {
            CCLog.w("FBInterstitial loadAd failed");
        }
    }

    @Override
    public boolean show(Activity activity) {
        boolean interstitialShown = false;
        CCLog.i("FBInterstitial show");
        if (isAvailable()) {
            // Cleared before showing. In this path only a dismissal starts the next load, and the
            // other callbacks do nothing.
            available = false;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            try {
                interstitialAd.show();
                // True means show() returned without throwing. It does not confirm that the ad was
                // displayed.
                interstitialShown = true;
            } catch (Exception e) {
            }
        }
        return interstitialShown;
    }

    @Override
    public boolean showWithAction(final Activity activity, final ActionAdListener actionAdListener) {
        boolean interstitialShown = false;
        CCLog.i("FBInterstitial showWithAction");
        if (isAvailable()) {
            CCLog.i("FBInterstitial setAdListener in showWithAction");
            // Click, dismissal and error each run the action. Each one restores this object as
            // listener first, so a dismissal that follows a click reaches the default listener and
            // the action runs only once.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    CCLog.i("FBInterstitial onInterstitialDisplayed in showWithAction");
                    // Unlike show(), availability is cleared only when the SDK reports the ad as
                    // displayed.
                    available = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    CCLog.i("FBInterstitial onInterstitialDismissed in showWithAction");
                    startActionWithClearListeners(actionAdListener);
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    CCLog.e("FBInterstitial onError in showWithAction: " + error);
                    startActionWithClearListeners(actionAdListener);
                    refreshAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    CCLog.i("FBInterstitial onAdLoaded in showWithAction");
                    available = true;

                }

                @Override
                public void onAdClicked(Ad ad) {
                    CCLog.i("FBInterstitial onAdClicked in showWithAction");
                    startActionWithClearListeners(actionAdListener);
                    refreshAd();
                }
            });
            try {
                interstitialAd.show();
                interstitialShown = true;
            } catch (Exception e) {
                CCLog.e("FBInterstitial show error: " + e.getMessage());
            }
        }
        return interstitialShown;
    }

    /**
     * The default listener is restored before the callback so that later SDK events no longer
     * reach the one-shot listener.
     */
    private void startActionWithClearListeners(ActionAdListener actionAdListener) {
        CCLog.i("FBInterstitial setAdListener this in startActionWithClear");
        interstitialAd.setAdListener(this);
        actionAdListener.startAction();

    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean interstitialShown = false;
        CCLog.i("FBInterstitial showEnd");
        if (isAvailable()) {
            CCLog.i("FBInterstitial setAdListener in showEnd");
            // Same one-shot pattern as showWithAction, with an EndAdListener as the callback.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    CCLog.i("FBInterstitial onInterstitialDisplayed in showEnd");
                    available = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    CCLog.i("FBInterstitial onInterstitialDismissed in showEnd");
                    startActionWithClearListeners(clickInterface);
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    CCLog.e("FBInterstitial onError in showEnd: " + error);
                    startActionWithClearListeners(clickInterface);
                    refreshAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    CCLog.i("FBInterstitial onAdLoaded in showEnd");
                    available = true;

                }

                @Override
                public void onAdClicked(Ad ad) {
                    CCLog.i("FBInterstitial onAdClicked in showEnd");
                    startActionWithClearListeners(clickInterface);
                    refreshAd();
                }
            });
            try {
                interstitialAd.show();
                interstitialShown = true;
            } catch (Exception e) {
                CCLog.e("FBInterstitial showEnd error: " + e.getMessage());
            }
        }
        return interstitialShown;
    }

    private void startActionWithClearListeners(EndAdListener clickInterface) {
        CCLog.i("FBInterstitial setAdListener this in showEndWithClear");
        interstitialAd.setAdListener(this);
        clickInterface.onClick();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        CCLog.i("FBInterstitial onInterstitialDismissed");
    }

    @Override
    public void onInterstitialDismissed(Ad interstitialAd) {
        CCLog.i("FBInterstitial onInterstitialDismissed");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        CCLog.e("FBInterstitial onError: " + error.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This value is overwritten by the SDK check in isAvailable() on the next call.
        available = true;
        CCLog.i("FBInterstitial onAdLoaded: " + ad.toString());

    }

    @Override
    public void onAdClicked(Ad ad) {
        CCLog.i("FBInterstitial onAdClicked");

    }

    @Override
    public List<NativeAdContainer> getNativeAds() {
        CCLog.i("FBNative getNativeAds is available: " + availableNative);
        return Collections.emptyList();
    }

    @Override
    public void render(Context context, LinearLayout adContainer, NativeHeight height) {
        CCLog.i("FBNative render");
        // HEIGHT_120 is kept when height matches none of the four cases.
        NativeAdView.Type type = NativeAdView.Type.HEIGHT_120;
        switch (height) {
            case HEIGHT_100:
                type = NativeAdView.Type.HEIGHT_100;
                break;
            case HEIGHT_120:
                type = NativeAdView.Type.HEIGHT_120;
                break;
            case HEIGHT_300:
                type = NativeAdView.Type.HEIGHT_300;
                break;
            case HEIGHT_400:
                type = NativeAdView.Type.HEIGHT_400;
                break;
        }
        adContainer.addView(NativeAdView.render(context, nativeAd, type));
        // Once rendered, the native ad counts as used.
        availableNative = false;
    }

    public void onDestroy() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }

    /**
     * Replaces the interstitial with a new instance bound to this activity. No listener is
     * attached here; the second constructor attaches one right after.
     */
    public void onResume(Activity activity) {
        this.activity = activity;
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(activity, fbInterstitialId);
        CCLog.i("FBInterstitial create");
    }
}
