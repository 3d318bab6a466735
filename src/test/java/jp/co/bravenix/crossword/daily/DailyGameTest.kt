/*
 * Plays today's daily challenge and checks the game screen's clock, pause overlay, reset, hint,
 * save and resume, and solved summary. Each test starts from the main activity, launched when the
 * class is built. todaysGame reaches the game by tapping the daily start button, building the
 * started activity and waiting for its puzzle. Saved progress is read back from the Realm store
 * that the runner clears before each test, so saved() sees only what the game wrote for today. The
 * static ad fill flag is reset after each test.
 */
package jp.co.bravenix.crossword.daily

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import io.realm.Realm
import java.util.Calendar
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.DailyScreens.Board
import jp.co.bravenix.crossword.daily.DailyScreens.dialogTexts
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.loaded
import jp.co.bravenix.crossword.daily.DailyScreens.next
import jp.co.bravenix.crossword.daily.DailyScreens.runUntil
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.daily.DailyScreens.solve
import jp.co.bravenix.crossword.daily.game.GameEngine
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.game.switchmap.PuzzlePaths
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore
import jp.co.bravenix.crossword.util.formatDuration
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.bravenix.crossword.util.toDateTitle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class DailyGameTest {
    /**
     * Lazy, so Realm's default instance opens on first use. Every test's first use comes after
     * main has been launched.
     */
    private val store by lazy { RealmGameInstanceStore(Realm.getDefaultInstance()) }
    /**
     * Built with the test instance, so each test begins with the main screen created and resumed.
     */
    private val main = launch()

    @After
    fun offline() {
        // MobileAds.fillForTests is a static flag that some tests turn on; turning it off here
        // keeps the next test without ads.
        MobileAds.fillForTests = false
    }

    private fun todaysGame(): ActivityController<DailyCrosswordGameActivity> {
        main.get().findViewById<View>(R.id.start_daily_challenge_TextView).performClick()
        // also runs loaded on the new activity but still returns the controller, so tests can
        // later pause and destroy it.
        return next(main.get(), DailyCrosswordGameActivity::class.java).also { loaded(it.get()) }
    }

    /** Today's one saved instance. */
    private fun saved() = store.getDailyGameInstances(getStartOfToday().time).single()

    private fun text(game: DailyCrosswordGameActivity, id: Int) = game.findViewById<TextView>(id).text.toString()

    @Test
    fun playsPausesResetsAndTakesAHint() {
        // With ads filling, the hint button is expected to be enabled;
        // withoutAnAdTheHintIsStillLoading checks the opposite.
        MobileAds.fillForTests = true
        val game = todaysGame().get()
        assertEquals(getStartOfToday().toDateTitle(), text(game, R.id.title_TextView))
        // settle advances the looper clock, so 3000 ms of simulated time must read 00:03.
        settle(3000)
        assertEquals("00:03", text(game, R.id.time_TextView))

        game.findViewById<View>(R.id.pause_ImageView).performClick()
        // While paused, three more seconds pass. The tint is shown and the clock stays at 00:03.
        settle(3000)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.pause_overlay_tint_View).visibility)
        assertEquals("00:03", text(game, R.id.time_TextView))
        game.findViewById<View>(R.id.pause_overlay_play_ImageView).performClick()
        // After play, 2.1 s more take the clock from 00:03 to 00:05, so the paused seconds are not
        // counted.
        settle(2100)
        assertEquals(View.INVISIBLE, game.findViewById<View>(R.id.pause_overlay_tint_View).visibility)
        assertEquals("00:05", text(game, R.id.time_TextView))

        val board = Board(game)
        // boardState holds, for each cell, the index into puzzle.data of the tile on it, or a
        // negative value when the cell is empty. After one drag, exactly one entry is
        // non-negative.
        board.dragSlotToCell(0, board.puzzle.data.indexOfFirst { it.isMovable() })
        assertEquals(1, board.view.engine.boardState.count { it >= 0 })
        game.findViewById<View>(R.id.reset_ImageView).performClick()
        // Reset is given a second to take effect and must leave every cell empty.
        settle(1000)
        assertTrue(board.view.engine.boardState.all { it < 0 })

        val hint = game.findViewById<ImageView>(R.id.hint_ImageView)
        assertTrue(hint.isEnabled)
        hint.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(hint.isSelected)
        assertTrue("このステージは現在「ヒント有り」です。間違っている箇所に赤色の枠が付きます。" in dialogTexts())
        // the clock goes on counting once a second
        val seconds = game.gameViewModel.elapsedSeconds.value!!
        settle(2500)
        // Read from the view model, not the text view: 2.5 s of looper time must add exactly two
        // whole seconds.
        assertEquals(seconds + 2, game.gameViewModel.elapsedSeconds.value)
    }

    @Test
    fun withoutAnAdTheHintIsStillLoading() {
        val game = todaysGame().get()
        settle(1000)
        val hint = game.findViewById<ImageView>(R.id.hint_ImageView)
        // Without an ad the button is disabled, yet a click still reaches it and answers with a
        // loading toast.
        assertFalse(hint.isEnabled)
        hint.performClick()
        assertEquals("ヒントはまだロード中です...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingSavesTheBoardAndComingBackResumesIt() {
        val controller = todaysGame()
        val board = Board(controller.get())
        board.dragSlotToCell(0, board.puzzle.data.indexOfFirst { it.isMovable() })
        val played = board.view.engine.boardState
        controller.pause()
        // Pausing starts the save, which finishes in the background. runUntil keeps the looper
        // turning until the stored board equals the played one.
        runUntil { saved().boardStateView.toList() == played }
        val seconds = saved().scoreView
        // The saved score is later expected to equal the resumed clock's seconds.
        assertTrue(seconds > 0)
        controller.stop().destroy()

        // Pausing and resuming main makes it read today's instance again, so the start button
        // shows the resume label.
        main.pause().resume()
        assertEquals("つづきから", main.get().findViewById<TextView>(R.id.start_daily_challenge_TextView).text)
        val game = todaysGame().get()
        settle()
        assertEquals(played, Board(game).view.engine.boardState)
        assertEquals(seconds, game.gameViewModel.elapsedSeconds.value)
    }

    @Test
    fun aResumedBoardStillJudgesTheTilesItWasLeftWith() {
        val controller = todaysGame()
        val board = Board(controller.get())
        val data = board.puzzle.data
        val state = { board.view.engine.boardState }
        // free returns the first movable, still-empty cell whose correct kanji passes the filter.
        // first throws if no cell matches.
        val free = { wanted: (String) -> Boolean -> data.indices.first { data[it].isMovable() && state()[it] < 0 && wanted(data[it].kanji) } }
        // a tile on a cell of another kanji ...
        val first = free { true }
        board.dragSlotToCell(0, first)
        val a = data[state()[first]].kanji
        // a is the kanji of the first tile dropped. If the target cell wants another kanji, that
        // cell is b. Otherwise the tile moves to an empty cell of another kanji, and that cell
        // becomes b.
        val b = if (data[first].kanji != a) first else free { it != a }.also { board.dragCellToCell(first, it) }
        // ... and that cell's tile on a cell of the first one's kanji; every other tile placed stands right
        var slot = 1
        // Each deck tile goes onto an empty cell that wants a. A tile with b's kanji ends the
        // loop, left wrong on an a cell. A tile of another kanji moves to a cell of its own. A
        // tile of a stays, since it fits.
        while (true) {
            val cell = free { it == a }
            board.dragSlotToCell(slot++, cell)
            val kanji = data[state()[cell]].kanji
            if (kanji == data[b].kanji) break
            if (kanji != a) board.dragCellToCell(cell, free { it == kanji })
        }
        // leaving saves the board; the screen comes back made anew, the saved board loaded before the game
        // view's first layout
        val left = state()
        val back = comeBack(controller, left)
        val game = back.get()
        assertEquals(left, Board(game).view.engine.boardState)
        // Solving fills the rest, each tile on a cell of its own kanji, so only the two swapped
        // tiles stay wrong. The board is full, yet not solved and not saved as completed.
        Board(game).solve()
        settle(1000)
        val filled = Board(game).view.engine.boardState
        assertTrue(data.indices.all { !data[it].isMovable() || filled[it] >= 0 })
        assertFalse(game.gameViewModel.states.value!!.isSolved)
        assertFalse(saved().completedView)
        // the two misplaced tiles are marked, for hint mode to frame
        val gameBoard = GameEngine::class.java.getDeclaredField("board").apply { isAccessible = true }.get(Board(game).view.engine)
        val paths = CrosswordkanjiBoard::class.java.getDeclaredField("puzzleLogic").apply { isAccessible = true }.get(gameBoard)
        assertEquals(2, (paths as PuzzlePaths).markedPaths.size)

        // left full and wrong, it comes back still not solved
        val again = comeBack(back, filled).get()
        // A second round trip with the full, wrong board must still not count as solved after
        // three seconds on screen.
        settle(3000)
        assertFalse(again.gameViewModel.states.value!!.isSolved)
        assertFalse(saved().completedView)
    }

    /** Leaves the game once [board] is saved, and opens it again with its day loaded before the first layout. */
    private fun comeBack(controller: ActivityController<DailyCrosswordGameActivity>, board: List<Int>): ActivityController<DailyCrosswordGameActivity> {
        controller.pause()
        runUntil { saved().boardStateView.toList() == board }
        controller.stop().destroy()
        // The new controller reuses the old intent and is only created and started while loaded
        // waits. This way the saved board is in place before resume and the first layout.
        return Robolectric.buildActivity(DailyCrosswordGameActivity::class.java, controller.intent).create().start().also {
            loaded(it.get())
            it.resume().visible()
        }
    }

    @Test
    fun solvingShowsTheTimeTheStarAndTheWords() {
        val game = todaysGame().get()
        solve(game)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.solved_evaluation).visibility)
        // The clear time shows the view model's elapsed seconds through the same formatDuration
        // the screen uses.
        assertEquals(formatDuration(game.gameViewModel.elapsedSeconds.value!!), text(game, R.id.clear_time))
        assertEquals("獲得", text(game, R.id.earned_TextView))
        assertEquals(R.drawable.star_aft_play, shadowOf(game.findViewById<ImageView>(R.id.star_ImageView).drawable).createdFromResId)
        assertTrue(store.getDailyGameInstances(getStartOfToday().time).single().completedView)

        val words = game.findViewById<RecyclerView>(R.id.kanji_list)
        val word = Board(game).puzzle.kanjis.first()
        // The word list has one row per puzzle word. Tapping the first row starts a web search
        // whose query is that word.
        assertEquals(Board(game).puzzle.kanjis.size, words.adapter!!.itemCount)
        words.getChildAt(0).performClick()
        assertEquals("https://www.google.co.jp/search?q=$word 意味", shadowOf(game).nextStartedActivity.dataString)

        game.findViewById<View>(R.id.proceed_TextView).performClick()
        val progress = shadowOf(game).nextStartedActivity
        assertEquals(DailyCrosswordProgressActivity::class.java.name, progress.component!!.className)
        // Proceed opens the progress screen with selection 10 and finishes the game.
        assertEquals(10, progress.getIntExtra("selection", -1))
        assertTrue(game.isFinishing)
    }

    @Test
    fun solvingTheMonthsLastChallengeEarnsItsTrophy() {
        val today = getStartOfToday()
        // Every other day of this month is stored as completed, so today's is the month's last
        // unplayed challenge.
        for (day in 1..today.getActualMaximum(Calendar.DAY_OF_MONTH)) if (day != today[Calendar.DAY_OF_MONTH]) {
            val date = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }.time
            // localId takes the current count, so each saved instance gets a new id.
            store.save(GameInstance(localId = store.count(), date = date, completed = true))
        }
        val game = todaysGame().get()
        solve(game)
        // The trophy is looked up by name with Calendar's zero-based month, so January expects
        // trophy_0 instead of the star.
        assertEquals(R.drawable::class.java.getField("trophy_${today[Calendar.MONTH]}").getInt(null),
            shadowOf(game.findViewById<ImageView>(R.id.star_ImageView).drawable).createdFromResId)
    }
}
