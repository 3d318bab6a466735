/*
 * Runs the splash ad screen inside the app and follows when, and whether, it hands over to the
 * main screen. Two preferences steer it: AdService.used, set on the first start, and
 * AdService.explained, set when the explain dialog is closed. MobileAds.fillForTests decides
 * whether an ad loads. Time is moved forward on the main looper by hand, so each wait is checked
 * just before its end and again at its end.
 */
package jp.co.valmera.appkit.ad.activities

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.splash.SplashExplainDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Crossword Kanji's splash, with the splash ad in "AfterEx" mode. */
@RunWith(RobolectricTestRunner::class)
class SplashAdActivityTest {
    /**
     * Getters, so each use reads the current test's application and its default preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Advances the main looper's clock by the given time and runs every task due by then.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /** The program's main screen, started by the Application on the splash's hand-over. */
    private fun mainStarted() = shadowOf(app).nextStartedActivity?.component?.className == CrosswordkanjiMainActivity::class.java.name

    @After
    fun noFill() {
        // Ad fill is a global switch, so it is turned off after every test and does not carry over
        // into the next one.
        MobileAds.fillForTests = false
    }

    @Test
    fun firstStartShowsTheVersionAndGoesOnWithoutAnAd() {
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        assertEquals("Version 1.0 1 ", splash.findViewById<TextView>(R.id.splash_version_name_TextView).text)
        // The first start marks the ad service as used at once.
        assertTrue(prefs.getBoolean("AdService.used", false))
        // The first start waits 1000 ms: the main screen has not started at 900 ms, it starts at
        // 1000 ms, and the splash finishes.
        idle(900)
        assertFalse(mainStarted())
        idle(100)
        assertTrue(mainStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anAdThatFailsToLoadDelaysTheStartByOneAndAHalfSeconds() {
        // A later start, with the explanation already seen, tries to load an ad; with fill off,
        // the load fails.
        prefs.edit().putBoolean("AdService.used", true).putBoolean("AdService.explained", true).commit()
        Robolectric.buildActivity(SplashAdActivity::class.java).setup()
        // Running the tasks that are due now lets the ad load fail before the clock moves.
        shadowOf(Looper.getMainLooper()).idle()
        // The start then comes 1500 ms later: not at 1400 ms, but at 1500 ms.
        idle(1400)
        assertFalse(mainStarted())
        idle(100)
        assertTrue(mainStarted())
    }

    @Test
    fun leavingTheSplashBeforeItsTimeStartsNothing() {
        // the first start's short splash, then a later start's wait after the ad fails to load
        for (used in listOf(false, true)) {
            prefs.edit().putBoolean("AdService.used", used).putBoolean("AdService.explained", used).commit()
            val controller = Robolectric.buildActivity(SplashAdActivity::class.java).setup()
            idle(500)
            // Back and a full teardown halfway through the wait must cancel the pending hand-over,
            // which is checked at 3000 ms, well past both the 1000 ms and the 1500 ms waits.
            controller.get().onBackPressed()
            controller.pause().stop().destroy()
            idle(3000)
            assertFalse(mainStarted())
        }
    }

    @Test
    fun secondStartExplainsOnceThenShowsTheAd() {
        MobileAds.fillForTests = true
        // Used but not yet explained: the explain dialog appears first and holds back the start.
        prefs.edit().putBoolean("AdService.used", true).commit()
        val controller = Robolectric.buildActivity(SplashAdActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val explain = controller.get().supportFragmentManager
            .findFragmentByTag(SplashExplainDialog::class.java.simpleName) as SplashExplainDialog
        assertFalse(mainStarted())
        explain.dialog!!.findViewById<Button>(R.id.splash_explain_close_Button).performClick()
        // Closing the dialog records that the explanation was shown.
        assertTrue(prefs.getBoolean("AdService.explained", false))
        // the ad's screen covers the splash, and closing it brings the splash back
        controller.pause().resume()
        assertTrue(mainStarted())
    }

    @Test
    fun laterStartsShowTheAdWithoutExplaining() {
        MobileAds.fillForTests = true
        prefs.edit().putBoolean("AdService.used", true).putBoolean("AdService.explained", true).commit()
        val controller = Robolectric.buildActivity(SplashAdActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // With both flags set, no explain dialog is added.
        assertFalse(controller.get().supportFragmentManager.fragments.any { it is SplashExplainDialog })
        controller.pause().resume()
        // Coming back from the ad starts the main screen at once, with no further wait.
        assertTrue(mainStarted())
    }
}
