package jp.co.bravenix.crossword.game.gameobjects

import jp.co.bravenix.crossword.util2.AnimatorCallbacks

/**
 * Clears the ripple's animator when the animation ends or repeats.
 */
internal class RippleAnimatorSetup(private val tileGroup: TileGroup) :
    (AnimatorCallbacks) -> Unit {
    /**
     * Both end and repeat release the animator, so it is dropped after its first cycle.
     */
    override fun invoke(callbacks: AnimatorCallbacks) {
        callbacks.onEnd {
            tileGroup.setAnimator(null)
        }
        callbacks.onRepeat {
            tileGroup.setAnimator(null)
        }
    }
}
