/*
 * Drives the puzzle repository from the app's object graph. The daily puzzle number advances on
 * each call and wraps around, each board size keeps its own counter, and a puzzle can be loaded by
 * its number.
 */
package jp.co.bravenix.crossword.repository

import jp.co.bravenix.crossword.daily.logic.AppGraph
import jp.co.bravenix.crossword.daily.logic.blocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PuzzleRepositoryTest {
    private val graph = AppGraph()
    private val puzzles = graph.puzzles

    @Test
    fun advancesDailyAndPerSizePuzzlesAndLoadsByNumber() {
        assertEquals(listOf(1, 2, 3), (1..3).map { blocking { puzzles.getCurrentPuzzle() }.puzzleNumberView })
        // With the stored counter at 39, the next call returns 40 and the one after wraps to 1, so
        // the daily sequence wraps after 40.
        graph.preferences.edit().putInt("puzzle-id", 39).apply()
        assertEquals(listOf(40, 1), (1..2).map { blocking { puzzles.getCurrentPuzzle() }.puzzleNumberView })

        val sizes = listOf(3, 3, 5, 3, 6, 5).map { size -> blocking { puzzles.getPuzzleForLevel(size) } }
        // Each size counts on its own: the third size-3 request gets 3, while sizes 5 and 6 each
        // start at 1 and size 5 then moves to 2.
        assertEquals(listOf(1, 2, 1, 3, 1, 2), sizes.map { it.puzzleNumberView })
        assertEquals(listOf(3, 3, 5, 3, 6, 5), sizes.map { it.widthView })
        // A board of width w has w*w cell types, for example 25 for width 5.
        assertEquals(sizes.map { it.widthView * it.widthView }, sizes.map { it.cellTypesView.size })

        val seventh = blocking { puzzles.getPuzzleByNumber(7, 532) }
        assertEquals(7, seventh.puzzleNumberView)
        assertEquals(seventh.kanjisView.size, seventh.cellTypesView.size)
    }
}
