// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads, not served here). With no ad
// server, a request has nothing to carry: the builder takes the calls the SDK's takes.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code of a request that could not reach the network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
