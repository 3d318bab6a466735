// Stand-in for Google Mobile Ads' rewarded.RewardedAdCallback (not served here): the events of a shown
// rewarded ad; the reward must be handled.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
