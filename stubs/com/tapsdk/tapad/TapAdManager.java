// Stand-in for the ad network's SDK entry (not its code): hands out ad loaders bound to an activity.
package com.tapsdk.tapad;

import android.app.Activity;

public final class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNative(activity);
    }
}
