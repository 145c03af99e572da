package com.tapsdk.tapad;

import android.app.Activity;

/**
 * Joins a shown interstitial to its activity and listener. The caller builds the
 * InterstitialLayoutManager with it, puts its rootLayout on screen and calls trackShow() and
 * trackShowSuccess().
 */
public class InterstitialAdapter implements InterstitialLayoutManager.AdInteractionCallback {
    public final Activity activity;
    public final InterstitialAdController.AdInterstitialListener adListener;

    public InterstitialAdapter(Activity activity, InterstitialAdController.AdInterstitialListener adListener) {
        this.activity = activity;
        this.adListener = adListener;
    }
}
