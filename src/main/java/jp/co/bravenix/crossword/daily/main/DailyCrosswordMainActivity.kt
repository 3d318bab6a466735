/*
 * Runs the daily crossword home screen. After injection, it applies launch-intent extras to stored
 * game instances, wires the toolbar, the navigation drawer and the buttons that open other
 * screens, and loads a banner. On every resume, refreshDailyChallengeState asks the view model for
 * today's state and sets the date, the daily button's enabled state, label and star, and the
 * solved-count tree. The seek bar listener and the refresh both go through showSolvedCount, so the
 * tree image follows either the stored count or a manual drag. Drawer selections go to AppActions,
 * and then the drawer closes.
 */
package jp.co.bravenix.crossword.daily.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import dagger.android.AndroidInjection
import java.util.Calendar
import javax.inject.Inject
import jp.co.valmera.appkit.ad.activities.BannerAdActivity
import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.model.GameInstance
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordMainViewModel
import jp.co.bravenix.crossword.daily.ui.challenge.ChallengeDialog
import jp.co.bravenix.crossword.daily.ui.challenge.DailyCrosswordGameActivity
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity
import jp.co.bravenix.crossword.statistics.DailyCrosswordStatisticsActivity
import jp.co.bravenix.crossword.util.getStartOfToday
import jp.co.bravenix.crossword.util.helper.TreeImageResolver

class DailyCrosswordMainActivity: BannerAdActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled by AndroidInjection.inject in onCreate; reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var dailyCrosswordMainViewModel: DailyCrosswordMainViewModel

    /**
     * Assigned in setupDrawer and registered as the drawer listener there.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // Injection must come before handleLaunchIntent and the first onResume, because both use
        // dailyCrosswordMainViewModel.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.daily_crosswordkanji_main)

        // Runs before the first onResume, so any deleted or added instances are already reflected
        // when refreshDailyChallengeState reads the view model.
        handleLaunchIntent()

        setupToolbar()
        setupDrawer()

        setupDailyChallengeButton()
        setupProgressButton()
        setupCustomChallenge()
        setupStatisticsButton()
        loadBanner()

        // 開発用
        setupSeekBar()
    }

    override fun onResume() {
        super.onResume()
        refreshDailyChallengeState()
    }

    // region internal

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.main_Toolbar))
        title = ""
    }

    private fun setupDrawer() {
        drawerToggle =
            ActionBarDrawerToggle(this,
                findViewById(R.id.main_DrawerLayout),
                findViewById(R.id.main_Toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)

        findViewById<DrawerLayout>(R.id.main_DrawerLayout).apply {
            addDrawerListener(drawerToggle)
        }

        // Called after the listener is attached so the toolbar indicator matches the drawer's
        // current open or closed state.
        drawerToggle.syncState()
        findViewById<NavigationView>(R.id.main_NavigationView)
            .setNavigationItemSelectedListener(this)

        findViewById<Toolbar>(R.id.main_Toolbar).apply {
            // ActionBar の Drawer トグルボタンの透明度を変更
            navigationIcon?.alpha = 255
        }
    }

    private fun handleLaunchIntent() {
        // The two extras are checked independently; if both are true, all instances are deleted
        // first and then the single new instance is saved.
        if (intent.getBooleanExtra("delete-all-game-instances",
                false)) {
            dailyCrosswordMainViewModel.deleteAllDailyGameInstances()
        }
        if (intent.getBooleanExtra("add-game-instances",
                false)) {
            // completed falls back to false when the extra is absent.
            dailyCrosswordMainViewModel.saveDailyGameInstance(
                GameInstance(
                    completed = intent.getBooleanExtra("game-instances-is-solved",
                        false)
                ))
        }
    }

    private fun setupDailyChallengeButton() {
        findViewById<TextView>(R.id.start_daily_challenge_TextView).setOnClickListener {
            // Always opens the game for the start of today, whatever date is shown elsewhere.
            startActivity(
                DailyCrosswordGameActivity.createIntentForDate(this,
                    getStartOfToday()))
        }
    }

    private fun setupProgressButton() {
        findViewById<ImageView>(R.id.daily_challenge_progress_ImageView).setOnClickListener {
            startActivity(Intent(this, DailyCrosswordProgressActivity::class.java))
        }
    }

    private fun setupCustomChallenge() {
        findViewById<TextView>(R.id.start_custom_challenge_TextView).setOnClickListener {
            val prefs = getSharedPreferences("daily-crossword", MODE_PRIVATE)
            // The flag is written before the alert appears, so the alert shows at most once; if it
            // is dismissed without pressing OK, the challenge dialog does not open on that tap.
            if (!prefs.getBoolean("instruction-alert-shown",
                    false)) {
                prefs.edit().apply {
                    putBoolean("instruction-alert-shown",
                        true)
                    apply()
                }
                // Only the positive button continues to ChallengeDialog.
                AlertDialog.Builder(this)
                    .setMessage("「解けば解くほど漢クロの木が育ちます」")
                    .setPositiveButton("OK") { _, _ ->
                        ChallengeDialog.showChallengeDialog(this)
                    }.show()
            } else {
                ChallengeDialog.showChallengeDialog(this)
            }
        }
    }

    private fun setupStatisticsButton() {
        findViewById<ImageView>(R.id.custom_challenge_statistics_ImageView).setOnClickListener {
            startActivity(Intent(this, DailyCrosswordStatisticsActivity::class.java))
        }
    }

    //     region 開発用

    private fun setupSeekBar() {
        findViewById<SeekBar>(R.id.test_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean) {
                // Fires for user drags and for the programmatic progress set in
                // refreshDailyChallengeState, since fromUser is ignored.
                showSolvedCount(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun showSolvedCount(
        solvedCount: Int
    ) {
        findViewById<TextView>(R.id.debug_solved_custom_challenge_TextView).text =
            "solvedCount: $solvedCount"

        // The drawable is chosen by TreeImageResolver from the count alone; this method only
        // displays it.
        val treeDrawableId =
            TreeImageResolver.getTreeDrawableId(this,
                solvedCount)

        findViewById<ImageView>(R.id.tree_ImageView).apply {
            setImageResource(treeDrawableId)
        }
    }

    private fun refreshDailyChallengeState() {
        val todayCalendar = getStartOfToday()
        // Calendar.MONTH is zero-based, so March arrives as 2 and is shown as 3.
        findViewById<TextView>(R.id.current_date_TextView).text =
            getString(R.string.current_date_no_year, todayCalendar[Calendar.MONTH] + 1,
                todayCalendar[Calendar.DAY_OF_MONTH])

        // Four outcomes: when solved, the button is disabled with the after-play star and reads
        // resume if an unsolved instance exists, otherwise challenge; when unsolved, the button is
        // enabled with the before-play star and reads resume or start.
        if (dailyCrosswordMainViewModel.isTodaysChallengeSolved()) {
            findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                isEnabled = false
            }

            findViewById<ImageView>(R.id.daily_challenge_star).apply {
                setImageResource(R.drawable.star_aft_play)
            }

            if(dailyCrosswordMainViewModel.hasUnsolvedGameInstance()) {
                findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                    text = getString(R.string.resume)
                }
            } else {
                findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                    text = getString(R.string.challenge)
                }
            }
        } else {
            findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                isEnabled = true
            }

            findViewById<ImageView>(R.id.daily_challenge_star).apply {
                setImageResource(R.drawable.star_bfr_play)
            }

            if(dailyCrosswordMainViewModel.hasUnsolvedGameInstance()) {
                findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                    text = getString(R.string.resume)
                }
            } else {
                findViewById<TextView>(R.id.start_daily_challenge_TextView).apply {
                    text = getString(R.string.start)
                }
            }
        }

        // The same count drives both the seek bar position and the tree image.
        val solvedCount = dailyCrosswordMainViewModel.getSolvedCustomChallengeCount()

        // SeekBar clamps progress to its range, and the listener may already call showSolvedCount
        // here when the value changes; the next line then applies the unclamped count directly.
        findViewById<SeekBar>(R.id.test_seekbar).progress = solvedCount
        showSolvedCount(solvedCount)
    }

    //     endregion

    // endregion

    override fun onNavigationItemSelected(
        item: MenuItem
    ): Boolean {
        // Unknown item ids do nothing, but the drawer still closes and the method still returns
        // true.
        when (item.itemId) {
            R.id.nav_inquiry -> AppActions.showInquiryDialog(this)
            R.id.nav_review -> AppActions.showReviewDialog(this)
            R.id.nav_share -> AppActions.shareApp(this)
            R.id.nav_more_apps -> AppActions.openAppPage(this)
            R.id.nav_privacy_policy -> AppActions.openPrivacyPolicy(this)
        }

        findViewById<DrawerLayout>(R.id.main_DrawerLayout).closeDrawer(GravityCompat.START)
        // Returning true tells NavigationView to show the item as selected.
        return true
    }

    companion object
}
