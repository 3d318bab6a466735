/*
 * Checks the progress screen's view model against games saved in last year's January and February,
 * and checks the calendar view's layout for one month. load() sends an event and runs the main
 * looper until a new, non-loading state is published, so each assertion reads the result of its
 * own event. The first test covers the selected day in a month with an open day and in a fully
 * solved month, and confirms that months outside the stored range leave the state unchanged. The
 * second test places July 2023's days in the 42-cell grid.
 */
package jp.co.bravenix.crossword.daily.logic

import android.os.Looper
import android.view.View
import android.widget.TextView
import jp.co.bravenix.crossword.daily.ext.customviews.DateCellView
import jp.co.bravenix.crossword.daily.ext.customviews.ProgressCalendarView
import jp.co.bravenix.crossword.daily.ui.progress.ProgressEvent
import jp.co.bravenix.crossword.daily.ui.progress.SelectionPolicy
import jp.co.bravenix.crossword.util.getStartOfToday
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProgressViewModelTest {
    private val graph = AppGraph()
    private val viewModel = DailyCrosswordProgressViewModel(graph.games, Dispatchers.Main, Dispatchers.IO)
    private val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    private fun load(event: ProgressEvent) {
        val before = viewModel.statesLiveData.value
        viewModel.process(event)
        // Comparing by identity with the earlier state stops an old state that is already not
        // loading from ending the wait early.
        runMainUntil { viewModel.statesLiveData.value.let { it !== before && !it!!.isLoading } }
    }

    @Test
    fun staysInsideTheBoundsAndTakesEachMonthsOwnLength() {
        // January 1st is the only unsolved day, so it becomes the earliest selectable date.
        graph.save(day(lastYear, Calendar.JANUARY, 1), completed = false)
        val february = day(lastYear, Calendar.FEBRUARY, 1)
        // The actual length of last year's February, 28 or 29 days.
        val febDays = Calendar.getInstance().apply { time = february }.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (date in 1..febDays) graph.save(day(lastYear, Calendar.FEBRUARY, date), completed = true)
        load(ProgressEvent.Initialize(getStartOfToday().time, SelectionPolicy.EARLIEST))

        load(ProgressEvent.LoadInstances(day(lastYear, Calendar.JANUARY, 1), SelectionPolicy.EARLIEST))
        assertEquals(1, viewModel.statesLiveData.value!!.selectedDate)
        // every day of February is solved: no day to select, none past its end
        load(ProgressEvent.LoadInstances(february, SelectionPolicy.EARLIEST))
        assertEquals(listOf(febDays, -1), viewModel.statesLiveData.value!!.run { listOf(numberOfDays, selectedDate) })

        // a month before the first game or after today loads nothing
        viewModel.process(ProgressEvent.LoadInstances(day(lastYear - 1, Calendar.DECEMBER, 1), SelectionPolicy.EARLIEST))
        viewModel.process(ProgressEvent.LoadInstances(day(lastYear + 2, Calendar.JANUARY, 1), SelectionPolicy.EARLIEST))
        // These two loads are not awaited with load() because no new state is expected; idling the
        // looper runs whatever they post before the check that the month is still February.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Calendar.FEBRUARY, viewModel.statesLiveData.value!!.month)
    }

    @Test
    fun calendarShowsEveryDayOfALongMonthStartingOnSaturday() {
        val july2023 = Calendar.getInstance().apply { time = day(2023, Calendar.JULY, 1) }
        assertEquals(Calendar.SATURDAY, july2023.get(Calendar.DAY_OF_WEEK))
        val calendar = ProgressCalendarView(graph.app)
        calendar.setData(2023, Calendar.JULY, 31, Calendar.SATURDAY, -1, emptyList())

        val shown = (0 until 42).filter { calendar.getChildAt(it).visibility == View.VISIBLE }
        // Saturday is the seventh column, so day 1 sits in cell 6 and day 31 in cell 36; the 42
        // cells cover six weeks.
        assertEquals((6..36).toList(), shown)
        assertEquals("31", ((calendar.getChildAt(36) as DateCellView).getChildAt(0) as TextView).text)
    }
}
