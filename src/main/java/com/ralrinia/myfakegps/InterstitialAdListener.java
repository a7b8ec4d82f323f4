package com.ralrinia.myfakegps;

import com.google.android.gms.ads.AdListener;

/**
 * Handles interstitial ad events for the main activity. Only closing an ad has an effect: the
 * activity then builds and loads a fresh ad.
 */
class InterstitialAdListener extends AdListener {
    final MainActivity activity;
    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
        // A shown interstitial cannot be shown again, so a new one is created and loaded for the
        // next show.
        activity.reloadInterstitialAd();
    }
}
