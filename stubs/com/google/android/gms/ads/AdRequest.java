/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a load reports when the ad network can't be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
