package jp.co.bravenix.crossword.daily.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.repository.PuzzleRepository
import jp.co.bravenix.crossword.daily.ui.challenge.DailyGameState
import jp.co.bravenix.crossword.daily.ui.challenge.GameEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ViewModel that is also its own CoroutineScope: launched work runs on surfaceDispatcher, and
 * repository calls are moved to backgroundDispatcher with withContext.
 */
class DailyCrosswordGameViewModel(
    private val puzzleRepository: PuzzleRepository,
    private val gameInstanceRepository: DailyGameRepository,
    private val surfaceDispatcher: CoroutineDispatcher,
    private val backgroundDispatcher: CoroutineDispatcher
) : ViewModel(), CoroutineScope {

    /**
     * Set by startTimer and reset to null by pause and solvedGame, so null means no timer is
     * running.
     */
    var timerJob: Job? = null
        private set
    private val job = Job();
    /**
     * Every launch here is a child of job, so cancelling job in onCleared also stops the timer and
     * any pending load or save.
     */
    override val coroutineContext = surfaceDispatcher + job;

    val elapsedSeconds = MutableLiveData<Int>();

    private val statesLiveData = MutableLiveData<DailyGameState>()

    val states: LiveData<DailyGameState>
        get() = statesLiveData;

    /**
     * Begin the timer.
     *
     * Counts the elapsed seconds once per second until the puzzle is solved.
     */
    private fun startTimer() {
        // Each tick waits 1000 ms and then adds one second; once the state is solved the job
        // cancels itself, so the next delay ends the loop. A timer already running is cancelled
        // first, so only one ever counts.
        timerJob?.cancel()
        timerJob = launch {
            while (true) {
                delay(1000);
                // Needs a state to exist; the timer is only started after one has been set.
                val state = statesLiveData.value!!;

                if (state.isSolved) {
                    timerJob?.cancel();
                } else {
                    // A null count is treated as 0; for example, 41 becomes 42 after the next
                    // tick.
                    elapsedSeconds.value = (elapsedSeconds.value ?: 0) + 1;
                }
            }
        }
    }

    fun resume() {
        val state = statesLiveData.value!!;

        // A solved game is never unpaused and never gets its timer restarted.
        if (state.isSolved) return;

        statesLiveData.value = state.withUnpaused();
        startTimer();
    }

    fun pause() {
        val state = statesLiveData.value!!;

        if (state.isSolved) return;

        statesLiveData.value = state.withPaused();
        timerJob?.cancel()
        timerJob = null;
    }

    /**
     * An Initialize event must come first: the other handlers read the state with !! and throw if
     * it is still unset.
     */
    fun process(event: GameEvent) {
        // Log the incoming event.
        Timber.d(event.toString())

        when (event) {
            is GameEvent.InitializeDaily -> this.launch {
                // Cleared so the last puzzle's count is not shown while loading; the initializer
                // then sets it from the instance score.
                this@DailyCrosswordGameViewModel.elapsedSeconds.value = 0;
                initializeDaily(event);
                startTimer();
            }
            is GameEvent.InitializeCustom -> this.launch {
                this@DailyCrosswordGameViewModel.elapsedSeconds.value = 0;
                initializeCustom(event);
                startTimer();
            }
            is GameEvent.Reset -> pause();
            is GameEvent.Dismiss -> resume();
            is GameEvent.Solved -> this.launch { solvedGame(event) }
            is GameEvent.Save -> this.launch { saveGame(event) }
            is GameEvent.BoardDirty -> setBoardDirty(event.isDirty);
            is GameEvent.HintActive -> setHintActive(event.isActive);
            is GameEvent.HintEnabled -> setHintEnabled(event.isEnabled)
        }
    }

    fun setHintActive(active: Boolean) {
        val state = statesLiveData.value!!;

        if (state.isSolved) return;

        statesLiveData.value = state.withHintActive(active);

        startTimer();
    }

    fun setHintEnabled(enabled: Boolean) {
        val state = statesLiveData.value!!;

        statesLiveData.value = state.withHintEnabled(enabled);
    }

    /**
     * Initialize a daily puzzle.
     *
     * Tasks:
     * Set a fresh state to loading
     * Load the instances for the event's date, creating one if none is incomplete
     * Load the matching puzzle from the repository
     * Set the elapsed seconds from the instance's score
     *
     * @param event Event telling us to initialize a daily puzzle.
     */
    suspend fun initializeDaily(event: GameEvent.InitializeDaily) {
        var state = DailyGameState().withLoading();

        statesLiveData.value = state;

        // Repository calls run on backgroundDispatcher, and the result is set back on
        // surfaceDispatcher.
        state = withContext(backgroundDispatcher) {
            val instances: List<GameInstance> = gameInstanceRepository.getInstancesOn(event.calendar.time);

            if (instances.isEmpty()) {
                // Create new instance.
                val puzzle = puzzleRepository.getCurrentPuzzle()
                val instance = gameInstanceRepository.createInstanceOn(puzzle, event.calendar.time);

                // solvedGame compares the mode with 532 to choose between monthly and total play
                // counts.
                return@withContext state.withPuzzle(puzzle, instance, mode = 532);
            } else {
                val incompleteInstance = instances.firstOrNull { !it.completedView };

                // Pick the first incomplete instance, or create a new one if all are complete.
                val puzzle =
                    puzzleRepository.getPuzzleByNumber(instances.first().puzzleNumberView, mode = 532)

                return@withContext if (incompleteInstance != null) {
                    state.withPuzzle(puzzle, incompleteInstance, mode = 532);
                } else {
                    // If every instance of the date is completed, a new one is created for the
                    // same puzzle and date.
                    val instance = gameInstanceRepository.createInstanceOn(puzzle, event.calendar.time);
                    state.withPuzzle(puzzle, instance, mode = 532);
                }
            }
        };

        // Restoring the saved score lets the timer continue from where the instance stopped.
        elapsedSeconds.value = state.instance!!.scoreView;

        statesLiveData.value = state;
    }

    /**
     * Initialize a custom puzzle.
     *
     * Tasks:
     * Set a fresh state to loading
     * Load the puzzle for the event's size and create an instance for it
     * Set the elapsed seconds from the instance's score
     *
     * @param event Event telling us to initialize a custom puzzle.
     */
    suspend fun initializeCustom(event: GameEvent.InitializeCustom) {
        var state = DailyGameState().withLoading();

        statesLiveData.value = state;

        state = withContext(backgroundDispatcher) {
            val puzzle = puzzleRepository.getPuzzleForLevel(event.size);

            val instance = gameInstanceRepository.createInstance(puzzle);

            return@withContext state.withPuzzle(puzzle, instance, mode = 370)
        };

        elapsedSeconds.value = state.instance!!.scoreView;

        statesLiveData.value = state;
    }

    fun setBoardDirty(dirty: Boolean) {
        val state = statesLiveData.value!!;

        statesLiveData.value = state.withBoardDirty(dirty);
    }

    /**
     * Persist the game to the database.
     *
     * Tasks:
     * Update the instance with the new board cells
     * Update the instance with the new score
     * Persist the instance to the database
     *
     * @param event Event telling us to save the game.
     */
    suspend fun saveGame(event: GameEvent.Save) {
        val state = statesLiveData.value!!;
        val instance = state.instance!!;

        // The board is replaced in place with the event's cells, in order. The score is taken from
        // the seconds elapsed so far.
        instance.boardStateView.clear();
        event.boardState.forEach { c -> instance.boardStateView.add(c); }
        instance.updateScore(elapsedSeconds.value ?: 0);

        withContext(backgroundDispatcher) {
            gameInstanceRepository.saveInstance(instance)
        }
    }

    /**
     * Mark the game instance as completed.
     *
     * Tasks:
     * Update the instance with the new board cells
     * Mark the instance as completed
     * Stop the timer
     * Persist the instance to the database
     * Update the state with the instance and the number of plays
     *
     * @param event Event telling us the board is solved.
     */
    suspend fun solvedGame(event: GameEvent.Solved) {
        val currentState = statesLiveData.value!!;
        val instance = currentState.instance!!;

        instance.boardStateView.clear();
        event.boardState.forEach { c -> instance.boardStateView.add(c); }
        instance.markCompleted(true);

        // The timer is stopped first so the count cannot change while the instance is saved.
        timerJob?.cancel();
        timerJob = null;

        val state = withContext(backgroundDispatcher) {
            gameInstanceRepository.saveInstance(instance)

            // Daily games count the plays of the instance's month, other games count all plays.
            val monthlyPlays = if (currentState.mode != 532) {
                gameInstanceRepository.getAllInstances().size
            } else {
                // Example: an instance dated the 15th of a 30-day month gives a range from the 1st
                // to the 30th. Both ends keep the instance's time of day.
                val start = Calendar.getInstance();
                start.time = instance.dateView;
                start[Calendar.DAY_OF_MONTH] = 1;

                val end = Calendar.getInstance();
                end.time = instance.dateView;
                end[Calendar.DAY_OF_MONTH] = start.getActualMaximum(Calendar.DAY_OF_MONTH);

                gameInstanceRepository.getInstancesBetween(start.time, end.time).size
            }

            statesLiveData.value?.withInstance(instance, solvedPuzzleCount = monthlyPlays)
        };

        statesLiveData.value = state;
    }

    override fun onCleared() {
        // Cancels all child coroutines, including the timer, before the ViewModel is cleared.
        this.job.cancel();

        super.onCleared()
    }
}
