package jp.co.bravenix.crossword.util2

import android.view.View

/**
 * Resets or enables the interactivity of the
 * view after [time]
 */
fun View.debounce(time: Long) {
    // Calling this again before the delay ends schedules another re-enable, so the earliest timer
    // re-enables the view.
    this.isEnabled = false

    this.postDelayed({
         this.isEnabled = true
    }, time)
}
