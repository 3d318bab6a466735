package jp.co.bravenix.crossword.image

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import e.a.a

/**
 * Every callback has a default body, so a subclass can override only the events it needs.
 */
open class RewardAdListener : RewardedVideoAdListener {
    override
    fun onRewardedVideoAdLeftApplication() {
        a.a("onRewardedVideoAdLeftApplication not implemented")
    }

    override
    fun onRewardedVideoAdClosed() {
        a.a("onRewardedVideoAdClosed not implemented")
    }

    override
    fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        a.a("onRewardedVideoAdFailedToLoad not implemented")
    }

    override
    fun onRewardedVideoAdLoaded() {
        a.a("onRewardedVideoAdLoaded not implemented")
    }

    override
    fun onRewardedVideoAdOpened() {
        a.a("onRewardedVideoAdOpened not implemented")
    }

    override
    fun onRewardedVideoStarted() {
        a.a("onRewardedVideoStarted not implemented")
    }

    override
    fun onRewarded(rewardItem: RewardItem?) {
        a.a("onRewarded not implemented")
    }

    override
    fun onRewardedVideoCompleted() {
        a.a("onRewardedVideoCompleted not implemented")
    }
}
