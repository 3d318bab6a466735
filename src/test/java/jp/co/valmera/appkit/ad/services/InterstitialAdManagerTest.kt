/*
 * Checks that the interstitial manager loads an ad as soon as it is built, reports load, open and
 * close to its listener in that order, and has an ad loaded again after a close. MobileAds posts
 * every ad callback to the main looper, so each test idles the looper after building the manager
 * and again after show before it asserts.
 */
package jp.co.valmera.appkit.ad.services

import android.os.Looper
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {
    private val events = mutableListOf<String>()
    private val listener = object : InterstitialAdManager.Listener {
        override fun onAdOpened() { events += "opened" }
        override fun onAdClosed() { events += "closed" }
        override fun onAdLoaded() { events += "loaded" }
    }
    /**
     * Runs the tasks queued on the main looper, which is where MobileAds.post puts every load,
     * open and close callback.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun noFill() {
        // fillForTests is a static flag, so it is reset after each test; left true, it would make
        // loads in later tests fill.
        MobileAds.fillForTests = false
    }

    @Test
    fun loadsOnCreationShowsAndLoadsAgainAfterClose() {
        MobileAds.fillForTests = true
        val manager = InterstitialAdManager(RuntimeEnvironment.getApplication())
        manager.listener = listener
        idle()
        assertTrue(manager.isLoaded())
        manager.show()
        idle()
        // The second "loaded" means a new ad was requested after the close, since
        // InterstitialAd.show clears its loaded flag before reporting opened and closed.
        assertEquals(listOf("loaded", "opened", "closed", "loaded"), events)
        assertTrue(manager.isLoaded())
    }

    @Test
    fun offlineNothingLoadsAndShowDoesNothing() {
        val manager = InterstitialAdManager(RuntimeEnvironment.getApplication(), frequency = true)
        manager.listener = listener
        idle()
        // With fillForTests false, every load ends in onAdFailedToLoad, so nothing is loaded and
        // show leaves the events empty.
        assertFalse(manager.isLoaded())
        manager.show()
        idle()
        assertEquals(emptyList<String>(), events)
    }
}
