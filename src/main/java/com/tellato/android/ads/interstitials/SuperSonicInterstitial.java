package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

/**
 * Tracks three kinds of mediation content (interstitial, offerwall, rewarded video) through SDK
 * callbacks. Any one of them makes the object available.
 */
public class SuperSonicInterstitial implements ShowInterstital, ShowInterstitalEnd, InterstitialListener, OfferwallListener, RewardedVideoListener {
    boolean available = false;
    boolean availableVideo = false;
    boolean availableOfferwall = false;
    ActionAdListener actionAdListener = null;
    EndAdListener clickInterface = null;
    Activity activity = null;
    String userId;
    String supersonicAppKey;

    public SuperSonicInterstitial(Activity activity, String userId, String supersonicAppKey) {
        this.userId = userId;
        this.supersonicAppKey = supersonicAppKey;
        this.activity = activity;
        CCLog.i("SuperSonicInterstitial init interstitial");
    }

    @Override
    public boolean isAvailable() {
        CCLog.i("SuperSonicInterstitial is available: " + available);
        CCLog.i("SuperSonicInterstitial is availableOfferwall: " + availableOfferwall);
        CCLog.i("SuperSonicInterstitial is availableVideo: " + availableVideo);
        return available || availableOfferwall || availableVideo;
    }

    @Override
    public boolean show(Activity activity) {
        boolean interstitialShown = false;
        if (available) {
            // Clears any action left by an earlier showWithAction, so the next close does not
            // start it.
            actionAdListener = null;
            AdsWrapper.mMediationAgent.showInterstitial();
            available = false;
            interstitialShown = true;
        }
        return interstitialShown;
    }

    @Override
    public boolean showEnd(Activity activity, EndAdListener clickInterface) {
        boolean interstitialShown = false;
        CCLog.i("SuperSonicInterstitial showEnd");
        if (available) {
            // Stored only when an interstitial is ready. It fires on the next close callback.
            this.clickInterface = clickInterface;
            CCLog.i("SuperSonicInterstitial showEnd interstitial");
            AdsWrapper.mMediationAgent.showInterstitial();
            available = false;
            interstitialShown = true;
        }
        return interstitialShown;
    }

    @Override
    public boolean showWithAction(Activity activity, ActionAdListener actionAdListener) {
        boolean interstitialShown = false;
        CCLog.i("SuperSonicInterstitial showWithAction");
        if (isAvailable()) {
            this.actionAdListener = actionAdListener;
            // Priority is interstitial, then offerwall, then video. Only the kind actually shown
            // has its flag cleared.
            if (available) {
                CCLog.i("SuperSonicInterstitial showWithAction interstitial");
                AdsWrapper.mMediationAgent.showInterstitial();
                available = false;
            } else if (availableOfferwall) {
                CCLog.i("SuperSonicInterstitial showWithAction offerwall");
                AdsWrapper.mMediationAgent.showOfferwall();
                availableOfferwall = false;
            } else if (availableVideo) {
                CCLog.i("SuperSonicInterstitial showWithAction video");
                AdsWrapper.mMediationAgent.showRewardedVideo();
                availableVideo = false;
            }
            interstitialShown = true;
        }
        return interstitialShown;
    }

    /**
     * Each stored listener fires at most once because it is nulled after the call. If both are
     * set, both fire.
     */
    private void fireTheAction() {
        if (actionAdListener != null) {
            actionAdListener.startAction();
            actionAdListener = null;
        }
        if (clickInterface != null) {
            clickInterface.onClick();
            clickInterface = null;
        }
    }

    @Override
    public void onInterstitialInitSuccess() {
        // Interstitial loading starts only after init succeeds. If init fails, available stays
        // false.
        AdsWrapper.mMediationAgent.loadInterstitial();
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError error) {

    }

    @Override
    public void onInterstitialReady() {
        available = true;
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError error) {
        available = false;
    }

    @Override
    public void onInterstitialOpen() {

    }

    @Override
    public void onInterstitialClose() {
        // The pending action fires first, then the next interstitial is requested.
        fireTheAction();
        AdsWrapper.mMediationAgent.loadInterstitial();
    }

    @Override
    public void onInterstitialShowSuccess() {

    }

    @Override
    public void onInterstitialShowFailed(SupersonicError error) {
        fireTheAction();
        AdsWrapper.mMediationAgent.loadInterstitial();
    }

    @Override
    public void onInterstitialClick() {

    }

    @Override
    public void onRewardedVideoInitSuccess() {

    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError error) {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        fireTheAction();
    }

    @Override
    public void onVideoAvailabilityChanged(boolean isVideoAvailable) {
        // Video availability simply mirrors the SDK's value.
        availableVideo = isVideoAvailable;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {

    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError error) {

    }

    @Override
    public void onOfferwallInitSuccess() {
        // The offerwall counts as available from init success until showWithAction shows it.
        availableOfferwall = true;
    }

    @Override
    public void onOfferwallInitFail(SupersonicError error) {
        availableOfferwall = false;
    }

    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onOfferwallShowFail(SupersonicError error) {

    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError error) {

    }

    @Override
    public void onOfferwallClosed() {
        fireTheAction();
    }
}
