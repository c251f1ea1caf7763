/*
 * Stand-in for Google Mobile Ads' ad request: it carries nothing, as the stand-in loads no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Only build() here; the library's Builder also takes keywords and test devices.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
