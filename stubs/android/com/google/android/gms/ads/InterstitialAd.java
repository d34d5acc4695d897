package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial. It never has an ad: a load ends, as AdView's
 * does, in onAdFailedToLoad of the listener set by then, and isLoaded() stays false.
 */
public class InterstitialAd {
    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
