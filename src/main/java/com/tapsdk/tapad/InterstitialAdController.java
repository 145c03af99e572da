/*
 * Holds the listener type an interstitial reports errors, clicks and closing through.
 */
package com.tapsdk.tapad;

public class InterstitialAdController {

    public interface AdInterstitialListener {
        void onAdError(Exception e);

        void onAdClick();

        void onAdClose();
    }
}
