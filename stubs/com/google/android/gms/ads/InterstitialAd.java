// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads, not served here): a load
// fails as it does offline (onAdFailedToLoad), unless a test makes it fill (MobileAds.fillForTests);
// show() on a loaded ad then reports opened and closed, as when the user closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            loaded = MobileAds.fills(adUnitId);
            AdListener listener = adListener;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public void show() {
        if (!loaded) {
            Log.w(MobileAds.TAG, "interstitial " + adUnitId + " is not loaded yet");
            return;
        }
        loaded = false;
        MobileAds.post(() -> {
            AdListener listener = adListener;
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
