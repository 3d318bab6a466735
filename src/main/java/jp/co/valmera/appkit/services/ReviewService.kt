/*
 * Tracks whether the review prompt led to the store. It writes 0 every time the prompt is shown
 * and 1 only after the store listing opens.
 */
package jp.co.valmera.appkit.services

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

import jp.co.valmera.appkit.dialog.ReviewDialog

object ReviewService {

    private fun saveRating(context: Context, rating: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt("review_service_rate", rating)
        editor.apply()
    }

    fun showDialog(activity: AppCompatActivity) {
        // Reset first, so a dismissal or the no-store fallback leaves 0 stored.
        saveRating(activity, 0)
        val dialog = ReviewDialog()
        // ReviewDialog calls this only after starting the store activity.
        dialog.onRateListener = {
            saveRating(activity, 1)
        }
        dialog.show(activity.supportFragmentManager)
    }
}
