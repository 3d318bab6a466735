/*
 * A custom View that hosts the game. It owns a CrosswordkanjiGameEngine and forwards layout
 * attributes, size changes, touches and lifecycle commands to it, and it draws by asking the
 * engine to paint the board onto the Canvas. bindPuzzle gives the engine its colors and puzzle and
 * schedules the first redraw. Each onDraw then reposts a redraw while loopDraw is true.
 */
package jp.co.bravenix.crossword.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import kotlin.math.max
import timber.log.Timber

/**
 * ゲーム画面のViewクラス
 */
class CrosswordkanjiGameView : View {
    /**
     * Invalidates only while the view is attached, so a callback still queued after detach does
     * nothing. Because onDraw is what reposts the task, this also ends the redraw loop.
     */
    private class InvalidateRunnable (private val view: CrosswordkanjiGameView) : Runnable {
        override fun run() {
            if (view.isAttachedToWindow) {
                view.invalidate()
            }
        }
    }

    /**
     * エンジン
     */
    val engine = CrosswordkanjiGameEngine()

    /**
     * 再描画タスク
     */
    private val redrawTask: Runnable = InvalidateRunnable(this)

    /**
     * 連続的に描画を行うか
     */
    private var loopDraw = true

    /**
     * 最後のタッチのX座標
     */
    private var lastTouchX = 0f

    /**
     * 最後のタッチのY座標
     */
    private var lastTouchY = 0f

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Reads five spacing dimensions from the view's styleable. getDimension returns them
        // already converted to pixels, and each falls back to 0f when the attribute is absent.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CrosswordkanjiGameView, 0, 0)
            .apply {
                try {
                    engine.setBottomSpacing(getDimension(
                        R.styleable.CrosswordkanjiGameView_gameBoardToDeckSpace,
                        0f))
                    engine.setPaddingLeft(getDimension(
                        R.styleable.CrosswordkanjiGameView_gameBoardPaddingStart,
                        0f))
                    engine.setPaddingTop(getDimension(
                        R.styleable.CrosswordkanjiGameView_gameBoardPaddingTop,
                        0f))
                    engine.setPaddingRight(getDimension(
                        R.styleable.CrosswordkanjiGameView_gameBoardPaddingEnd,
                        0f))
                    engine.setPaddingBottom(getDimension(
                        R.styleable.CrosswordkanjiGameView_gameBoardPaddingBottom,
                        0f))
                } finally {
                    recycle()
                }
            }

        // ソフトウェアレイヤーで描画する
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * パズルをViewにバインドする
     * @param puzzle パズル
     * @param colorType 色のタイプ
     */
    fun bindPuzzle(puzzle: CrosswordkanjiPuzzle, colorType: String) {
        engine.colorSet = CrosswordkanjiGameColorSet.createForColorType(context, colorType)
        engine.loadPuzzle(puzzle)
        // Removing the task first means rebinding doesn't leave an extra redraw pending beside the
        // new one.
        removeCallbacks(redrawTask)
        // The first frame after binding comes 200 ms later; later frames are reposted from onDraw.
        postDelayed(redrawTask, 200)
    }

    fun isInputBlocked(): Boolean {
        return engine.isSolved
    }

    fun pauseTimer() {
        engine.pauseTimer()
    }

    fun stopTimer() {
        engine.stopTimer()
    }
    fun resumeTimer() {
        engine.resumeTimer()
    }

    fun pauseGame() {
        engine.pauseGame()
    }

    fun resumeGame(){
        engine.resumeGame()
    }

    fun restartPuzzle(){
        engine.restartPuzzle()
    }

    fun releaseLiftedTile(){
        engine.releaseLiftedTile()
    }

    fun reset(){
        Timber.d("reset")
        // The engine is resumed before its tiles are reset. The view is then invalidated at once
        // rather than waiting for the loop, which is the only redraw when loopDraw is off.
        engine.resumeGame()
        engine.resetTiles()
        invalidate()
    }

    fun placeHints() {
        engine.placeHints()
    }

    override fun onDraw(canvas: Canvas) {
        val startTime = System.currentTimeMillis()
        engine.drawBoard(canvas)
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        // With loopDraw false nothing reposts the task, so the view redraws only when something
        // else invalidates it.
        if (loopDraw) {
            // The delay is what remains of a 10 ms budget after drawing. A 3 ms draw posts the
            // next redraw after 7 ms; a 15 ms draw gives max(-5, 0) = 0, so it posts immediately.
            postDelayed(redrawTask, max(10 - duration, 0L))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        engine.onSizeChanged(w.toFloat(), h.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once solved, every event is consumed without reaching the engine, and lastTouchX/Y stop
        // updating.
        if (engine.isSolved) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> engine.pickUpTileAt(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // MOVE sends the delta since the previous event, not an absolute position. For
                // example, a move from (100,50) to (104,47) passes dx=4, dy=-3. This relies on the
                // last position being stored after every handled event below.
                val dx = event.x - lastTouchX
                val dy = event.y - lastTouchY
                engine.dragLiftedTile(dx, dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> engine.dropLiftedTile()
        }
        lastTouchX = event.x
        lastTouchY = event.y
        return true
    }

    fun setEngineListener(listener: CrosswordkanjiGameEngine.GameListener) {
        engine.setListener(listener)
    }

    fun setLayoutListener(layoutPainter: GameLayoutPainter) {
        engine.setLayoutListener(layoutPainter)
    }

    fun setLoopDraw(enabled: Boolean) {
        loopDraw = enabled
    }

    fun setTimeKeeperListener(listener: CrosswordkanjiTimeKeeper.TickListener) {
        engine.setTimeListener(listener)
    }

    fun setTypeface(tf: Typeface){
        engine.typeface = tf
    }

    fun findHintPair(callback: (PointF, PointF) -> Unit) {
        engine.findHintPair(callback)
    }

    fun setHintMode(enabled: Boolean) {
        engine.setHintMode(enabled)
    }

    fun resetBoard() {
        engine.resetBoard()
    }
}
