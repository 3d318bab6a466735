/*
 * Drives the custom challenge from the main screen. The first tap shows a notice, and confirming
 * it opens the size picker. A later tap goes straight to the picker. Picking 3×3 starts a game
 * whose title and board width match that size. Solving it earns the tree image and a proceed
 * button that brings the picker back.
 */
package jp.co.bravenix.crossword.daily

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.DailyScreens.Board
import jp.co.bravenix.crossword.daily.DailyScreens.dialogTexts
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.loaded
import jp.co.bravenix.crossword.daily.DailyScreens.next
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.daily.DailyScreens.solve
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class DailyCustomTest {
    /**
     * Texts of the size picker, in the order dialogTexts collects them: a prompt, four sizes from
     * 3×3 to 6×6, then cancel. Each picker check compares against the whole list.
     */
    private val sizes = listOf("サイズを選んでください", "3×3", "4×4", "5×5", "6×6", "キャンセル")

    @Test
    fun noticeOnceThenTheSizePickerThenAGameOfThatSize() {
        val main = launch().get()
        val custom = main.findViewById<View>(R.id.start_custom_challenge_TextView)
        custom.performClick()
        assertEquals(listOf("「解けば解くほど漢クロの木が育ちます」", "OK"), dialogTexts())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper so the picker, posted after the notice closes, is showing before
        // its texts are read.
        settle()
        assertEquals(sizes, dialogTexts())
        // Cancel only closes the picker, and the main screen starts no activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_TextView).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(main).nextStartedActivity)

        // the notice shows once: the next tap opens the picker
        custom.performClick()
        assertEquals(sizes, dialogTexts())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._3x3_ImageView).performClick()
        // next checks that the main screen's last intent targets the game activity and builds the
        // activity from it. loaded waits for the puzzle and its first layout, which Board's
        // geometry needs.
        val game = next(main, DailyCrosswordGameActivity::class.java).get()
        loaded(game)
        assertEquals("3x3", game.findViewById<TextView>(R.id.title_TextView).text)
        // Board rebuilds the puzzle from the view model, so its column count reflects the size
        // that was picked.
        assertEquals(3, Board(game).puzzle.columnCount)

        solve(game)
        assertEquals("漢字クロスワードの木", game.findViewById<TextView>(R.id.earned_TextView).text)
        // The image is checked by resource id, which Robolectric's shadow drawable records when
        // the drawable is created.
        assertEquals(R.drawable.tree_20, shadowOf(game.findViewById<ImageView>(R.id.tree_ImageView).drawable).createdFromResId)
        val proceed = game.findViewById<TextView>(R.id.proceed_TextView)
        assertEquals("次のチャレンジへ", proceed.text)
        // After a custom game, proceed shows the size picker again.
        proceed.performClick()
        assertEquals(sizes, dialogTexts())
    }
}
