/*
 * Closes the dialog and opens the game screen for a 3x3 board.
 */
package jp.co.bravenix.crossword.daily.ui.challenge

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

internal class Size3x3Listener(
    private val dialog: AlertDialog,
    private val context: Context
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val intent = DailyCrosswordGameActivity.createIntentForSize(
            context,
            3
        )
        // With single-top, a game screen already on top receives this intent instead of being
        // stacked again; a context that is not an AppCompatActivity makes the cast throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        (context as AppCompatActivity).startActivity(intent)
    }
}
