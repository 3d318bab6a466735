/*
 * Drives the kanji game screen end to end under Robolectric. Each test reaches the game as a user
 * would through KanjiHost: main screen, category, world, stage row, then the started game
 * activity. begin() clears screens and every stage's clear time before each test, so records a
 * test writes stay inside that test. The game timer reads the clock, which moves only through
 * idle() (looper steps of 16 ms) or away() (the clock jumps with no frames), so every time
 * assertion depends on those calls.
 */
package jp.co.bravenix.crossword.kanji

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiGameActivity
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.env.AppPreferences
import jp.co.bravenix.crossword.env.CrosswordkanjiGameActivityHelper
import jp.co.bravenix.crossword.fragments.bottomsheet.ShareDialog
import jp.co.bravenix.crossword.kanji.KanjiHost.app
import jp.co.bravenix.crossword.kanji.KanjiHost.categories
import jp.co.bravenix.crossword.kanji.KanjiHost.clickRow
import jp.co.bravenix.crossword.kanji.KanjiHost.idle
import jp.co.bravenix.crossword.kanji.KanjiHost.openGame
import jp.co.bravenix.crossword.kanji.KanjiHost.solve
import jp.co.bravenix.crossword.models.CrosswordkanjiStage
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import jp.co.valmera.appkit.dialog.ReviewDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
// the game's timer reads the clock that the tests move on; a certificate's bitmap keeps the text drawn on it
@Config(instrumentedPackages = ["jp.co.bravenix.crossword.game"], shadows = [ShadowCanvasText::class])
class KanjiGameTest {
    /**
     * A getter, so each use reads KanjiHost.categories again and takes the first world of the
     * first category.
     */
    private val world get() = categories[0].worlds[0]

    /**
     * Runs before each test. It marks the drag tutorial as seen, so the one test that expects that
     * tutorial has to clear the flag itself.
     */
    @Before
    fun begin() = KanjiHost.begin()

    @After
    fun noFill() {
        // fillForTests is global; a test that sets it to true would otherwise leave ads filled for
        // the tests after it.
        MobileAds.fillForTests = false
    }

    private fun <T : View> CrosswordkanjiGameActivity.view(id: Int): T = findViewById(id)
    private fun CrosswordkanjiGameActivity.text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Reads visibility from the toolbar's menu items. An unknown id makes findItem return null and
     * fails here.
     */
    private fun CrosswordkanjiGameActivity.visible(id: Int) = view<Toolbar>(R.id.main_Toolbar).menu.findItem(id).isVisible
    /**
     * Clicks the menu item through the shadow, then idles 500 ms so the dialog or menu change it
     * causes is in place before the next assertion.
     */
    private fun CrosswordkanjiGameActivity.click(id: Int) {
        shadowOf(this).clickMenuItem(id)
        idle(500)
    }
    private fun CrosswordkanjiGameActivity.title() = text(R.id.puzzle_title)
    /**
     * Builds the "world-stage" form that the game shows in puzzle_title.
     */
    private fun titleOf(stageIndex: Int) = world.stages[stageIndex].getPuzzle(app).let { "${it.world}-${it.stage}" }
    /**
     * Fails with a ClassCastException if the newest dialog is not an AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun reviewShown(game: CrosswordkanjiGameActivity) = game.supportFragmentManager.fragments.any { it is ReviewDialog }

    @Test
    fun playingToTheEndShowsTheSolvedLayoutAndSavesTheBestTime() {
        val stage = world.stages[0]
        val game = openGame()
        // Lets at least 3 s of clock pass before solving, which is the lower bound checked on
        // clearTime below.
        idle(3000)
        solve(game)

        assertEquals(View.VISIBLE, game.view<View>(R.id.solved_evaluation).visibility)
        assertNotNull(game.view<ImageView>(R.id.puzzle_snapshot).drawable)
        assertTrue(stage.clearTime >= 3)
        // clearTime is split into minutes and seconds for R.string.timer. For example, 75 s gives
        // 1 and 15.
        val time = game.getString(R.string.timer, stage.clearTime / 60, stage.clearTime % 60)
        assertEquals(time, game.text(R.id.clear_time))
        // The trophy image must come from the resource that world.trophyFor picks for this time.
        assertEquals(world.trophyFor(stage.clearTime), shadowOf(game.view<ImageView>(R.id.eval_trophy).drawable).createdFromResId)
        assertEquals(stage.getPuzzle(app).kanjis.size, game.view<RecyclerView>(R.id.kanji_list).adapter!!.itemCount)
        assertEquals("correct-combo", app.audioService.playerTag)

        // Opens the stage grid again to show that the saved best time reaches the stage list in
        // the same format.
        val grid = KanjiHost.stageGrid()
        val cell = grid.findViewById<RecyclerView>(R.id.stages_RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(time, cell.findViewById<TextView>(R.id.duration_TextView).text)
    }

    @Test
    fun aWrongFullBoardPlaysTheMissSoundAndShowsTheHintTutorialOncePerStage() {
        val stage = world.stages[0]
        val game = openGame()
        // Each rack tile is dragged onto the next tile's cell, so the board fills up but stays
        // wrong.
        KanjiHost.fillWrong(game)

        assertTrue(KanjiHost.soundPlayed(R.raw.incorrect))
        assertTrue(stage.isUncleared())
        assertEquals(View.VISIBLE, game.view<View>(R.id.tutorial_layout).visibility)
        assertEquals("ヒントを使ってみる", game.text(R.id.tutorial_description))
        // The tutorial flag is stored per stage, keyed by the stage filename.
        assertTrue(AppPreferences.isHintTutorialShownFor(app, stage.filename))

        // On the second wrong fill of the same stage, the stub id still resolves, so the tutorial
        // layout was not inflated again.
        val again = openGame()
        KanjiHost.fillWrong(again)
        assertNotNull(again.view<View>(R.id.tutorial_layout_stub))
    }

    @Test
    fun menuPausesPlaysGivesAHintThroughTheRewardedVideoResetsAndGoesBack() {
        // With fill on, the hint goes through the rewarded-video path.
        MobileAds.fillForTests = true
        val game = openGame()
        // Starting menu: pause is offered, the hint is off, and reset is disabled because no tile
        // has moved yet.
        assertTrue(game.visible(R.id.pause) && !game.visible(R.id.play))
        assertTrue(game.visible(R.id.hint) && !game.visible(R.id.hint_on))
        assertTrue(game.visible(R.id.reset_disabled) && !game.visible(R.id.reset))

        game.click(R.id.pause)
        assertEquals(View.VISIBLE, game.view<View>(R.id.pause_tint).visibility)
        assertTrue(game.visible(R.id.play) && !game.visible(R.id.pause))
        // The play button on the pause tint resumes the game just as the play menu item does.
        game.view<View>(R.id.pause_tint_play_button).performClick(); idle(500)
        assertEquals(View.INVISIBLE, game.view<View>(R.id.pause_tint).visibility)
        assertTrue(game.visible(R.id.pause))

        game.click(R.id.hint)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(500)
        assertEquals("このステージは現在「ヒント有り」です。間違っている箇所に赤色の枠が付きます。",
            latestAlert().findViewById<TextView>(android.R.id.message)!!.text)
        assertTrue(KanjiHost.soundPlayed(R.raw.hint_on))
        assertTrue(game.visible(R.id.hint_on) && !game.visible(R.id.hint))
        latestAlert().dismiss()
        // Tapping the hint_on item again only shows an alert; the hint stays on.
        game.click(R.id.hint_on)
        assertTrue(latestAlert().isShowing)

        val view = game.view<jp.co.bravenix.crossword.game.CrosswordkanjiGameView>(R.id.crossword_GameView)
        // findHintPair supplies a tile and its target. One drag is enough to move a tile and
        // enable reset.
        view.findHintPair { from, to -> KanjiHost.drag(view, from, to) }
        assertTrue(game.visible(R.id.reset) && !game.visible(R.id.reset_disabled))
        game.click(R.id.reset)
        assertEquals("パズルをリセットしてもよろしいですか？", latestAlert().findViewById<TextView>(android.R.id.message)!!.text)
        // Confirming the reset puts the board back, so reset is disabled again.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(1000)
        assertTrue(game.visible(R.id.reset_disabled) && !game.visible(R.id.reset))

        game.click(android.R.id.home)
        assertTrue(game.isFinishing)
    }

    @Test
    fun aHintDeclinedChangesNothingAndAHintWithNoVideoLoadedIsGrantedAnyway() {
        val game = openGame()
        game.click(R.id.hint)
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle(500)
        assertTrue(game.visible(R.id.hint) && !game.visible(R.id.hint_on))

        game.click(R.id.hint)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle(500)
        assertTrue(game.visible(R.id.hint_on))
    }

    @Test
    fun solvedScreenGoesToTheNextStagePlaysAgainAndReturnsToTheWorldList() {
        val main = KanjiHost.stageGrid()
        // Passing the existing main activity lets the game's result be handed back to it further
        // down.
        val controller = KanjiHost.gameController(main = main)
        val game = controller.get()
        solve(game)
        assertEquals("次へ", game.text(R.id.next_puzzle_button))
        game.view<View>(R.id.next_puzzle_button).performClick(); idle(500)
        // The next stage loads in the same activity, so only the title changes.
        assertEquals(titleOf(1), game.title())

        solve(game)
        // Play again hides the solved layout and stays on the stage that was just cleared.
        game.view<View>(R.id.play_again_button).performClick(); idle(500)
        assertEquals(View.INVISIBLE, game.view<View>(R.id.solved_evaluation).visibility)
        assertEquals(titleOf(1), game.title())

        // On the last stage of the world, the next button is hidden.
        val last = openGame(0, 0, world.stages.lastIndex)
        solve(last)
        assertEquals(View.INVISIBLE, last.view<View>(R.id.next_puzzle_button).visibility)

        game.view<View>(R.id.back_to_menu_button).performClick()
        assertTrue(game.isFinishing)
        // Robolectric does not route the finished activity's result on its own. It is given to
        // main by hand, and main must return to the world list under the category title.
        val result = shadowOf(game)
        shadowOf(main).receiveResult(game.intent, result.resultCode, result.resultIntent); idle()
        assertTrue(main.findViewById<View>(R.id.world_RecyclerView).isShown)
        assertEquals(categories[0].title, main.title)
    }

    @Test
    fun anInterstitialComesBeforeTheNextStageOnceMoreThan90SecondsOfClearsAddUp() {
        MobileAds.fillForTests = true
        val game = openGame()
        // The clock jumps 91 s while the timer runs. That clear pushes the running total past 90
        // s, so the next button is labelled with an ad.
        KanjiHost.away(91)
        solve(game)
        assertEquals("次へ(広告あり)", game.text(R.id.next_puzzle_button))
        game.view<View>(R.id.next_puzzle_button).performClick(); idle(500)
        assertEquals(titleOf(1), game.title())
        // the ad reset the total: a quick clear next needs no ad
        val next = openGame()
        solve(next)
        assertEquals("次へ", next.text(R.id.next_puzzle_button))
    }

    @Test
    fun leavingTheGamePausesTheTimerAndComingBackResumesIt() {
        val controller = KanjiHost.gameController()
        idle(2000)
        // Between pause and resume the activity goes through onPause and onResume, so the 60 s
        // jump falls while the timer is stopped.
        controller.pause()
        KanjiHost.away(60)
        controller.resume()
        idle(2000)
        solve(controller.get())
        // the 60 s away are not counted
        assertTrue(world.stages[0].clearTime in 4..15)
    }

    @Test
    fun clearingAWorldACategoryAndEveryStageShowCertificatesOfLevelOneTwoAndThree() {
        // Uses a category with more than one world, so that clearing one world, the whole category
        // and every stage give three different certificates.
        val c = categories.indexOfFirst { it.worlds.size > 1 }
        val category = categories[c]
        val world = category.worlds[0]
        val first = world.stages[0]
        // Clears all records, gives each stage in others a 40 s time (the first stage included),
        // then solves the first stage and reads the certificate that appears.
        fun solveFirstWith(others: List<CrosswordkanjiStage>, level: Int, count: Int, total: () -> Int) {
            KanjiHost.clearRecords()
            others.forEach { it.updateClearTime(app, 40) }
            val image = openGame(c, 0, 0).also { solve(it) }.view<ImageView>(R.id.certificate_image_view)
            assertEquals(View.VISIBLE, image.visibility)
            // The certificate's tag holds the drawable of its level.
            assertEquals(level, image.tag)
            // the earlier 40 s record of this stage, bettered by the new clear
            val saved = 40 - first.clearTime.toInt()
            val t = total()
            // Totals of 60 s or more use the minutes-and-seconds form. For example, 125 gives 2
            // and 5, while 45 uses the seconds-only form. The improvement line is added after it.
            val subtitle = (if (t >= 60) app.getString(R.string.cert_sub_description_no_hour, count, t / 60, t % 60)
                else app.getString(R.string.cert_sub_description_no_minute, count, t)) +
                app.getString(R.string.cert_sub_description_update_no_minute, saved)
            // ShadowCanvasText keeps the lines drawn on the bitmap; the last two must be the
            // subtitle.
            val lines = ShadowCanvasText.linesOn((image.drawable as BitmapDrawable).bitmap)
            assertEquals(subtitle, lines.takeLast(2).joinToString("\n"))
        }

        // Only this world's stages are given times, so the first clear completes the world and
        // earns level 1.
        solveFirstWith(world.stages, R.drawable.award_certificate_level_1, world.stageCount) { world.totalClearTime() }
        solveFirstWith(category.worlds.flatMap { it.stages }, R.drawable.award_certificate_level_2, category.stageCount()) { category.totalClearTime() }
        // Every stage of every category is given a time, so the count comes from countStages and
        // the total adds up all categories.
        solveFirstWith(categories.flatMap { it.worlds }.flatMap { it.stages }, R.drawable.award_certificate_level_3,
            CrosswordkanjiDataService.countStages(app)) { categories.sumOf { it.totalClearTime() } }
    }

    @Test
    fun aClearShortOfAWholeWorldSaysGreatAndAsksForAReviewTheSecondTime() {
        val game = openGame()
        val great = game.view<View>(R.id.great_TextView)
        var shown = false
        // The solve button is clicked directly instead of calling solve(). This way the briefly
        // shown great text can be sampled every 100 ms for 5 s.
        game.view<View>(R.id.solve_button).performClick()
        repeat(50) { idle(100); shown = shown || great.visibility == View.VISIBLE }
        assertTrue(shown)
        // The world is not complete, so no certificate is shown, and the first clear does not ask
        // for a review.
        assertEquals(View.GONE, game.view<View>(R.id.certificate_image_view).visibility)
        assertFalse(reviewShown(game))

        game.view<View>(R.id.play_again_button).performClick(); idle(500)
        solve(game)
        assertTrue(reviewShown(game))
    }

    @Test
    fun tappingTheCertificateSavesItAndOffersSharingReviewMoreAppsAndClose() {
        // Every other stage of the world is given a time, so solving the first completes the world
        // and shows a certificate.
        world.stages.drop(1).forEach { it.updateClearTime(app, 40) }
        val game = openGame()
        solve(game)
        game.view<View>(R.id.certificate_image_view).performClick()
        var dialog: ShareDialog? = null
        // The loop sleeps for real as well as idling the looper, and checks up to 200 times until
        // the share sheet fragment appears under its tag.
        repeat(200) {
            if (dialog == null) {
                Thread.sleep(10); idle()
                dialog = game.supportFragmentManager.findFragmentByTag("CrosswordkanjiShareDialog") as ShareDialog?
            }
        }
        assertTrue(File(app.filesDir, "images/certificate.png").exists())
        val sheet = dialog!!.requireView()
        // The sheet hides the Twitter button.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.share_twitter_button).visibility)

        sheet.findViewById<View>(R.id.share_other_button).performClick()
        // Sharing starts a chooser that wraps a send intent. Its stream is the app's file-provider
        // URI for the saved certificate image.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://jp.co.bravenix.crosswordkanji.fileprovider/images/certificate.png"),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The review button opens the same ReviewDialog fragment that reviewShown looks for.
        sheet.findViewById<View>(R.id.review_button).performClick(); idle()
        assertTrue(reviewShown(game))
        sheet.findViewById<View>(R.id.more_apps_button).performClick()
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("android_apps.html"))
        sheet.findViewById<View>(R.id.close_button).performClick(); idle()
        // Close removes the sheet fragment.
        assertNull(game.supportFragmentManager.findFragmentByTag("CrosswordkanjiShareDialog"))

        // back closes the certificate first, and only then leaves
        game.onBackPressed(); idle(1000)
        assertEquals(View.GONE, game.view<View>(R.id.certificate_image_view).visibility)
        assertFalse(game.isFinishing)
        game.onBackPressed()
        assertTrue(game.isFinishing)
    }

    @Test
    fun tappingASolvedWordSearchesItsMeaning() {
        val game = openGame()
        solve(game)
        // Tapping the first row of the solved word list starts a web search for that row's kanji
        // followed by a fixed search suffix.
        clickRow(game, R.id.kanji_list, 0)
        val search = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("https://www.google.co.jp/search?q=${world.stages[0].getPuzzle(app).kanjis[0]} 意味", search.dataString)
    }

    @Test
    fun theDragAndDropTutorialShowsOnTheFirstPuzzleLoadOnly() {
        // begin() marked the tutorial as seen, so the flag is cleared here to get the first-load
        // case.
        AppPreferences.clearDragAndDropTutorialShown(app)
        val game = openGame()
        idle(1000)
        assertEquals(View.VISIBLE, game.view<View>(R.id.tutorial_layout).visibility)
        assertEquals("下にある漢字を上の空欄に配置し、正しい熟語を完成させます。", game.text(R.id.tutorial_description))
        // Got it hides the tutorial and stores the flag, so the next game open leaves the stub
        // uninflated.
        game.view<View>(R.id.gotit).performClick(); idle(1000)
        assertEquals(View.GONE, game.view<View>(R.id.tutorial_layout).visibility)
        assertTrue(AppPreferences.isDragAndDropTutorialShown(app))

        assertNotNull(openGame().also { idle(1000) }.view<View>(R.id.tutorial_layout_stub))
    }

    @Test
    fun certificateTimesUseHoursMinutesOrSecondsAndAnImprovementOnlyWhenThereIsOne() {
        // The first argument is the stage count. formatSolveTime picks hours, minutes and seconds
        // from the total: 3725 gives 1, 2, 5; 125 gives 2, 5; 0 gives 0 in the seconds form.
        val h = CrosswordkanjiGameActivityHelper
        assertEquals(app.getString(R.string.cert_sub_description, 9, 1, 2, 5), h.formatSolveTime(app, 9, 3725))
        assertEquals(app.getString(R.string.cert_sub_description_no_hour, 9, 2, 5), h.formatSolveTime(app, 9, 125))
        assertEquals(app.getString(R.string.cert_sub_description_no_minute, 9, 0), h.formatSolveTime(app, 9, 0))
        // formatUpdateTime does the same for the time saved: 7 s uses the seconds form and 3601
        // gives 1, 0, 1. Nothing saved gives no improvement text at all.
        assertEquals(app.getString(R.string.cert_sub_description_update_no_minute, 7), h.formatUpdateTime(app, 7))
        assertEquals(app.getString(R.string.cert_sub_description_update, 1, 0, 1), h.formatUpdateTime(app, 3601))
        assertEquals("", h.formatUpdateTime(app, 0))
    }
}
