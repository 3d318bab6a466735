/*
 * Drives a month-by-month daily crossword progress screen: events passed to process either start a
 * coroutine (initialize, loadInstances) or update the selected date at once, and every result is
 * published as a new ProgressState through statesLiveData. Coroutines run on surfaceDispatcher
 * under one Job, hop to backgroundDispatcher only for repository reads, then write LiveData back
 * on the surface side. initialize fixes the browsable range from the earliest game instance to now
 * and loads the requested month. loadInstances reads the range back from the state for later
 * months. findAvailableDay picks the first day in a month's range without a completed instance.
 */
package jp.co.bravenix.crossword.daily.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.repository.DailyGameRepository
import jp.co.bravenix.crossword.util.ceiling
import jp.co.bravenix.crossword.util.floor
import jp.co.bravenix.crossword.util.date
import jp.co.bravenix.crossword.util.month
import jp.co.bravenix.crossword.util.year
import jp.co.bravenix.crossword.util.eq
import jp.co.bravenix.crossword.daily.ui.progress.ProgressEvent
import jp.co.bravenix.crossword.daily.ui.progress.ProgressState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DailyCrosswordProgressViewModel(
    private val gameInstanceRepository: DailyGameRepository,
    private val surfaceDispatcher: CoroutineDispatcher,
    private val backgroundDispatcher: CoroutineDispatcher
) : ViewModel(), CoroutineScope {
    /**
     * Parent of every coroutine started through launch here, so cancelling it in onCleared stops
     * them all.
     */
    private val job = Job()
    /**
     * LiveData.setValue must run on the main thread, so surfaceDispatcher has to be that thread
     * for the state writes below.
     */
    override val coroutineContext: CoroutineContext
        get() = surfaceDispatcher + job

    private val _statesLiveData = MutableLiveData<ProgressState>()
    val statesLiveData: LiveData<ProgressState>
        get() = _statesLiveData

    init {
        // Seeded here so the non-null assertions in the handlers never read a null state.
        _statesLiveData.value = ProgressState()
    }

    /**
     * SelectDate is handled synchronously, while the two loading events each launch their own
     * coroutine. Two quick loads can therefore run at once, and the last one to finish writes the
     * final state.
     */
    fun process(event: ProgressEvent) {
        Timber.d(event.toString())
        when (event) {
            is ProgressEvent.Initialize -> launch { initialize(event) }
            is ProgressEvent.LoadInstances -> launch { loadInstances(event) }
            is ProgressEvent.SelectDate -> updateProgress(event)
        }
    }

    suspend fun initialize(event: ProgressEvent.Initialize) {
        // The reset state is published before the slow reads, and the final state is built from
        // it.
        var state = _statesLiveData.value!!
        state = state.reset()
        _statesLiveData.value = state

        val earliestGameInstance = withContext(backgroundDispatcher) {
            gameInstanceRepository.getCurrentInstance()
        }

        val currentDateCalendar = Calendar.getInstance().apply { time = event.date }
        // With no earliest instance, the range starts at the requested date itself.
        val boundStartCalendar =
                earliestGameInstance?.let {
                    Calendar.getInstance().apply { time = it.dateView }
                } ?: currentDateCalendar
        // Let end bound be set to today.
        val boundEndCalendar = Calendar.getInstance()

        // Only the weekday of the 1st is used, passed as startDayOfWeek to lay out the month grid.
        val firstOfMonth = Calendar.getInstance().apply {
            time = event.date
            set(Calendar.DAY_OF_MONTH, 1)
            floor()
        }

        // Load instances and determine first available date.
        val startCalendar = if (currentDateCalendar.year == boundStartCalendar.year &&
                currentDateCalendar.month == boundStartCalendar.month) {
            // In the earliest instance's month, the query starts at that instance's date instead
            // of the 1st; for example, if it falls on the 10th, days 1 to 9 are never fetched.
            boundStartCalendar
        } else {
            Calendar.getInstance().apply {
                time = event.date
                set(Calendar.DAY_OF_MONTH, 1)
                floor()
            }
        }
        // The query's end is the current moment, not the end of the requested month.
        val instances = withContext(backgroundDispatcher) {
            gameInstanceRepository.getInstancesBetween(startCalendar.time, boundEndCalendar.time)
        }
        val iCalendar = Calendar.getInstance()
        // Only checks for an instance on today's date that is completed; iCalendar is reused and
        // its time is overwritten for each instance.
        val hasInstanceForCurrentDay = instances.any { instance ->
            iCalendar.time = instance.dateView
            iCalendar.eq(boundEndCalendar) && instance.completedView
        }
        // If today has no completed instance, the requested day is selected directly; otherwise
        // the month is searched, which can yield -1.
        val firstAvailableDay = if (!hasInstanceForCurrentDay) {
            currentDateCalendar.get(Calendar.DAY_OF_MONTH)
        } else {
            findAvailableDay(
                dateCalendar = currentDateCalendar,
                instances = instances,
                boundStart = boundStartCalendar,
                boundEnd = boundEndCalendar,
                maxDay = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
        }

        // Notify, and start/select requested date.
        _statesLiveData.value = state.withBoundsInMillis(
            instances = instances,
            currentYear = currentDateCalendar.year,
            currentMonth = currentDateCalendar.month,
            boundStart = boundStartCalendar.timeInMillis,
            boundEnd = boundEndCalendar.timeInMillis,
            maxDay = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),
            firstDay = firstAvailableDay,
            startDayOfWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK)
        )
    }

    suspend fun loadInstances(event: ProgressEvent.LoadInstances) {
        val state = _statesLiveData.value!!
        val resetState = state.reset()
        _statesLiveData.value = resetState

        // Bounds come from the current state; withBoundsInMillis is the only shown call that hands
        // them in, so initialize is expected to have run first.
        val boundStartCalendar = state.boundStartCalendar
        val boundEndCalendar = state.boundEndCalendar

        val calendar = Calendar.getInstance().apply { time = event.date }

        val firstOfMonth = Calendar.getInstance().apply {
            time = event.date
            set(Calendar.DAY_OF_MONTH, 1)
            floor()
        }

        // Same start rule as in initialize: the bound date in the first month, the 1st elsewhere.
        val startCalendar =
                if (calendar.year == boundStartCalendar.year &&
                        calendar.month == boundStartCalendar.month) {
            boundStartCalendar
        } else {
            Calendar.getInstance().apply {
                time = event.date
                set(Calendar.DAY_OF_MONTH, 1)
                floor()
            }
        }
        // Bail out if start is later than requested date.
        if (boundStartCalendar > startCalendar) {
            // The state stays in its reset form and no fetch is made.
            return
        }

        // The end is the bound itself in the bound's month; otherwise it is the month's last day
        // after ceiling().
        val endCalendar =
                if (calendar.year == boundEndCalendar.year &&
                        calendar.month == boundEndCalendar.month) {
            boundEndCalendar
        } else {
            Calendar.getInstance().apply {
                time = event.date
                set(
                    Calendar.DAY_OF_MONTH,
                    getActualMaximum(Calendar.DAY_OF_MONTH)
                )
                ceiling()
            }
        }
        // Bail out if end is earlier than requested date.
        if (boundEndCalendar < endCalendar) {
            return
        }

        // Load instances and determine first available date.
        val instances = withContext(backgroundDispatcher) {
            gameInstanceRepository.getInstancesBetween(startCalendar.time, endCalendar.time)
        }
        // Unlike initialize, the search always runs here, with no check on today.
        val firstAvailableDay = findAvailableDay(
            dateCalendar = calendar,
            instances = instances,
            boundStart = boundStartCalendar,
            boundEnd = boundEndCalendar,
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        )

        // Notify.
        _statesLiveData.value = resetState.withMonth(
            instances = instances,
            currentYear = calendar.get(Calendar.YEAR),
            currentMonth = calendar.get(Calendar.MONTH),
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
            firstDay = firstAvailableDay,
            startDayOfWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK)
        )
    }

    /**
     * Returns the first day of the month range with no instance or an uncompleted one, or -1 when
     * every day is completed. Example: range 10 to 15, with completed instances on the 10th and
     * 11th, returns 12.
     */
    private fun findAvailableDay(
        dateCalendar: Calendar,
        instances: List<GameInstance>,
        boundStart: Calendar,
        boundEnd: Calendar,
        maxDay: Int
    ): Int {
        // The range is clipped to the bound dates only when the month matches the bound's month;
        // otherwise it runs from 1 to maxDay.
        var startDay = if (dateCalendar.year == boundStart.year &&
                dateCalendar.month == boundStart.month) {
            boundStart.date
        } else {
            1
        }
        var endDay = if (dateCalendar.year == boundEnd.year &&
                dateCalendar.month == boundEnd.month) {
            boundEnd.date
        } else {
            maxDay
        }
        val iCalendar = Calendar.getInstance()
        var firstAvailableDay = -1
        for (day in startDay .. endDay) {
            // Matches on day-of-month alone, so the instances are expected to fall within the
            // searched month.
            val instance = instances.find { instance ->
                iCalendar.time = instance.dateView
                iCalendar.date == day
            }
            if (instance == null || !instance.completedView) {
                firstAvailableDay = day
                break
            }
        }
        return firstAvailableDay
    }

    /**
     * Only the selection changes; the loaded instances and bounds are kept.
     */
    fun updateProgress(event: ProgressEvent.SelectDate) {
        val state = _statesLiveData.value!!
        _statesLiveData.value = state.withSelectedDate(event.date)
    }

    override fun onCleared() {
        // Cancels any initialize or month load still running.
        job.cancel()
        super.onCleared()
    }
}
