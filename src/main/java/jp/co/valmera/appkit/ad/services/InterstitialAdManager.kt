/*
 * Wraps one interstitial ad that loads itself when constructed and reloads each time it is closed,
 * so a shown ad is replaced without the caller asking. An optional Listener receives the loaded,
 * opened and closed events; failures and leaving the app are ignored. Callers should check
 * isLoaded before show.
 */
package jp.co.valmera.appkit.ad.services

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import jp.co.valmera.appkit.ad.R

class InterstitialAdManager(context: Context, frequency: Boolean = false) {
    private val interstitialAd: InterstitialAd = InterstitialAd(context)

    init {
        // The frequency flag selects between two ad unit IDs kept in string resources.
        interstitialAd.adUnitId = context.getString(if(frequency) R.string.AdMob_in_app_interstitial_unit_id_with_frequency else R.string.AdMob_in_app_interstitial_unit_id)
        interstitialAd.adListener = object: AdListener() {
            override fun onAdLoaded() {
                // The listener property is read at callback time, so a listener assigned after
                // construction still receives this event.
                listener?.onAdLoaded()
            }

            // Failures are not retried here; isLoaded stays false until loadAd is called again.
            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {
                listener?.onAdOpened()
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                // The reload starts before onAdClosed runs, so the listener already sees the next
                // load in progress.
                loadAd()

                listener?.onAdClosed()
            }
        }

        loadAd()
    }

    fun isLoaded(): Boolean {
        return interstitialAd.isLoaded
    }

    fun loadAd() {
        interstitialAd.loadAd(AdService.buildAdRequest())
    }

    fun show() {
        interstitialAd.show()
    }

    interface Listener {
        fun onAdOpened()

        fun onAdClosed()

        fun onAdLoaded()
    }

    var listener: Listener? = null
}
