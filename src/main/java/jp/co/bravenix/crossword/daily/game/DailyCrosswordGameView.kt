/*
 * Hosts the puzzle game as a custom view that owns a GameEngine and forwards size changes, touches
 * and drawing to it. Each onDraw reposts InvalidateTask, so the view keeps redrawing itself in a
 * timed loop. The loop stops once loopDraw is false, the view is detached or onTest is set.
 * setTypeface must be called before setPuzzle, because setPuzzle loads the puzzle and the engine
 * builds tiles that read both the typeface and the colour set.
 */
package jp.co.bravenix.crossword.daily.game

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.game.CrosswordkanjiGameColorSet
import jp.co.bravenix.crossword.game.GameLayoutPainter
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import timber.log.Timber

class DailyCrosswordGameView : View {
  val engine: GameEngine

  private val invalidateTask: Runnable = InvalidateTask()

  private var loopDraw = true

  // Initiated from Java
  constructor(context: Context) : super(context, null) {
    engine = GameEngine()
  }

  // Initiated from XML
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    engine = GameEngine()
    // Attributes missing from the XML fall back to 0f, and the TypedArray is recycled in finally
    // even if a lookup throws.
    var ta: TypedArray? = null
    try {
      ta = context.theme.obtainStyledAttributes(
          attrs, R.styleable.CrosswordkanjiGameView,
          0, 0
      )
      engine.deckSpace = ta.getDimension(R.styleable.CrosswordkanjiGameView_gameBoardToDeckSpace, 0f)
      engine.paddingStart = ta.getDimension(R.styleable.CrosswordkanjiGameView_gameBoardPaddingStart, 0f)
      engine.paddingTop = ta.getDimension(R.styleable.CrosswordkanjiGameView_gameBoardPaddingTop, 0f)
      engine.paddingEnd = ta.getDimension(R.styleable.CrosswordkanjiGameView_gameBoardPaddingEnd, 0f)
      engine.paddingBottom = ta.getDimension(R.styleable.CrosswordkanjiGameView_gameBoardPaddingBottom, 0f)
    } finally {
      ta?.recycle()
    }
    setLayerType(LAYER_TYPE_SOFTWARE, null)
  }

  /**
   * When true, InvalidateTask skips invalidate(), so onDraw is not called again and the redraw
   * loop ends after the current frame.
   */
  private var onTest = false

  fun isOnTest(): Boolean {
    return onTest
  }

  fun unlockBoard() {
    engine.unlockBoard()
  }

  fun lockBoard() {
    engine.lockBoard()
  }

  fun reset() {
    Timber.d("reset")
    // Locks the board before engine.reset, which clears isLocked once the tiles are sent home.
    engine.lockBoard()
    engine.reset()
    invalidate()
  }

  /**
   * Pointer position from the previous touch event; ACTION_MOVE passes the engine only the change
   * since that event, not an absolute position.
   */
  private var lastTouchX = 0f
  private var lastTouchY = 0f

  override fun onDraw(canvas: Canvas) {
    val t1 = System.currentTimeMillis()
    // engine.draw runs every frame and also draws and prunes tiles that are still animating, so
    // the loop must keep running while tiles move.
    engine.draw(canvas)
    val t2 = System.currentTimeMillis()
    val drawTime = t2 - t1
    if (loopDraw) {
      // Aims for about one frame every 10 ms. A 4 ms draw schedules the next invalidate after 6
      // ms, and a 15 ms draw gives max(-5, 0) = 0, so it reposts at once.
      val spare = Math.max(10 - drawTime, 0L)
      postDelayed(invalidateTask, spare)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The engine does nothing at layout time until both a non-zero size and a puzzle are present,
    // so this call and setPuzzle can come in either order.
    engine.setViewSize(w.toFloat(), h.toFloat())
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // While locked, every event is consumed and lastTouchX/Y are left unchanged.
    if (engine.isLocked) return true
    when (event.action) {
      MotionEvent.ACTION_DOWN -> engine.pressAt(event.x, event.y)
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> engine.endDrag()
      MotionEvent.ACTION_MOVE -> engine.dragTo(
          event.x - lastTouchX,
          event.y - lastTouchY
      )
    }
    // Updated after every event, so an ACTION_DOWN sets the baseline that the first ACTION_MOVE
    // delta is measured from.
    lastTouchX = event.x
    lastTouchY = event.y
    return true
  }

  fun setEngineListener(listener: GameEngine.EngineListener) {
    engine.listener = listener
  }

  fun setLayoutListener(layoutPainter: GameLayoutPainter) {
    engine.layoutPainter = layoutPainter
  }

  fun setLoopDraw(loopDraw: Boolean) {
    this.loopDraw = loopDraw
  }

  fun setOnTest(onTest: Boolean) {
    this.onTest = onTest
  }

  fun setTypeface(tf: Typeface) {
    engine.typeface = tf
  }

  fun setPuzzle(puzzle: CrosswordkanjiPuzzle, boardState: List<Int>, colorType: String) {
    // The colour set has to be assigned before loadPuzzle, which creates tiles that apply it.
    engine.colorSet = CrosswordkanjiGameColorSet(
        ContextCompat.getColor(context, R.color.movable_tile_bg),
        ContextCompat.getColor(context, R.color.movable_tile_text),
        ContextCompat.getColor(context, R.color.movable_tile_shadow),
        ContextCompat.getColor(context, R.color.colorPrimaryLight),
        ContextCompat.getColor(context, R.color.easy_fixed_tile_text),
        ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.board_cursor_color),
        ContextCompat.getColor(context, R.color.board_wrong_tile_indicator),
        ContextCompat.getColor(context, R.color.tile_slot_bg),
        ContextCompat.getColor(context, R.color.tile_fg))
    engine.loadPuzzle(puzzle, boardState)
    // Drops any pending redraw before posting a new one, so that reloading a puzzle does not start
    // a second redraw chain alongside the first.
    removeCallbacks(invalidateTask)
    postDelayed(invalidateTask, 200)
  }

  fun setBoardLocked(locked: Boolean) {
    engine.setBoardLocked(locked)
  }

  private inner class InvalidateTask : Runnable {
    override fun run() {
      // Checking attachment stops a detached view from invalidating; onTest ends the loop in the
      // same way.
      if (isAttachedToWindow() && !isOnTest()) {
        invalidate()
      }
    }
  }
}
