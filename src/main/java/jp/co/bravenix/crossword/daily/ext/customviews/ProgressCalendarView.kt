/*
 * Lays out one month as a seven-column grid of 42 DateCellViews. It stars completed days, colours
 * Sundays and Saturdays differently and reports taps through onDateClicked. Both constructors
 * build every cell hidden. updateCells does nothing until setData supplies a non-zero dayCount and
 * startOffset, and then maps each grid position to a day. Selection and enabled state are only
 * applied if boundStartCalendar and boundEndCalendar are both assigned before setData runs.
 */
package jp.co.bravenix.crossword.daily.ext.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Calendar
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.util.date
import jp.co.bravenix.crossword.util.month
import jp.co.bravenix.crossword.util.year
import jp.co.bravenix.crossword.util.gt
import jp.co.bravenix.crossword.util.lt

class ProgressCalendarView : GridLayout, View.OnClickListener {
    private var year: Int = 0
    private var month: Int = 0
    private var dayCount: Int = 0
    /**
     * The 1-based grid position of day 1. Since 0 makes updateCells return early, it must be at
     * least 1 for anything to show.
     */
    private var startOffset: Int = 0
    /**
     * -1 matches no day, so no cell is selected.
     */
    private var selectedDay: Int = -1
    private var instances: List<GameInstance> = emptyList()

    /**
     * If either bound is null, updateCells leaves every cell's selected and enabled flags
     * untouched.
     */
    var boundStartCalendar: Calendar? = null
    var boundEndCalendar: Calendar? = null

    var onDateClicked: ((day: Int) -> Unit)? = null

    constructor(
        context: Context
    ) : super(context, null) {
        columnCount = 7
        orientation = HORIZONTAL

        // Six rows of seven columns; positions that hold no day stay invisible.
        for (i in 0..41) {
            addView(DateCellView(context).apply {
                layoutParams = LayoutParams(
                    spec(UNDEFINED, 1f),
                    spec(UNDEFINED, 1f)
                )
                isClickable = true
                isFocusable = true
                visibility = View.INVISIBLE
                setOnClickListener(this@ProgressCalendarView)
            })
        }
        updateCells()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        columnCount = 7
        orientation = HORIZONTAL

        for (i in 0..41) {
            addView(DateCellView(context).apply {
                layoutParams = LayoutParams(
                    spec(UNDEFINED, 1f),
                    spec(UNDEFINED, 1f)
                )
                isClickable = true
                isFocusable = true
                visibility = View.INVISIBLE
                setOnClickListener(this@ProgressCalendarView)
            })
        }
        updateCells()
    }

    fun setData(
        year: Int,
        month: Int,
        dayCount: Int,
        startOffset: Int,
        selectedDay: Int,
        instances: List<GameInstance>
    ) {
        this.year = year
        this.month = month
        this.dayCount = dayCount
        this.startOffset = startOffset
        this.selectedDay = selectedDay
        this.instances = instances
        updateCells()
    }

    /**
     * Reports the day number parsed from the tapped cell's text; a cell whose text is not a number
     * reports nothing.
     */
    override fun onClick(v: View?) {
        (v as? DateCellView)?.let {
            val dayInt = it.getDate()
            if (dayInt != null) {
                onDateClicked?.invoke(dayInt)
            }
        }
    }

    private fun updateCells() {

        if (dayCount == 0 || startOffset == 0) {
            return
        }

        val instanceCal = Calendar.getInstance()
        val checkingCal = Calendar.getInstance()
        // month goes straight into Calendar.set, so it follows java.util.Calendar numbering, where
        // 0 is January.
        checkingCal.set(year, month, 1, 0, 0, 0)

        // 1 ～ 42
        for (i in 1..42) {
            val cell = getChildAt(i - 1) as? DateCellView ?: continue

            // Example: with startOffset 4, positions 1 to 3 are hidden and position 4 shows day 1.
            // With dayCount 30, position 33 shows day 30 and positions 34 to 42 are hidden.
            val day = i - startOffset + 1
            if (day < 1 || dayCount < day) {
                cell.visibility = View.INVISIBLE
                continue
            }

            // The single instanceCal is overwritten for each candidate, and find stops at the
            // first completed instance on this year, month and day.
            val completedInstance = instances.find {
                instanceCal.time = it.dateView

                it.completedView && instanceCal.year == year && instanceCal.month == month && instanceCal.date == day
            }

            // Completed days show the star; every cell gets its day, which onClick reports.
            cell.setDate("$day")
            if (completedInstance != null) {
                cell.showStar()
            } else {
                cell.hideStar()
            }
            cell.visibility = View.VISIBLE

            // 色分け
            checkingCal.set(Calendar.DAY_OF_MONTH, day)
            val colorStateList =
                when (checkingCal[Calendar.DAY_OF_WEEK]) {
                    Calendar.SUNDAY -> {
                        ContextCompat.getColorStateList(
                            cell.context,
                            R.color.daily_challenge_date_sunday_text_color
                        )
                    }
                    Calendar.SATURDAY -> {
                        ContextCompat.getColorStateList(
                            cell.context,
                            R.color.daily_challenge_date_saturday_text_color
                        )
                    }
                    else -> {
                        ContextCompat.getColorStateList(
                            cell.context,
                            R.color.daily_challenge_date_text_color
                        )
                    }
                }
            (cell.getChildAt(0) as TextView).setTextColor(colorStateList)


            // Selection is recomputed on every update, so a previously selected cell is cleared
            // when selectedDay changes.
            boundStartCalendar?.let { boundStart ->
                boundEndCalendar?.let { boundEnd ->
                    cell.isSelected = selectedDay == day
                    // The cell is enabled only when checkingCal passes the gt check against the
                    // start bound and the lt check against the end bound.
                    cell.isEnabled = checkingCal.gt(boundStart) && checkingCal.lt(boundEnd)
                }
            }
        }

    }
}
