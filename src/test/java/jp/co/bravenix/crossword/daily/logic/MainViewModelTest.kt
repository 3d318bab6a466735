package jp.co.bravenix.crossword.daily.logic

import jp.co.bravenix.crossword.model.PuzzleData
import jp.co.bravenix.crossword.util.getStartOfToday
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainViewModelTest {
    @Test
    fun answersTodaysChallengeAndSolvedCustomQueries() {
        val graph = AppGraph()
        val viewModel = DailyCrosswordMainViewModel(graph.games)
        assertFalse(viewModel.hasUnsolvedGameInstance() || viewModel.isTodaysChallengeSolved())

        val today = blocking { graph.games.createInstanceOn(PuzzleData(puzzleNumber = 1, width = 3), getStartOfToday().time) }
        assertTrue(viewModel.hasUnsolvedGameInstance())
        assertFalse(viewModel.isTodaysChallengeSolved())

        today.markCompleted(true)
        viewModel.saveDailyGameInstance(today)
        assertFalse(viewModel.hasUnsolvedGameInstance())
        assertTrue(viewModel.isTodaysChallengeSolved())

        graph.save(getStartOfToday().time, completed = true, mode = 370)
        graph.save(getStartOfToday().time, completed = false, mode = 370)
        assertEquals(1, viewModel.getSolvedCustomChallengeCount())

        viewModel.deleteAllDailyGameInstances()
        assertFalse(viewModel.isTodaysChallengeSolved())
    }
}
