/*
 * Covers the calendar extensions and helpers, the two duration formatters, the idle-time tracker
 * kept in shared preferences, the tree and trophy image lookups and the stream reader. The
 * calendar comparisons look only at the day, and floor and ceiling change the calendar in place.
 * The idle tracker works as a pair: recordIdleStart stores a timestamp, and accumulateIdleTime
 * adds the time since it to a running total.
 */
package jp.co.bravenix.crossword.util

import android.content.Context
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.image.StreamReader
import jp.co.bravenix.crossword.util.helper.IdleTimeTracker
import jp.co.bravenix.crossword.util.helper.TreeImageResolver
import jp.co.bravenix.crossword.util.helper.TrophyImageResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A calendar at 30 minutes past the given hour with all other fields cleared, so only the date
     * and hour differ between calls.
     */
    private fun day(year: Int, month: Int, date: Int, hour: Int = 0) =
        Calendar.getInstance().apply { clear(); set(year, month, date, hour, 30) }

    @Test
    fun calendarHelpersCompareByDayAcrossMonthsAndYears() {
        // The last evening of one year against the first morning of the next, so the comparison
        // must cross both a month and a year.
        val dec31 = day(2025, Calendar.DECEMBER, 31, 23)
        val jan1 = day(2026, Calendar.JANUARY, 1)
        assertTrue(jan1.gt(dec31) && !jan1.lt(dec31))
        assertTrue(dec31.lt(jan1) && !dec31.gt(jan1))
        assertTrue(day(2026, Calendar.MARCH, 2).gt(day(2026, Calendar.FEBRUARY, 28)))
        val morning = day(2026, Calendar.MARCH, 5, 1)
        val evening = day(2026, Calendar.MARCH, 5, 22)
        // Within one day eq, gt and lt all hold at once, so gt and lt compare by day and ignore
        // the hour.
        assertTrue(morning.eq(evening) && morning.gt(evening) && morning.lt(evening))
        assertFalse(morning.eq(day(2026, Calendar.MARCH, 6)))

        // floor moves the calendar to the start of its day in place, and ceiling moves it to
        // 23:59:59 of the same day.
        evening.floor()
        assertEquals(0, evening.get(Calendar.HOUR_OF_DAY) + evening.get(Calendar.MINUTE))
        evening.ceiling()
        assertEquals(listOf(23, 59, 59), listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND).map { evening.get(it) })
        assertEquals("2026-03-05", evening.toDateTitle())
        // month is the zero-based Calendar month, so March reads as 2.
        assertEquals(listOf(2026, 2, 5), listOf(evening.year, evening.month, evening.date))
        val today = getStartOfToday()
        // getStartOfToday is midnight of the current day: the same day as now and not later than
        // the current time.
        assertTrue(today.eq(Calendar.getInstance()) && today.timeInMillis <= System.currentTimeMillis())
        assertEquals(0, today.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun durationsFormatWithHoursOnlyWhenNeeded() {
        // The util formatter leaves hours unpadded and omits them under an hour: 125 s gives
        // 02:05, and 3725 s (1 h 2 min 5 s) gives 1:02:05. The util2 version pads hours to two
        // digits.
        assertEquals("02:05", formatDuration(125))
        assertEquals("1:02:05", formatDuration(3725))
        assertEquals("02:05", jp.co.bravenix.crossword.util2.formatDuration(125))
        assertEquals("01:02:05", jp.co.bravenix.crossword.util2.formatDuration(3725))
        // padNumber never truncates: 123 padded to 2 digits stays 123.
        assertEquals("123", jp.co.bravenix.crossword.util2.padNumber(123, 2))
    }

    @Test
    fun idleTimeIsAccumulatedOncePerPeriod() {
        val prefs = context.getSharedPreferences("houseAppAds", Context.MODE_PRIVATE)
        // With no idle start recorded, accumulating adds nothing.
        IdleTimeTracker.accumulateIdleTime(context)
        assertEquals(0L, prefs.getLong("acc-idle-time", 0))
        // An idle start 5 seconds ago makes the next call add about 5000 ms; the range allows for
        // the time the test itself takes to run.
        prefs.edit().putLong("idle-time", Date().time - 5000).commit()
        IdleTimeTracker.accumulateIdleTime(context)
        val accumulated = prefs.getLong("acc-idle-time", 0)
        assertTrue(accumulated in 5000..6000)
        // The repeat call leaves the total unchanged, so each recorded start is counted only once.
        IdleTimeTracker.accumulateIdleTime(context)
        assertEquals(accumulated, prefs.getLong("acc-idle-time", 0))
        // recordIdleStart stores a new positive timestamp.
        IdleTimeTracker.recordIdleStart(context)
        assertTrue(prefs.getLong("idle-time", 0) > 0)
    }

    @Test
    fun treeAndTrophyImagesAreLookedUpInTheResources() {
        // Tree images come in steps: 0 and 9 both map to tree_20, 40 maps to tree_40, and 41 finds
        // no resource and gives 0.
        assertEquals(R.drawable.tree_20, TreeImageResolver.getTreeDrawableId(context, 0))
        assertEquals(R.drawable.tree_20, TreeImageResolver.getTreeDrawableId(context, 9))
        assertEquals(R.drawable.tree_40, TreeImageResolver.getTreeDrawableId(context, 40))
        assertEquals(0, TreeImageResolver.getTreeDrawableId(context, 41))
        // A trophy value with no matching drawable also gives 0.
        assertEquals(0, TrophyImageResolver.getTrophyDrawableId(context, 99))
    }

    @Test
    fun streamReaderJoinsTheLines() {
        // readText drops the line breaks and joins the lines with no separator.
        assertEquals("{\"a\":[1,2]}", StreamReader.readText("{\"a\":\n[1,2]}\n".byteInputStream()))
    }
}
