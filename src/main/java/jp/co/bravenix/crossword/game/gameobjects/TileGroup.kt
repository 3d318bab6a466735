/*
 * Extends GameObject with an animator setter; drawing and resizing stay abstract.
 */
package jp.co.bravenix.crossword.game.gameobjects

import android.animation.Animator

abstract class TileGroup : GameObject() {

    // Always throws.
    fun setAnimator(animator: Animator?) {
        throw NullPointerException()
    }
}
