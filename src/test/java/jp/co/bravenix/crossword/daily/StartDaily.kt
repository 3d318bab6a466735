package jp.co.bravenix.crossword.daily

import jp.co.bravenix.crossword.kanji.KanjiHost
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        println("${launcher.simpleName}:")
        KanjiHost.visibleTexts(screen).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/daily-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

}
