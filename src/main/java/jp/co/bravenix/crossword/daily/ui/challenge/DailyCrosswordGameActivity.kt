/*
 * Runs the kanji crossword game screen. UI taps, lifecycle callbacks, game engine callbacks and
 * rewarded-ad callbacks all become GameEvent values posted on stateLiveData, and observeViewModel
 * forwards each one to the view model's process. The view model answers through its states
 * LiveData. renderState redraws the buttons, overlays, solved panel and board from each
 * DailyGameState, comparing it with lastState so that some work runs only on changes. onCreate
 * injects before super and sets the layout before any view lookup, then handleIntent starts either
 * a dated or a sized game and requests a rewarded ad.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd

import dagger.android.AndroidInjection

import java.util.Calendar

import javax.inject.Inject

import jp.co.valmera.appkit.ad.services.AdService
import jp.co.valmera.appkit.services.Analytics
import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.adapters.KanjiAdapter
import jp.co.bravenix.crossword.app.DailyCrosswordApplication
import jp.co.bravenix.crossword.util.formatDuration
import jp.co.bravenix.crossword.util.toDateTitle
import jp.co.bravenix.crossword.daily.game.DailyCrosswordGameView
import jp.co.bravenix.crossword.daily.game.GameEngine
import jp.co.bravenix.crossword.daily.logic.DailyCrosswordGameViewModel
import jp.co.bravenix.crossword.daily.ui.challenge.ChallengeDialog
import jp.co.bravenix.crossword.daily.ui.progress.DailyCrosswordProgressActivity
import jp.co.bravenix.crossword.image.RewardAdListener
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import jp.co.bravenix.crossword.util.helper.TreeImageResolver
import jp.co.bravenix.crossword.util.helper.TrophyImageResolver
import jp.co.bravenix.crossword.util2.setListener
import logging.debug.DebugLog

/**
 * クロス漢字のゲーム画面。
 */
class DailyCrosswordGameActivity : AppCompatActivity(), GameEngine.EngineListener {

  /**
   * Both builders target this activity. handleIntent takes the dated path whenever a "calendar"
   * extra is present; otherwise it reads "size", defaulting to 3.
   */
  companion object {

    /**
     * 指定した日付のゲーム画面を開くIntentを作成する。
     *
     * @param context コンテキスト
     * @param date 日付
     * @return Intent
     */
    fun createIntentForDate(context: Context, date: Calendar) =
      Intent(context, DailyCrosswordGameActivity::class.java)
        .apply { putExtra("calendar", date) }

    /**
     * 指定した大きさのゲーム画面を開くIntentを作成する。
     *
     * @param context コンテキスト
     * @param difficulty 難易度
     * @return Intent
     */
    fun createIntentForSize(context: Context, difficulty: Int) =
      Intent(context, DailyCrosswordGameActivity::class.java)
        .apply { putExtra("size", difficulty) }
  }

  /**
   * Filled by AndroidInjection.inject at the top of onCreate, so it is ready before
   * observeViewModel and handleIntent use it.
   */
  @Inject
  lateinit var gameViewModel: DailyCrosswordGameViewModel
  /**
   * Set by onPuzzleFinished on a solve and cleared by the next renderState, so the star or tree
   * images and the acknowledgement animation run once per solve, not on every later state.
   */
  private var solvedAnimationPending = false

  /**
   * Null until the first renderState, which makes the hint branch run on the first render. The
   * proceed click reads it with !!; that button only shows once a solved state has been rendered.
   */
  private var lastState: DailyGameState? = null
  /**
   * Created once in loadRewardedAd, then paused, resumed and destroyed along with the activity
   * lifecycle.
   */
  private var rewardedVideoAd: RewardedVideoAd? = null
  /**
   * The one channel toward the view model. Values set before the activity is started are held, and
   * only the latest is delivered once it starts, as LiveData does.
   */
  val stateLiveData = MutableLiveData<GameEvent>()
  private val kanjiAdapter = KanjiAdapter()
  private val rewardListener = RewardListener()

  /**
   * ヒント（広告）の表示終了のコールバックを提供する。
   */
  private inner class RewardListener : RewardAdListener() {

    // Records whether onRewarded fired for the ad being shown, so the close callback can choose
    // between activating the hint and a plain Dismiss.
    private var rewarded = false

    override fun onRewarded(rewardItem: RewardItem?) {
      rewarded = true
    }

    // An ad closed after paying out posts HintActive(true); one closed without a reward posts
    // Dismiss instead.
    override fun onRewardedVideoAdClosed() {
      if (rewarded) {
        // Each ad has to earn its own reward.
        rewarded = false
        stateLiveData.value = GameEvent.HintActive(true)
      } else {
        stateLiveData.value = GameEvent.Dismiss
      }
    }

    // Once the view model reports the hint as enabled, renderState enables the button, which
    // switches its tap from the loading toast to the ad dialog.
    override fun onRewardedVideoAdLoaded() {
      stateLiveData.value = GameEvent.HintEnabled(true)
    }
  }

  /**
   * ビューモデル向けにデータ変更などのイベントを送信する。
   */
  private fun observeViewModel() {
    // 各種イベントの中継
    stateLiveData.observe(this, Observer {
      gameViewModel.process(it)
    })
    // 画面表示状態を更新
    gameViewModel.states.observe(this, Observer {
      renderState(it)
    })
    // 経過時間を更新
    gameViewModel.elapsedSeconds.observe(this, Observer {
      // A null elapsed value is shown as zero.
      findViewById<TextView>(R.id.time_TextView).text = formatDuration(it ?: 0)
    })
  }

  /**
   * 戻るボタンをセットアップする。
   */
  private fun setupBackButton() {
    findViewById<ImageView>(R.id.back_ImageView).setOnClickListener { onBackPressed() }
  }

  /**
   * ヒントボタンをセットアップする。
   */
  private fun setupHintButton() {
    // The order of checks matters: selected (hint already active) shows the info dialog, then
    // enabled (ad loaded) offers the ad, else the toast. Both flags come from renderState.
    findViewById<ImageView>(R.id.hint_ImageView).setOnClickListener {
      if (it.isSelected)
        showHintInfoDialog()
      else if (it.isEnabled)
        showHintDialog()
      else
        showHintLoadingToast()
    }
  }

  /**
   * ポーズ・プレイボタンをセットアップする。
   */
  private fun setupPauseButtons() {
    // isSelected mirrors state.isPaused: a tap while paused posts Dismiss, and any other tap posts
    // Reset.
    findViewById<ImageView>(R.id.pause_ImageView).setOnClickListener {
      if (it.isSelected)
        stateLiveData.value = GameEvent.Dismiss
      else
        stateLiveData.value = GameEvent.Reset
    }
    // The overlay's play icon posts the same Dismiss as tapping the pause button while paused.
    findViewById<ImageView>(R.id.pause_overlay_play_ImageView).setOnClickListener {
      stateLiveData.value = GameEvent.Dismiss
    }
  }

  /**
   * 次へボタンをセットアップする。
   */
  private fun setupProceedButton() {
    findViewById<TextView>(R.id.proceed_TextView).setOnClickListener {

      // Mode 532 opens the progress screen with selection 10 and finishes this activity, so Back
      // does not return to the solved board. Other modes show the challenge dialog.
      if (lastState!!.mode == 532) {
        val intent = Intent(this,
          DailyCrosswordProgressActivity::class.java)
        intent.putExtra("selection", 10)
        startActivity(intent)
        finish()
      } else {
        ChallengeDialog.showChallengeDialog(this)
      }
    }
  }

  /**
   * リセットボタンをセットアップする。
   */
  private fun setupResetButton() {
    // Resets the board directly on the view; no event is posted here.
    findViewById<ImageView>(R.id.reset_ImageView).setOnClickListener {
      findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)
        .reset()
    }
  }

  /**
   * 独自のフォントを使用するための設定を行う。
   */
  private fun setupTypeface() {
    val typeface = (application as DailyCrosswordApplication)
      .loadTypeface("noto_sans_light.otf")
    findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)
      .setTypeface(typeface)
  }

  /**
   * 漢字のリストを作成する。
   */
  private fun setupKanjiList() {
    // A tapped word is logged and then opened as a web search for its meaning.
    kanjiAdapter.onItemClicked = {
      Analytics.logSelectContent("onJukugo", it)
      // Web検索
      AppActions.openUrl(this, "https://www.google.co.jp/search?q=$it 意味")
    }

    // 表示を構成
    findViewById<RecyclerView>(R.id.kanji_list).apply {
      adapter = kanjiAdapter
      // Two columns, scrolling vertically.
      layoutManager = GridLayoutManager(this@DailyCrosswordGameActivity, 2, GridLayoutManager.VERTICAL, false)
    }
  }

  /**
   * 解決時のアニメーションを実行する。
   */
  private fun playAcknowledgementAnimation() {
    // 拡大アニメーション＆半透明から剥き出しへ
    val zoomIn = ValueAnimator.ofFloat(0f, 1f)
      .also {
        // The animated value v sets alpha = v and scale = 0.6v + 0.4, so the panel grows from 40%
        // to full size while fading in. For example, v = 0.5 gives alpha 0.5 and scale 0.7.
        it.duration = 250
        it.interpolator = BounceInterpolator()
        it.addUpdateListener {
          (it.animatedValue as Float)
            .let { 0.6f * it + 0.4f }.let { scale ->
            with(findViewById<LinearLayout>(R.id.acknowledge_LinearLayout)) {
              alpha = it.animatedValue as Float
              scaleX = scale
              scaleY = scale
            }
          }
        }
        // The panel is made visible at start so the fade-in can be seen.
        it.setListener {
          onStart {
            findViewById<LinearLayout>(R.id.acknowledge_LinearLayout).visibility = View.VISIBLE
          }
        }
      }
    // 縮小アニメーション＆剥き出しから半透明へ
    val zoomOut = ValueAnimator.ofFloat(1f, 0f)
      .also {
        // Reverses the same mapping over 450 ms. AnticipateInterpolator first moves backwards, so
        // the value, and with it the scale, briefly exceeds 1 before shrinking.
        it.duration = 450
        it.interpolator = AnticipateInterpolator()
        it.addUpdateListener {
          (it.animatedValue as Float)
            .let { 0.6f * it + 0.4f }.let { scale ->
            with(findViewById<LinearLayout>(R.id.acknowledge_LinearLayout)) {
              alpha = it.animatedValue as Float
              scaleX = scale
              scaleY = scale
            }
          }
        }
        // Run after zoomIn by the sequential set, this delay holds the panel at full size. The
        // whole sequence lasts about 250 + 1500 + 450 = 2200 ms.
        it.startDelay = 1500
        it.setListener {
          onEnd {
            // INVISIBLE rather than GONE keeps the panel's layout space.
            findViewById<LinearLayout>(R.id.acknowledge_LinearLayout).visibility = View.INVISIBLE
          }
        }
      }
    // 連続再生
    AnimatorSet().apply {
      playSequentially(zoomIn, zoomOut)
      start()
    }
  }

  /**
   * ヒントの広告表示を依頼するダイアログを表示する。
   */
  private fun showHintDialog() {
    // The layout is inflated with no parent. The positive button shows the ad only if one was
    // created; the result returns through RewardListener.
    LayoutInflater.from(this).inflate(R.layout.alert_hint_mode, null).apply {
      // レイアウトを調整
      findViewById<ImageView>(R.id.hint_ImageView).setImageResource(R.drawable.ic_hint_kankuro)
    }.let {
      AlertDialog.Builder(this).apply {
        setView(it)
        setPositiveButton("見てヒントを使う") { d, w ->
          rewardedVideoAd?.show()
        }
        setNegativeButton("まだ見ない", NotYetButtonListener)
        show()
      }
    }
  }

  /**
   * ![R.id.hint_ImageView]の目的を説明するダイアログを表示する。
   */
  private fun showHintInfoDialog() {
    // Shown both when the hint button is tapped while selected and when renderState sees the hint
    // become active.
    AlertDialog.Builder(this).apply {
      setMessage("このステージは現在「ヒント有り」です。間違っている箇所に赤色の枠が付きます。")
      setPositiveButton("ＯＫ", OkButtonListener)
      show()
    }
  }

  /**
   * ヒントが読み込み中の際に、トーストを表示する。
   */
  private fun showHintLoadingToast() {
    Toast.makeText(this, "ヒントはまだロード中です...", Toast.LENGTH_LONG).show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection comes before super.onCreate, and setContentView comes before every setup call
    // because each one looks views up by id.
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.daily_crosswordkanji_game)
    // データからの更新
    setupTestMode()
    observeViewModel()
    // ボタン類の設定
    setupBackButton()
    setupHintButton()
    setupPauseButtons()
    setupResetButton()
    setupProceedButton()
    // Registered before renderState hands any puzzle to the view.
    findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)
      .setEngineListener(this@DailyCrosswordGameActivity)
    setupKanjiList()
    setupTypeface()
    // Intentの処理
    handleIntent(intent)
  }

  override fun onDestroy() {
    super.onDestroy()
    rewardedVideoAd?.destroy(this@DailyCrosswordGameActivity)
  }

  /**
   * A new intent starts a new game in the same activity instance and loads an ad again.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  /**
   * Reset and then Save are posted in that order. The observer is still active during onPause, so
   * both are delivered. The board state is read from the engine at the moment of pausing.
   */
  override fun onPause() {
    rewardedVideoAd?.pause(this@DailyCrosswordGameActivity)
    super.onPause()
    // 状態を保存
    stateLiveData.value = GameEvent.Reset
    stateLiveData.value = GameEvent.Save(findViewById<DailyCrosswordGameView>(R.id.crossword_GameView).engine.boardState)
  }

  override fun onResume() {
    super.onResume()
    rewardedVideoAd?.resume(this@DailyCrosswordGameActivity)
  }

  /**
   * インテントに従って適した処理を呼び出す。
   *
   * @param intent インテント
   */
  private fun handleIntent(intent: Intent) {
    // インテントより処理を分岐
    if (intent.hasExtra("calendar")) {
      // デイリーチャレンジ
      val calendar = intent.getSerializableExtra("calendar") as Calendar
      stateLiveData.value = GameEvent.InitializeDaily(calendar)
    } else {
      // 非デイリーチャレンジ
      val size = intent.getIntExtra("size", 3)
      // Falls back to size 3 when no "size" extra is present.
      stateLiveData.value = GameEvent.InitializeCustom(size)
    }
    // The ad object is reused, but a fresh load is requested for each intent.
    loadRewardedAd()
  }

  /**
   * テストモードの有無をシステムにセットアップする。
   */
  private fun setupTestMode() {
    // Reads the "on-test" flag (default false) from the intent that created the activity. Intents
    // passed to onNewIntent are not consulted here.
    findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)
      .setOnTest(intent.getBooleanExtra("on-test", false))
  }

  /**
   * Unsolved finishes are ignored. The snapshot is loaded into the solved panel before Solved is
   * posted.
   */
  override fun onPuzzleFinished(puzzle: CrosswordkanjiPuzzle, solved: Boolean, snapshot: Bitmap?) {
    if (solved) {
      solvedAnimationPending = true
      // スナップショットの読込
      findViewById<ImageView>(R.id.puzzle_snapshot).setImageBitmap(snapshot)
      // ビューモデルへ通知
      stateLiveData.value = GameEvent.Solved(findViewById<DailyCrosswordGameView>(R.id.crossword_GameView).engine.boardState)
    }
  }

  override fun onEditModeChanged(editing: Boolean) {}

  override fun onBusyChanged(busy: Boolean) {
    // Busy changes become BoardDirty, which renderState shows as the reset button's selected
    // state.
    stateLiveData.value = GameEvent.BoardDirty(busy)
  }

  override fun onBoardReady() {}

  /**
   * 画面表示状態に応じて適切なレイアウトを表示する。
   * ステージが切り替わったら盤面も同時に更新される。
   *
   * @param state 画面表示状態
   */
  fun renderState(state: DailyGameState) {
    DebugLog.log(state.toString())

    val gameInstance = state.instance
    // ボタン類の更新
    findViewById<ImageView>(R.id.hint_ImageView).isSelected = state.isHintActive
    findViewById<ImageView>(R.id.hint_ImageView).isEnabled = (state.isHintActive || state.isHintEnabled)
    findViewById<ImageView>(R.id.pause_ImageView).isSelected = state.isPaused
    findViewById<ImageView>(R.id.reset_ImageView).isSelected = state.boardIsDirty
    // ヒント状態の変化
    if (lastState == null || lastState!!.isHintActive != state.isHintActive) {
      // ヒントが稼働状態に変化
      if (state.isHintActive) {
        // ダイアログを表示
        showHintInfoDialog()
      }
      // Runs on the first render and whenever isHintActive flips, so the info dialog appears once
      // per activation and the board lock follows the hint.
      findViewById<DailyCrosswordGameView>(R.id.crossword_GameView).setBoardLocked(state.isHintActive)
    }
    // ポーズボタンの状態変化に応じてポーズオーバーレイの表示を切り替える
    val fadeVisibility = if (state.isPaused) View.VISIBLE else View.INVISIBLE
    findViewById<View>(R.id.pause_overlay_tint_View).visibility = fadeVisibility
    findViewById<ImageView>(R.id.pause_overlay_play_ImageView).visibility = fadeVisibility
    // ゲームの読み込み完了によりタイムを表示
    val activeVisibility = if (state.isLoading || state.isSolved) View.INVISIBLE else View.VISIBLE
    // The timer and controls are hidden while loading and after solving.
    findViewById<TextView>(R.id.time_TextView).visibility = activeVisibility
    findViewById<ImageView>(R.id.pause_ImageView).visibility = activeVisibility
    findViewById<ImageView>(R.id.reset_ImageView).visibility = activeVisibility
    findViewById<ImageView>(R.id.hint_ImageView).visibility = activeVisibility
    // ゲームの解決状態に応じてパネルの表示
    val solvedVisibility = if (state.isSolved) View.VISIBLE else View.INVISIBLE
    findViewById<FrameLayout>(R.id.proceed_FrameLayout).visibility = solvedVisibility
    findViewById<ScrollView>(R.id.solved_evaluation).visibility = solvedVisibility

    // The clear time reads the current elapsed value on every render, not just at the solve.
    findViewById<TextView>(R.id.clear_time).text = formatDuration(gameViewModel.elapsedSeconds.value ?: 0)
    if (state.isSolved) {
      if (state.mode == 532) {
        findViewById<TextView>(R.id.earned_TextView).text = "獲得"
      } else {
        findViewById<TextView>(R.id.earned_TextView).text = "漢字クロスワードの木"
      }
    }
    if (solvedAnimationPending) {
      solvedAnimationPending = false
      // In mode 532 a star replaces the tree. A trophy for the month is chosen when
      // solvedPuzzleCount equals the days in the puzzle's month, e.g. 30 solves in a 30-day month;
      // otherwise the plain star is used.
      if (state.mode == 532) {
        // ボタンのイメージを設定
        findViewById<ImageView>(R.id.tree_ImageView).visibility = View.GONE
        findViewById<ImageView>(R.id.mini_tree_ImageView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.star_ImageView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mini_star_ImageView).visibility = View.VISIBLE
        // 星の絵柄を選定
        val calendar = Calendar.getInstance()
        calendar.time = gameInstance!!.dateView
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val currentMonth = calendar[Calendar.MONTH]
        @DrawableRes val ic_day = if (daysInMonth == state.solvedPuzzleCount) {
          TrophyImageResolver.getTrophyDrawableId(this, currentMonth)
        } else {
          R.drawable.star_aft_play
        }
        // イメージを設定
        findViewById<ImageView>(R.id.star_ImageView).setImageResource(ic_day)
        findViewById<ImageView>(R.id.mini_star_ImageView).setImageResource(ic_day)
      } else {
        // ボタンのイメージを設定
        findViewById<ImageView>(R.id.star_ImageView).visibility = View.GONE
        findViewById<ImageView>(R.id.mini_star_ImageView).visibility = View.INVISIBLE

        // スケッチに表示する木
        @DrawableRes val ic_day = TreeImageResolver.getTreeDrawableId(this, state.solvedPuzzleCount)

        if (ic_day != 0){
          // 木のイメージを設定
          findViewById<ImageView>(R.id.tree_ImageView).visibility = View.VISIBLE
          findViewById<ImageView>(R.id.tree_ImageView).setImageResource(ic_day)
          findViewById<ImageView>(R.id.mini_tree_ImageView).visibility = View.VISIBLE
          findViewById<ImageView>(R.id.mini_tree_ImageView).setImageResource(ic_day)
        }else {
          findViewById<ImageView>(R.id.tree_ImageView).visibility = View.GONE
        }
      }
      // Plays after the images are set, so the panel animates with its final picture.
      playAcknowledgementAnimation()
    }
    // 表示日時に応じて文言を設定
    if (gameInstance != null) {
      val calendar = Calendar.getInstance()
      calendar.time = gameInstance.dateView
      // Mode 532 titles the screen with the puzzle date. Other modes use the difficulty, e.g. 3
      // gives "3x3".
      if (state.mode == 532) {
        // クロス漢字チャレンジ
        findViewById<TextView>(R.id.title_TextView).text = calendar.toDateTitle()
        findViewById<TextView>(R.id.proceed_TextView).text = getString(R.string.proceed_to_progress_screen)
      } else {
        // 練習ステージ
        val difficulty = gameInstance.difficultyView
        findViewById<TextView>(R.id.title_TextView).text = "${difficulty}x$difficulty"
        findViewById<TextView>(R.id.proceed_TextView).text = getString(R.string.proceed_to_statistics_screen)
      }
    }
    // ローディング状態を表示
    if (state.isLoading) {
      // Runs after the title is set above, so the loading text wins while loading.
      findViewById<TextView>(R.id.title_TextView).text = "読み込み..."
    }
    // ステージが切り替わったら盤面を再構成
    if (state.puzzle != null && state.puzzle != lastState?.puzzle) {
      // インスタンスが変更された場合に盤面をリセット
      if (gameInstance != null && gameInstance != lastState?.instance) {
        // パズルを再構成
        val puzzle = CrosswordkanjiPuzzle.fromDailyPuzzle(state.puzzle!!)
        // The board is rebuilt only when both the puzzle and the instance differ from lastState.
        // The saved board state is copied into a new list before being handed to the view.
        val boardState = gameInstance.boardStateView.map { it }
        // キーワードのリストを更新
        kanjiAdapter.kanjiList = puzzle.kanjis
        // ゲームビューへセット
        (findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)).setPuzzle(puzzle, boardState, "green")
      }
    }
    // ポーズ状態に応じて盤面を切り替える
    if (state.isPaused)
      (findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)).unlockBoard()
    else
      (findViewById<DailyCrosswordGameView>(R.id.crossword_GameView)).lockBoard()

    // Stored last, so every comparison above sees the previous state.
    lastState = state
  }

  /**
   * リワード動画のロードを要求する。
   */
  private fun loadRewardedAd() {
    // The instance and its listener are set up once; loadAd runs on every call.
    if (rewardedVideoAd == null) {
      rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(applicationContext)
      rewardedVideoAd?.rewardedVideoAdListener = rewardListener
    }
    rewardedVideoAd?.loadAd(getString(R.string.AdMob_in_app_rewarded_video_unit_id), AdService.buildAdRequest())
  }
}
