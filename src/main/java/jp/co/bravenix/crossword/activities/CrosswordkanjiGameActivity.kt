package jp.co.bravenix.crossword.activities

import android.animation.Animator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import java.io.File

import jp.co.valmera.appkit.ad.services.AdService
import jp.co.valmera.appkit.ad.services.InterstitialAdManager
import jp.co.valmera.appkit.services.Analytics
import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.adapters.KanjiAdapter
import jp.co.bravenix.crossword.env.AppPreferences
import jp.co.bravenix.crossword.env.CrosswordkanjiApplication
import jp.co.bravenix.crossword.env.CrosswordkanjiGameActivityHelper
import jp.co.bravenix.crossword.env.DeviceMemory
import jp.co.bravenix.crossword.fragments.bottomsheet.ShareDialog
import jp.co.bravenix.crossword.game.CrosswordkanjiGameEngine
import jp.co.bravenix.crossword.game.CrosswordkanjiTimeKeeper
import jp.co.bravenix.crossword.game.GameSoundPlayer
import jp.co.bravenix.crossword.game.gameobjects.group.CrosswordkanjiBoard
import jp.co.bravenix.crossword.game.gameobjects.group.TileBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiCategory
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld
import jp.co.bravenix.crossword.services.CrosswordkanjiDataService
import jp.co.bravenix.crossword.util.helper.IdleTimeTracker
import jp.co.bravenix.crossword.util2.debounce
import jp.co.bravenix.crossword.util2.saveToPrivateDirectory
import jp.co.bravenix.crossword.util2.setListener

import kotlinx.android.synthetic.main.activity_game.*
import kotlinx.android.synthetic.main.layout_tutorial.*

import logging.debug.Logger

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CrosswordkanjiGameActivity : AppCompatActivity(), CrosswordkanjiGameEngine.GameListener, CrosswordkanjiTimeKeeper.TickListener, RewardedVideoAdListener {

    // Gameplay
    private var paused = false
    private var hintMode = false
    private var boardDirty = false
    private var puzzleSolved = false
    private var inBackground = false
    private var adRequired = false
    private var categoryIndex = 0
    private var worldIndex = 0
    private var puzzleIndex = 0

    // Models
    private lateinit var category: CrosswordkanjiCategory
    private lateinit var world: CrosswordkanjiWorld

    // Controllers
    private lateinit var audioController: GameSoundPlayer
    private var rewardedAd: RewardedVideoAd? = null

    // Interactive animations
    private var dragAnimator: Animator? = null
    private var hintAnimator: Animator? = null

    // Reward video ad state
    private var rewardEarned: Boolean = false

    // The kanji words of the solved puzzle
    private val kanjiAdapter = KanjiAdapter()

    // Timer and user hint display
    private val handler = Handler()
    private val tapHintRunnable = Runnable { Toast.makeText(this, "タップすると次へ進めます", Toast.LENGTH_LONG).show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        setupToolbar()
        setupSolveButton()
        setupKanjiList()
        applyWorldTheme(intent.getIntExtra("world-index", 0))
        applyTypeface()
        restoreState(savedInstanceState)
        // This must come after restoreState(): updateNextPuzzleButton() reads the lateinit world,
        // which would throw if it were still unset.
        setupButtons()
        setupRewardedAds()

        audioController = (application as CrosswordkanjiApplication).audioController
        mInAppInterstitial.listener = object : InterstitialAdManager.Listener {
            override fun onAdLoaded() {
            }

            // The puzzle advances and the clear-time total resets while the ad is on screen.
            // Background music waits for onAdClosed.
            override fun onAdOpened() {
                resetClearTime()
                advancePuzzle()
                crossword_GameView.pauseTimer()
            }

            override fun onAdClosed() = audioController.startBgm()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fragment_game, menu)
        return true
    }

    override fun onDestroy() {
        Logger.log("onDestroy")
        cancelAnimations()
        releaseRewardedAd()
        crossword_GameView.pauseTimer()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        crossword_GameView.releaseLiftedTile()

        return when (item.itemId) {
            android.R.id.home -> {
                audioController.playMenuTap()
                onBackPressed()
                true
            }
            R.id.play -> {
                crossword_GameView.resumeGame()
                true
            }
            R.id.pause -> {
                crossword_GameView.pauseGame()
                true
            }
            R.id.hint -> {
                showHintDialog()
                true
            }
            R.id.hint_on -> {
                showHintModeDialog()
                true
            }
            R.id.reset -> {
                showResetDialog()
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        IdleTimeTracker.recordIdleStart(applicationContext)
        rewardedAd?.pause(this)
        audioController.pauseMusic()
        crossword_GameView.pauseTimer()
        inBackground = true
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        updatePlayPauseItems(menu)
        updateHintItems(menu)
        updateResetItems(menu)
        // Returning false while input is blocked keeps the options menu from being shown.
        return !crossword_GameView.isInputBlocked()
    }

    override fun onResume() {
        super.onResume()
        IdleTimeTracker.accumulateIdleTime(applicationContext)
        inBackground = false
        crossword_GameView.resumeTimer()
        // Background music does not restart over the solved screen.
        if (!puzzleSolved) audioController.startBgm()
        rewardedAd?.resume(this)
    }

    override fun onRewarded(reward: RewardItem?) {
        rewardEarned = true
        Logger.log("onRewarded")
    }

    /**
     * Each show consumes the loaded ad, so the next one is requested here. Hint mode is turned on
     * only if onRewarded ran after onRewardedVideoAdOpened cleared the flag.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedAd()
        if (rewardEarned) {
            crossword_GameView.setHintMode(true)
        }
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Logger.log("onRewardedVideoAdFailedToLoad")
    }

    override fun onRewardedVideoAdLeftApplication() {
        Logger.log("onRewardedVideoAdLeftApplication")
    }

    override fun onRewardedVideoAdLoaded() {
        Logger.log("onRewardedVideoAdLoaded")
    }

    override fun onRewardedVideoAdOpened() {
        // The flag is cleared per showing, so a reward from an earlier video cannot turn on
        // hint mode.
        rewardEarned = false
        Logger.log("onRewardedVideoAdOpened")
    }

    override fun onRewardedVideoCompleted() {
        Logger.log("onRewardedVideoCompleted")
    }

    override fun onRewardedVideoStarted() {
        Logger.log("onRewardedVideoStarted")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the index is saved. Category, world and flags are rebuilt from the intent and from
        // callbacks.
        outState.putInt("puzzle-index", puzzleIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * Update clear time labels and trophy.
     */
    private fun showClearTime(seconds: Long) {
        // For example, 125 s gives m = 5 and h = 2, which R.string.timer formats.
        val m = seconds % 60
        val h = seconds / 60
        clear_time.text = resources.getString(R.string.timer, h, m)
        eval_trophy.setImageResource(world.trophyFor(seconds))
    }

    /**
     * Display the tutorial pointing to the hint menu item.
     *
     * @param showHintTutorial If true, then show the tutorial description as well
     */
    private fun showHintTutorial(showHintTutorial: Boolean) {
        val p = getHintButtonPoint()
        // Shifts the pointer 8 dp left, converted to pixels: 24 px at density 3.
        p.x -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics)
        tutorial_description_layout.visibility = if (showHintTutorial) View.VISIBLE else View.INVISIBLE
        tutorial_description.text = "ヒントを使ってみる"
        CrosswordkanjiGameActivityHelper.showTutorial(root_layout, p) {
            hintAnimator = CrosswordkanjiGameActivityHelper.createTutorialPointerAnimator(root_layout)
            hintAnimator?.start()
        }
    }

    /**
     * Hide the certificate and drop the pending tap hint.
     */
    private fun dismissOverlay() {
        CrosswordkanjiGameActivityHelper.hideCertificate(root_layout)
        handler.removeCallbacks(tapHintRunnable)
    }

    /**
     * Find the hint button.
     *
     * @return Point The hint button's location
     */
    private fun getHintButtonPoint(): PointF {
        val item = main_Toolbar.findViewById<View>(R.id.hint)
        val location = IntArray(2)
        item.getLocationInWindow(location)

        val tbLocation = IntArray(2)
        main_Toolbar.getLocationInWindow(tbLocation)

        // x is the centre of the hint item relative to the toolbar, and y is always 0. For
        // example, an item at window x 900 with width 96 and the toolbar at 0 gives 948. This
        // needs a completed layout.
        val x = (location[0] - tbLocation[0]) + item.width / 2F
        return PointF(x, 0F)
    }

    /**
     * Stop and destroy the current drag & drop animation.
     */
    private fun cancelDragAnimation() {
        AppPreferences.markDragAndDropTutorialShown(this)
        // Listeners are removed before cancel(), so the onEnd restart loop in
        // showDragAndDropTutorial() cannot fire again.
        dragAnimator?.run {
            removeAllListeners()
            cancel()
        }
        dragAnimator = null
        CrosswordkanjiGameActivityHelper.hideTutorial(root_layout)
    }

    /**
     * Stop and destroy the current hint animation.
     */
    private fun cancelHintAnimation() {
        hintAnimator?.run {
            removeAllListeners()
            cancel()
        }
        hintAnimator = null
        CrosswordkanjiGameActivityHelper.hideTutorial(root_layout)
    }

    /**
     * Stop and destroy all animations.
     */
    private fun cancelAnimations() {
        hintAnimator?.let {
            it.removeAllListeners()
            it.cancel()
            hintAnimator = null
        }
        dragAnimator?.let {
            it.removeAllListeners()
            it.cancel()
            dragAnimator = null
        }
    }

    /**
     * Show the dialog offering a hint in exchange for a rewarded video.
     */
    private fun showHintDialog() {
        val puzzle = crossword_GameView.engine.getPuzzle() ?: return
        val category = puzzle.category ?: return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.alert_hint_mode, null)
        val hintImg = dialogView.findViewById<ImageView>(R.id.hint_ImageView)
        when (category) {
            CrosswordkanjiPuzzle.Category.JYUKUGO -> hintImg.setImageResource(R.drawable.ic_hint_jyukugo)
            CrosswordkanjiPuzzle.Category.MUSHIKUI -> hintImg.setImageResource(R.drawable.ic_hint_mushikui)
            CrosswordkanjiPuzzle.Category.SHIRITORI -> hintImg.setImageResource(R.drawable.ic_hint_shiritori)
            CrosswordkanjiPuzzle.Category.NIKAKENI -> hintImg.setImageResource(R.drawable.ic_hint_nikakeni)
            else -> hintImg.setImageResource(R.drawable.ic_hint_kankuro)
        }
        AlertDialog.Builder(this).setView(dialogView)
                .setPositiveButton("見てヒントを使う") { _, _ ->
                    showRewardedAd()
                }
                .setNegativeButton("まだ見ない", HintDismissListener)
                .show()
    }

    /**
     * Hint mode dialog.
     */
    private fun showHintModeDialog() {
        cancelHintAnimation()
        AlertDialog.Builder(this).setMessage("このステージは現在「ヒント有り」です。間違っている箇所に赤色の枠が付きます。")
                .setPositiveButton("ＯＫ", HelpDismissListener)
                .show()
    }

    /**
     * Inflate the tutorial overlay and show the drag & drop tutorial on it.
     */
    private fun showTutorialOverlay() {
        // Posted so it runs after the current layout pass. The stub inflates only the first time,
        // and tutorial_layout then names the inflated view.
        root_layout.post {
            // Looked up uncached, the stub is gone from the hierarchy once inflated
            findViewById<ViewStub>(R.id.tutorial_layout_stub)?.inflate()
            tutorial_layout.setOnTouchListener { _, _ ->
                cancelDragAnimation()
                false
            }
            gotit.setOnClickListener {
                cancelDragAnimation()
            }
            showDragAndDropTutorial()
        }
    }

    /**
     * Show the drag & drop tutorial for tiles.
     */
    private fun showDragAndDropTutorial() {
        tutorial_description_layout.visibility = View.VISIBLE
        tutorial_description.text = "下にある漢字を上の空欄に配置し、正しい熟語を完成させます。"
        crossword_GameView.findHintPair { poi1: PointF, poi2: PointF ->
            poi1.x -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics)
            poi2.x -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics)
            CrosswordkanjiGameActivityHelper.showTutorial(root_layout, poi1) {
                dragAnimator = CrosswordkanjiGameActivityHelper.createDragAnimation(root_layout, poi1, poi2)
                dragAnimator?.run {
                    // cancel() also fires onEnd. cancelDragAnimation() removes the listeners and
                    // nulls the field first, so a dismissed tutorial does not restart itself.
                    setListener {
                        onEnd {
                            // Repeat until the tutorial is dismissed
                            if (dragAnimator != null) {
                                it.start()
                            }
                        }
                    }
                }
                dragAnimator?.start()
            }
        }
    }

    /**
     * Show the rewarded ad that reveals the hint. Without a loaded ad, hint mode is
     * turned on right away.
     */
    private fun showRewardedAd() {
        val theAd = rewardedAd
        when {
            // If ads are off or not loaded, the hint is granted anyway, so a missing ad never
            // blocks play.
            theAd == null -> crossword_GameView.setHintMode(true)
            !theAd.isLoaded -> {
                loadRewardedAd()
                crossword_GameView.setHintMode(true)
            }
            else -> theAd.show()
        }
    }

    /**
     * Save the certificate image in the background, then offer to share it through
     * a FileProvider uri.
     */
    private fun showShareOptionFragment() {
        save_img_progress.visibility = View.VISIBLE
        doAsync {
            val imgFile = saveCertificateImage()
            uiThread {
                save_img_progress.visibility = View.INVISIBLE
                // The dialog is skipped once onPause has run, because committing a DialogFragment
                // after the state is saved throws IllegalStateException. The saved file is simply
                // not offered.
                if (!inBackground) {
                    // The authority must match the FileProvider declared for this app, or
                    // getUriForFile throws IllegalArgumentException.
                    val imgUri = FileProvider.getUriForFile(applicationContext, "jp.co.bravenix.crosswordkanji.fileprovider", imgFile)
                    ShareDialog.newInstance(imgUri)
                            .show(supportFragmentManager, "CrosswordkanjiShareDialog")
                }
            }
        }
    }

    /**
     * Show either the "次へ" or "次へ(広告あり)" button, or hide it on the last puzzle
     * of the world.
     */
    private fun updateNextPuzzleButton() {
        // The button is hidden on the last stage because advancePuzzle() would do nothing there.
        // The label must be refreshed whenever adRequired changes.
        if (puzzleIndex == world.stages.lastIndex) {
            next_puzzle_button.visibility = View.INVISIBLE
        } else {
            next_puzzle_button.visibility = View.VISIBLE
            next_puzzle_button.text = if (adRequired) "次へ(広告あり)" else "次へ"
        }
    }

    /**
     * Advance to the next stage unless the current one is the last of the world.
     */
    private fun advancePuzzle() {
        // On the last stage this does nothing, including when reached from the interstitial.
        if (puzzleIndex < world.stages.lastIndex) {
            puzzleIndex++
            loadPuzzle()
        }
    }

    /**
     * Load the current puzzle into the game view.
     */
    private fun loadPuzzle() {
        val cp = world.stages[puzzleIndex].getPuzzle(this)
        // Shows world and stage, for example "2-5".
        puzzle_title.text = String.format("%d-%d", cp.world, cp.stage)
        crossword_GameView.resetBoard()
        // Throws if "color-type" is missing. launch() always supplies it.
        crossword_GameView.bindPuzzle(cp, intent.getStringExtra("color-type")!!)
        // launch() never sets "loop-draw", so the default of true applies unless another caller
        // supplies it.
        crossword_GameView.setLoopDraw(intent.getBooleanExtra("loop-draw", true))

        if (puzzleIndex < world.stages.size) {
            Analytics.logSelectContent("loadPuzzle", world.stages[puzzleIndex].filename)
        }
    }

    /**
     * Request a new rewarded video ad, if rewarded ads are enabled.
     */
    private fun loadRewardedAd() {
        rewardedAd?.loadAd(getString(R.string.AdMob_in_app_rewarded_video_unit_id), AdService.buildAdRequest())
    }

    /**
     * Replay the puzzle in case you want to clear it faster.
     */
    private fun replayPuzzle() {
        crossword_GameView.restartPuzzle()
        audioController.startBgm()

        if (puzzleIndex < world.stages.size) {
            Analytics.logSelectContent("playAgain", world.stages[puzzleIndex].filename)
        }
    }

    /**
     * Release resources of the rewarded ad instance.
     */
    private fun releaseRewardedAd() {
        // The listener is detached and the field nulled, so later loadRewardedAd(), pause and
        // resume calls do nothing.
        rewardedAd?.run {
            destroy(this@CrosswordkanjiGameActivity)
            setRewardedVideoAdListener(null)
        }
        rewardedAd = null
    }

    /**
     * Set up rewarded ads, unless the device allows too little memory for them.
     */
    private fun setupRewardedAds() {
        val memoryLimit = DeviceMemory.getMemoryClass(this)
        val largeHeapMemoryLimit = DeviceMemory.getLargeMemoryClass(this)
        Logger.log("JVM allocated mem: " + DeviceMemory.getMaxMemory())
        Logger.log("memoryLimit: $memoryLimit")
        Logger.log("largeHeapMemoryLimit: $largeHeapMemoryLimit")
        // Below 256 the ad stays null, so load, pause and resume are no-ops, and showRewardedAd()
        // turns on hint mode with no video.
        if (largeHeapMemoryLimit < 256) {
            Logger.log("largeHeapMemoryLimit is less than 256, disabling rewarded ads")
            return
        }
        val ad = MobileAds.getRewardedVideoAdInstance(applicationContext)
        rewardedAd = ad
        ad?.setRewardedVideoAdListener(this)
        loadRewardedAd()
    }

    /**
     * Save the bitmap now displayed on screen to a place FileProvider can get the image from.
     *
     * @return File The saved image file
     */
    private fun saveCertificateImage(): File {
        // The cast throws ClassCastException if the certificate drawable is not a BitmapDrawable.
        // This runs on the background thread of doAsync.
        val bd = certificate_image_view.drawable as BitmapDrawable
        return bd.bitmap.saveToPrivateDirectory(this@CrosswordkanjiGameActivity, "certificate.png")
    }

    /**
     * Update the game view's UI font.
     */
    private fun applyTypeface() {
        val typeface = (application as CrosswordkanjiApplication).getTypeface("noto_sans_light.otf")
        crossword_GameView.setTypeface(typeface)
    }

    /**
     * Populate the list of kanji words; tapping one searches its meaning on Google.
     */
    private fun setupKanjiList() {
        kanjiAdapter.onItemClicked = { kanji ->
            Analytics.logSelectContent("onJukugo", kanji)
            AppActions.openUrl(this, "https://www.google.co.jp/search?q=" + kanji + " 意味")
        }
        kanji_list.adapter = kanjiAdapter
        // A two-column vertical grid.
        kanji_list.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setupSolveButton() {
        solve_button.visibility = View.INVISIBLE
        solve_button.setOnClickListener {
            Logger.log("solve_button")
            // Taps are ignored while the game view blocks input.
            val blocked = crossword_GameView.isInputBlocked()
            if (!blocked) {
                crossword_GameView.placeHints()
            }
        }
    }

    /**
     * Set up [main_Toolbar] as the action bar with a back navigation icon.
     */
    private fun setupToolbar() {
        setSupportActionBar(main_Toolbar).apply {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // setSupportActionBar returns Unit, so title here resolves to the activity's title,
            // cleared so the bar shows no text.
            title = ""
        }
        main_Toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }

    /**
     * When a user taps the back button in the certificate image, reset certificate UI!
     */
    override fun onBackPressed() {
        // While the certificate is up, Back closes it instead of leaving the game.
        if (certificate_image_view.visibility == View.VISIBLE) {
            dismissOverlay()
        } else {
            super.onBackPressed()
        }
    }

    private fun updatePlayPauseItems(menu: Menu) {
        val play = menu.findItem(R.id.play)
        val pause = menu.findItem(R.id.pause)
        play.isVisible = paused
        pause.isVisible = !paused
    }

    private fun updateHintItems(menu: Menu) {
        val hint = menu.findItem(R.id.hint)
        val hintOn = menu.findItem(R.id.hint_on)
        hint.isVisible = !hintMode
        hintOn.isVisible = hintMode
    }

    private fun updateResetItems(menu: Menu) {
        val reset = menu.findItem(R.id.reset)
        val resetDisabled = menu.findItem(R.id.reset_disabled)
        reset.isVisible = boardDirty
        resetDisabled.isVisible = !boardDirty
        // The disabled reset item is a placeholder, shown while the board has no changes and never
        // tappable.
        resetDisabled.isEnabled = false
    }

    /**
     * Setup the action buttons such as the [back_to_menu_button], the [play_again_button]
     * and the [next_puzzle_button].
     */
    private fun setupButtons() {
        back_to_menu_button.setOnClickListener {
            val data = Intent()
            // Tells the caller to return to the world screen rather than just close the game.
            data.putExtra("result-back-to-world", true)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        pause_tint_play_button.setOnClickListener {
            crossword_GameView.resumeGame()
        }
        certificate_image_view.setOnClickListener {
            // The 5 s debounce stops repeated taps from starting several saves of the same
            // certificate.
            it.debounce(5000)
            openShareOption()
        }
        certificate_close_button.setOnClickListener {
            dismissOverlay()
        }
        play_again_button.setOnClickListener {
            it.debounce(2000)
            replayPuzzle()
        }
        next_puzzle_button.setOnClickListener {
            it.debounce(2000)
            // If the interstitial is not loaded, the player advances directly instead of waiting
            // for it.
            if (adRequired && mInAppInterstitial.isLoaded()) {
                mInAppInterstitial.show()
            } else {
                advancePuzzle()
                audioController.startBgm()
            }
        }
        updateNextPuzzleButton()
    }

    /**
     * Show the share options and drop the pending tap hint.
     */
    private fun openShareOption() {
        handler.removeCallbacks(tapHintRunnable)
        showShareOptionFragment()
    }

    /**
     * Apply the colours of the world's difficulty: green, blue or gray.
     *
     * @param worldIndex The world index
     */
    private fun applyWorldTheme(worldIndex: Int) {
        val backgroundId: Int
        val drawableId: Int
        // 0–1 is green and keeps the default theme, 2–3 is blue, and any other value, negatives
        // included, is gray.
        when (worldIndex) {
            in 0..1 -> {
                backgroundId = ContextCompat.getColor(this, R.color.green_dark)
                main_Toolbar.setBackgroundColor(backgroundId)
                eval_trophy.setBackgroundResource(R.drawable.circle_green)
                drawableId = R.drawable.round_rect_green
            }
            in 2..3 -> {
                setTheme(R.style.AppThemeMedium)
                backgroundId = ContextCompat.getColor(this, R.color.blue_dark)
                main_Toolbar.setBackgroundColor(backgroundId)
                eval_trophy.setBackgroundResource(R.drawable.circle_blue)
                drawableId = R.drawable.round_rect_blue
            }
            else -> {
                setTheme(R.style.AppThemeHard)
                backgroundId = ContextCompat.getColor(this, R.color.gray_dark)
                main_Toolbar.setBackgroundColor(backgroundId)
                eval_trophy.setBackgroundResource(R.drawable.circle_gray)
                drawableId = R.drawable.round_rect_gray
            }
        }
        window.run {
            // statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = backgroundId
        }
        back_to_menu_button.setBackgroundResource(drawableId)
        play_again_button.setBackgroundResource(drawableId)
        next_puzzle_button.setBackgroundResource(drawableId)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // The listeners are set before loadPuzzle() so engine callbacks from binding the puzzle
        // reach this activity.
        crossword_GameView.setEngineListener(this)
        crossword_GameView.setTimeKeeperListener(this)

        categoryIndex = intent.getIntExtra("category-index", 0)
        worldIndex = intent.getIntExtra("world-index", 0)
        // A saved index takes precedence over the launch extra, so recreation resumes at the stage
        // reached rather than the starting one.
        puzzleIndex = savedInstanceState?.getInt("puzzle-index") ?: intent.getIntExtra("puzzle-index", 0)

        category = CrosswordkanjiDataService.getCategories(this)[categoryIndex]
        world = category.worlds[worldIndex]
        loadPuzzle()
    }

    /**
     * Show the certificate earned by clearing the whole world, category or every stage,
     * or a plain acknowledgement otherwise.
     *
     * @param difference The score difference computed for this clear
     */
    private fun showCertificateOrAcknowledgement(difference: Int) {
        Logger.log("recordDifference $difference")

        // Level 3 requires the world, the category and every stage of every category to be
        // clear. Level 2 requires the world and category. Level 1 requires only the world.
        if (world.isAllCleared()) {
            if (category.isAllCleared()) {
                if (CrosswordkanjiDataService.isAllCleared(this)) {
                    CrosswordkanjiGameActivityHelper.showLevel3Certificate(root_layout, CrosswordkanjiDataService.countStages(this), CrosswordkanjiDataService.getCategories(this).sumOf { it.totalClearTime() }, difference)
                } else {
                    CrosswordkanjiGameActivityHelper.showLevel2Certificate(root_layout, category.title, category.stageCount(), category.totalClearTime(), difference)
                }
            } else {
                CrosswordkanjiGameActivityHelper.showLevel1Certificate(root_layout, category.title, world.title, world.stageCount, world.totalClearTime(), difference)
            }
            // The tap hint is queued 10 s after a certificate only. dismissOverlay() and
            // openShareOption() remove it.
            handler.postDelayed(tapHintRunnable, 10000)
        } else {
            CrosswordkanjiGameActivityHelper.showAcknowledgement(root_layout)
        }
    }

    private fun updateClearTime(seconds: Long): Long = world.stages[puzzleIndex].updateClearTime(this, seconds)

    override fun onBoardDirtyChanged(dirty: Boolean) {
        boardDirty = dirty
        invalidateOptionsMenu()
        Logger.log("onBoardDirty: $boardDirty")
    }

    /**
     * Toggle the menu item visibility.
     */
    override fun onHintModeChanged(hint: Boolean) {
        hintMode = hint
        // The dialog and sound play only on entering hint mode. Leaving it just refreshes the
        // menu.
        if (hint) {
            showHintModeDialog()
            audioController.playHint()
        }
        invalidateOptionsMenu()
        Logger.log("onHintMode: $hintMode")
    }

    override fun onPuzzleLoaded() {
        if (!AppPreferences.isDragAndDropTutorialShown(this)) {
            showTutorialOverlay()
        }
        Logger.log("onPuzzleLoaded")
    }

    /**
     * Toggle the pause button visibility and pause tint visibility.
     */
    override fun onTimerToggled(paused: Boolean) {
        this.paused = paused
        pause_tint.visibility = if (paused) View.VISIBLE else View.INVISIBLE
        invalidateOptionsMenu()
        Logger.log("onPaused: $paused")
    }

    /**
     * Switch to the solved layout when the puzzle is solved, back from it when it is no
     * longer solved, and otherwise play the miss sound and maybe show the hint tutorial.
     *
     * @param solved True if the game is solved, false otherwise
     * @param elapsedMillis The elapsed number of milliseconds
     */
    override fun onGameFinished(puzzle: CrosswordkanjiPuzzle, solved: Boolean, elapsedMillis: Long, bitmap: Bitmap?) {
        if (solved) {
            Logger.log("transitionToSolvedLayout")

            audioController.playCorrect()
            puzzle_snapshot.setImageBitmap(bitmap)
            kanjiAdapter.kanjiList = puzzle.kanjis

            // Integer division truncates, so 90999 ms counts as 90 s.
            val seconds = elapsedMillis / 1000
            showClearTime(seconds)

            // An ad comes before the next puzzle once more than 90 seconds of play have added up
            totalClearSeconds += seconds
            adRequired = totalClearSeconds > 90

            // updateClearTime returns a Long, and toInt() keeps only its low 32 bits.
            showCertificateOrAcknowledgement(updateClearTime(seconds).toInt())
            updateNextPuzzleButton()
            CrosswordkanjiGameActivityHelper.transitionToSolvedLayout(root_layout)
            invalidateOptionsMenu()

            if (puzzleIndex < world.stages.size) {
                val kanjiWord = world.stages[puzzleIndex].filename
                Analytics.logSelectContent("isSolved", kanjiWord)
                Analytics.logSelectContent(kanjiWord, seconds.toString())
            }
        } else if (puzzleSolved) {
            Logger.log("transitionToUnSolvedLayout")
            CrosswordkanjiGameActivityHelper.transitionToUnsolvedLayout(root_layout)
            invalidateOptionsMenu()
        } else {
            audioController.playIncorrect()
            val word = world.stages[puzzleIndex].filename
            // The hint tutorial is offered on a wrong answer only outside hint mode, and at most
            // once per stage file name.
            if (!hintMode && !AppPreferences.isHintTutorialShownFor(this, word)) {
                showWordTutorial(word)
            }
        }
        // This is assigned only after the branches above, so the else-if test reads the previous
        // result: a puzzle that was solved and is now reported unsolved.
        puzzleSolved = solved
        Logger.log("onPuzzleSolved: $puzzleSolved")
    }

    override fun onTileLifted() {
        audioController.playPanelTap()
    }

    override fun onTilePlaced(tileGrid: TileBoard) {
        // The board and the deck get different placement sounds.
        if (tileGrid is CrosswordkanjiBoard) {
            audioController.playBoardPanel()
        } else {
            audioController.playDeckPanel()
        }
    }

    /**
     * Update the timer text view.
     */
    override fun onTimeUpdate(ticks: Long) {
        // The ticks are treated as milliseconds, so 61500 gives 61 s, shown as 1 and 1.
        val seconds = ticks / 1000
        Logger.log("onTick: $seconds")
        val m = seconds % 60
        val h = seconds / 60
        puzzle_timer.text = resources.getString(R.string.timer, h, m)
    }

    /**
     * Display the hint tutorial when the puzzle is checked without being solved.
     *
     * @param key The hint tutorial key, can be used to prevent incessant reshowing
     */
    private fun showWordTutorial(key: String) {
        // The global flag is read before it is marked, so the description text appears only the
        // first time ever. The per-word mark stops repeats for the same word.
        val showHintTutorial = !AppPreferences.isHintTutorialShown(this)
        AppPreferences.markHintTutorialShown(this)
        AppPreferences.markHintTutorialShownFor(this, key)
        root_layout.post {
            // Looked up uncached, the stub is gone from the hierarchy once inflated
            findViewById<ViewStub>(R.id.tutorial_layout_stub)?.inflate()
            tutorial_layout.setOnTouchListener { _, _ ->
                cancelHintAnimation()
                false
            }
            gotit.setOnClickListener {
                cancelHintAnimation()
            }
            showHintTutorial(showHintTutorial)
        }
    }

    /**
     * Interstitial shown before the next puzzle when an ad is required.
     */
    private val mInAppInterstitial: InterstitialAdManager by lazy { InterstitialAdManager(this) }

    private fun resetClearTime() {
        adRequired = false
        totalClearSeconds = 0L
    }

    private fun showResetDialog() {
        AlertDialog.Builder(this).setMessage("パズルをリセットしてもよろしいですか？")
                .setPositiveButton("はい") { _, _ ->
                    crossword_GameView.reset()
                }
                .setNegativeButton("いいえ", EmptyClickListener)
                .show()
    }

    /**
     * A click listener that does nothing.
     */
    private object EmptyClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * A convenience object that dismisses the hint dialog.
     */
    private object HintDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    /**
     * A convenience object that dismisses the hint mode dialog.
     */
    private object HelpDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so the total outlives this activity and carries across
         * every game launched in the same process. Only resetClearTime() sets it back to zero, and
         * that runs when the interstitial opens.
         */
        private var totalClearSeconds: Long = 0

        /**
         * Provide a convenience startActivityForResult with all the launch-related intent
         * extras.
         *
         * @param activity The activity upon which to launch the game from
         * @param categoryIndex The category index
         * @param worldIndex The world index
         * @param puzzleIndex The starting puzzle index
         * @param colorType The color type of the letter boxes
         * @param request The request code
         */
        fun launch(activity: Activity, categoryIndex: Int, worldIndex: Int, puzzleIndex: Int, colorType: String, request: Int) {
            // These keys must match those read in restoreState() and applyWorldTheme().
            val intent = Intent(activity, CrosswordkanjiGameActivity::class.java).apply {
                putExtra("category-index", categoryIndex)
                putExtra("world-index", worldIndex)
                putExtra("puzzle-index", puzzleIndex)
                putExtra("color-type", colorType)
            }
            activity.startActivityForResult(intent, request)
        }
    }
}
