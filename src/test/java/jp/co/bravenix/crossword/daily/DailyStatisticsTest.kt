/*
 * Drives the daily app through two custom 3x3 games from the main screen, then checks the
 * statistics screen's 3x3 and 4x4 figures against the elapsed times the games reported. In each
 * round the test opens a game from the latest size dialog, solves it, records its elapsed seconds
 * and leaves it so its result is saved. Before the next round it waits on the Realm store until
 * the number of completed, scored custom games matches the number of recorded times. The
 * statistics screen is read only once its 3x3 count shows two, because its figures appear after
 * loading.
 */
package jp.co.bravenix.crossword.daily

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.realm.Realm
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.loaded
import jp.co.bravenix.crossword.daily.DailyScreens.next
import jp.co.bravenix.crossword.daily.DailyScreens.runUntil
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.daily.DailyScreens.solve
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity
import jp.co.bravenix.crossword.util2.formatDuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class DailyStatisticsTest {
    @Test
    fun showsPerSizeTheSolvedCountTheQuickestAndTheAverageTime() {
        val main = launch().get()
        main.findViewById<View>(R.id.start_custom_challenge_TextView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val store = RealmGameInstanceStore(Realm.getDefaultInstance())
        val times = mutableListOf<Int>()
        var from: android.app.Activity = main
        // The first game idles 20 seconds before it is solved and the second does not, so the two
        // times differ and the quickest and average checks are distinct; for example, times of 21
        // and 1 give a quickest of 1 and an average of 11.
        for (wait in listOf(20_000L, 0L)) {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id._3x3_ImageView).performClick()
            val game = next(from, DailyCrosswordGameActivity::class.java)
            loaded(game.get())
            settle(wait)
            solve(game.get())
            times += game.get().gameViewModel.elapsedSeconds.value!!
            // leaving the solved game saves its time; proceeding offers the sizes again
            game.get().findViewById<View>(R.id.proceed_TextView).performClick()
            game.pause().stop()
            // Pausing and stopping the game leads to the save; runUntil polls the store until
            // there is one completed, positively scored custom game per recorded time, so later
            // steps do not race the write.
            runUntil { store.getCustomGameInstances().count { it.completedView && it.scoreView > 0 } == times.size }
            // The next round opens its game from this finished game's screen, where the size
            // dialog was offered again.
            from = game.get()
        }

        main.findViewById<View>(R.id.custom_challenge_statistics_ImageView).performClick()
        val statistics = next(main, DailyCrosswordStatisticsActivity::class.java).get()
        fun text(id: Int) = statistics.findViewById<TextView>(id).text.toString()
        runUntil { text(R.id.puzzleNumber3x3) == "2" }
        assertEquals(formatDuration(times.min()), text(R.id.quickiestTimeSolved3x3))
        // The average uses integer division of the summed seconds, so an odd total is rounded
        // down.
        assertEquals(formatDuration(times.sum() / 2), text(R.id.averageTimeSolved3x3))
        // No 4x4 game was played, so its count is zero and both of its times read N/A.
        assertEquals(listOf("0", "N/A", "N/A"), listOf(text(R.id.puzzleNumber4x4), text(R.id.quickiestTimeSolved4x4), text(R.id.averageTimeSolved4x4)))
    }
}
