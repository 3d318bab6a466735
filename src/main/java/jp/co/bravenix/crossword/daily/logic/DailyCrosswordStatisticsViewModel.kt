/*
 * Computes per-difficulty statistics for completed daily crossword games and publishes them
 * through LiveData. The ViewModel acts as its own coroutine scope on the surface dispatcher, tied
 * to a Job that is cancelled in onCleared. A Refresh event launches onInitialize. It publishes a
 * loading copy of the current state, reads and summarises the games on the background dispatcher,
 * then publishes the result. Both publishes use LiveData's value setter, which Android requires on
 * the main thread.
 */
package jp.co.bravenix.crossword.daily.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.statistics.StatisticsEvent
import jp.co.bravenix.crossword.statistics.StatisticsState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DailyCrosswordStatisticsViewModel(
    gameInstanceRepository: DailyGameRepository,
    private val surfaceDispatcher: CoroutineDispatcher,
    private val backgroundDispatcher: CoroutineDispatcher
) : ViewModel(),
    CoroutineScope {
    private val repository = gameInstanceRepository

    private val job = Job()

    override val coroutineContext: CoroutineContext = surfaceDispatcher + job

    private val _states = MutableLiveData<StatisticsState>()

    val states: LiveData<StatisticsState>
        get() = _states

    init {
        // Seeding a state here lets onInitialize dereference the current value with !! without
        // throwing.
        _states.value = StatisticsState()
    }

    suspend fun onInitialize() {
        // The final state is built from this same snapshot, so anything posted to _states while
        // the statistics are computed is overwritten.
        val loadingState = _states.value!!.withLoading()
        _states.value = loadingState

        val statisticsState =
            withContext(backgroundDispatcher) {
                val games = repository.getAllInstances().filter { it.completedView }

                // Ascending sort puts the lowest score first, which the summary below takes as the
                // quickest.
                val gamesGroupedByDifficulty =
                    games.groupBy { it.difficultyView }.mapValues { it.value.sortedBy { it.scoreView } }

                // (solved count, quickest score, average score) for one difficulty
                fun difficultySummary(difficulty: Int) =
                    gamesGroupedByDifficulty[difficulty].run {
                        // A difficulty with no completed games is absent from the map, so every
                        // value falls back to 0.
                        val puzzlesSolved = this?.size ?: 0
                        val quickiestInSeconds = this?.firstOrNull()?.scoreView ?: 0

                        // The empty check avoids division by zero, and integer division truncates:
                        // scores 30, 45 and 50 give 125 / 3 = 41.
                        val averageInSeconds = if (this.isNullOrEmpty()) 0 else {
                            this.sumOf { it.scoreView } / this.size
                        }

                        Triple(puzzlesSolved, quickiestInSeconds, averageInSeconds)
                    }

                // Only difficulties 3 to 6 are reported; games with any other difficulty are
                // grouped but ignored.
                val (numberOf3x3PuzzlesSolved, quickiestTime3x3PuzzleSolved, averageTime3x3PuzzleSolved) = difficultySummary(
                    3
                )

                val (numberOf4x4PuzzlesSolved, quickiestTime4x4PuzzleSolved, averageTime4x4PuzzleSolved) = difficultySummary(
                    4
                )

                val (numberOf5x5PuzzlesSolved, quickiestTime5x5PuzzleSolved, averageTime5x5PuzzleSolved) = difficultySummary(
                    5
                )

                val (numberOf6x6PuzzlesSolved, quickiestTime6x6PuzzleSolved, averageTime6x6PuzzleSolved) = difficultySummary(
                    6
                )

                loadingState.withStatistics(
                    numberOf3x3PuzzlesSolved,
                    quickiestTime3x3PuzzleSolved,
                    averageTime3x3PuzzleSolved,
                    numberOf4x4PuzzlesSolved,
                    quickiestTime4x4PuzzleSolved,
                    averageTime4x4PuzzleSolved,
                    numberOf5x5PuzzlesSolved,
                    quickiestTime5x5PuzzleSolved,
                    averageTime5x5PuzzleSolved,
                    numberOf6x6PuzzlesSolved,
                    quickiestTime6x6PuzzleSolved,
                    averageTime6x6PuzzleSolved
                )
            }

        _states.value = statisticsState
    }

    fun onEvent(event: StatisticsEvent) {
        when (event) {
            is StatisticsEvent.Refresh -> launch {
                onInitialize()
            }
        }
    }

    override fun onCleared() {
        // Cancels a refresh still computing.
        job.cancel()
        super.onCleared()
    }
}
