// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads, not served here). No ad server
// is reached: every load fails as it does offline, unless a test sets fillForTests, which makes loads fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static final String TAG = "Ads";
    /** Only tests set this: loads then fill, and a loaded ad can be shown. */
    public static boolean fillForTests = false;
    /** Only tests set this: the user closes a rewarded ad before its end, so it earns no reward. */
    public static boolean closedEarlyForTests = false;
    private static float appVolume = 1f;

    private MobileAds() {
    }

    /** Offline, initializing has nothing to set up: it completes at once, with no status to report. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(null));
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
        Log.d(TAG, "ad volume " + appVolume);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** The SDK answers on the main thread, after the call that asked has returned. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Whether a load fills; logs the failure the SDK would report offline. */
    public static boolean fills(String unitId) {
        if (!fillForTests) {
            Log.w(TAG, "ad " + unitId + " failed to load: no network (" + AdRequest.ERROR_CODE_NETWORK_ERROR + ")");
        }
        return fillForTests;
    }

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }
}
