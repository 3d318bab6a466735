/*
 * Draws the crossword board on top of TileBoard: gray layout paths, red error paths, empty-cell
 * backgrounds, head-cell outlines and a pulsing cursor. Progress goes out through BoardListener.
 * Setting puzzle builds a PuzzlePaths from this board, and layoutTiles, setTile and clearTile then
 * keep its paths and cell marks current, so a puzzle must be set first. Once every cell is filled,
 * the board flashes when solved and otherwise shakes its shadowed tiles.
 */
package jp.co.bravenix.crossword.game.gameobjects.group

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.animation.LinearInterpolator
import jp.co.bravenix.crossword.game.gameobjects.CrosswordkanjiTile
import jp.co.bravenix.crossword.game.switchmap.PuzzlePaths
import jp.co.bravenix.crossword.models.CrosswordkanjiPuzzle
import jp.co.bravenix.crossword.util2.setListener

/**
 * Contains the board logic.
 */
class CrosswordkanjiBoard : TileBoard() {

    var puzzle: CrosswordkanjiPuzzle? = null
        set(puzzle) {
            field = puzzle
            // A null puzzle leaves the previous puzzleLogic in place; onDraw and drawAfterTile
            // return early on a null puzzle instead.
            if (puzzle != null) puzzleLogic = PuzzlePaths.create(this, puzzle)
        }

    /**
     * Reading this before any non-null puzzle is set throws UninitializedPropertyAccessException.
     */
    private lateinit var puzzleLogic: PuzzlePaths

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
        strokeJoin = Paint.Join.MITER
    }

    private var cursorWidth: Float = 0f
    private var cursorInset: Float = 0f
    private var cursorColor: Int = 0
    private var cursorX: Float = 0f
    private var cursorY: Float = 0f
    private var cursorIndex: Int = 0

    private var tileColor: Int = 0
    private var gridWidth: Float = 0f
    private var errorWidth: Float = 0f
    private var highlightWidth: Float = 0f
    private var highlightInset: Float = 0f
    var cursorActive: Boolean = false
        private set

    private var showErrors: Boolean = false
    private var cursorAlpha = 1f

    private var cursorAnimator: Animator? = null
    /**
     * Holds the last result of hasActiveTile, so onSolvedChanged fires only when that result
     * flips.
     */
    private var solved: Boolean = false

    var listener: BoardListener? = null

    init {
        onSelectionChanged(true)
    }

    private fun refreshState() {
        // Acts only when no cell is empty: a solved puzzle flashes, and any other full board
        // shakes its shadowed tiles.
        when {
            isFull -> if (puzzleLogic.isSolved) {
                listener?.onFlashChanged(true)
                flashTiles()
            } else {
                listener?.onFlashChanged(false)
                shakeMovableTiles()
            }
        }
    }

    private fun notifySolvedChanged() {
        val oldValue = solved
        val newValue = hasActiveTile()
        solved = newValue
        if (newValue != oldValue) {
            listener?.onSolvedChanged(newValue)
        }
    }

    private fun flashTiles() {
        var index = 0
        tiles.forEach { tile ->
            val delay = (index % columns + index / columns) * 100L
            // Only the last index carries the onAnimationEnd callback; in a full rectangular grid
            // it also has the largest delay.
            if (index == tiles.lastIndex) {
                tile?.flash(delay) { listener?.onAnimationEnd() }
            } else {
                tile?.flash(delay)
            }
            index++
        }
    }

    private fun hasActiveTile() = tiles.any { tile -> tile?.hasShadow == true }
    private val isFull: Boolean get() = !tiles.contains(null)

    private fun shakeMovableTiles() {
        tiles.forEach { tile ->
            if (tile != null && tile.hasShadow) {
                tile.shake()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {

        if (puzzle == null) return

        paint.style = Paint.Style.STROKE
        paint.color = Color.GRAY
        paint.strokeWidth = gridWidth

        // Layout paths are always stroked; marked paths are added in red only while showErrors is
        // set.
        puzzleLogic.layoutPaths.forEach { path ->
            canvas.drawPath(path, paint)
        }

        if (showErrors) {
            paint.color = Color.RED
            paint.strokeWidth = errorWidth

            puzzleLogic.markedPaths.forEach { path ->
                canvas.drawPath(path, paint)
            }
        }
    }

    fun setShowErrors(showErrors: Boolean) {
        this.showErrors = showErrors
    }

    fun isCursorHit(x: Float, y: Float): Boolean {
        // Both ranges are inclusive: with cursorX 100 and cellSize 50, any x from 100 to 150 hits,
        // even while cursorIndex is -1.
        val rangeX = cursorX..cursorX + cellSize
        val insideX = x in rangeX

        val rangeY = cursorY..cursorY + cellSize
        val insideY = y in rangeY

        return insideX && insideY
    }

    fun setCursorIndex(i: Int) {
        // Indices at or beyond tiles.size set cursorIndex to -1, which startCursor refuses, and
        // keep the previous cursorX/cursorY.
        if (i < tiles.size) {
            cursorIndex = i

            val origin = getCellOrigin(i)
            cursorX = origin.x
            cursorY = origin.y
        } else {
            cursorIndex = -1
        }
    }

    override fun layoutTiles() {
        super.layoutTiles()
        puzzleLogic.buildPaths()
        // tiles placed before the paths existed are judged now
        tiles.indices.forEach(puzzleLogic::markCell)
    }

    fun stopCursor() {
        cursorActive = false
        cursorAnimator?.cancel()
    }

    fun startCursor() {
        // Does nothing while the cursor is already active or the index is invalid, so this never
        // starts a second animator over a live one.
        if (cursorActive || cursorIndex < 0 || cursorIndex >= tiles.size) return

        cursorActive = true
        // Alpha sweeps from 0.4 to 1 in 450 ms and back again, repeating until stopCursor or
        // clearTiles, so one full pulse takes 900 ms.
        ValueAnimator.ofFloat(0.4f, 1f)
            .also { cursorAnimator = it }
            .apply {
                interpolator = LinearInterpolator()
                duration = 450
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE

                addUpdateListener(AlphaUpdateListener(this, this@CrosswordkanjiBoard))
                setListener {
                    onEnd { cursorAnimator = null }
                }

                start()
            }
    }

    override fun clearTile(index: Int) {
        super.clearTile(index)

        puzzleLogic.unmarkCell(index)
        // Re-evaluated only while the cached flag is true; setTile covers the false case.
        if (solved) notifySolvedChanged()
    }

    private fun drawCursor(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.color = cursorColor
        paint.alpha = (cursorAlpha * 255).toInt()
        paint.strokeWidth = cursorWidth

        // Insetting by half the stroke width keeps the centered stroke inside the cell: width 5
        // puts the rect 2.5 in, so the outer edge meets the cell border.
        val inset = cursorInset
        canvas.drawRect(
            cursorX + inset,
            cursorY + inset,
            cursorX + cellSize - cursorInset,
            cursorY + cellSize - cursorInset,
            paint
        )
    }

    override var cellSize: Float
        get() = super.cellSize
        set(size) {
            super.cellSize = size

            // Stroke sizes scale with the cell: size 100 gives cursor 5, inset 2.5, grid 1.5,
            // error 3, highlight 2.5 and highlight inset 7.
            cursorWidth = size * 0.05f
            cursorInset = cursorWidth * 0.5f
            gridWidth = cursorWidth * 0.3f
            errorWidth = cursorWidth * 0.6f

            highlightWidth = size * 0.025f
            highlightInset = size * 0.07f
        }

    fun setColors(cursorColor: Int, unused: Int, tileColor: Int) {
        this.cursorColor = cursorColor
        this.tileColor = tileColor
    }

    override fun drawBeforeTile(canvas: Canvas, index: Int, tile: CrosswordkanjiTile?) {
        if (tile == null) drawTileBackground(canvas, index)

        if (cursorActive && index == cursorIndex) drawCursor(canvas)
    }

    override fun setTile(index: Int, tile: CrosswordkanjiTile) {
        super.setTile(index, tile)

        // Marking comes before refreshState and the shadow check, which read puzzleLogic.isSolved
        // and the tiles' shadows.
        puzzleLogic.markCell(index)
        refreshState()

        if (!solved) notifySolvedChanged()
    }

    private fun drawTileBackground(canvas: Canvas, index: Int) {
        paint.style = Paint.Style.FILL
        paint.color = tileColor
        paint.alpha = 255

        // Column and row of the index: with 4 columns, index 6 is column 2, row 1. The rect is
        // shrunk by cellPadding on each side.
        val i = index % columns
        val j = index / columns
        canvas.drawRect(
            left + cellSize * i + cellPadding,
            top + cellSize * j + cellPadding,
            left + cellSize * i + cellSize - cellPadding,
            top + cellSize * j + cellSize - cellPadding,
            paint
        )
    }

    override fun drawAfterTile(canvas: Canvas, index: Int, tile: CrosswordkanjiTile?) {
        val p = puzzle ?: return
        // Head pieces get a black outline at 30% alpha (255 * 30 / 100 = 76), inset a further
        // highlightInset inside the padding.
        if (p.getPiece(index).isHead()) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            paint.alpha = 255 * 30 / 100
            paint.strokeWidth = highlightWidth

            val i = index % columns
            val j = index / columns
            canvas.drawRect(
                left + cellSize * i + cellPadding + highlightInset,
                top + cellSize * j + cellPadding + highlightInset,
                left + cellSize * i + cellSize - cellPadding - highlightInset,
                top + cellSize * j + cellSize - cellPadding - highlightInset,
                paint
            )
        }
    }

    override fun clearTiles() {
        super.clearTiles()

        // Reset without calling onSolvedChanged, so the listener does not hear of this change.
        solved = false

        cursorActive = false
        // end() jumps the animator to its final value, and the field is nulled here directly as
        // well.
        cursorAnimator?.end()
        cursorAnimator = null
    }

    fun setCursorAlpha(alpha: Float) {
        cursorAlpha = alpha
    }

    interface BoardListener {
        fun onSolvedChanged(solved: Boolean)
        fun onFlashChanged(value: Boolean)
        fun onAnimationEnd()
    }
}
