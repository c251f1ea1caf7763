/*
 * Stand-in for Google Mobile Ads' interstitial, an ad service that is not rebuilt here. It holds
 * only what PostMaker calls and never has an ad loaded: isLoaded() is always false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service: nothing is ever loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here, while the library shows a loaded ad full screen.
     */
    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
