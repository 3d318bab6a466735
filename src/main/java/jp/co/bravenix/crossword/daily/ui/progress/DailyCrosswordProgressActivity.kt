/*
 * Shows a month calendar of daily crossword challenges and starts the game for the chosen day; any
 * day other than today is behind a rewarded video ad. Clicks and the initial intent become
 * ProgressEvent values in events, which the view model processes. It answers with ProgressState,
 * and bindState copies the year, month and day back into the fields that navigation and openGame
 * read. The ad is loaded on each resume and kept until it is opened. It is shown at once, or by
 * LoadCallback when a pending load finishes while the loading dialog is up.
 */
package jp.co.bravenix.crossword.daily.ui.progress

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import dagger.android.AndroidInjection

import java.util.Calendar

import javax.inject.Inject

import jp.co.valmera.appkit.ad.activities.BannerAdActivity
import jp.co.valmera.appkit.ad.services.AdService
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.util.date
import jp.co.bravenix.crossword.util.floor
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.bravenix.crossword.util.month
import jp.co.bravenix.crossword.util.year
import jp.co.bravenix.crossword.util2.padNumber
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordProgressViewModel
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity

import kotlinx.android.synthetic.main.daily_crossword_progress.*

import timber.log.Timber

class DailyCrosswordProgressActivity : BannerAdActivity() {

    @Inject lateinit var viewModel: DailyCrosswordProgressViewModel

    /**
     * These mirror the last bound state: displayedMonth is 0-based like Calendar.MONTH, and
     * selectedDay is the day of the month.
     */
    private var displayedYear = 2019
    private var displayedMonth = 0
    private var selectedDay = 0
    /**
     * This is the start of the day when the activity was created, and the start button compares
     * against it to decide whether the ad can be skipped.
     */
    private var today = getStartOfToday()
    /**
     * It is read from the under-test extra in onCreate, and when it is true no Initialize event is
     * sent.
     */
    private var underTest = false

    /**
     * It is true once the current rewardedAd has been opened, so that ad is not shown again and
     * the next loadRewardedAd replaces it.
     */
    private var adOpened = false
    /**
     * It is true from the start of a load until either load callback runs; it blocks duplicate
     * loads and makes onStartClicked wait on the dialog.
     */
    private var adLoading = false
    private var rewardedAd: RewardedAd? = null
    private val rewardCallback = RewardCallback()
    private val loadCallback = LoadCallback()
    /**
     * It is non-null only while the loading dialog is showing, and LoadCallback takes that as the
     * sign that the user is waiting for the ad.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * One instance is shared by every ad this activity loads, and its rewarded flag is cleared
     * only when a rewarded ad closes.
     */
    private inner class RewardCallback : RewardedAdCallback() {

        private var rewarded = false

        override fun onRewardedAdOpened() {
            super.onRewardedAdOpened()
            adOpened = true
        }

        override fun onRewardedAdClosed() {
            super.onRewardedAdClosed()
            // The game opens only if this ad's reward was earned; closing the ad early returns to
            // the calendar.
            if (rewarded) {
                rewarded = false
                openGame()
            }
        }

        override fun onUserEarnedReward(rewardItem: RewardItem) {
            rewarded = true
        }

    }

    private inner class LoadCallback : RewardedAdLoadCallback() {

        /**
         * On failure the waiting dialog just closes, and neither an ad nor the game opens; the
         * next resume or start click tries again.
         */
        override fun onRewardedAdFailedToLoad(errorCode: Int) {
            super.onRewardedAdFailedToLoad(errorCode)
            adLoading = false

            progressDialog?.let {
                it.dismiss()
                progressDialog = null
            }
        }

        override fun onRewardedAdLoaded() {
            super.onRewardedAdLoaded()
            adLoading = false

            // Show the ad right away if the user is waiting on the loading dialog
            progressDialog?.let {
                rewardedAd?.show(this@DailyCrosswordProgressActivity,
                        rewardCallback)
                it.dismiss()
                progressDialog = null
            }
        }

    }

    /**
     * This is the negative button's listener. An AlertDialog dismisses itself on a button click,
     * so doing nothing here simply closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, which: Int) {}

    }

    /**
     * Every UI action is posted here and forwarded to viewModel.process. As with any LiveData, if
     * several values are set while the activity is not started, only the latest one is delivered.
     */
    val events = MutableLiveData<ProgressEvent>()

    private fun setupBackButton() {
        back_ImageView.setOnClickListener { onBackPressed() }
    }

    private fun setupCalendar() {
        // The tapped date is not stored here; selectedDay changes only when the resulting state is
        // bound.
        calendar_View.onDateClicked = { date ->
            events.value = ProgressEvent.SelectDate(date)
        }
    }

    private fun setupNextButtons() {
        next_button_ImageView.setOnClickListener { moveToNextMonth() }
        next_month_TextView.setOnClickListener { moveToNextMonth() }
    }

    private fun setupPreviousButtons() {
        previous_button_ImageView.setOnClickListener { moveToPreviousMonth() }
        previous_month_TextView.setOnClickListener { moveToPreviousMonth() }
    }

    private fun setupStartButton() {
        start_ImageView.setOnClickListener {
            // Today's challenge is free, and any other day goes through the rewarded-ad
            // confirmation.
            val isTodaySelected = displayedYear == today.year
                    && displayedMonth == today.month
                    && selectedDay == today.date
            if (isTodaySelected) {
                openGame()
            } else {
                showConfirmDialog()
            }
        }
    }

    private fun showLoadingDialog() {
        val message = "広告を読み込んでいます..."
        // The dialog is indeterminate and can be cancelled. Cancelling clears progressDialog, so a
        // load that finishes later does not show the ad.
        progressDialog = ProgressDialog.show(this, "", message, true, true)
        progressDialog?.setOnCancelListener {
            progressDialog = null
        }
    }

    private fun showConfirmDialog() {
        // displayedMonth is 0-based, so March (2) is shown as month 3.
        val message = "動画広告を最後まで視聴して" +
                "${padNumber(displayedMonth + 1, 2)}月" +
                "${padNumber(selectedDay, 2)}日" +
                "分のデイリーチャレンジに挑戦しますか？"
        AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("いいえ", DismissClickListener)
                .setPositiveButton("はい") { _, _ -> onStartClicked() }
                .show()
    }

    private fun loadInitialDate() {
        if (underTest) {
            return
        }
        // If year, month or selected-date is missing, the calendar keeps the current time.
        val year = intent.getIntExtra("year", -1)
        val month = intent.getIntExtra("month", -1)
        val day = intent.getIntExtra("selected-date", -1)
        // Any selection extra, whatever its value, gives NEAREST; only a missing extra gives
        // EARLIEST.
        val policy = when (intent.getIntExtra("selection", -1)) {
            -1 -> SelectionPolicy.EARLIEST
            else -> SelectionPolicy.NEAREST
        }
        val calendar: Calendar = Calendar.getInstance()
        if (year != -1 && month != -1 && day != -1) {
            calendar.set(year, month, day)
        }
        calendar.floor()
        events.value = ProgressEvent.Initialize(calendar.time, policy)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger Android needs injection before super.onCreate, so that viewModel is set before it
        // is used.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // This must be read before loadInitialDate, which returns early under test.
        underTest = intent.getBooleanExtra("under-test", false)
        setContentView(R.layout.daily_crossword_progress)
        setupBackButton()
        setupStartButton()
        setupCalendar()
        setupPreviousButtons()
        setupNextButtons()
        // The observers are bound to the lifecycle, so the Initialize event set just after is
        // processed once the activity has started.
        observeViewModel()
        loadInitialDate()
        loadBanner()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // It rebuilds the date from the displayed year, month and day and reloads it with NEAREST
        // selection.
        val calendar = Calendar.getInstance()
        calendar.set(displayedYear, displayedMonth, selectedDay, 0, 0)
        events.value = ProgressEvent.LoadInstances(calendar.time, SelectionPolicy.NEAREST)
    }

    override fun onResume() {
        super.onResume()
        // It runs on every resume so that an ad is ready or loading when the user returns, for
        // example from the game.
        loadRewardedAd()
    }

    private fun openGame() {
        val calendar: Calendar = Calendar.getInstance()
        // It uses the fields from the last bound state, not the date the user tapped.
        calendar.set(displayedYear, displayedMonth, selectedDay)
        calendar.floor()
        val intent = DailyCrosswordGameActivity.createIntentForDate(this, calendar)
        startActivity(intent)
    }

    private fun loadRewardedAd() {
        if (adLoading) {
            return
        }
        // A loaded ad that has not been shown yet can be reused
        // An ad that is loaded but not yet opened is kept. adOpened is reset before the next load.
        if (rewardedAd?.isLoaded == true && !adOpened) {
            return
        }
        // A fresh ad starts here: adOpened is cleared for it, and the load stays marked in flight
        // until a LoadCallback method resets adLoading.
        adOpened = false
        adLoading = true

        val unitId = getString(R.string.AdMob_in_app_rewarded_video_unit_id)
        // Each load creates a new RewardedAd object, and the previous one is dropped.
        rewardedAd = RewardedAd(applicationContext, unitId)
        rewardedAd?.let { it.loadAd(AdService.buildAdRequest(), loadCallback) }

        Timber.d("DBG skippedDayRewardedAds: $rewardedAd")
    }

    private fun moveToNextMonth() {
        val calendar: Calendar = Calendar.getInstance()
        // The date is anchored on day 1 before adding a month. For example, month 11 of 2019 plus
        // one gives January 2020, which is loaded with EARLIEST selection.
        calendar.set(displayedYear, displayedMonth, 1, 0, 0)
        calendar.add(Calendar.MONTH, 1)
        val event = ProgressEvent.LoadInstances(calendar.time, SelectionPolicy.EARLIEST)
        events.value = event
    }

    private fun moveToPreviousMonth() {
        val calendar: Calendar = Calendar.getInstance()
        // This mirrors moveToNextMonth, one month back, so January rolls back to December of the
        // previous year.
        calendar.set(displayedYear, displayedMonth, 1, 0, 0)
        calendar.add(Calendar.MONTH, -1)
        val event = ProgressEvent.LoadInstances(calendar.time, SelectionPolicy.EARLIEST)
        events.value = event
    }

    private fun observeViewModel() {
        events.observe(this, Observer {
            viewModel.process(it)
        })
        viewModel.statesLiveData.observe(this, Observer {
            bindState(it)
        })
    }

    fun onStartClicked() {
        // A load is already in flight, so the dialog is shown and onRewardedAdLoaded will then
        // show the ad.
        if (adLoading) {
            showLoadingDialog()
            return
        }
        // A loaded ad that has not been opened is shown now, and the game opens from
        // RewardCallback once the reward is earned.
        if (rewardedAd?.isLoaded == true && !adOpened) {
            rewardedAd?.show(this, rewardCallback)
        } else {
            // There is no usable ad, so a load is started and the user waits on the dialog.
            loadRewardedAd()
            showLoadingDialog()
        }
    }

    /**
     * It copies the state into the fields that the start button, month navigation and openGame
     * read, then redraws the header and the calendar.
     */
    fun bindState(state: ProgressState) {
        Timber.d(state.toString())

        if (state.year > 0 || state.month >= 0) {
            displayedYear = state.year
            displayedMonth = state.month
            selectedDay = state.selectedDate
            year_TextView.text = getString(R.string.year_month, state.year)
            month_TextView.text = "${state.month + 1}"
            calendar_View.boundStartCalendar = state.boundStartCalendar
            calendar_View.boundEndCalendar = state.boundEndCalendar
            calendar_View.setData(
                    state.year,
                    state.month,
                    state.numberOfDays,
                    state.monthStartDay,
                    state.selectedDate,
                    state.instances)

            // Dim the navigation buttons at the calendar bounds
            val previousAlpha = when (displayedYear == state.boundStartCalendar.year
                    && displayedMonth == state.boundStartCalendar.month) {
                true -> 0.5F
                false -> 1.0F
            }
            val nextAlpha = when (displayedYear == state.boundEndCalendar.year
                    && displayedMonth == state.boundEndCalendar.month) {
                true -> 0.5F
                false -> 1.0F
            }

            previous_button_ImageView.alpha = previousAlpha
            previous_month_TextView.alpha = previousAlpha
            // state.month is 0-based, so the previous month's 1-based number equals state.month.
            // For example, month 4 (May) shows 4月, and January wraps to 12月.
            previous_month_TextView.text = if (state.month == 0) "12月" else "${state.month}月"

            next_button_ImageView.alpha = nextAlpha
            next_month_TextView.alpha = nextAlpha
            // The next month's 1-based number is state.month + 2. For example, month 4 shows 6月,
            // and December (11) wraps to 1月.
            next_month_TextView.text =
                    if (state.month == 11) "1月" else "${state.month + 2}月"
        }

        // A selectedDate of -1 means no day is selected, so the start button is hidden but keeps
        // its space in the layout.
        start_ImageView.visibility = when (state.selectedDate == -1) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }
    }

}
