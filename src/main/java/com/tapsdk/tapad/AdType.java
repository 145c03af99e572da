/*
 * The kinds of ad that download tasks and event payloads are tagged with; interstitial is the only
 * one.
 */
package com.tapsdk.tapad;

public enum AdType {
    InterstitialAd
}
