/*
 * Adapts Animator.AnimatorListener to optional lambdas, one per event. Events with no lambda set
 * are ignored. Each setter call replaces the previous lambda for that event. setListener fills in
 * an instance and registers it.
 */
package jp.co.bravenix.crossword.util2

import android.animation.Animator

class AnimatorCallbacks : Animator.AnimatorListener {
    var onRepeat: ((Animator) -> Unit)? = null
    var onEnd: ((Animator) -> Unit)? = null
    var onCancel: ((Animator) -> Unit)? = null
    var onStart: ((Animator)-> Unit)? = null

    /**
     * These functions share names with the properties, so the DSL can write onEnd { ... } instead
     * of an assignment.
     */
    fun onRepeat(callback: (Animator) -> Unit) { onRepeat = callback }

    fun onEnd(callback: (Animator) -> Unit) { onEnd = callback }

    fun onCancel(callback: (Animator) -> Unit) { onCancel = callback }

    fun onStart(callback: (Animator) -> Unit) { onStart = callback }

    override fun onAnimationRepeat(animator: Animator) {
        onRepeat?.invoke(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        onEnd?.invoke(animator)
    }

    override fun onAnimationCancel(animator: Animator) {
        onCancel?.invoke(animator)
    }

    override fun onAnimationStart(animator: Animator) {
        onStart?.invoke(animator)
    }
}
