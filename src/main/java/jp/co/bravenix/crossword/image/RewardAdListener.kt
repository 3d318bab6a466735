/*
 * Provides a rewarded-video listener in which each of the eight callbacks only writes a debug log
 * line. Subclasses can override just the events they care about and leave the rest logged and
 * ignored.
 */
package jp.co.bravenix.crossword.image

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import timber.log.Timber

/**
 * It is declared open so it can act as a base class.
 */
open class RewardAdListener : RewardedVideoAdListener {
    override
    fun onRewardedVideoAdLeftApplication() {
        Timber.d("onRewardedVideoAdLeftApplication not implemented")
    }

    override
    fun onRewardedVideoAdClosed() {
        Timber.d("onRewardedVideoAdClosed not implemented")
    }

    override
    fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Timber.d("onRewardedVideoAdFailedToLoad not implemented")
    }

    override
    fun onRewardedVideoAdLoaded() {
        Timber.d("onRewardedVideoAdLoaded not implemented")
    }

    override
    fun onRewardedVideoAdOpened() {
        Timber.d("onRewardedVideoAdOpened not implemented")
    }

    override
    fun onRewardedVideoStarted() {
        Timber.d("onRewardedVideoStarted not implemented")
    }

    override
    /**
     * The reward item is nullable here, so overrides must handle a null value.
     */
    fun onRewarded(rewardItem: RewardItem?) {
        Timber.d("onRewarded not implemented")
    }

    override
    fun onRewardedVideoCompleted() {
        Timber.d("onRewardedVideoCompleted not implemented")
    }
}
