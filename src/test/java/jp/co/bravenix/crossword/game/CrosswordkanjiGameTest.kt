/*
 * Exercises the main crossword game's engine through its view inside an activity, using stages
 * read from the bundled assets, and records what the engine reports. Each test calls load(), which
 * builds a fresh view from an attribute set, attaches the listener and the timer callback, and
 * binds the puzzle. events holds listener calls as short strings in order, ticks holds timer
 * updates, and finished holds the time and snapshot of a completed puzzle. Frames are paused, so
 * idle() advances the clock 16 ms at a time and draws each frame; gestures are synthesized touches
 * at cell centres, and private engine state is read by reflection through field().
 */
package jp.co.bravenix.crossword.game

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Looper
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.game.gameobjects.group.TileBoard
import jp.co.bravenix.crossword.game.switchmap.PuzzlePaths
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle.Category
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The engine inside CrosswordkanjiGameView, built with attributes as a layout builds it, fed stages from the assets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["jp.co.bravenix.crossword.game"])
class CrosswordkanjiGameTest {
    init {
        // frames come only as the clock is advanced, as on a device
        ShadowChoreographer.setPaused(true)
    }

    /**
     * setup() takes the activity through create, start and resume, so it can host the view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var view: CrosswordkanjiGameView
    private val events = mutableListOf<String>()
    private val ticks = mutableListOf<Long>()
    /**
     * Stays null until a completed finish is reported; checksEveryPuzzleKind resets it for each
     * kind.
     */
    private var finished: Pair<Long, Bitmap?>? = null

    private val listener = object : CrosswordkanjiGameEngine.GameListener {
        override fun onPuzzleLoaded() { events += "loaded" }
        override fun onTilePlaced(tileGrid: TileBoard) { events += if (tileGrid is CrosswordkanjiBoard) "on board" else "on rack" }
        override fun onGameFinished(puzzle: CrosswordkanjiPuzzle, completed: Boolean, elapsedMillis: Long, puzzleBitmap: Bitmap?) {
            events += "finished $completed"
            if (completed) finished = elapsedMillis to puzzleBitmap
        }
        override fun onBoardDirtyChanged(dirty: Boolean) { events += "dirty $dirty" }
        override fun onTileLifted() { events += "lifted" }
        override fun onHintModeChanged(enabled: Boolean) { events += "hint mode $enabled" }
        override fun onTimerToggled(paused: Boolean) { events += "paused $paused" }
    }

    /**
     * Defined as getters, not stored values, because each load() replaces the view and, with it,
     * the engine.
     */
    private val board get() = view.engine.field<CrosswordkanjiBoard>("board")
    private val rack get() = view.engine.field<TileBoard>("tileRack")

    /**
     * By default this takes the first stage of the given category across all worlds, in asset
     * order.
     */
    private fun load(kind: Category, puzzle: CrosswordkanjiPuzzle = CrosswordkanjiDataService.getCategories(activity)
        .flatMap { it.worlds }.flatMap { it.stages }.map { it.getPuzzle(activity) }.first { it.category == kind }): CrosswordkanjiPuzzle {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.gameBoardToDeckSpace, "8dp").build()
        view = CrosswordkanjiGameView(activity, attrs)
        activity.setContentView(view)
        // 20 ms is two frames, which lets the attached view be laid out before the typeface,
        // listeners and puzzle are set.
        idle(20)
        view.setTypeface(Typeface.DEFAULT)
        view.setEngineListener(listener)
        view.setTimeKeeperListener(object : CrosswordkanjiTimeKeeper.TickListener {
            override fun onTimeUpdate(elapsedMillis: Long) { ticks += elapsedMillis }
        })
        view.bindPuzzle(puzzle, "green")
        return puzzle
    }

    /** Runs the main looper (animators, timer) for [millis] frame by frame, drawing each frame as the screen would. */
    private fun idle(millis: Long) {
        val canvas = Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        // Rounds down to whole frames and adds one: 150 ms runs 10 frames of 16 ms, and 0 ms still
        // runs one.
        repeat((millis / 16).toInt() + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Drawing is skipped until the view has a width, that is, until it has been laid out.
            if (view.width > 0) view.draw(canvas)
        }
    }

    /** Robolectric runs an endless animator for one repeat only: give it its endless repeat back. */
    private fun endless(animator: ValueAnimator) = ValueAnimator::class.java.getDeclaredField("mRepeatCount")
        .apply { isAccessible = true }.setInt(animator, ValueAnimator.INFINITE)

    /**
     * Reaches the animator inside the engine's time keeper and makes it endless, so the timer
     * keeps ticking beyond one repeat.
     */
    private fun endlessTimer() = endless(view.engine.field<CrosswordkanjiTimeKeeper>("timeKeeper").field("animator"))

    /**
     * Offsets the cell's origin by half a cell on each axis to reach its centre.
     */
    private fun center(group: TileBoard, index: Int) =
        group.getCellOrigin(index).apply { offset(group.cellSize / 2, group.cellSize / 2) }

    /**
     * Calls onTouchEvent directly, skipping dispatch, and stamps every event at time zero.
     */
    private fun touch(action: Int, at: PointF) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))

    private fun drag(from: PointF, to: PointF) {
        touch(MotionEvent.ACTION_DOWN, from)
        // The pause after the press lets the tile lift before the move, and the 400 ms after
        // release lets it settle in its target.
        idle(150)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
        idle(400)
    }

    private fun movableCells(puzzle: CrosswordkanjiPuzzle) = puzzle.data.indices.filter { puzzle.data[it].isMovable() }

    /** Drags into each movable cell the rack tile that belongs in the next one: at least one cell ends up wrong. */
    private fun fillWrong(puzzle: CrosswordkanjiPuzzle) {
        val cells = movableCells(puzzle)
        cells.forEachIndexed { i, cell ->
            val kanji = puzzle.data[cells[(i + 1) % cells.size]].kanji
            // Rotating by one: with cells c0, c1, c2, c0 gets c1's kanji, c1 gets c2's and c2 gets
            // c0's. Each tile is found by its kanji among those still on the rack.
            drag(center(rack, rack.tiles.indexOfFirst { it?.piece?.kanji == kanji }), center(board, cell))
        }
    }

    @Test
    fun loadsStageIntoRackAndBoard() {
        val puzzle = load(Category.KANKURO)
        val movable = puzzle.data.filter { it.isMovable() }
        assertEquals(movable.map { it.kanji }.sorted(), rack.tiles.filterNotNull().map { it.piece.kanji }.sorted())
        // The rack is at least five tiles wide, even for narrow puzzles, and the next check shows
        // it always holds whole rows.
        assertEquals(maxOf(5, puzzle.columnCount), rack.columns)
        assertEquals(0, rack.tiles.size % rack.columns)
        // fixed cells hold their tile, blocks and spaces a tile with no kanji, movable cells nothing
        puzzle.data.forEachIndexed { i, piece -> assertEquals(piece.takeUnless { it.isMovable() }, board[i]?.piece) }
        assertTrue(puzzle.data.filter { it.isBlock() || it.isSpace() }.all { it.kanji == "" })
        // Loading reports once and starts with a clean board.
        assertEquals(listOf("loaded", "dirty false"), events)
    }

    @Test
    fun dragPlacesSwapsAndSlidesBack() {
        val puzzle = load(Category.KANKURO)
        // Destructuring takes the first two movable cells, so the stage must have at least two.
        val (cellA, cellB) = movableCells(puzzle)
        val first = rack[0]!!
        val second = rack[1]!!
        drag(center(rack, 0), center(board, cellA))
        assertSame(first, board[cellA])
        assertNull(rack[0])
        // drop(2) skips the two events from loading.
        assertEquals(listOf("lifted", "on board", "dirty true"), events.drop(2))
        // onto a movable tile: the displaced one goes back to its rack slot
        drag(center(rack, 1), center(board, cellA))
        assertSame(second, board[cellA])
        assertSame(first, rack[0])
        // between two board cells: the displaced tile takes the lifted tile's cell
        drag(center(rack, 0), center(board, cellB))
        // Before this drag, first is on cellB and second on cellA; moving second onto cellB swaps
        // them.
        drag(center(board, cellA), center(board, cellB))
        assertSame(second, board[cellB])
        assertSame(first, board[cellA])
        // onto a fixed cell, or off the board: slides back to its rack slot
        drag(center(board, cellA), center(board, puzzle.data.indexOfFirst { it.isFixed() }))
        drag(center(board, cellB), PointF(1f, 1f))
        assertSame(first, rack[0])
        assertSame(second, rack[1])
        assertNull(board[cellA])
        // Once nothing is left on the board, the dirty flag returns to false.
        assertEquals("dirty false", events.last { it.startsWith("dirty") })
    }

    @Test
    fun checksEveryPuzzleKind() {
        for (kind in Category.values()) {
            // Every kind runs in the same test instance, so the recorded events and finish are
            // cleared before each load.
            events.clear()
            finished = null
            val puzzle = load(kind)
            fillWrong(puzzle)
            // kind.name labels the failing category in the assertion message.
            assertTrue(kind.name, "finished false" in events)
            // A wrong finish keeps input open, so the player can still move tiles.
            assertFalse(view.isInputBlocked())
            view.reset()
            idle(500)
            // placeHints is expected to complete the puzzle, and the 2.5 s idle lets the completed
            // finish be reported.
            view.placeHints()
            idle(2500)
            val (elapsed, bitmap) = finished!!
            // The idle time above guarantees that more than a second passes between binding and
            // finishing.
            assertTrue(kind.name, elapsed >= 1000L)
            assertEquals(view.width, bitmap!!.width)
            assertTrue(view.isInputBlocked())
            val lifted = events.count { it == "lifted" }
            // Once the puzzle is complete, pressing a rack tile lifts nothing, so the lifted count
            // does not change.
            touch(MotionEvent.ACTION_DOWN, center(rack, rack.tiles.indexOfFirst { it != null }))
            assertEquals(lifted, events.count { it == "lifted" })
        }
    }

    @Test
    fun aTileWhereTwoWordsCrossCompletesBoth() {
        // the first jyukugo stage, with the 学 that 大学生 and 入学式 share movable and placed last
        val json = JSONObject(activity.assets.open("data/jyukugo_1_1.json").reader().readText())
        // Edits the parsed JSON before the puzzle is built, so the asset file itself stays
        // unchanged.
        json.getJSONArray("board").getJSONArray(1).put(1, 2)
        val puzzle = load(Category.JYUKUGO, CrosswordkanjiPuzzle.createFromJson(json))
        // sortedBy on a Boolean puts false first, so cell 4 comes last.
        for (cell in movableCells(puzzle).sortedBy { it == 4 }) {
            drag(center(rack, rack.tiles.indexOfFirst { it?.piece?.kanji == puzzle.data[cell].kanji }), center(board, cell))
        }
        // The 2.5 s idle lets the completion of both words be checked before the last finish event
        // is read.
        idle(2500)
        assertEquals("finished true", events.last { it.startsWith("finished") })
    }

    @Test
    fun theCursorPulsesUnderAHoveringTileUntilItDrops() {
        val puzzle = load(Category.KANKURO)
        val cell = center(board, movableCells(puzzle).first())
        touch(MotionEvent.ACTION_DOWN, center(rack, 0))
        idle(150)
        touch(MotionEvent.ACTION_MOVE, cell)
        // Fetched once the hover has started it, then made endless so that a second of idling does
        // not end it on its own.
        val cursor = board.field<ValueAnimator>("cursorAnimator")
        endless(cursor)
        idle(1000)
        assertTrue(cursor.isRunning)
        touch(MotionEvent.ACTION_UP, cell)
        // Dropping the tile stops the pulse at once, with no idling needed.
        assertFalse(cursor.isRunning)
    }

    @Test
    fun hintModeResetPauseAndReplay() {
        val puzzle = load(Category.KANKURO)
        endlessTimer()
        val cell = movableCells(puzzle).first()
        // Places a tile that does not belong in the cell, so hint mode has an error to mark.
        drag(center(rack, rack.tiles.indexOfFirst { it!!.piece.kanji != puzzle.data[cell].kanji }), center(board, cell))
        view.setHintMode(true)
        assertEquals("hint mode true", events.last())
        assertTrue(board.field("showErrors"))
        // Hint mode turns on error display and marks exactly one path for the one wrong tile.
        assertEquals(1, board.field<PuzzlePaths>("puzzleLogic").markedPaths.size)
        view.reset()
        idle(1000)
        assertNull(board[cell])
        // Reset returns every tile to the rack and clears the marked paths.
        assertEquals(movableCells(puzzle).size, rack.tiles.count { it != null })
        assertEquals(0, board.field<PuzzlePaths>("puzzleLogic").markedPaths.size)

        view.pauseGame()
        assertEquals("paused true", events.last())
        val count = ticks.size
        idle(3000)
        // Three paused seconds add no tick, and every rack tile is hidden while paused.
        assertEquals(count, ticks.size)
        assertFalse(rack.tiles.filterNotNull().any { it.field<Boolean>("visible") })
        view.resumeGame()
        idle(3000)
        assertEquals("paused false", events.last())
        assertTrue(rack.tiles.filterNotNull().all { it.field<Boolean>("visible") })
        // Three running seconds add three ticks, one per second.
        assertEquals(count + 3, ticks.size)

        view.placeHints()
        idle(3000)
        assertTrue(view.isInputBlocked())
        view.restartPuzzle()
        // Restarting ends hint mode, cleans the board and reports an unfinished result, in that
        // order; the timer restarts at zero and input opens again.
        assertEquals(listOf("hint mode false", "dirty false", "finished false"), events.takeLast(3))
        assertEquals(0L, ticks.last())
        assertFalse(view.isInputBlocked())
    }

    @Test
    fun timerTicksEachSecondOnlyWhileRunning() {
        load(Category.SHIRITORI)
        endlessTimer()
        // The timer reports 0 as soon as the puzzle is bound, before any frame runs.
        assertEquals(listOf(0L), ticks)
        idle(3100)
        // Ticks are rounded down to whole seconds because frame steps shift the exact values; 3.1
        // s yields four ticks.
        assertEquals(listOf(0L, 1000L, 2000L, 3000L), ticks.map { it / 1000 * 1000 })
        view.pauseTimer()
        idle(5000)
        // Five paused seconds add no tick.
        assertEquals(4, ticks.size)
        view.resumeTimer()
        idle(1000)
        // The timer resumes from the paused time, not the clock, so the next tick rounds to 4000
        // ms.
        assertEquals(4000L, ticks.last() / 1000 * 1000)
    }

    @Test
    fun boardTakesCursorIndicatorAndSlotColours() {
        load(Category.NIKAKENI)
        assertEquals(ContextCompat.getColor(activity, R.color.board_cursor_color), board.field<Int>("cursorColor"))
        assertEquals(ContextCompat.getColor(activity, R.color.tile_slot_bg), board.field<Int>("tileColor"))
        // a cursor index past the board leaves the cursor off
        board.setCursorIndex(board.tiles.size)
        board.startCursor()
        // startCursor checks the index first, so cursorActive stays false.
        assertFalse(board.cursorActive)
    }

    /**
     * Walks up the superclasses until one declares the field, then reads it with access checks
     * turned off; an unknown name ends in an exception once the search passes Object.
     */
    private fun <T> Any.field(name: String): T {
        var type: Class<*> = javaClass
        while (type.declaredFields.none { it.name == name }) type = type.superclass
        @Suppress("UNCHECKED_CAST")
        return type.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
    }
}
