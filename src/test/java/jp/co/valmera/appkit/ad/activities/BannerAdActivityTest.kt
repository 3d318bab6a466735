package jp.co.valmera.appkit.ad.activities

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import jp.co.valmera.appkit.ad.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerAdActivityTest {
    /** A screen as the programs' banner screens are: its layout, then loadBanner(). */
    class BannerScreen : BannerAdActivity() {
        var loads = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply {
                if (intent.getBooleanExtra("banner", true)) addView(AdView(context).apply {
                    id = R.id.adView
                    adListener = object : AdListener() {
                        override fun onAdLoaded() { loads++ }
                    }
                })
            })
            loadBanner()
        }
    }

    @After
    fun noFill() {
        MobileAds.fillForTests = false
    }

    @Test
    fun theLayoutsBannerIsLoaded() {
        MobileAds.fillForTests = true
        val controller = Robolectric.buildActivity(BannerScreen::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().loads)
        controller.pause().resume().destroy()
    }

    @Test
    fun aLayoutWithoutBannerStillRuns() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BannerScreen::class.java).putExtra("banner", false)
        Robolectric.buildActivity(BannerScreen::class.java, intent).setup().pause().resume().destroy()
    }
}
