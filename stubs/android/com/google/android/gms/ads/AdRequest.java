package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request. Ads are a service that this build does not reach:
 * every load of the stand-ins ends in AdListener.onAdFailedToLoad with ERROR_CODE_NO_FILL.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
