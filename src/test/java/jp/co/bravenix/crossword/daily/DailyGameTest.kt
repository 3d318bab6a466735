package jp.co.bravenix.crossword.daily

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.DailyScreens.Board
import jp.co.bravenix.crossword.daily.DailyScreens.launch
import jp.co.bravenix.crossword.daily.DailyScreens.loaded
import jp.co.bravenix.crossword.daily.DailyScreens.next
import jp.co.bravenix.crossword.daily.DailyScreens.settle
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.bravenix.crossword.util.toDateTitle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(DailyProgramRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class DailyGameTest {
    @After
    fun offline() {
        MobileAds.fillForTests = false
    }

    @Test
    fun todaysChallenge() {
        val main = launch().get()
        main.findViewById<View>(R.id.start_daily_challenge_TextView).performClick()
        val game = next(main, DailyCrosswordGameActivity::class.java).get()
        loaded(game)
        settle(3)
        println(game.findViewById<TextView>(R.id.title_TextView).text)
        println(game.findViewById<TextView>(R.id.time_TextView).text)
        val board = Board(game)
        println(board.view.engine.boardState)
        board.solve()
        println(board.view.engine.boardState)
        println(game.gameViewModel.states.value)
        println(game.findViewById<TextView>(R.id.clear_time).text)
        settle(5)
        println(game.gameViewModel.states.value)
        println(game.gameViewModel.elapsedSeconds.value)
        println(game.findViewById<TextView>(R.id.time_TextView).text)
        println(game.findViewById<TextView>(R.id.clear_time).text)
        assertEquals(getStartOfToday().toDateTitle(), game.findViewById<TextView>(R.id.title_TextView).text)
    }
}
