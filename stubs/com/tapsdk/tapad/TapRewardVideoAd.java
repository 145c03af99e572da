// Stand-in for the ad network's SDK entry (not its code): instead of a video it shows the project's
// RewardPopupDialog over the activity, and the popup's own flow decides the reward.
package com.tapsdk.tapad;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

public final class TapRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow(TapRewardVideoAd ad);

        void onAdClose(TapRewardVideoAd ad);

        void onVideoComplete(TapRewardVideoAd ad);

        void onVideoError(TapRewardVideoAd ad);

        void onRewardVerify(TapRewardVideoAd ad, boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo(TapRewardVideoAd ad);

        void onAdClick(TapRewardVideoAd ad);

        void onAdValidShow(TapRewardVideoAd ad);
    }

    private static final int BROWSE_SECONDS = 15;

    public final AdRequest request;
    public RewardAdInteractionListener listener;
    public RewardPopupDialog popup;

    TapRewardVideoAd(AdRequest request) {
        this.request = request;
    }

    // An ad is shown once.
    public boolean isValid() {
        return popup == null;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInfo info = new RewardAdInfo();
        info.requestId = "request_" + request.spaceId + "_" + System.currentTimeMillis();
        info.title = request.rewardName;
        info.description = "浏览 " + BROWSE_SECONDS + " 秒可获得 " + request.rewardName + " x" + request.rewardAmount;
        RewardConfig config = new RewardConfig();
        config.style = (int) (request.spaceId % 5 + 1);
        config.browseSeconds = BROWSE_SECONDS;
        config.turntableTimeoutSeconds = 10;
        config.spinDurationMillis = 2000L;
        config.spinResultDelayMillis = 500L;
        config.closeType = 1;
        config.closeDelaySeconds = 5;

        popup = new RewardPopupDialog();
        popup.rewardInfo = info;
        popup.config = config;
        popup.trackId = "space_" + request.spaceId;
        popup.remainingMillis = BROWSE_SECONDS * 1000L;
        popup.listener = new RewardPopupDialog.RewardPopupListener() {
            @Override
            public void onButtonClicked(int actionType) {
                click();
            }

            @Override
            public void onActionClicked(int actionType) {
                click();
            }

            @Override
            public void onPinSucceeded() {
                if (listener != null) {
                    listener.onRewardVerify(TapRewardVideoAd.this, true, request.rewardAmount, request.rewardName, 0, "");
                }
            }

            @Override
            public void onRetryCountdown() {
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow(TapRewardVideoAd.this);
                }
            }

            @Override
            public void onDismissed() {
                if (listener != null) {
                    listener.onAdClose(TapRewardVideoAd.this);
                }
            }

            @Override
            public void onClosed() {
            }
        };
        popup.show(((FragmentActivity) activity).getSupportFragmentManager(), "tapad_reward_popup");
    }

    private void click() {
        if (listener != null) {
            listener.onAdClick(TapRewardVideoAd.this);
        }
    }
}
