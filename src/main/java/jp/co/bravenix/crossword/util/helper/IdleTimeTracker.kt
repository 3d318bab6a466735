/*
 * Tracks idle time in the "houseAppAds" preferences. recordIdleStart stores a start timestamp.
 * accumulateIdleTime later adds the elapsed milliseconds to a running total and clears the start.
 */
package jp.co.bravenix.crossword.util.helper

import android.content.Context
import java.util.Date

object IdleTimeTracker {

    fun accumulateIdleTime(context: Context) {
        val prefs = context.getSharedPreferences("houseAppAds", Context.MODE_PRIVATE)
        val idleTime = prefs.getLong("idle-time", 0)
        // A zero start means no open span, so a repeated call adds nothing.
        if (idleTime < 1) return

        val accIdleTime = prefs.getLong("acc-idle-time", 0) + (Date().time - idleTime)
        prefs.edit().apply {
            putLong("acc-idle-time", accIdleTime)
            putLong("idle-time", 0)
            apply()
        }
    }

    fun recordIdleStart(context: Context) {
        context.getSharedPreferences("houseAppAds", Context.MODE_PRIVATE).edit().apply {
            putLong("idle-time", Date().time)
            apply()
        }
    }
}
