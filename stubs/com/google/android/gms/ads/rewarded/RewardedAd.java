// Stand-in for Google Mobile Ads' rewarded.RewardedAd (not served here): a load fails as it does offline,
// unless a test makes it fill (MobileAds.fillForTests); show() on a loaded ad then reports opened, the
// reward and closed, as when the user watches it to the end, or opened and closed when a test has the
// user close it early (MobileAds.closedEarlyForTests).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.post(() -> {
            loaded = MobileAds.fills(adUnitId);
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            Log.w(MobileAds.TAG, "rewarded ad " + adUnitId + " is not loaded yet");
            return;
        }
        loaded = false;
        MobileAds.post(() -> {
            callback.onRewardedAdOpened();
            if (!MobileAds.closedEarlyForTests) callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
