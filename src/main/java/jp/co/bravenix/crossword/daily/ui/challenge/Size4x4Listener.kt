/*
 * Dismisses the dialog, then opens the game screen for a 4x4 board.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

internal class Size4x4Listener(
    private val dialog: AlertDialog,
    private val context: Context
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val intent = DailyCrosswordGameActivity.createIntentForSize(
            context,
            4
        )
        // If the game screen is already on top, single-top delivers this intent to it rather than
        // creating another; the context must be an AppCompatActivity for the cast.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        (context as AppCompatActivity).startActivity(intent)
    }
}
