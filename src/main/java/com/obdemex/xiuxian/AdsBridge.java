/*
 * Wraps the TapAd SDK so a caller can start a rewarded video and later poll for its outcome. init
 * must run with an activity before showRewardedVideo can do anything. showRewardedVideo parses the
 * space id and requests an ad; when the ad loads, it attaches an interaction listener and shows
 * the ad. SDK callbacks write the result into one shared static status, and getRewardStatus only
 * reads it, so callers poll rather than being called back.
 */
package com.obdemex.xiuxian;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;

/**
 * Bridge to the TapAd SDK for rewarded video ads.
 */
public class AdsBridge {

    private static final String TAG = "AdsBridge";

    private static Activity sActivity = null;
    private static TapAdNative sAdNative = null;
    private static TapRewardVideoAd sRewardAd = null;
    private static boolean sInitialized = false;
    /**
     * Volatile so a value written from an SDK callback is seen by whichever thread polls
     * getRewardStatus.
     */
    private static volatile int sRewardStatus = 0;  // 0=waiting, 1=granted, -1=not_granted, -2=error

    /**
     * Set before the SDK is initialised, unlike sInitialized, which becomes true only after
     * TapAdSdk.init returns.
     */
    private static boolean initialized = false;

    /**
     * 初始化
     */
    public static void init(Activity activity) {
        // Each call takes the current activity, so a recreated activity replaces the destroyed
        // one; the SDK itself is initialised only once.
        sActivity = activity;
        if (initialized) return;
        initialized = true;

        if (sInitialized) return;

        try {
            TapAdConfig config = new TapAdConfig.Builder()
                    .withMediaId(0L)
                    .withMediaName("增量修仙")
                    .withMediaKey("YOUR_MEDIA_KEY")
                    .enableDebug(false)
                    .shakeEnabled(false)
                    .build();
            TapAdSdk.init(activity.getApplicationContext(), config);
            sInitialized = true;
            Log.i(TAG, "Dirichlet Ad SDK initialized");
        } catch (Throwable t) {
            // The next call tries again.
            initialized = false;
            Log.e(TAG, "init failed", t);
        }
    }

    /**
     * 显示激励广告
     * @param spaceId 广告位ID
     * @return true=交给广告SDK处理
     */
    public static boolean showRewardedVideo(String spaceId) {
        // Without a successful init or an activity there is nothing to show on, so the status is
        // set to -2 and a poller sees an error rather than a stale value.
        if (!sInitialized || sActivity == null) {
            Log.e(TAG, "not initialized");
            sRewardStatus = -2;
            return false;
        }

        try {
            long spaceIdLong;
            try {
                // For example "12345" becomes 12345L; "abc" or null throws NumberFormatException
                // and ends in status -2.
                spaceIdLong = Long.parseLong(spaceId);
            } catch (NumberFormatException e) {
                Log.e(TAG, "invalid spaceId: " + spaceId);
                sRewardStatus = -2;
                return false;
            }

            // Reset before loading so a result left over from a previous ad is not read as this
            // one's.
            sRewardStatus = 0; // waiting

            // A new ad native is created on every call and replaces the previous one.
            sAdNative = TapAdManager.get().createAdNative(sActivity);

            AdRequest request = new AdRequest.Builder()
                    .withSpaceId(spaceIdLong)
                    .withRewardName("加速奖励")
                    .withRewardAmount(1)
                    .build();

            // Loading is asynchronous, so returning true below only means the request was handed
            // to the SDK; the outcome arrives later through sRewardStatus.
            sAdNative.loadRewardVideoAd(request, new TapAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error " + code + " " + message);
                    sRewardStatus = -2; // error
                }

                @Override
                public void onRewardVideoCached(TapRewardVideoAd ad) {
                }

                @Override
                public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                    // Kept in a static field so the ad stays reachable while it is showing;
                    // onAdClose clears it.
                    sRewardAd = ad;
                    if (sRewardAd != null && sRewardAd.isValid()) {
                        sRewardAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                            @Override public void onAdShow(TapRewardVideoAd ad) {}
                            @Override
                            public void onAdClose(TapRewardVideoAd ad) {
                                // 广告关闭，如果还没发奖则视为未完成
                                if (sRewardStatus == 0) {
                                    sRewardStatus = -1; // not_granted
                                }
                                sRewardAd = null;
                            }
                            @Override public void onVideoComplete(TapRewardVideoAd ad) {}
                            @Override
                            public void onVideoError(TapRewardVideoAd ad) {
                                // Only a waiting status becomes an error, so a video error after a
                                // granted reward does not revoke the reward.
                                if (sRewardStatus == 0) {
                                    sRewardStatus = -2;
                                }
                            }
                            @Override
                            public void onRewardVerify(TapRewardVideoAd ad, boolean rewardVerify,
                                    int rewardAmount, String rewardName, int code, String msg) {
                                // A verified reward sets 1 from any state. For example, verify
                                // true gives 1, and a later close sees 1, not 0, and leaves it.
                                if (rewardVerify) {
                                    sRewardStatus = 1; // granted
                                } else if (sRewardStatus == 0) {
                                    sRewardStatus = -1; // not_granted
                                }
                            }
                            @Override public void onSkippedVideo(TapRewardVideoAd ad) {}
                            @Override public void onAdClick(TapRewardVideoAd ad) {}
                            @Override public void onAdValidShow(TapRewardVideoAd ad) {}
                        });
                        // Shown only after the listener is attached, so callbacks from the
                        // playback reach it.
                        sRewardAd.showRewardVideoAd(sActivity);
                    } else {
                        // A null or invalid ad cannot be shown, so the request ends as an error.
                        sRewardStatus = -2;
                    }
                }
            });

            return true;
        } catch (Throwable t) {
            // Catches any failure while building the request or calling the SDK, and reports it as
            // status -2.
            Log.e(TAG, "show failed", t);
            sRewardStatus = -2;
            return false;
        }
    }

    /**
     * 查询奖励状态
     * @return 0=waiting, 1=granted, -1=not_granted, -2=error
     */
    public static int getRewardStatus() {
        return sRewardStatus;
    }
}
