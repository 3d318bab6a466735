/*
 * Replaces the base splash timing with an interstitial ad flow. scheduleSplash either marks the
 * app as used and keeps a 1000 ms splash, or starts loading an ad and gives the splash 8000 ms. A
 * loaded ad calls cancelSplash and is shown, behind an explanation dialog first when the status
 * asks for one; a failed load calls cancelSplash and goes to main after 1500 ms. Once an ad has
 * been shown, the next onResume goes to main, and each exit clears the ad listener so late ad
 * callbacks do nothing.
 */
package jp.co.valmera.appkit.ad.activities

import android.os.Handler

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

import jp.co.valmera.appkit.activities.SplashActivity
import jp.co.valmera.appkit.ad.R
import jp.co.valmera.appkit.ad.services.AdService
import jp.co.valmera.appkit.ad.splash.SplashExplainDialog

/**
 * 広告が読み込み出来たときは広告を表示します。
 */
class SplashAdActivity : SplashActivity() {
    private var interstitialAd: InterstitialAd? = null
    private var adShown: Boolean = false
    /**
     * Holds the close posted after a failed load, so onDestroy can remove it.
     */
    private val closeHandler = Handler()

    private fun loadInterstitial() {
        val unitId = getString(R.string.AdMob_splash_interstitial_unit_id)
        // With a blank unit id no ad is requested, so only the 8000 ms splash posted by
        // scheduleSplash moves things on.
        if (unitId.isNotBlank()) {
            interstitialAd = InterstitialAd(this).also { ad ->
                ad.adUnitId = unitId
                ad.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        showExplainOrAd()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        scheduleClose()
                    }

                    override fun onAdClosed() {}

                    override fun onAdLeftApplication() {}

                    override fun onAdOpened() {}
                }
                ad.loadAd(AdService.buildAdRequest())
            }
        }
    }

    private fun scheduleClose() {
        cancelSplash()
        closeHandler.postDelayed({ goToMain() }, 1500)
    }

    private fun showExplainOrAd() {
        cancelSplash()
        when (AdService.getSplashInterstitialStatus(this)) {
            AdService.SplashInterstitialStatus.Explain -> {
                SplashExplainDialog()
                    .apply {
                        onCloseListener = {
                            AdService.setExplained(this@SplashAdActivity, true)
                            showInterstitial()
                        }
                    }
                    .show(supportFragmentManager)
            }
            else -> showInterstitial()
        }
    }

    private fun showInterstitial() {
        interstitialAd?.show()
        // Set after show so the onResume that follows the ad closing sends the user on.
        adShown = true
    }

    override fun goToMain() {
        // Drops the listener first so an ad answering after this point cannot cancel the splash or
        // show over the next screen.
        interstitialAd?.adListener = null
        interstitialAd = null
        super.goToMain()
    }

    override fun finishSplash() {
        interstitialAd?.adListener = null
        interstitialAd = null
        super.finishSplash()
    }

    override fun onDestroy() {
        // A splash left before the ad answers or the close comes goes no further.
        closeHandler.removeCallbacksAndMessages(null)
        interstitialAd?.adListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (adShown) goToMain()
    }

    override fun scheduleSplash() {
        val splashRunnableMsec: Long = when (AdService.getSplashInterstitialStatus(this)) {
            AdService.SplashInterstitialStatus.DoNotShow -> {
                AdService.setUsed(this, true)
                1000 // スプラッシュを短めにだけ表示
            }
            else -> {
                loadInterstitial() // 広告読み込みを試行
                8000
            }
        }
        postSplashDelayed(splashRunnableMsec)
    }
}
