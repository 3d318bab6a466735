package jp.co.bravenix.crossword.daily

import jp.co.bravenix.crossword.kanji.KanjiHost
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.game.DailyCrosswordGameView
import jp.co.bravenix.crossword.daily.main.DailyCrosswordMainActivity
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The program's screens as a user reaches them, from the launcher onwards. */
object DailyScreens {
    fun launch(): ActivityController<DailyCrosswordMainActivity> {
        val application = RuntimeEnvironment.getApplication()
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        return Robolectric.buildActivity(DailyCrosswordMainActivity::class.java, intent).setup()
    }

    /** The activity that [from] started last, created and resumed from the intent it sent. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The texts of the dialog shown last. */
    fun dialogTexts() = KanjiHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    fun settle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its clock [step] on each turn, until the background work has come back to it. */
    fun runUntil(step: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            settle(step)
        }
    }

    /** Waits for the game's puzzle, then for the frame that lays it out. */
    fun loaded(game: DailyCrosswordGameActivity) {
        runUntil { game.gameViewModel.states.value?.let { !it.isLoading && it.instance != null } == true }
        settle(100)
    }

    /** Drags tiles on the game view as a finger does, the board's cells and deck slots laid out as the engine lays them out. */
    class Board(game: DailyCrosswordGameActivity) {
        val view: DailyCrosswordGameView = game.findViewById(R.id.crossword_GameView)
        val puzzle = CrosswordkanjiPuzzle.fromDailyPuzzle(game.gameViewModel.states.value!!.puzzle!!)
        private val movable = puzzle.data.indices.filter { puzzle.data[it].isMovable() }
        private val deckColumns = maxOf(5, puzzle.columnCount)
        private val deckRows = (movable.size + deckColumns - 1) / deckColumns
        private val tile = if (view.width.toFloat() / view.height > deckColumns / (deckColumns + deckRows).toFloat())
            view.height.toFloat() / (deckColumns + deckRows) else view.width.toFloat() / deckColumns
        private val left = (view.width - deckColumns * tile) / 2
        private val boardTop = (deckColumns - puzzle.rowCount) * tile / 2
        private val boardLeft = left + (deckColumns - puzzle.columnCount) * tile / 2

        private fun cell(index: Int) = Pair(boardLeft + (index % puzzle.columnCount + .5f) * tile, boardTop + (index / puzzle.columnCount + .5f) * tile)
        private fun slot(index: Int) = Pair(left + (index % deckColumns + .5f) * tile, 2 * boardTop + puzzle.rowCount * tile + (index / deckColumns + .5f) * tile)

        private fun drag(from: Pair<Float, Float>, to: Pair<Float, Float>) {
            for ((action, point) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point.first, point.second, 0))
            }
            settle(1000)
        }

        fun dragSlotToCell(slot: Int, cell: Int) = drag(slot(slot), cell(cell))

        fun dragCellToCell(from: Int, to: Int) = drag(cell(from), cell(to))

        private fun fits(state: List<Int>, cell: Int) = state[cell] >= 0 && puzzle.data[state[cell]] == puzzle.data[cell]

        /** Puts each deck tile on the board, then moves it to a cell where it belongs, so the board fills up right. */
        fun solve() {
            for (slot in 0 until deckColumns * deckRows) {
                val empty = movable.firstOrNull { view.engine.boardState[it] < 0 } ?: break
                drag(slot(slot), cell(empty))
                val state = view.engine.boardState
                if (state[empty] < 0 || fits(state, empty)) continue
                val home = movable.first { view.engine.boardState[it] < 0 && puzzle.data[it] == puzzle.data[state[empty]] }
                drag(cell(empty), cell(home))
            }
        }
    }

    /** Solves the game's puzzle on its board and waits for the game to take it as solved. */
    fun solve(game: DailyCrosswordGameActivity) {
        Board(game).solve()
        runUntil(100) { game.gameViewModel.states.value!!.isSolved }
    }
}
