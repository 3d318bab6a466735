/*
 * Lets callers write animator.setListener { onEnd { ... } }.
 */
package jp.co.bravenix.crossword.util2

import android.animation.Animator

inline fun Animator.setListener(init: AnimatorCallbacks.() -> Unit) {
    val listener = AnimatorCallbacks()
    init(listener)
    // Each call adds another listener and does not replace earlier ones.
    addListener(listener)
}
