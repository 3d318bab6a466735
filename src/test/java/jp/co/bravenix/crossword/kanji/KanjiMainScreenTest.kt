/*
 * Checks the main screen under Robolectric: the path from splash to the category list, moving down
 * through category, world and stage and back up, resetting records through the menu's nested
 * dialogs, the debug sheet, and the start-count analytics. begin() clears every clear time first,
 * so each test writes the records it needs through updateClearTime before opening the screen.
 * Screens change only when idle() steps the looper, which clickRow and the explicit idle() calls
 * do after each action.
 */
package jp.co.bravenix.crossword.kanji

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiGameActivity
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.env.AppPreferences
import jp.co.bravenix.crossword.fragments.bottomsheet.CategorySelectionSheet
import jp.co.bravenix.crossword.kanji.KanjiHost.app
import jp.co.bravenix.crossword.kanji.KanjiHost.categories
import jp.co.bravenix.crossword.kanji.KanjiHost.clickRow
import jp.co.bravenix.crossword.kanji.KanjiHost.idle
import jp.co.bravenix.crossword.kanji.KanjiHost.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KanjiMainScreenTest {
    @Before
    fun begin() = KanjiHost.begin()

    /**
     * The !! fails if the row at that position has not been laid out yet.
     */
    private fun row(main: CrosswordkanjiMainActivity, list: Int, position: Int): View =
        main.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun startShowsTheSplashVersionThenTheCategoryList() {
        val world = categories[0].worlds[0]
        // One stage is given a time before start, so the first category's counter and progress bar
        // read 1.
        world.stages[0].updateClearTime(app, 25)
        var splash = emptyList<String>()
        // startProgram follows each activity launch in turn. The callback captures the splash
        // texts before any idling moves past the splash.
        val main = KanjiHost.startProgram { splash = KanjiHost.visibleTexts(it.window.decorView) }

        assertEquals(listOf("Version 1.0 1 "), splash)
        main as CrosswordkanjiMainActivity
        assertEquals("Crossword Kanji", main.title)
        assertEquals(categories.size, main.findViewById<RecyclerView>(R.id.categories_RecyclerView).adapter!!.itemCount)
        val first = row(main, R.id.categories_RecyclerView, 0)
        assertEquals(categories[0].title, first.findViewById<TextView>(R.id.categoryName_TextView).text)
        assertEquals("1/${categories[0].stageCount()}", first.findViewById<TextView>(R.id.solvedStage_TextView).text)
        val progress = first.findViewById<ProgressBar>(R.id.solvedStage_ProgressBar)
        // The progress bar counts cleared stages out of the category's total.
        assertEquals(1 to categories[0].stageCount(), progress.progress to progress.max)
    }

    @Test
    fun categoryThenWorldThenStageOpensTheGameAndBackStepsReturn() {
        val main = KanjiHost.mainScreen()
        val category = categories[0]
        clickRow(main, R.id.categories_RecyclerView, 0)
        assertEquals(category.title, main.title)
        // the ad row comes first
        assertEquals(category.worlds.size + 1, main.findViewById<RecyclerView>(R.id.world_RecyclerView).adapter!!.itemCount)
        // Position 1 is the first world, because the ad row comes first.
        clickRow(main, R.id.world_RecyclerView, 1)
        assertEquals(category.worlds[0].title, main.title)
        assertEquals(category.worlds[0].stages.size, main.findViewById<RecyclerView>(R.id.stages_RecyclerView).adapter!!.itemCount)
        clickRow(main, R.id.stages_RecyclerView, 1)

        // The stage row only asks for the game activity; startNext builds and shows it.
        val game = KanjiHost.startNext<CrosswordkanjiGameActivity>()!!
        val puzzle = category.worlds[0].stages[1].getPuzzle(app)
        assertEquals("${puzzle.world}-${puzzle.stage}", game.findViewById<TextView>(R.id.puzzle_title).text)
        game.onBackPressed()
        assertTrue(game.isFinishing)

        // Back steps down inside the single main activity, from stages to worlds to categories,
        // and the title follows each step.
        main.onBackPressed(); idle()
        assertEquals(category.title, main.title)
        assertTrue(main.findViewById<View>(R.id.world_RecyclerView).isShown)
        main.onBackPressed(); idle()
        assertEquals("Crossword Kanji", main.title)
        assertTrue(main.findViewById<View>(R.id.categories_RecyclerView).isShown)
    }

    @Test
    fun resetRecordsFromTheMenuAsksThenClearsTheChosenWorld() {
        val category = categories[0]
        val world = category.worlds[0]
        // Every stage of the world is given a time, so a cancelled reset can be checked to keep
        // all of them.
        world.stages.forEach { it.updateClearTime(app, 30) }
        val main = KanjiHost.mainScreen()
        val menu = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.main_Toolbar).menu
        fun chooseWorld(): AlertDialog {
            // The reset item is found by its menu title rather than by id.
            main.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "記録のリセット" })
            // Each nested dialog is answered by clicking the text of the category entry, then of
            // the world entry, which leads to the confirmation alert.
            viewWithText(dialogView(), "${category.title}のリセット")!!.performClick()
            viewWithText(dialogView(), "${world.title}のリセット")!!.performClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        // The negative button keeps every record.
        chooseWorld().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        assertEquals(world.stageCount, world.countCleared())

        chooseWorld().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(0, world.countCleared())
        // The stored entry is keyed by the filename without ".json". After a reset it holds -1,
        // which the default of 0 tells apart.
        assertEquals(-1L, app.getSharedPreferences("clear-time-pref-name", 0).getLong(world.stages[0].filename.removeSuffix(".json"), 0))
        // The category row's counter refreshes to 0 cleared.
        assertEquals("0/${category.stageCount()}", row(main, R.id.categories_RecyclerView, 0).findViewById<TextView>(R.id.solvedStage_TextView).text)
    }

    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    @Config(qualifiers = "xxhdpi")
    fun debugSheetRunsTheItemsOfTheFragmentShown() {
        val main = KanjiHost.mainScreen()
        fun sheetRows(): List<TextView> {
            // The sheet is shown again on each call, so its rows match whichever list the main
            // screen is showing.
            CategorySelectionSheet().show(main.supportFragmentManager, "sheet"); idle()
            val layout = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.layout)
            return (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<TextView>()
        }

        val rows = sheetRows()
        assertEquals(main.getDebugMenuItems(), rows.map { it.text.toString() })
        // The items are one entry for all categories, one per category in order, then the clear
        // entry.
        assertEquals(listOf("Put mock-records to all categories") + categories.map { "Put mock-records to '${it.title}'" } + "Clear mock-records", main.getDebugMenuItems())
        assertEquals(10 * app.resources.displayMetrics.scaledDensity, rows[0].textSize, 0.01f)
        rows[0].performClick()
        assertTrue(categories.all { it.isAllCleared() })
        rows.last().performClick()
        assertTrue(categories.all { it.countCleared() == 0 })

        // world list: the ad row is skipped, so the first world's entry fills that world only
        clickRow(main, R.id.categories_RecyclerView, 0)
        sheetRows()[1].performClick()
        val worlds = categories[0].worlds
        assertTrue(worlds[0].isAllCleared() && worlds.drop(1).all { it.countCleared() == 0 })

        clickRow(main, R.id.world_RecyclerView, 1)
        // On the stage list, the sheet offers an entry that clears the drag tutorial flag.
        sheetRows().first { it.text == "Reset drag-n-drop tutorial flag" }.performClick()
        assertFalse(AppPreferences.isDragAndDropTutorialShown(app))
    }

    @Test
    fun eachStartLogsAppStartAndTheMilestonesFireAtTheirCounts() {
        val analytics = FirebaseAnalytics.getInstance(app)
        val before = analytics.loggedEvents.size
        // this test's Application was start 1; starts 2 to 5 follow
        repeat(4) { app.onCreate() }
        // Only events logged after this test's starting point are compared, and only their names.
        val logged = analytics.loggedEvents.drop(before).map { it.first }
        // Every start logs app_start; the third and fifth starts also log their milestone right
        // after it.
        assertEquals(listOf("app_start", "app_start", "third_open", "app_start", "app_start", "fifth_open"), logged)
        // The start count is kept in shared preferences and reads 5 after the four extra starts.
        assertEquals(5, app.getSharedPreferences("crossword-kanji", 0).getInt("app-start-count", 0))
    }
}
