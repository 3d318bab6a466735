/*
 * Draws a crossword piece as a padded square with an optional drop shadow, its kanji centred, and
 * a fading highlight overlay, and animates the tile between cells of a TileBoard. The movement
 * methods (lift, dropTo, liftAndDropTo, teleportTo) cancel the running animation, keep the new one
 * in currentAnimator from start to end, and the three that take a target fire onDropped and then
 * put the tile into the target cell when they finish. A target stored by setPendingTarget becomes
 * the home cell in commitPending, which also clears that cell on the board; returnHome snaps back
 * to it. onResize must run before drawing so text size, padding and shadow offset fit the tile.
 */
package jp.co.bravenix.crossword.game.gameobjects

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import jp.co.bravenix.crossword.game.CrosswordkanjiGameColorSet
import jp.co.bravenix.crossword.game.gameobjects.group.TileBoard
import jp.co.bravenix.crossword.models.CrosswordkanjiPiece
import jp.co.bravenix.crossword.util2.setListener

class CrosswordkanjiTile(
    val piece: CrosswordkanjiPiece
) : GameObject() {
    /**
     * Ranges 0 to 1 and is scaled to 0–255 in drawHighlight; the flash animation drives it 0, then
     * 1, then 0.
     */
    private var highlightAlpha = 0f
    private var highlightColor = 0
    private var shadowOffset = 0f
    private var padding = 0f
    private var textHeight = 0f
    /**
     * Set together by setPendingTarget and read and reset together by commitPending.
     */
    private var pendingParent: TileBoard? = null
    private var pendingIndex: Int? = null
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    /**
     * applyColorSet tests these flags in this order, so the first true flag picks the colours.
     */
    val hasShadow = piece.isMovable()
    private val useAltColor = piece.isBlock()
    private val useAccentColor = piece.isFixed()
    var homeParent: TileBoard? = null
        private set
    var homeIndex: Int? = null
        private set
    /**
     * Holds the animator from its onStart until its onEnd; isAnimating reads it.
     */
    var currentAnimator: Animator? = null

    val isAnimating: Boolean
        get() = currentAnimator != null

    private var fillColor = Color.WHITE
    private var textColor = Color.DKGRAY
    /**
     * Has no alpha byte; drawTile sets the alpha right after assigning this colour.
     */
    private var shadowColor = 0x404040
    private var shadowAlpha = 32

    private var visible = true

    fun setVisible(v: Boolean) {
        visible = v
    }

    var onLifted: ((CrosswordkanjiTile) -> Unit)? = null
    var onDropped: ((CrosswordkanjiTile, TileBoard) -> Unit)? = null

    private fun drawTile(canvas: Canvas) {
        // Colour comes before alpha because assigning a colour also replaces the paint's alpha.
        paint.color = shadowColor
        paint.alpha = shadowAlpha
        // Only movable pieces get a shadow, shifted down-right by shadowOffset and drawn first so
        // the fill covers all but its offset edge.
        if (hasShadow) {
            canvas.drawRect(
                x + shadowOffset + padding, y + shadowOffset + padding,
                x + width + shadowOffset - padding, y + height + shadowOffset - padding, paint
            )
        }

        paint.color = fillColor
        paint.alpha = 255
        canvas.drawRect(
            x + padding, y + padding,
            x + width - padding, y + height - padding, paint
        )
    }

    private fun drawKanji(canvas: Canvas) {
        if (!visible) return
        paint.color = textColor
        // The baseline centres the glyph using the height of "N" measured in onResize: with height
        // 100 and textHeight 60 the baseline is y+80, so the glyph spans y+20 to y+80.
        canvas.drawText(
            piece.kanji,
            x + (width / 2f),
            y + textHeight + (height - textHeight) / 2f,
            paint
        )
    }

    private fun drawHighlight(canvas: Canvas) {
        // A zero alpha skips the overlay entirely.
        if (highlightAlpha == 0f) return
        paint.color = highlightColor
        paint.alpha = (255 * highlightAlpha).toInt()
        canvas.drawRect(
            x + padding, y + padding,
            x + width - padding, y + height - padding, paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Draw nothing for space
        if (piece.isSpace()) return
        // Order sets the layering: shadow and fill, then text, then highlight on top.
        drawTile(canvas)
        drawKanji(canvas)
        drawHighlight(canvas)
    }

    override fun onResize(w: Float, h: Float) {
        val bounds = Rect()
        // For a 100×100 tile: text size 80, padding 5, shadow offset 3.
        paint.textSize = h * 0.8f
        paint.getTextBounds("N", 0, 1, bounds)
        textHeight = bounds.height().toFloat()
        padding = w * 0.05f
        shadowOffset = padding * 0.6f
    }

    fun setTypeface(tf: Typeface) {
        paint.typeface = tf
    }

    /**
     * The block branch changes only the fill, and a piece matching no flag keeps the default white
     * fill and dark grey text.
     */
    fun applyColorSet(colorSet: CrosswordkanjiGameColorSet) {
        highlightColor = colorSet.foregroundColor
        if (hasShadow) {
            fillColor = colorSet.movableTileColor
            textColor = colorSet.movableTileTextColor
            shadowColor = colorSet.movableTileShadowColor
        } else if (useAltColor) {
            fillColor = colorSet.blockTileColor
        } else if (useAccentColor) {
            fillColor = colorSet.fixedTileColor
            textColor = colorSet.fixedTileTextColor
        }
    }

    fun setHighlightAlpha(value: Float) {
        highlightAlpha = value
    }

    private fun cancelAnimation() {
        currentAnimator?.cancel()
    }

    // Makes the pending target the new home and frees its cell
    private fun commitPending() {
        pendingParent?.let { p ->
            val idx = pendingIndex ?: return@let
            homeParent = p
            homeIndex = idx
            p.clearTile(idx)
        }
        pendingParent = null
        pendingIndex = null
    }

    fun setPendingTarget(parent: TileBoard, index: Int) {
        pendingParent = parent
        pendingIndex = index
    }

    private fun notifyDropped(parent: TileBoard) {
        onDropped?.invoke(this, parent)
    }

    /**
     * Places the tile at once, with no animation and no onDropped; the pending target is committed
     * before the tile is registered.
     */
    fun placeAt(parent: TileBoard, index: Int) {
        val origin = parent.getCellOrigin(index)
        x = origin.x
        y = origin.y
        commitPending()
        parent.setTile(index, this)
    }

    /**
     * Does nothing after cancelling if there is no home; it resets scale but not rotation.
     */
    fun returnHome() {
        cancelAnimation()
        val idx = homeIndex ?: return
        val parent = homeParent ?: return
        notifyDropped(parent)
        parent.setTile(idx, this)
        val origin = parent.getCellOrigin(idx)
        x = origin.x
        y = origin.y
        scaleX = 1f
        setScaleY(1f)
    }

    private fun createLiftAnimator(): Animator {
        // Starts from the current scale, so a lift that interrupts a settle grows from where that
        // settle stopped.
        return ValueAnimator.ofFloat(scaleX, 1.10f).apply {
            interpolator = AccelerateInterpolator()
            duration = 100L
            addUpdateListener {
                val scale = it.animatedValue as Float
                scaleX = scale
                setScaleY(scale)
            }
        }
    }

    /**
     * fromScale defaults to the scale when this is built; after a lift built alongside it, pass the
     * lift's 1.10 so the settle eases down from there.
     */
    private fun createSettleAnimator(fromScale: Float = scaleX): Animator {
        return ValueAnimator.ofFloat(fromScale, 1f).apply {
            interpolator = AccelerateInterpolator()
            duration = 100L
            addUpdateListener {
                val scale = it.animatedValue as Float
                scaleX = scale
                setScaleY(scale)
            }
        }
    }

    /**
     * Start is captured when the animator is built, not when it starts: from x 0 to target 50, an
     * animated value of 0.4 gives t 0.6 and x = 50 − 30 = 20.
     */
    private fun createMoveAnimator(targetOrigin: PointF, durationMs: Long): Animator {
        val startX = x
        val startY = y
        val dx = targetOrigin.x - startX
        val dy = targetOrigin.y - startY
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = durationMs
            addUpdateListener {
                val t = 1f - (it.animatedValue as Float)
                x = targetOrigin.x - dx * t
                y = targetOrigin.y - dy * t
            }
        }
    }

    private fun createShakeAnimator(): Animator {
        // Rotation in degrees swings ±7 four times over 500 ms; the listener in shake resets it to
        // 0.
        return ValueAnimator.ofFloat(0f, 7f, -7f, 7f, -7f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                setRotation(value)
            }
        }
    }

    private fun createFlashAnimator(): Animator {
        // Rises to full highlight and back over 800 ms.
        return ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 800L
            addUpdateListener {
                setHighlightAlpha(it.animatedValue as Float)
            }
        }
    }

    /**
     * Committing the pending target in onStart makes it the home before the tile leaves the board.
     */
    fun lift() {
        cancelAnimation()
        val animator = createLiftAnimator()
        animator.setListener {
            onStart {
                onLifted?.invoke(this@CrosswordkanjiTile)
                currentAnimator = animator
                commitPending()
            }
            onEnd {
                currentAnimator = null
            }
        }
        animator.start()
    }

    /**
     * The settle is built with the scale current at this call, so a tile already lifted to 1.10
     * eases back down to 1; the tile joins the board only in onEnd.
     */
    fun dropTo(parent: TileBoard, index: Int, duration: Long) {
        cancelAnimation()
        val destination = parent.getCellOrigin(index)
        val set = AnimatorSet().apply {
            playSequentially(
                createMoveAnimator(destination, duration),
                createSettleAnimator()
            )
        }
        set.setListener {
            onStart {
                currentAnimator = set
            }
            onEnd {
                currentAnimator = null
                notifyDropped(parent)
                parent.setTile(index, this@CrosswordkanjiTile)
            }
        }
        set.start()
    }

    /**
     * Neither cancels nor records the animator, so a shake can run alongside a move.
     */
    fun shake() {
        val animator = createShakeAnimator()
        animator.setListener {
            onCancel {
                setRotation(0f)
            }
            onEnd {
                setRotation(0f)
            }
        }
        animator.start()
    }

    /**
     * The settle is told to start from 1.10 because scaleX at build time is still the pre-lift
     * value.
     */
    fun liftAndDropTo(parent: TileBoard, index: Int, duration: Long) {
        cancelAnimation()
        val destination = parent.getCellOrigin(index)
        val set = AnimatorSet().apply {
            playSequentially(
                createLiftAnimator(),
                createMoveAnimator(destination, duration),
                createSettleAnimator(1.10f)
            )
        }
        set.setListener {
            onStart {
                currentAnimator = set
                commitPending()
            }
            onEnd {
                currentAnimator = null
                notifyDropped(parent)
                parent.setTile(index, this@CrosswordkanjiTile)
            }
        }
        set.start()
    }

    /**
     * Jumps to the cell when the set starts, then plays only a brief grow and shrink in place.
     */
    fun teleportTo(parent: TileBoard, index: Int) {
        currentAnimator?.cancel()
        val set = AnimatorSet().apply {
            playSequentially(createLiftAnimator(), createSettleAnimator(1.10f))
        }
        set.setListener {
            onStart {
                currentAnimator = set
                val origin = parent.getCellOrigin(index)
                x = origin.x
                y = origin.y
                commitPending()
            }
            onEnd {
                currentAnimator = null
                notifyDropped(parent)
                parent.setTile(index, this@CrosswordkanjiTile)
            }
        }
        set.start()
    }

    /**
     * endCallback runs whether the flash is cancelled or ends, and the highlight is cleared in
     * both cases.
     */
    fun flash(startDelay: Long, endCallback: (() -> Unit)? = null) {
        val animator = createFlashAnimator()
        animator.startDelay = startDelay
        animator.setListener {
            onCancel {
                endCallback?.invoke()
                setHighlightAlpha(0f)
            }
            onEnd {
                endCallback?.invoke()
                setHighlightAlpha(0f)
            }
        }
        animator.start()
    }
}
