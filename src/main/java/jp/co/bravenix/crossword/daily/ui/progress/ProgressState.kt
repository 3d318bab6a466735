/*
 * Immutable state of the progress screen: a month's game instances, a loading flag, the month's
 * layout, bound calendars and the selected date. Every with-method returns a copy instead of
 * changing this one. withBoundsInMillis builds fresh bound calendars and then defers to withMonth,
 * so one call replaces both the bounds and the month data.
 */
package jp.co.bravenix.crossword.daily.ui.progress

import java.util.Calendar
import jp.co.bravenix.crossword.model.GameInstance

/**
 * The -1 defaults mark fields that withMonth has not yet filled; each default Calendar holds the
 * time this state was built.
 */
data class ProgressState(
    val instances: List<GameInstance> = emptyList(),
    val isLoading: Boolean = false,
    val year: Int = -1,
    val month: Int = -1,
    val boundStartCalendar: Calendar = Calendar.getInstance(),
    val boundEndCalendar: Calendar = Calendar.getInstance(),
    val numberOfDays: Int = -1,
    val selectedDate: Int = -1,
    val monthStartDay: Int = -1
) {
    // Copies the state with the new month data and new bound calendars; earlier states keep their
    // own.
    fun withBoundsInMillis(instances: List<GameInstance>, currentYear: Int, currentMonth: Int, boundStart: Long, boundEnd: Long, maxDay: Int, firstDay: Int, startDayOfWeek: Int): ProgressState {
        return copy(
            boundStartCalendar = Calendar.getInstance().apply { timeInMillis = boundStart },
            boundEndCalendar = Calendar.getInstance().apply { timeInMillis = boundEnd }
        ).withMonth(instances, currentYear, currentMonth, maxDay, firstDay, startDayOfWeek)
    }

    fun withMonth(instances: List<GameInstance>, currentYear: Int, currentMonth: Int, maxDay: Int, firstDay: Int, startDayOfWeek: Int): ProgressState {
        // Clears isLoading and moves the selection back to firstDay, so loading a month undoes
        // both reset() and any earlier withSelectedDate.
        return copy(
            instances = instances,
            isLoading = false,
            year = currentYear,
            month = currentMonth,
            numberOfDays = maxDay,
            selectedDate = firstDay,
            monthStartDay = startDayOfWeek
        )
    }

    fun withSelectedDate(selectedDate: Int) = copy(selectedDate = selectedDate)

    /**
     * Only raises isLoading and keeps the previous month's fields until withMonth replaces them.
     */
    fun reset() = copy(isLoading = true)
}
