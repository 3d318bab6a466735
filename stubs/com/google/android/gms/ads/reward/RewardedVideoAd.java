// Stand-in for Google Mobile Ads' reward.RewardedVideoAd (not served here), got from
// MobileAds.getRewardedVideoAdInstance: a load fails as it does offline, unless a test makes it fill
// (MobileAds.fillForTests), each answer coming a network round trip after the request; show() on a
// loaded video then reports opened, started, completed, the reward and closed, as when the user
// watches it to the end.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedVideoAd {
    private static final long ROUND_TRIP_MILLIS = 200;
    private RewardedVideoAdListener rewardedVideoAdListener;
    private boolean loaded;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        rewardedVideoAdListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = MobileAds.fills(adUnitId);
            RewardedVideoAdListener listener = rewardedVideoAdListener;
            if (listener == null) return;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }, ROUND_TRIP_MILLIS);
    }

    public void show() {
        if (!loaded) {
            Log.w(MobileAds.TAG, "rewarded video is not loaded yet");
            return;
        }
        loaded = false;
        MobileAds.post(() -> {
            RewardedVideoAdListener listener = rewardedVideoAdListener;
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        rewardedVideoAdListener = null;
        loaded = false;
    }
}
