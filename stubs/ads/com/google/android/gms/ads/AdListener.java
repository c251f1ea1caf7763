/*
 * Stand-in for Google Mobile Ads' listener: the stand-in shows no ad, so nothing calls it.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the library's AdListener also has onAdLoaded and other callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
