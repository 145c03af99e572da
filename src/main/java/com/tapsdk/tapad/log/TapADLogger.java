package com.tapsdk.tapad.log;

import android.util.Log;

// The SDK's one log: errors, and the events that ObservabilityManager writes.
public final class TapADLogger {
    private static final String TAG = "TapAD";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
