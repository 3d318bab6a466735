package jp.co.bravenix.crossword.kanji

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Starts Crossword Kanji as Android would (README, "Start"): the Application from the manifest,
 * the launcher activity, the splash handing over to the main screen; prints the texts of that
 * screen and writes target/start-kanji.png. Run: mvn -o test -Dtest=StartKanji -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartKanji {
    @Test
    fun start() {
        val screen = KanjiHost.startProgram { splash -> println("${splash.javaClass.simpleName}: " + KanjiHost.visibleTexts(splash.window.decorView)) }
        val root = screen.window.decorView
        println("${screen.javaClass.simpleName}:")
        KanjiHost.visibleTexts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-kanji.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/start-kanji.png")
    }
}
