package jp.co.bravenix.crossword.game.gameobjects.group

import android.animation.ValueAnimator

/**
 * Passes the animator's current value to the board as the cursor alpha.
 */
internal class AlphaUpdateListener(
    private val animator: ValueAnimator,
    private val board: CrosswordkanjiBoard
) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Reads the captured animator rather than the callback argument. startCursor passes the same
     * animator, and ofFloat yields Float values, so the cast holds.
     */
    override fun onAnimationUpdate(
        animation:
        ValueAnimator
    ) {
        board.setCursorAlpha(animator.animatedValue as Float)
    }
}
