/*
 * Opens the monthly calendar from the main screen and checks its month bounds, its cell marks and
 * how a day starts a game. openCalendar first stores the first three days of last month as
 * completed, then opens the progress activity and waits for the month label, stepping back one
 * month when asked. Today's start opens the game directly. A past day asks first and opens its
 * game only after a rewarded ad that both loads and plays to its end. Both are driven by static
 * MobileAds test flags, which are reset after each test.
 */
package jp.co.bravenix.crossword.daily

import android.app.ProgressDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.MobileAds
import io.realm.Realm
import java.util.Calendar
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.DailyScreens.dialogTexts
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.next
import jp.co.bravenix.crossword.daily.DailyScreens.runUntil
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.daily.ext.customviews.DateCellView
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.puzzle.repository.RealmGameInstanceStore
import jp.co.bravenix.crossword.util.getStartOfToday
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class DailyProgressTest {
    private val today = getStartOfToday()
    /**
     * The first day of the previous month, used as the base that dayOf sets days on.
     */
    private val lastMonth = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
    private lateinit var progress: DailyCrosswordProgressActivity

    @After
    fun offline() {
        MobileAds.fillForTests = false
        MobileAds.closedEarlyForTests = false
    }

    /**
     * A copy of month with its day set, so the base calendar is left unchanged.
     */
    private fun dayOf(month: Calendar, day: Int) = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }

    private fun text(id: Int) = progress.findViewById<TextView>(id).text.toString()

    /**
     * Only visible date cells are kept, so the list runs over the shown month's days and nothing
     * else.
     */
    private fun cells() = progress.findViewById<android.view.ViewGroup>(R.id.calendar_View).let { calendar ->
        (0 until calendar.childCount).map { calendar.getChildAt(it) as DateCellView }.filter { it.visibility == View.VISIBLE }
    }

    /** The calendar from the main screen, at the month of [shown] (0 this month, -1 the one before). */
    private fun openCalendar(shown: Int) {
        val main = launch().get()
        val store = RealmGameInstanceStore(Realm.getDefaultInstance())
        // localId takes the current count, so each of the three saves gets a new id.
        for (day in 1..3) store.save(GameInstance(localId = store.count(), date = dayOf(lastMonth, day).time, completed = true))
        main.findViewById<View>(R.id.daily_challenge_progress_ImageView).performClick()
        progress = next(main, DailyCrosswordProgressActivity::class.java).get()
        // The month loads in the background, so the looper runs until the label shows this month,
        // one-based.
        runUntil { text(R.id.month_TextView) == "${today[Calendar.MONTH] + 1}" }
        if (shown < 0) {
            progress.findViewById<View>(R.id.previous_button_ImageView).performClick()
            runUntil { text(R.id.month_TextView) == "${lastMonth[Calendar.MONTH] + 1}" }
        }
    }

    private fun startedDay(): Calendar {
        val intent = shadowOf(progress).nextStartedActivity
        assertEquals(DailyCrosswordGameActivity::class.java.name, intent.component!!.className)
        // The game intent carries the chosen day as a serialized Calendar extra.
        return intent.getSerializableExtra("calendar") as Calendar
    }

    @Test
    fun showsTheMonthWithinItsBoundsAndStartsTodayDirectly() {
        openCalendar(0)
        assertEquals("${today[Calendar.YEAR]}年", text(R.id.year_TextView))
        assertEquals((1..today.getActualMaximum(Calendar.DAY_OF_MONTH)).toList(), cells().map { it.getDate() })
        assertEquals(listOf(today[Calendar.DAY_OF_MONTH]), cells().filter { it.isSelected }.map { it.getDate() })
        // this month is the last one: next stays, and is dimmed
        assertEquals(0.5f, progress.findViewById<View>(R.id.next_button_ImageView).alpha)
        progress.findViewById<View>(R.id.next_button_ImageView).performClick()
        settle(100)
        assertEquals("${today[Calendar.MONTH] + 1}", text(R.id.month_TextView))

        progress.findViewById<View>(R.id.start_ImageView).performClick()
        // Today's start opens the game with no dialog, for exactly today's start time.
        assertEquals(today.timeInMillis, startedDay().timeInMillis)

        progress.findViewById<View>(R.id.previous_button_ImageView).performClick()
        runUntil { text(R.id.month_TextView) == "${lastMonth[Calendar.MONTH] + 1}" }
        assertEquals(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), cells().size)
        // Child 1 of a cell is visible only on the three completed days, and day 4 is the selected
        // one. On a month before the last one, next is at full alpha.
        assertEquals(listOf(1, 2, 3), cells().filter { it.getChildAt(1).visibility == View.VISIBLE }.map { it.getDate() })
        assertEquals(listOf(4), cells().filter { it.isSelected }.map { it.getDate() })
        assertEquals(1.0f, progress.findViewById<View>(R.id.next_button_ImageView).alpha)
    }

    @Test
    fun aPastDayAsksFirstThenOpensAfterTheRewardedAd() {
        openCalendar(-1)
        // Selects last month's 2nd before start is pressed.
        cells().first { it.getDate() == 2 }.performClick()
        val start = progress.findViewById<View>(R.id.start_ImageView)
        fun confirm() {
            start.performClick()
            val month = "%02d".format(lastMonth[Calendar.MONTH] + 1)
            // Month and day are two-digit in the question, so month 3 day 2 reads 03 and 02.
            assertEquals("動画広告を最後まで視聴して${month}月02日分のデイリーチャレンジに挑戦しますか？", dialogTexts().first())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }

        // offline the ad fails to load: the wait ends and no game opens
        confirm()
        val waiting = ShadowDialog.getLatestDialog()
        // The wait is a ProgressDialog, dismissed once the load fails, and no game is started.
        assertTrue(waiting is ProgressDialog)
        assertFalse(waiting.isShowing)
        assertNull(shadowOf(progress).nextStartedActivity)

        MobileAds.fillForTests = true
        confirm()
        // With the ad filled and watched through, the game opens for the 2nd of last month.
        assertEquals(dayOf(lastMonth, 2).timeInMillis, startedDay().timeInMillis)

        // the next video, closed before its end, opens no game
        MobileAds.closedEarlyForTests = true
        // With the video closed early, the same confirmation leaves no started activity.
        confirm()
        assertNull(shadowOf(progress).nextStartedActivity)
    }
}
