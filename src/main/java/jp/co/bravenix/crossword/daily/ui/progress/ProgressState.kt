package jp.co.bravenix.crossword.daily.ui.progress

import java.util.Calendar
import jp.co.bravenix.crossword.model.GameInstance

/**
 * Fields set to -1 mean no month has been loaded yet.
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
    // Updates the existing bound calendars in place, then copies the state with the new month data.
    fun withBoundsInMillis(instances: List<GameInstance>, year: Int, month: Int, boundStartMillis: Long, boundEndMillis: Long, numberOfDays: Int, selectedDate: Int, monthStartDay: Int): ProgressState {
        // copy() shares these Calendar objects, so every state copied from this one also sees the
        // new bounds.
        boundStartCalendar.timeInMillis = boundStartMillis
        boundEndCalendar.timeInMillis = boundEndMillis
        return withMonth(instances, year, month, numberOfDays, selectedDate, monthStartDay)
    }

    fun withMonth(instances: List<GameInstance>, year: Int, month: Int, numberOfDays: Int, selectedDate: Int, monthStartDay: Int): ProgressState {
        // Always clears isLoading, so one call ends a load started by reset().
        return copy(
            instances = instances,
            isLoading = false,
            year = year,
            month = month,
            numberOfDays = numberOfDays,
            selectedDate = selectedDate,
            monthStartDay = monthStartDay
        )
    }

    fun withSelectedDate(selectedDate: Int) = copy(selectedDate = selectedDate)

    /**
     * Keeps the previous month's data until withMonth replaces it.
     */
    fun reset() = copy(isLoading = true)
}
