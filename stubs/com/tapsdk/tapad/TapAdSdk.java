// Stand-in for the ad network's SDK entry (not its code): keeps the config and starts the SDK parts
// that need a context.
package com.tapsdk.tapad;

import android.content.Context;

public final class TapAdSdk {
    public static volatile TapAdConfig config;

    public static void init(Context context, TapAdConfig config) {
        TapAdSdk.config = config;
        LottieJsonCache.getInstance().init(context);
    }
}
