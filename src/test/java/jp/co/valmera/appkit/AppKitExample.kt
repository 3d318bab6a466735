package jp.co.valmera.appkit

import android.app.Activity
import android.content.Intent
import jp.co.bravenix.crossword.kanji.KanjiHost
import jp.co.valmera.appkit.activities.AudioSettingsActivity
import jp.co.valmera.appkit.activities.SettingsActivity
import jp.co.valmera.appkit.activities.WebViewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * appkit's example (README, "appkit's screens"): inside Crossword Kanji's Application, opens the
 * settings, sound settings and web view screens with the Intents a caller sends and prints the
 * visible texts of each.
 */
@RunWith(RobolectricTestRunner::class)
class AppKitExample {
    @Test
    fun openEachScreen() {
        val app = RuntimeEnvironment.getApplication()
        val intents = listOf(
            Intent(app, SettingsActivity::class.java)
                .putStringArrayListExtra(SettingsActivity.ExtraKey.KEYS.name, arrayListOf("text_size")),
            Intent(app, AudioSettingsActivity::class.java),
            Intent(app, WebViewActivity::class.java)
                .putExtra(WebViewActivity.ExtraKey.TITLE_ID.name, R.string.settings)
                .putExtra(WebViewActivity.ExtraKey.URL.name, "https://publisher.example/help.html"))
        for (intent in intents) {
            KanjiHost.printScreen(KanjiHost.start<Activity>(intent).get().also { KanjiHost.idle() })
        }
    }
}
