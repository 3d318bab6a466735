package jp.co.bravenix.crossword.daily.logic

import jp.co.bravenix.crossword.statistics.StatisticsEvent
import jp.co.bravenix.crossword.statistics.StatisticsState
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatisticsViewModelTest {
    @Test
    fun summarisesSolvedCustomGamesPerSize() {
        val graph = AppGraph()
        graph.save(Date(), completed = true, mode = 370, size = 3, score = 45)
        graph.save(Date(), completed = true, mode = 370, size = 3, score = 30)
        graph.save(Date(), completed = false, mode = 370, size = 3, score = 5)
        graph.save(Date(), completed = true, mode = 370, size = 6, score = 100)
        graph.save(Date(), completed = true, mode = 532, size = 4, score = 10)

        val viewModel = DailyCrosswordStatisticsViewModel(graph.games, Dispatchers.Main, Dispatchers.IO)
        viewModel.onEvent(StatisticsEvent.Refresh)
        runMainUntil { viewModel.states.value!!.numberOf3x3PuzzlesSolved >= 0 }

        assertEquals(StatisticsState(2, 30, 37, 0, 0, 0, 0, 0, 0, 1, 100, 100), viewModel.states.value)
    }
}
