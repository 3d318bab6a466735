package jp.co.bravenix.crossword.kanji

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        KanjiHost.printScreen(screen, "target/start-kanji.png")
        println("screen: target/start-kanji.png")
    }
}
