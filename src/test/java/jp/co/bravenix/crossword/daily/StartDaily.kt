package jp.co.bravenix.crossword.daily

import jp.co.bravenix.crossword.kanji.KanjiHost
import android.app.Activity
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Start: Daily Crossword as Android starts it. Robolectric creates the Application named in the
 * manifest; this host launches the LAUNCHER activity, prints the screen's visible texts and writes
 * target/daily-start.png (README, "Start").
 */
@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class StartDaily {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val activity = KanjiHost.start<Activity>(application.packageManager.getLaunchIntentForPackage(application.packageName)!!).get()
        shadowOf(Looper.getMainLooper()).idle()
        KanjiHost.printScreen(activity, "target/daily-start.png")
    }
}
