// Stand-in for Google Mobile Ads' rewarded.RewardedAdLoadCallback (not served here): the outcome of
// RewardedAd.loadAd, each a no-op until overridden.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
