/*
 * Tests the daily game engine through its view. The view holds the puzzle the repository returns
 * for (1, 532), is laid out at 500 x 1000 pixels, and records every finish the engine reports.
 * Touch positions are derived from the layout rule described below, so drags start on the deck's
 * first tile and end on cell centres. The tests cover dragging and resetting, hiding the kanji
 * while the board is unlocked, and restoring a saved board that is either wrong or solved,
 * including the snapshot's size.
 */
package jp.co.bravenix.crossword.daily.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import jp.co.bravenix.crossword.daily.logic.AppGraph
import jp.co.bravenix.crossword.daily.logic.blocking
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameEngineTest {
    private val graph = AppGraph()
    private val puzzle = CrosswordkanjiPuzzle.fromDailyPuzzle(blocking { graph.puzzles.getPuzzleByNumber(1, 532) })
    private val view = DailyCrosswordGameView(graph.app)
    private val finished = mutableListOf<Pair<Boolean, Bitmap?>>()

    // The engine's layout for a 500 x 1000 view: the deck is max(5, width) tiles wide and the board is
    // centred in a square of the deck's width above it.
    private val width = puzzle.columnCount
    /**
     * Worked example: a 3-column puzzle gives a 5-tile deck, 100 px tiles and a board top of (5 -
     * 3) x 100 / 2 = 100, so the board spans 100 to 400 px on each axis.
     */
    private val deckColumns = maxOf(5, width)
    private val tile = 500f / deckColumns
    private val boardTop = (deckColumns - width) * tile / 2
    /**
     * Indices of the movable cells, which the tests use as drop targets and in the saved state.
     */
    private val movable = puzzle.data.indices.filter { puzzle.data[it].isMovable() }

    init {
        view.setEngineListener(object : GameEngine.EngineListener {
            override fun onBoardReady() {}
            override fun onPuzzleFinished(puzzle: CrosswordkanjiPuzzle, solved: Boolean, snapshot: Bitmap?) { finished += solved to snapshot }
            override fun onBusyChanged(busy: Boolean) {}
            override fun onEditModeChanged(editMode: Boolean) {}
        })
        view.setTypeface(Typeface.DEFAULT)
        // An empty saved list starts the board with nothing placed; the tests pass a full list to
        // restore a board.
        view.setPuzzle(puzzle, emptyList(), "green")
        // The engine needs this layout before touches and drawing can use the 500 x 1000 geometry
        // above.
        view.layout(0, 0, 500, 1000)
    }

    /**
     * Three seconds of main-looper time let the drop, the reset and the finish report run before
     * the assertions.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun touch(action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * In the example above, cell 4 of a 3-wide board is column 1, row 1, centred at (250, 250).
     */
    private fun cellCentre(cell: Int) = Pair(boardTop + (cell % width + .5f) * tile, boardTop + (cell / width + .5f) * tile)

    // The kanji drawn on the board and deck, as the canvas records them.
    private fun drawnKanji(): List<String> {
        val canvas = Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888))
        view.engine.draw(canvas)
        val drawn = shadowOf(canvas)
        // Every text draw on the canvas is captured in order, so repeated kanji appear more than
        // once.
        return (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it).text.toString() }
    }

    // The saved form: each board cell holds the index of the first piece equal to its tile's, or -1.
    private fun solvedState() = puzzle.data.indices.map { if (it in movable) puzzle.data.indexOf(puzzle.data[it]) else -1 }

    @Test
    fun dragsATileOntoTheBoardAndResets() {
        val (x, y) = cellCentre(movable.first())
        // Presses the first deck tile. The deck starts below the board square, at 2 x boardTop +
        // width x tile (500 px in the example), so the touch lands half a tile into the deck at
        // (50, 550).
        touch(MotionEvent.ACTION_DOWN, tile / 2, 2 * boardTop + width * tile + tile / 2)
        touch(MotionEvent.ACTION_MOVE, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        settle()
        val placed = view.engine.boardState
        assertEquals(1, placed.count { it >= 0 })
        // The stored index points to some movable piece, not necessarily the one that belongs in
        // that cell.
        assertTrue(puzzle.data[placed[movable.first()]].isMovable())

        view.reset()
        settle()
        assertTrue(view.engine.boardState.all { it == -1 })
    }

    @Test
    fun hidesTheKanjiWhileUnlockedAndShowsThemWhenLocked() {
        val kanji = movable.map { puzzle.data[it].kanji }
        assertTrue(drawnKanji().containsAll(kanji))
        view.unlockBoard()
        assertTrue(drawnKanji().none { it in kanji })
        view.lockBoard()
        assertTrue(drawnKanji().containsAll(kanji))
    }

    @Test
    fun restoresASavedBoardAndReportsTheFinish() {
        val wrong = solvedState().toMutableList()
        // Choosing a cell with a different kanji makes the swap a wrong board rather than an
        // equivalent solution.
        val other = movable.first { puzzle.data[it].kanji != puzzle.data[movable.first()].kanji }
        wrong[movable.first()] = solvedState()[other]
        wrong[other] = solvedState()[movable.first()]
        view.setPuzzle(puzzle, wrong, "green")
        assertEquals(wrong, view.engine.boardState)
        settle()
        // A full but wrong board reports an unsolved finish with no snapshot.
        assertEquals(false to null, finished.single())

        view.setPuzzle(puzzle, solvedState(), "green")
        assertEquals(solvedState(), view.engine.boardState)
        settle()
        val (solved, snapshot) = finished.last()
        assertTrue(solved)
        assertNotNull(snapshot)
        // The snapshot is the view's width and reaches the board's bottom plus a twentieth of a
        // tile: 100 + 300 + 5 = 405 px in the example.
        assertEquals(listOf(500, (boardTop + tile * width + tile * .05f).toInt()), listOf(snapshot!!.width, snapshot.height))
    }
}
