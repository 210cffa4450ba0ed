package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.CCLog;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Plays Vungle ads with either the shared global config or a one-off incentivized config.
 */
public class VungleInterstitial implements ShowAdReward {

    final VunglePub vunglePub;
    final AdConfig globalAdConfig;

    public VungleInterstitial(VunglePub vunglePub) {
        this.vunglePub = vunglePub;
        // Settings made on the global config apply to every playAd call that passes it, including
        // show() and showWithAction.
        globalAdConfig = vunglePub.getGlobalAdConfig();
        globalAdConfig.setSoundEnabled(true);
        globalAdConfig.setBackButtonImmediatelyEnabled(true);
    }

    @Override
    public boolean isAvailableAdrewards() {
        // Rewarded availability is the same check as plain availability.
        return this.isAvailable();
    }

    @Override
    public boolean isAvailable() {
        boolean ret = vunglePub.isAdPlayable();
        CCLog.i("VungleInterstitial isAvailable: " + ret);
        return ret;
    }

    @Override
    public boolean show(Activity activity) {
        // Removes listeners from earlier calls so they do not fire for this ad. Availability is
        // not checked here and the result is always true.
        vunglePub.clearEventListeners();
        vunglePub.playAd(globalAdConfig);
        return true;
    }

    @Override
    public boolean showAdRewardWithAction(Activity activity, final ActionAdRewardListener actionAdRewardListener) {
        if (isAvailable()) {
            // Each terminal callback clears the listeners so the reward callback runs only once
            // per play.
            final EventListener vungleListener = new EventListener() {

                @Override
                public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // nothing
                }

                @Override
                public void onAdStart() {
                    // nothing
                }

                @Override
                public void onAdUnavailable(String reason) {
                    actionAdRewardListener.startActionFailed();
                    vunglePub.clearEventListeners();
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {
                    // nothing
                }

                @Override
                public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                    CCLog.i("Vungle showAdRewardWithAction isCompletedView: " + isCompletedView);
                    if (isCompletedView) {
                        // A completed view reports a reward of 1 under the name "vungle". A
                        // partial view reports failure.
                        actionAdRewardListener.startActionSuccess("vungle", 1);
                    } else {
                        actionAdRewardListener.startActionFailed();
                    }
                    vunglePub.clearEventListeners();
                }
            };

            vunglePub.setEventListeners(vungleListener);
            // A separate config keeps the global one non-incentivized. The dialog texts are shown
            // when the user tries to close early.
            final AdConfig incentivizedAdConfig = new AdConfig();
            incentivizedAdConfig.setIncentivized(true);
            incentivizedAdConfig.setIncentivizedCancelDialogTitle("Careful!");
            incentivizedAdConfig.setIncentivizedCancelDialogBodyText("If the video isn't completed you won't get your reward! Are you sure you want to close early?");
            incentivizedAdConfig.setIncentivizedCancelDialogCloseButtonText("Close");
            incentivizedAdConfig.setIncentivizedCancelDialogKeepWatchingButtonText("Keep Watching");

            vunglePub.playAd(incentivizedAdConfig);
        } else {
            // When no ad is playable, failure is reported at once and synchronously.
            actionAdRewardListener.startActionFailed();
        }

        // Always false. The outcome reaches the caller only through the listener.
        return false;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        if (isAvailable()) {
            final EventListener vungleListener = new EventListener() {

                @Override
                public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // The action runs at the end of the ad regardless of whether it was viewed in
                    // full or clicked.
                    actionAdListener.startAction();
                    vunglePub.clearEventListeners();
                    CCLog.i("Vungle showWithAction onAdEnd, wasSuccessfulView:  " + wasSuccessfulView + ", wasCallToActionClicked: " + wasCallToActionClicked);
                }

                @Override
                public void onAdStart() {
                    // nothing
                }

                @Override
                public void onAdUnavailable(String reason) {
                    actionAdListener.startAction();
                    vunglePub.clearEventListeners();
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {
                    // nothing
                }

                @Override
                public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                }
            };

            vunglePub.setEventListeners(vungleListener);
            CCLog.i("Vungle showWithAction ");
            vunglePub.playAd(globalAdConfig);
        } else {
            // When no ad is playable the action runs immediately, and the method still returns
            // true.
            actionAdListener.startAction();
        }

        return true;
    }
}
