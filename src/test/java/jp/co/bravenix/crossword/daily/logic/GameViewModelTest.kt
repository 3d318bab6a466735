package jp.co.bravenix.crossword.daily.logic

import android.os.Looper
import jp.co.bravenix.crossword.daily.ui.challenge.GameEvent
import jp.co.bravenix.crossword.util.getStartOfToday
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameViewModelTest {
    private val graph = AppGraph()

    private fun viewModel() = DailyCrosswordGameViewModel(graph.puzzles, graph.games, Dispatchers.Main, Dispatchers.IO)

    private fun DailyCrosswordGameViewModel.start(event: GameEvent) = apply {
        process(event)
        runMainUntil { states.value?.run { instance != null && !isLoading } == true }
    }

    private fun DailyCrosswordGameViewModel.send(event: GameEvent) {
        process(event)
        runMainUntil { shadowOf(Looper.getMainLooper()).isIdle }
    }

    private fun stored() = graph.store.getDailyGameInstances(getStartOfToday().time).single()

    private fun seconds(count: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(count))

    @Test
    fun playsTimesSavesAndSolvesADailyGame() {
        val today = getStartOfToday()
        val game = viewModel().start(GameEvent.InitializeDaily(today))
        val saved = stored()
        assertEquals(listOf(1, 532), listOf(game.states.value!!.puzzle!!.puzzleNumberView, game.states.value!!.mode))
        assertEquals(saved.puzzleNumberView, game.states.value!!.instance!!.puzzleNumberView)

        seconds(3)
        assertEquals(3, game.elapsedSeconds.value)
        game.send(GameEvent.Reset)
        seconds(2)
        assertEquals(3, game.elapsedSeconds.value)
        assertTrue(game.states.value!!.isPaused)
        game.send(GameEvent.Dismiss)
        seconds(1)
        assertEquals(4, game.elapsedSeconds.value)

        game.send(GameEvent.BoardDirty(true))
        game.send(GameEvent.HintEnabled(true))
        game.send(GameEvent.HintActive(true))
        game.states.value!!.run { assertTrue(boardIsDirty && isHintEnabled && isHintActive && !isPaused) }

        // a started game resumes from its saved board and time
        game.send(GameEvent.Save(listOf(-1, 3, 4)))
        runMainUntil { stored().boardStateView == listOf(-1, 3, 4) }
        val resumed = viewModel().start(GameEvent.InitializeDaily(today))
        assertEquals(listOf(-1, 3, 4), resumed.states.value!!.instance!!.boardStateView)
        assertEquals(4, resumed.elapsedSeconds.value)

        // another game of this month; the solved one reports the month's plays
        val otherDay = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        graph.save(day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), otherDay), completed = true)
        seconds(2)
        resumed.send(GameEvent.Solved(listOf(1, 3, 4)))
        runMainUntil { resumed.states.value!!.isSolved }
        assertEquals(2, resumed.states.value!!.solvedPuzzleCount)
        resumed.send(GameEvent.Save(listOf(1, 3, 4))) // as the game screen does when it closes
        runMainUntil { stored().scoreView == 6 }
        assertTrue(stored().completedView)
        assertEquals(listOf(1, 3, 4), stored().boardStateView)
    }

    @Test
    fun startsAndCountsCustomGamesOfASize() {
        graph.save(getStartOfToday().time, completed = true, mode = 370, size = 3)
        val game = viewModel().start(GameEvent.InitializeCustom(4))
        game.states.value!!.run { assertEquals(listOf(4, 370, 4), listOf(puzzle!!.widthView, mode, instance!!.difficultyView)) }
        game.send(GameEvent.Solved(emptyList()))
        runMainUntil { game.states.value!!.isSolved }
        assertEquals(2, game.states.value!!.solvedPuzzleCount)
        assertEquals(listOf(true, true), graph.store.getCustomGameInstances().map { it.completedView })
    }
}
