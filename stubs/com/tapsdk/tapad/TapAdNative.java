// Stand-in for the ad network's SDK entry (not its code): there is no ad server, so a load answers on
// the main thread with one ad made from the request, or an error for a space id <= 0.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class TapAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached(TapRewardVideoAd ad);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);
    }

    public final Activity activity;

    TapAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.spaceId <= 0) {
                listener.onError(-1, "invalid space id " + request.spaceId);
                return;
            }
            TapRewardVideoAd ad = new TapRewardVideoAd(request);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
