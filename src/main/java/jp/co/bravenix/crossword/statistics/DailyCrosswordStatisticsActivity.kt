/*
 * Shows solve counts, quickest times and average times for 3x3 to 6x6 grids on a banner-ad screen.
 * Events flow one way through stateLiveData into the injected ViewModel, and rendered states come
 * back through the ViewModel's states LiveData into renderState. Injection must finish before
 * anything reads viewModel. Both observers are bound to this activity's lifecycle, so the Refresh
 * event set in onCreate reaches the ViewModel only once the activity is started.
 */
package jp.co.bravenix.crossword.statistics

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import dagger.android.AndroidInjection
import javax.inject.Inject
import jp.co.valmera.appkit.ad.activities.BannerAdActivity
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordStatisticsViewModel
import jp.co.bravenix.crossword.util2.formatDuration

class DailyCrosswordStatisticsActivity : BannerAdActivity() {

    /**
     * Event channel to the ViewModel; LiveData keeps only the latest value, so several events set
     * before the activity is started reach the ViewModel as one.
     */
    val stateLiveData: MutableLiveData<StatisticsEvent> = MutableLiveData()

    @Inject lateinit var viewModel: DailyCrosswordStatisticsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModel before super.onCreate and before observeViewModel reads it; reading the
        // lateinit field before injection would throw.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.daily_crossword_statistics)
        setupBackButton()

        observeViewModel()

        requestStatistics()

        loadBanner()
    }

    private fun observeViewModel() {
        // Forwards each event set on stateLiveData to the ViewModel while this activity is at
        // least started.
        stateLiveData.observe(this, Observer { viewModel.onEvent(it) })
        viewModel.states.observe(this, Observer { renderState(it) })
    }


    private fun setupBackButton() {
        val backButton = findViewById<ImageView>(R.id.back_ImageView)
        // The on-screen back button behaves like the system back key.
        backButton.setOnClickListener { onBackPressed() }
    }

    private fun requestStatistics() {
        stateLiveData.value = StatisticsEvent.Refresh
    }

    // A time of zero is shown as "N/A".
    fun renderState(state: StatisticsState) {
        // Each call overwrites all twelve text views from the given state, so every state passed
        // in must carry all values, not only the changed ones.
        findViewById<TextView>(R.id.puzzleNumber3x3).text = state.numberOf3x3PuzzlesSolved.toString()
        findViewById<TextView>(R.id.puzzleNumber4x4).text = state.numberOf4x4PuzzlesSolved.toString()
        findViewById<TextView>(R.id.puzzleNumber5x5).text = state.numberOf5x5PuzzlesSolved.toString()
        findViewById<TextView>(R.id.puzzleNumber6x6).text = state.numberOf6x6PuzzlesSolved.toString()

        findViewById<TextView>(R.id.quickiestTimeSolved3x3).text = if(state.quickiestTime3x3PuzzleSolved == 0) "N/A" else formatDuration(state.quickiestTime3x3PuzzleSolved)
        findViewById<TextView>(R.id.quickiestTimeSolved4x4).text = if(state.quickiestTime4x4PuzzleSolved == 0) "N/A" else formatDuration(state.quickiestTime4x4PuzzleSolved)
        findViewById<TextView>(R.id.quickiestTimeSolved5x5).text = if(state.quickiestTime5x5PuzzleSolved == 0) "N/A" else formatDuration(state.quickiestTime5x5PuzzleSolved)
        findViewById<TextView>(R.id.quickiestTimeSolved6x6).text = if(state.quickiestTime6x6PuzzleSolved == 0) "N/A" else formatDuration(state.quickiestTime6x6PuzzleSolved)

        findViewById<TextView>(R.id.averageTimeSolved3x3).text = if(state.averageTime3x3PuzzleSolved == 0) "N/A" else formatDuration(state.averageTime3x3PuzzleSolved)
        findViewById<TextView>(R.id.averageTimeSolved4x4).text = if(state.averageTime4x4PuzzleSolved == 0) "N/A" else formatDuration(state.averageTime4x4PuzzleSolved)
        findViewById<TextView>(R.id.averageTimeSolved5x5).text = if(state.averageTime5x5PuzzleSolved == 0) "N/A" else formatDuration(state.averageTime5x5PuzzleSolved)
        findViewById<TextView>(R.id.averageTimeSolved6x6).text = if(state.averageTime6x6PuzzleSolved == 0) "N/A" else formatDuration(state.averageTime6x6PuzzleSolved)
    }

}
