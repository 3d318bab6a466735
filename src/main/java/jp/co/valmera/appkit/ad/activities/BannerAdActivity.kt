/*
 * Base for screens with a banner: loadBanner finds the adView, if the layout has one, and requests
 * an ad; the lifecycle overrides then pause, resume and destroy it, doing nothing when no banner
 * was found.
 */
package jp.co.valmera.appkit.ad.activities

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView

import jp.co.valmera.appkit.ad.R
import jp.co.valmera.appkit.ad.services.AdService

abstract class BannerAdActivity : AppCompatActivity() {
    private var adView: AdView? = null

    protected fun loadBanner() {
        adView = findViewById<AdView>(R.id.adView)
            ?.also {
                it.loadAd(AdService.buildAdRequest())
            }
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }
}
